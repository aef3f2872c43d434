package de.caldalix.espanol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: follows the app from screen to screen as a user does. */
final class Screens {

    /** Creates the activity that the app started last, with its intent. */
    static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a button of the dialog on screen and returns its title. */
    static String answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getTitle().toString();
    }

    /** The texts of the first two cells of each row, the header included. */
    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /** The values of the given column of a table, in _id order. */
    static List<String> column(String table, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = new DB_Helper(RuntimeEnvironment.getApplication(), table).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM " + table + " ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
