/*
 * Drives the database maintenance screen the way a user does: pick a table in the spinner, pick an
 * operation radio button, press start, confirm the dialog, then read the status text. Backups are
 * checked as files named after each table in the public "shared" folder, and table contents are
 * read back in _id order through Screens.column. Tests seed the tables with DB_Helper either
 * before or after opening the screen. setUp grants storage permissions and mounts external storage
 * so the screen stays open, and single tests undo one of these to reach the closing case or the
 * case with only delete enabled.
 */
package de.caldalix.espanol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DB_ActivityTest {

    /**
     * Indexed by spinner position, where entry 0 is the no-choice position; only indices 1
     * (vocabulary) and 2 (verbs) are used as table and file names here.
     */
    private static final String[] TABLES = {null, "caldalix_vokabeln", "caldalix_verben"};
    private final Application app = RuntimeEnvironment.getApplication();
    private DB_Activity screen;

    @Before
    public void setUp() {
        // Granted before every test; withoutStoragePermissionTheScreenCloses denies the write
        // permission again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private DB_Activity open() {
        // setup() takes the activity through create, start and resume, so the spinner and buttons
        // are live; it is kept in screen for choose and run.
        screen = Robolectric.buildActivity(DB_Activity.class).setup().get();
        return screen;
    }

    /**
     * Any value other than 1 seeds the verb table; the helper is closed once the default rows are
     * written.
     */
    private void seed(int database) {
        DB_Helper helper = new DB_Helper(app, TABLES[database]);
        if (database == 1) {
            helper.makeNewEntriesVokabeln();
        } else {
            helper.makeNewEntriesVerben();
        }
        helper.close();
    }

    private void removeFirstRow(int database) {
        DB_Helper helper = new DB_Helper(app, TABLES[database]);
        // Deleting _id 1 after an export leaves the backup holding exactly one row that the live
        // table lacks, which import and insert are expected to bring back.
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLES[database] + " WHERE _id = 1");
        helper.close();
    }

    private void choose(int database, int operation) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(database);
        // The spinner's selection is delivered through the main looper; without idling, its
        // listener has not run and the operation buttons are still disabled when clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(operation).performClick();
    }

    /** Chooses the database and the operation, starts it, confirms and returns the status text. */
    private String run(int database, int operation) {
        choose(database, operation);
        // Start opens a confirmation dialog, and the operation only runs after its positive button
        // is pressed.
        screen.findViewById(R.id.bnDBStarten).performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        return ((TextView) screen.findViewById(R.id.txtStatus)).getText().toString();
    }

    private static File backup(int database) {
        // For database 1 this is caldalix_vokabeln.db in the public "shared" directory.
        return new File(Environment.getExternalStoragePublicDirectory("shared"), TABLES[database] + ".db");
    }

    @Test
    public void exportCopiesEachDatabaseToTheSharedFolder() throws IOException {
        open();
        for (int database = 1; database <= 2; database++) {
            seed(database);
            String status = run(database, R.id.radioDBExport);
            assertTrue(status, status.contains(Environment.getExternalStoragePublicDirectory("shared").getPath()));
            assertTrue(status, status.contains(TABLES[database] + ".db"));
            // The backup must equal the app's database file byte for byte.
            assertArrayEquals(Files.readAllBytes(app.getDatabasePath(TABLES[database]).toPath()),
                    Files.readAllBytes(backup(database).toPath()));
        }
    }

    @Test
    public void importOverwritesTheDatabaseWithTheBackup() {
        seed(1);
        open();
        run(1, R.id.radioDBExport);
        // Snapshot taken after the export, so it still includes the row about to be removed.
        List<String> saved = Screens.column(TABLES[1], "spanisch");
        removeFirstRow(1);
        // Importing the full backup restores the deleted first row, so the column equals the
        // snapshot again.
        assertTrue(run(1, R.id.radioDBImport).startsWith("Der Import wurde erfolgreich"));
        assertEquals(saved, Screens.column(TABLES[1], "spanisch"));
    }

    @Test
    public void insertAddsTheMissingRowsOfEachBackupOnce() {
        open();
        for (int database = 1; database <= 2; database++) {
            seed(database);
            run(database, R.id.radioDBExport);
            removeFirstRow(database);
            // Row count after removal; insert must raise it by exactly one.
            int rows = Screens.column(TABLES[database], "deutsch").size();
            assertEquals("Einfügen von Datensätzen erfolgreich ausgeführt!", run(database, R.id.radioDBInsert));
            assertEquals("Einen neuen Datensatz hinzugefügt!", ShadowToast.getTextOfLatestToast());
            assertEquals(rows + 1, Screens.column(TABLES[database], "deutsch").size());
            // A second insert from the same backup finds nothing new, so rows are added once and
            // never duplicated.
            run(database, R.id.radioDBInsert);
            assertEquals("Keine neuen Datensätze gefunden!!", ShadowToast.getTextOfLatestToast());
        }
        // "yo bebo" is in the verb row with _id 1, removed in the loop and brought back by insert.
        assertTrue(Screens.column(TABLES[2], "person1").contains("yo bebo"));
    }

    @Test
    public void deleteRefillsEachDatabaseWithItsDefaults() {
        seed(1);
        // The reference is taken after one seeding; each table is seeded again before delete, and
        // the checks require delete to leave exactly one default set.
        List<String> defaults = Screens.column(TABLES[1], "spanisch");
        seed(1);
        seed(2);
        seed(2);
        open();
        assertEquals("Die vorhandene Datenbank wurde gelöscht und mit Defaultwerten neu angelegt",
                run(1, R.id.radioDBDelete));
        assertEquals(defaults, Screens.column(TABLES[1], "spanisch"));
        run(2, R.id.radioDBDelete);
        assertEquals(List.of("trinken", "essen", "laufen"), Screens.column(TABLES[2], "deutsch"));
    }

    @Test
    public void aMissingFileIsReportedAndLeavesTheOtherAsItWas() throws IOException {
        open();
        // No backup exists yet, so import reports the missing database file.
        assertEquals("Datenbank existiert nicht !", run(1, R.id.radioDBImport));
        backup(1).getParentFile().mkdirs();
        // A three-byte file is placed where the vocabulary backup goes, while the vocabulary
        // database itself is never seeded in this test.
        Files.write(backup(1).toPath(), new byte[] {1, 2, 3});
        // Exporting the unseeded vocabulary database must leave that existing file untouched.
        run(1, R.id.radioDBExport);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(backup(1).toPath()));
        seed(2);
        List<String> verbs = Screens.column(TABLES[2], "deutsch");
        // The verb table exists but has no backup; import reports the file cannot be opened and
        // the table stays unchanged.
        assertTrue(run(2, R.id.radioDBImport).startsWith("Datei konnte nicht geöffnet werden"));
        assertEquals(verbs, Screens.column(TABLES[2], "deutsch"));
        assertEquals("Import-Datei nicht vorhanden!", run(2, R.id.radioDBInsert));
    }

    @Test
    public void startStaysOffUntilADatabaseAndAnOperationAreChosen() {
        open();
        // Lets the spinner's initial selection at position 0 arrive before the disabled state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.bnDBStarten).isEnabled());
        assertFalse(screen.findViewById(R.id.radioDBExport).isEnabled());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A database alone is not enough; start also needs an operation.
        assertFalse(screen.findViewById(R.id.bnDBStarten).isEnabled());
        screen.findViewById(R.id.radioDBExport).performClick();
        assertTrue(screen.findViewById(R.id.bnDBStarten).isEnabled());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);
        // Going back to position 0 disables start again even with an operation chosen, and
        // checkSelections reports false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.bnDBStarten).isEnabled());
        assertFalse(screen.checkSelections());
    }

    @Test
    public void withoutStoragePermissionTheScreenCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(open().isFinishing());
        assertTrue(ShadowToast.showedToast("Keine Schreib-/Leseberechtigung erteilt.\r\nFunktion kann nicht ausgeführt werden.\r\nLies die Hilfe!"));
    }

    @Test
    public void withoutExternalStorageOnlyDeleteStaysOn() {
        // With storage removed, export, import and insert stay disabled, yet delete can still be
        // chosen and enables start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open();
        choose(1, R.id.radioDBDelete);
        assertFalse(screen.findViewById(R.id.radioDBExport).isEnabled());
        assertFalse(screen.findViewById(R.id.radioDBImport).isEnabled());
        assertFalse(screen.findViewById(R.id.radioDBInsert).isEnabled());
        assertTrue(screen.findViewById(R.id.bnDBStarten).isEnabled());
    }
}
