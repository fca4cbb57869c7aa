/*
 * Stand-in for the app's own web service (the endpoints of core.api.RestApi that the app calls),
 * which cannot be had here. A small working replacement: a JDK HTTP server on 127.0.0.1 that keeps
 * users and their synced cars, refills, expenses and unit settings in memory, and serves the
 * reference data (engine types, fuel types, car makes and models, expense and reminder types) from
 * reference-data.json beside this class. Its JSON is made from the app's own DTO classes.
 *
 *   java -cp ... com.calrerio.carfuel.webservice.WebServiceStub [port]     (default port 8089)
 */
package com.calrerio.carfuel.webservice;

import com.calrerio.carfuel.core.dto.CarDto;
import com.calrerio.carfuel.core.dto.ExpenseDto;
import com.calrerio.carfuel.core.dto.LoginDto;
import com.calrerio.carfuel.core.dto.RefillDto;
import com.calrerio.carfuel.core.dto.SyncDto;
import com.calrerio.carfuel.core.dto.SyncResponseDto;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.enums.authentication.AuthenticationType;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.dao.AuthenticationResult;
import com.calrerio.carfuel.db.dao.User;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebServiceStub {

    /** A user of the service with what its syncs sent. */
    private static class Account {
        UserDto user;
        UserSettingsDto settings = new UserSettingsDto();
        Map<Integer, CarDto> cars = new LinkedHashMap<>();
        Map<Integer, RefillDto> refills = new LinkedHashMap<>();
        Map<Integer, ExpenseDto> expenses = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final LoginDto referenceData;
    private final List<Account> accounts = new ArrayList<>();
    private int lastUserId = 0;
    private HttpServer server;

    private WebServiceStub() throws IOException {
        try (Reader in = new InputStreamReader(
                WebServiceStub.class.getResourceAsStream("reference-data.json"), StandardCharsets.UTF_8)) {
            referenceData = gson.fromJson(in, LoginDto.class);
        }
    }

    /** Starts the service on 127.0.0.1 at {@code port} (0 = a free port). */
    public static WebServiceStub start(int port) throws IOException {
        WebServiceStub stub = new WebServiceStub();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        WebServiceStub stub = start(port);
        System.out.println("CarFuel web service stand-in listening on http://127.0.0.1:" + stub.port());
    }

    // The server runs its exchanges one at a time on its own thread, so the accounts need no locking.
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                if ("/api/Users/login".equals(path)) {
                    answer = login(gson.fromJson(in, UserDto.class));
                } else if ("/api/sync/all".equals(path)) {
                    answer = syncAll(gson.fromJson(in, SyncDto.class));
                } else if ("/api/Users/updateUserInfo".equals(path)) {
                    answer = updateUserInfo(gson.fromJson(in, User.class));
                }
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private AuthenticationResult login(UserDto request) {
        AuthenticationResult result = new AuthenticationResult();
        Account account = findByEmail(request.getEmail());
        if (account == null) {
            account = new Account();
            request.setId(++lastUserId);
            request.setUserId(UUID.randomUUID().toString());
            account.user = request;
            account.settings.setId(request.getId());
            account.settings.setUserId(request.getId());
            account.settings.setDefaultUnitValues();
            accounts.add(account);
            result.AuthenticationType = AuthenticationType.NewUser.getType();
        } else if (account.user.getPassword() != null && account.user.getPassword().equals(request.getPassword())) {
            result.AuthenticationType = AuthenticationType.OldUser_Valid.getType();
        } else {
            result.AuthenticationType = AuthenticationType.OldUser_Invalid.getType();
            result.message = "Wrong password for " + request.getEmail();
            return result;
        }
        LoginDto login = new LoginDto();
        login.User = account.user;
        login.UserSettings = account.settings;
        login.Cars = new ArrayList<>(account.cars.values());
        login.Refills = new ArrayList<>(account.refills.values());
        login.Expenses = new ArrayList<>(account.expenses.values());
        login.Reminders = new ArrayList<>();
        login.EngineTypes = referenceData.EngineTypes;
        login.FuelTypes = referenceData.FuelTypes;
        login.CarMakes = referenceData.CarMakes;
        login.CarModels = referenceData.CarModels;
        login.ExpenseTypes = referenceData.ExpenseTypes;
        login.ReminderTypes = referenceData.ReminderTypes;
        result.Login = login;
        return result;
    }

    private SyncResponseDto syncAll(SyncDto sync) {
        SyncResponseDto response = new SyncResponseDto();
        UserDto user = sync.getUser();
        Account account = user == null ? null : findUser(user.getId(), user.getUserId());
        if (account == null) {
            response.message = GeneralConstants.LOGOUT_MESSAGE;
            return response;
        }
        account.user.setName(user.getName());
        UserSettingsDto settings = sync.getUserSettings();
        if (settings != null) {
            if (settings.getCurrencyUnit() != null) {
                account.settings.setCurrencyUnit(settings.getCurrencyUnit());
            }
            if (settings.getDistanceUnit() != null) {
                account.settings.setDistanceUnit(settings.getDistanceUnit());
            }
            if (settings.getFuelUnit() != null) {
                account.settings.setFuelUnit(settings.getFuelUnit());
            }
        }
        // refills and expenses are kept only for cars the user holds
        int delete = SyncStatusEnum.DELETE.getSyncStatussValue();
        for (CarDto car : sync.getCars()) {
            if (car.getSyncStatus() == delete) {
                account.cars.remove(car.getId());
                // a car's refills and expenses go with it
                for (Iterator<RefillDto> it = account.refills.values().iterator(); it.hasNext(); ) {
                    if (it.next().getCarId() == car.getId()) {
                        it.remove();
                    }
                }
                for (Iterator<ExpenseDto> it = account.expenses.values().iterator(); it.hasNext(); ) {
                    if (it.next().getCarId() == car.getId()) {
                        it.remove();
                    }
                }
            } else {
                account.cars.put(car.getId(), car);
            }
        }
        for (RefillDto refill : sync.getRefills()) {
            if (refill.getSyncStatus() == delete) {
                account.refills.remove(refill.getId());
            } else if (account.cars.containsKey(refill.getCarId())) {
                account.refills.put(refill.getId(), refill);
            }
        }
        for (ExpenseDto expense : sync.getExpenses()) {
            if (expense.getSyncStatus() == delete) {
                account.expenses.remove(expense.getId());
            } else if (account.cars.containsKey(expense.getCarId())) {
                account.expenses.put(expense.getId(), expense);
            }
        }
        response.user = true;
        response.cars = true;
        response.refills = true;
        response.expenses = true;
        return response;
    }

    private UserDto updateUserInfo(User user) {
        Account account = findUser(user.getId(), user.getUserId());
        if (account == null) {
            return null;
        }
        account.user.setName(user.getName());
        return account.user;
    }

    private Account findByEmail(String email) {
        for (Account account : accounts) {
            if (account.user.getEmail() != null && account.user.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private Account findUser(int id, String userId) {
        for (Account account : accounts) {
            if (account.user.getId() == id && account.user.getUserId().equals(userId)) {
                return account;
            }
        }
        return null;
    }
}
