package de.caldalix.espanol;

import android.view.Menu;
import android.widget.TableRow;
import android.widget.TextView;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the host: Robolectric stands in for the Android device. It creates the start
 * screen and prints what it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ==");
        for (int id : new int[]{R.id.rowRettung, R.id.rowGARDIA}) {
            TableRow row = main.findViewById(id);
            System.out.println(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        }
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Menü:");
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("  " + drawer.getItem(i).getTitle());
        }
    }
}
