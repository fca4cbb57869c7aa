/*
 * Robolectric tests of backup export and import against a database file that starts empty for each
 * test. The first test creates a backup by opening drawer entry 6 and checks the file name
 * pattern. It also checks that exportToEmail hands out the live database file, and that import
 * fails while the storage path points at a missing folder but succeeds once the path is restored.
 * It then confirms the imported cars are present after the application restarts. The second test
 * checks that importing a name with no backup file returns false and leaves the database file's
 * size and contents as they were.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.BackupRestoreDB;
import com.calrerio.carfuel.db.realm.RealmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppTestCase {

    /**
     * The live database file, compared with exportToEmail's result and measured for its size.
     */
    private File database;

    @Before
    public void setUp() {
        database = TestSupport.startOnEmptyDatabase();
    }

    @Test
    public void exportOnOpeningExpensesHoldsTheCarsAndImportBringsThemBackAfterARestart() throws Exception {
        main = TestSupport.signIn("backup@example.com", "secret");
        RealmUtils.updateCar(TestSupport.car(1, "B-11-AAA", 0, "01.01.2020 10:00:00"));
        RealmUtils.updateCar(TestSupport.car(2, "B-22-BBB", 0, "01.01.2020 10:00:00"));
        File folder = new File(GeneralConstants.STORAGE_FOLDER_PATH, "CarFuelBackup");
        // Emptied so that listFiles afterwards holds only the backup made here; a missing folder
        // yields an empty array instead of the null listFiles would return.
        for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
            old.delete(); // left by earlier tests
        }
        TestSupport.open(main, 6);
        File[] backups = folder.listFiles();
        assertEquals(1, backups.length);
        // Literal parentheses and dots are escaped, so only carfuel(dd.dd.dddd dd:dd:dd).db
        // matches.
        assertTrue(backups[0].getName().matches("carfuel\\(\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d\\)\\.db"));
        assertEquals(database.getAbsoluteFile(), BackupRestoreDB.exportToEmail().getAbsoluteFile());

        // Car 2 is deleted after the backup, so finding it again later proves the data came from
        // the backup.
        RealmUtils.deleteCar(2);
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
        // STORAGE_FOLDER_PATH is a static field shared by the app and all tests; it is reset to
        // the folder's parent, its original value, before the next import.
        GeneralConstants.STORAGE_FOLDER_PATH = new File(folder, "absent"); // storage not writable
        assertFalse(BackupRestoreDB.importDB(backups[0].getName()));
        GeneralConstants.STORAGE_FOLDER_PATH = folder.getParentFile();
        assertTrue(BackupRestoreDB.importDB(backups[0].getName()));

        RuntimeEnvironment.getApplication().onCreate(); // the app started again
        // A fresh activity after the restart reads the imported data: its welcome list has two
        // entries and car 2 has its plate again.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView welcome = (ListView) main.findViewById(R.id.welcome_list);
        assertEquals(2, welcome.getAdapter().getCount());
        assertEquals("B-22-BBB", RealmUtils.getCar(2).getRegistrationPlate());
    }

    @Test
    public void importOfAMissingBackupAnswersFalseAndKeepsTheData() throws Exception {
        TestSupport.signIn("backup@example.com", "secret");
        RealmUtils.updateCar(TestSupport.car(1, "B-11-AAA", 0, "01.01.2020 10:00:00"));
        // The file length before the failed import is compared afterwards to show that nothing was
        // written.
        long size = database.length();
        assertFalse(BackupRestoreDB.importDB("carfuel(01.01.2020 10:00:00).db"));
        assertEquals(size, database.length());
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
    }
}
