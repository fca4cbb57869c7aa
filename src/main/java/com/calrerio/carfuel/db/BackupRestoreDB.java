/*
 * Copies the app's database file between the app data directory and a backup folder under the
 * shared storage folder. export writes a timestamped copy into the backup folder and returns it,
 * importDB copies a named file from that folder back over the live database, and exportToEmail
 * only builds the path to the live file without copying anything. All three build the same
 * live-database path from the package and database name constants. They report failures by logging
 * the stack trace instead of throwing.
 */
package com.calrerio.carfuel.db;

import android.os.Environment;
import android.util.Log;

import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.ct.GeneralConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupRestoreDB {

    /**
     * Returns a File naming the live database; it makes no copy and checks nothing, so the path
     * comes back even when no database file exists there.
     */
    public static File exportToEmail(){
        File backupDB = null;
        try {
            File data = Environment.getDataDirectory();
            // File collapses the doubled slashes and joins this under the data directory, giving
            // data/<package>/databases/<name>.
            String currentDBPath = "//data//" + GeneralConstants.PACKAGE_NAME + "//databases//" + GeneralConstants.DATABASE_NAME;
            Logger.error("Backup from:" + currentDBPath);
            backupDB = new File(data, currentDBPath);
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
        }
        return backupDB;
    }

    public static File export() {
        File backupDB = null;
        try {
            File sd = GeneralConstants.STORAGE_FOLDER_PATH;
            File data = Environment.getDataDirectory();

            // When the storage folder is not writable, nothing is written and null is returned.
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + GeneralConstants.PACKAGE_NAME + "//databases//" + GeneralConstants.DATABASE_NAME;
                Logger.error("Backup from:" + currentDBPath);
                Date dt = new Date();
                DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
                String backupDBPath = GeneralConstants.BACKUP_FOLDER_NAME + "//";
                // The name carries the current time in the app's date pattern, so two exports
                // whose times format identically target the same file, and the second overwrites
                // the first.
                String dbName = "carfuel(" + dateFormat.format(dt) + ").db";
                backupDBPath+= dbName;
                Logger.error("Backup to:"+backupDBPath);
                File dir = new File(sd, GeneralConstants.BACKUP_FOLDER_NAME);
                // The result of mkdirs is ignored; the exists check below decides, so an already
                // present folder also passes.
                dir.mkdirs();
                if(dir.exists()) {

                    File currentDB = new File(data, currentDBPath);
                    backupDB = new File(sd, backupDBPath);

                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
            // backupDB was set before the copy, so resetting it here makes a non-null return mean
            // the copy finished.
            backupDB = null;
        }
        return backupDB;
    }

    /**
     * dbSelectedFile is a bare file name resolved inside the backup folder, like the names export
     * writes. Returns true only when the copy ends without an exception. The live file is
     * truncated when it is opened for writing, before any byte is copied.
     */
    public static boolean importDB(String dbSelectedFile) {
        boolean isRestoreOk = false;
        try {
            File sd = GeneralConstants.STORAGE_FOLDER_PATH;
            File data = Environment.getDataDirectory();

            // An unwritable storage folder returns false without touching the database.
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + GeneralConstants.PACKAGE_NAME + "//databases//" + GeneralConstants.DATABASE_NAME;
                String backupDBPath = GeneralConstants.BACKUP_FOLDER_NAME + "//" + dbSelectedFile;
                Logger.error("Restore from:" + backupDBPath);
                Logger.error("Restore to:"+currentDBPath);
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                isRestoreOk = true;
            }
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
            isRestoreOk = false;
        }
        return isRestoreOk;
    }
}
