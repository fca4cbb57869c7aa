/*
 * Sends the local cars, refills and expenses that are not yet synced, plus the signed-in user and
 * user settings, to the REST API in one syncAll request. After the request, it marks the accepted
 * records as synced or deletes the ones flagged for deletion. Each start builds the request, sends
 * it only when the network is up, and stops the service at once; Retrofit handles the reply later
 * in a callback. A reply carrying the logout message signs the user out and finishes the main
 * activity. Every destroy sets an alarm that starts the service again, so it repeats on a timer.
 */
package com.calrerio.carfuel.core.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.api.RestApi;
import com.calrerio.carfuel.core.api.RestClient;
import com.calrerio.carfuel.core.dto.CarDto;
import com.calrerio.carfuel.core.dto.ExpenseDto;
import com.calrerio.carfuel.core.dto.RefillDto;
import com.calrerio.carfuel.core.dto.SyncDto;
import com.calrerio.carfuel.core.dto.SyncResponseDto;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.dao.User;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyncDatabaseService extends Service {

    /**
     * Null until onStartCommand fetches it for an authenticated user; startSync relies on it being
     * set first.
     */
    private RestApi restApi;
    private RestClient restClient = new RestClient();
    private static final String TAG = "SyncDatabaseService";
    /**
     * The service itself, kept so startSync, syncUser and the reply callback can pass a Context to
     * the singleton, device id lookup and logout.
     */
    private Context _ctx;

    /**
     * Both branches call stopSelf, which leads to onDestroy and the next alarm, so the timer keeps
     * going even with no user signed in. START_NOT_STICKY means a killed service is not recreated
     * by the system; only the alarm restarts it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.error("Trying to start sync service!");
    User us = ContextSingleton.getInstance().getAuthenticatedUser();

        if (us==null) {
            Logger.error(TAG,"User is null! Service will not start!");
            stopSelf();
        } else {
            Logger.error("Start db sync service!");
            restApi = restClient.getApiService();
            // Must be assigned before startSync, because startSync and syncUser read it.
            _ctx = this;
            startSync();
            // Runs as soon as the request is queued, not after the reply; the callback does the
            // local updates later.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Collects every pending change into one SyncDto, then posts it and applies the per-entity
     * results the server returns.
     */
    private void startSync() {
        final SyncDto dto = new SyncDto();

        // Fills the singleton's context only when none is set, so an existing one is kept.
        if (ContextSingleton.getInstance().getmContext() == null && _ctx != null) {
            Logger.error("Set context to singleton!");
            ContextSingleton.getInstance().setmContext(_ctx);
        }
        // The local database is read even when offline; entity lists come back empty when nothing
        // is pending.
        dto.setCars(syncCars());
        dto.setRefills(syncRefills());
        dto.setUser(syncUser());
        dto.setUserSettings(syncUserSettings());
        dto.setExpenses(syncExpenses());

        boolean hasConnectivity = Utils.isNetworkAvailable(this);

        if (hasConnectivity) {
            restApi.syncAll(dto,new Callback<SyncResponseDto>() {

                @Override
                public void success(SyncResponseDto syncResponseDto, Response response) {
                    String responseMsg = syncResponseDto.message;
                    Logger.error("SyncResponse:" + responseMsg);
                    // Only the exact logout text triggers sign-out; any other message falls
                    // through to the per-entity handling below.
                    if (responseMsg != null && responseMsg.length() > 0 && GeneralConstants.LOGOUT_MESSAGE.equals(responseMsg)) {

                        Logger.error("Logout from SyncDatabaseService");
                        Activity activity = ContextSingleton.getInstance().getMainActivityReference();
                        ContextSingleton.getInstance().logoutCurrentUser(_ctx);

                        // A failing Facebook logout is only logged, so the activity is still
                        // finished.
                        try {
                            LoginManager.getInstance().logOut();
                        } catch (Exception ex) {
                            Logger.error(Log.getStackTraceString(ex));
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }


                    // Each flag covers one entity type and walks the list that was sent, so only
                    // those records change state. Inside the loop, dto is the list element and
                    // shadows the captured SyncDto.
                    if (syncResponseDto.cars) {
                        List<CarDto> ls = dto.getCars();
                        for (int i = 0; i < ls.size(); i++) {
                            CarDto dto = ls.get(i);
                            Logger.error("SyncStatus:"+dto.getSyncStatus());
                            // Records sent with DELETE status are removed locally once the server
                            // accepts them. All others are set to SYNC, but only if they still
                            // exist locally.
                            if (dto.getSyncStatus() == SyncStatusEnum.DELETE.getSyncStatussValue()) {
                                Logger.error(TAG, "Car need to be deleted, id:" + dto.getId());
                                RealmUtils.deleteCar(dto.getId());
                            } else {
                                Car dao = RealmUtils.getCar(dto.getId());
                                // A car removed locally since the request was built is skipped.
                                if (dao != null) {
                                    dao.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());
                                    RealmUtils.updateCar(dao);
                                }
                            }
                        }
                    }
                    // Same handling as cars, applied to refills.
                    if (syncResponseDto.refills) {
                        List<RefillDto> ls = dto.getRefills();
                        for (int i = 0; i < ls.size(); i++) {
                            RefillDto dto = ls.get(i);
                            if (dto.getSyncStatus() == SyncStatusEnum.DELETE.getSyncStatussValue()) {
                                Logger.error(TAG, "Refill need to be deleted, id:" + dto.getId());
                                RealmUtils.deleteRefill(dto.getId());
                            } else {
                                Logger.error("RefillId to sync local:" + dto.getId());
                                Refill dao = RealmUtils.getRefill(dto.getId());
                                if (dao != null) {
                                    dao.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());
                                    RealmUtils.updateRefill(dao);
                                }
                            }
                        }
                    }
                    // Same handling as cars, applied to expenses; a missing local expense is
                    // logged instead of skipped silently.
                    if (syncResponseDto.expenses) {
                        List<ExpenseDto> ls = dto.getExpenses();
                        for (int i = 0; i < ls.size(); i++) {
                            ExpenseDto dto = ls.get(i);
                            if (dto.getSyncStatus() == SyncStatusEnum.DELETE.getSyncStatussValue()) {
                                Logger.error(TAG, "Expense need to be deleted, id:" + dto.getExpenseId());
                                RealmUtils.deleteExpense(dto.getId());
                            } else {
                                int expenseId = dto.getId();
                                Expense dao = RealmUtils.getExpense(expenseId);
                                if (dao == null) {
                                    Logger.error("Unable to find local expense by id:" + expenseId);
                                } else {
                                    dao.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());
                                    RealmUtils.updateExpense(dao);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    // Nothing local changes on failure, so the records keep their status and are
                    // picked up again on the next run.
                    Logger.error("Sync databased FAILED!" + retrofitError.getMessage());
                }
            });

        } else {
            Logger.error(TAG, "No connectivity!");
        }

    }


    /**
     * Returns null when the singleton holds no settings; otherwise stamps the current user's id on
     * them when a user is signed in.
     */
    private UserSettingsDto syncUserSettings() {
        UserSettingsDto dto = ContextSingleton.getInstance().getUserSettings();
        if (dto == null) {
            return null;
        } else {
            if(ContextSingleton.getInstance().getAuthenticatedUser() != null) {
                dto.setUserId(ContextSingleton.getInstance().getAuthenticatedUser().getId());
            }
        }

        return dto;
    }

    /**
     * Returns null when no user is authenticated; otherwise it adds the GCM token and a device id
     * derived from _ctx.
     */
    private UserDto syncUser() {

        if (ContextSingleton.getInstance().getmContext() == null && _ctx != null) {
            Logger.error("Set context to singleton!");
            ContextSingleton.getInstance().setmContext(_ctx);
        }

        User   usr   = ContextSingleton.getInstance().getAuthenticatedUser();
        UserDto dtoUs = null;
        if (usr == null){
            dtoUs = null;
        } else {
            dtoUs = new UserDto(usr);

            dtoUs.setGcmToken(ContextSingleton.getInstance().getGcmToken());
            dtoUs.setDeviceId(Utils.getUniqueDeviceId(_ctx));

        }
        return dtoUs;
    }

    /**
     * Skips any car already marked SYNC even after the unsynced query, and returns an empty list,
     * never null, when none qualify.
     */
    private List<CarDto> syncCars() {

        List<CarDto>  dtos = new ArrayList<>();
        RealmList<Car> ls = RealmUtils.getAllCarsUnSynced();
        if (ls.size()>0) {
            CarDto dtoObj;
            for (int i=0;i<ls.size();i++) {
                Car dao = ls.get(i);
                if (dao.getSyncStatus() != SyncStatusEnum.SYNC.getSyncStatussValue()) {
                    Logger.error("sync1:"+dao.getSyncStatus());
                    dtoObj = ConvertorUtil.carToDto(dao);
                    Logger.error("sync2:"+dtoObj.getSyncStatus());
                    dtos.add(dtoObj);
                }
            }
        }
        return dtos;
    }
    /**
     * Starts with an empty list so an empty query still yields a non-null result.
     */
    private List<RefillDto> syncRefills() {
        List<RefillDto> dtos = new ArrayList<>();

        List<Refill> ls = RealmUtils.getAllRefillsUnSynced();
        if (ls.size()>0) {
            dtos = ConvertorUtil.refillsToDto(ls);
        }

        return dtos;
    }

    /**
     * Passes the query result straight to the converter without checking for emptiness.
     */
    private List<ExpenseDto> syncExpenses() {
        List<Expense> expenses = RealmUtils.getAllExpensesUnSynced();
        return ConvertorUtil.expensesToDto(expenses);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy () {

        // With the default 60 seconds this is 60000 ms.
        final int postponedService= GeneralConstants.SYNC_SERVICE_TIMER_SECONDS*1000;
        Logger.error("Sync service postponed. Start again in " + GeneralConstants.SYNC_SERVICE_TIMER_SECONDS + " seconds!");
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. The PendingIntent uses request code
        // 0 for the same service intent, so each new alarm replaces the previous one instead of
        // stacking.
        alarm.set(   AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()+postponedService,
                PendingIntent.getService(this,0, new Intent(this,SyncDatabaseService.class),0));
    }
}
