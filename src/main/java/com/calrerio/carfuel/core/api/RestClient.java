package com.calrerio.carfuel.core.api;

import retrofit.RestAdapter;

/**
 * Builds the {@link RestApi} of the web service. The service address comes from the
 * system property {@code carfuel.api.url}, by default the service on this machine.
 */
public class RestClient {

    private static final String API_URL_PROPERTY = "carfuel.api.url";
    private static final String API_URL_DEFAULT = "http://127.0.0.1:8089";

    private RestApi apiService;

    public RestClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(API_URL_PROPERTY, API_URL_DEFAULT))
                .build();
        apiService = restAdapter.create(RestApi.class);
    }

    public RestApi getApiService() {
        return apiService;
    }
}
