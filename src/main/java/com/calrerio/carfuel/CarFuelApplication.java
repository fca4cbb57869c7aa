/*
 * Runs once at process start. It points Realm at the database file, hands the singleton the
 * application context, and seeds the repeat-type table from the ReminderDateRepeat enum when that
 * table is empty.
 */
package com.calrerio.carfuel;

import android.app.Application;
import android.os.Environment;

import com.calrerio.carfuel.core.enums.reminder.ReminderDateRepeat;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.dao.RepeatDateType;
import com.calrerio.carfuel.db.realm.RealmUtils;

import java.io.File;

import io.realm.Realm;

/**
 * The app's start: places the database file where {@link com.calrerio.carfuel.db.BackupRestoreDB}
 * backs it up from, gives {@link ContextSingleton} its context and writes the reminder repeat rows.
 */
public class CarFuelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the database path on the next line is built from the package
        // name.
        GeneralConstants.PACKAGE_NAME = getPackageName();
        Realm.init(new File(Environment.getDataDirectory(),
            "data/" + GeneralConstants.PACKAGE_NAME + "/databases/" + GeneralConstants.DATABASE_NAME));
        ContextSingleton.getInstance().setmContext(this);
        // Seeding only when the table is empty keeps it from running again on later starts, where
        // createObject with an already used primary key would clash.
        if (RealmUtils.getRepeatDateTypes().isEmpty()) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (ReminderDateRepeat repeat : ReminderDateRepeat.values()) {
                // Each enum constant becomes one row keyed by its type code and named by the
                // constant, with its lower-cased name as translation key; for example, a constant
                // ABC gets the key abc.
                RepeatDateType type = realm.createObject(RepeatDateType.class, repeat.getType());
                type.setName(repeat.name());
                type.setTranslation_key(repeat.name().toLowerCase());
            }
            realm.commitTransaction();
        }
    }
}
