/*
 * Checks the start screen: the two emergency rows and their buttons, the navigation drawer, the
 * action bar menu, the back key and the quit item, plus the three pages built on InfoActivity.
 * JUnit makes a new test instance per test, so the field initializer gives each test its own fresh
 * MainActivity. Started screens are read from Robolectric's record of started intents rather than
 * launched. Quitting ends in System.exit, which exitStatus intercepts with a temporary security
 * manager so the test run itself keeps going.
 */
package de.caldalix.espanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Class<?> started() throws ClassNotFoundException {
        // Takes the oldest unread started intent and turns its component name back into a class,
        // so each call consumes one recorded start.
        return Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startShowsEmergencyRowsDrawerAndAsksPermissions() {
        TableRow rettung = main.findViewById(R.id.rowRettung);
        TableRow guardia = main.findViewById(R.id.rowGARDIA);
        // The number is in the row's second cell.
        assertEquals("05550100001", ((TextView) rettung.getChildAt(1)).getText().toString());
        assertEquals("05550100002", ((TextView) guardia.getChildAt(1)).getText().toString());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Nine items: the eight screen entries opened in drawerAndActionBarOpenTheirScreens plus
        // the quit entry used in quitFinishesAndEndsTheProcess.
        assertEquals(9, drawer.size());
        assertNotNull(drawer.findItem(R.id.menu_DB_VOKABELN));
        // containsAll lets the request hold more permissions than these three.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
    }

    @Test
    public void eachEmergencyControlAsksThenDialsItsNumber() {
        // With the call permission granted, confirming the dialog must place the call directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each button shares its number with the number cell of its row: the first pair dials the
        // first number, the second pair the second.
        View[] controls = {main.findViewById(R.id.floatingActionButton1),
                ((TableRow) main.findViewById(R.id.rowRettung)).getChildAt(1),
                main.findViewById(R.id.floatingActionButton2),
                ((TableRow) main.findViewById(R.id.rowGARDIA)).getChildAt(1)};
        String[] numbers = {"tel:05550100001", "tel:05550100001", "tel:05550100002", "tel:05550100002"};
        for (int i = 0; i < controls.length; i++) {
            controls[i].performClick();
            // Each control first shows a confirmation dialog; its title, trailing space included,
            // is checked and its positive button pressed.
            assertEquals("ACHTUNG! ", Screens.answer(AlertDialog.BUTTON_POSITIVE));
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(numbers[i], call.getDataString());
            assertEquals("Notruf wird durchgeführt!", ShadowToast.getTextOfLatestToast());
        }
        // Once the permission is denied, the same confirmation opens the dialer with ACTION_DIAL
        // for the number instead of calling.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        controls[2].performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550100002", dial.getDataString());
    }

    @Test
    public void emergencyCallNeinDialsNothing() {
        // Drops starts recorded during setup so the null check below only sees what the negative
        // answer did.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.floatingActionButton2).performClick();
        Screens.answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Notruf wurde NICHT durchgeführt!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerAndActionBarOpenTheirScreens() throws ClassNotFoundException {
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.menu_sucheVokabel, R.id.menu_sucheVerb, R.id.menu_neueVokabel, R.id.menu_neuesVerb,
                R.id.menu_zahlenhilfe, R.id.menu_DB_VOKABELN, R.id.menu_info, R.id.menu_apphilfe};
        Class<?>[] screens = {SuchVokabelActivity.class, SuchVerbenActivity.class, Neue_VokabelActivity.class,
                Neues_VerbActivity.class, hilfeZahlen.class, DB_Activity.class, InfoActivity.class, hilfeApp.class};
        for (int i = 0; i < items.length; i++) {
            // Runs the drawer item's action without a tap; the started class must match the class
            // at the same index.
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i], started());
        }
        // The action bar reuses the drawer ids for new word and search, next to its own help id.
        int[] actions = {R.id.action_help, R.id.menu_neueVokabel, R.id.menu_search};
        Class<?>[] actionScreens = {hilfeApp.class, Neue_VokabelActivity.class, SuchVokabelActivity.class};
        for (int i = 0; i < actions.length; i++) {
            shadowOf(main).clickMenuItem(actions[i]);
            assertEquals(actionScreens[i], started());
        }
        // A view with the search id in the layout opens the same vocabulary search as the menu
        // item.
        main.findViewById(R.id.menu_search).performClick();
        assertEquals(SuchVokabelActivity.class, started());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Closing is animated, so the looper runs on for two seconds and computeScroll advances
        // the drawer until it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer; the second finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpPagesShowTheirTextAndBackCloseClosesThem() {
        Class<?>[] pages = {InfoActivity.class, hilfeZahlen.class, hilfeApp.class};
        String[] words = {"Vokabeln und Verben", "4 cuatro", "shared"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            ViewGroup content = page.findViewById(android.R.id.content);
            // Each page's text is the first child of its layout root and is recognised by one
            // phrase from it.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertTrue(text.getText().toString().contains(words[i]));
            // InfoActivity finishes on back_close, and both help pages inherit that handler.
            shadowOf(page).clickMenuItem(R.id.back_close);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void quitFinishesAndEndsTheProcess() {
        // Quit from the action bar must exit with status 0 and finish the activity.
        assertEquals(Integer.valueOf(0), exitStatus(() -> shadowOf(main).clickMenuItem(R.id.action_quit)));
        assertTrue(main.isFinishing());
        // A second activity is needed because the first is already finishing; this time quit comes
        // from the drawer.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) other.findViewById(R.id.nav_view)).getMenu();
        assertEquals(Integer.valueOf(0), exitStatus(() -> drawer.performIdentifierAction(R.id.action_quit, 0)));
        assertTrue(other.isFinishing());
    }

    /** Runs the action and returns the status it passed to System.exit, or null. */
    @SuppressWarnings("removal")
    private static Integer exitStatus(Runnable action) {
        // Carries the status out of checkExit; as a SecurityException it is thrown from
        // System.exit instead of the JVM halting.
        class Exit extends SecurityException {
            final int status;
            Exit(int status) { this.status = status; }
        }
        // Kept so the previous manager, possibly none, can be restored.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, including the setSecurityManager call in finally that
            // restores the previous manager.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        try {
            action.run();
            // Null means the action returned without calling System.exit.
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            // Restored on every path so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
    }
}
