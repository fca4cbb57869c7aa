/*
 * Declares the server endpoints as a Retrofit interface: sync upload, static-data download,
 * fetching a user, posting user data, and login and relogin. Methods that take a Callback run
 * asynchronously and hand the parsed body, or the raw Response, to that callback. getUser has no
 * callback, so it returns its result directly and blocks the calling thread.
 */
package com.calrerio.carfuel.core.api;

import com.calrerio.carfuel.core.dto.SyncDto;
import com.calrerio.carfuel.core.dto.SyncResponseDto;
import com.calrerio.carfuel.core.dto.SyncStaticDataDto;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.db.dao.AuthenticationResult;
import com.calrerio.carfuel.db.dao.User;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RestApi {

    @POST("/api/sync/all")
    void syncAll(@Body SyncDto syncRequest, Callback<SyncResponseDto> cb);

    @GET("/api/sync/syncstaticdata")
    void getStaticData(Callback<SyncStaticDataDto> cb);

    /**
     * The {id} placeholder in the path is replaced by userID.
     */
    @GET("/api/Users/{id}")
    User getUser(@Path("id") int userID);

    @POST("/api/Users")
    void authUser(@Body User user, Callback<Response> cb);

    @POST("/api/Users/updateUserInfo")
    void updateUserInfo(@Body User user, Callback<Response> cb);

    @POST("/api/Users/login")
    void doLogin(@Body UserDto userDto, Callback<AuthenticationResult> cb);

    @POST("/api/Users/relogin")
    void doReLogin(@Body UserDto userDto, Callback<AuthenticationResult> cb);
}
