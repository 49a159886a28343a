/*
 * Checks that each dashboard tile stores its mode and scheme before opening the class list. Also
 * checks that the back key asks to exit, then returns to the login screen on a cleared stack and
 * finishes the dashboard.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;


import org.junit.Test;

import standin.AppRunner;

/** The dashboard's tiles and its back key. */
public class DashboardTest extends AppScreens {

    @Test
    public void tilesStoreTheChoiceAndOpenTheClassList() throws Exception {
        DashboardActivity dashboard = login();
        click(dashboard, R.id.books_distribution);
        assertEquals("distribution", pref("distributionType"));
        assertEquals("B", pref("schemeType"));
        AppRunner.follow(ClassesListActivity.class);

        // The dashboard stays open behind the class list, so the second tile is tapped on the same
        // screen and overwrites both stored choices.
        click(dashboard, R.id.jvk_distribution_report);
        assertEquals("report", pref("distributionType"));
        assertEquals("J", pref("schemeType"));
        AppRunner.follow(ClassesListActivity.class);
    }

    @Test
    public void backAsksAndReturnsToTheLoginScreen() throws Exception {
        DashboardActivity dashboard = login();
        dashboard.onBackPressed();
        assertEquals(string(R.string.exit_msg), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the login screen replace the screens above it rather than
        // stack on the dashboard.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(dashboard.isFinishing());
    }
}
