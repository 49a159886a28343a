/*
 * Drives the login screen, MainActivity, through the AppScreens helpers against the local
 * KitsServer, then checks what reached the server and what was left in the shared preferences. A
 * good login stores the random token and copies the school's fields into preferences. A refused or
 * incomplete login shows a snackbar and starts no screen. The last two tests cover the
 * rooted-device alert and the user-manual link.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class LoginTest extends AppScreens {

    @Test
    public void goodCredentialsOpenTheDashboardWithTheSessionStored() throws Exception {
        login();
        assertRequests("/kitsresources/validatelogin");
        // lastForm holds only the most recent request's fields, and with only validatelogin sent
        // that is the login form.
        assertEquals(DEVICE_ID, server.lastForm.get("deviceid"));
        assertNotEquals("-", pref("JVKAuthToken"));
        assertEquals(USER, pref("usercode"));
        assertEquals("MPP School Ramapuram", pref("username"));
        // The class range is copied as given from the logged-in school's entry in the data file,
        // so this school covers classes 1 to 4.
        assertEquals("1", pref("minClass"));
        assertEquals("4", pref("maxClass"));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        MainActivity main = launch();
        type(main, R.id.username_login, USER);
        type(main, R.id.password_login, "wrong");
        click(main, R.id.login_btn);
        // The text is KitsServer's refusal for an unmatched code and passcode, so the screen shows
        // the server's message rather than a string of its own.
        assertEquals("Invalid user code or password", snackbar(main));
        // A null next activity means nothing was started, so the user stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("-", pref("JVKAuthToken"));
    }

    @Test
    public void emptyUserCodeOrPasswordShowsItsSnackbarAndSendsNothing() throws Exception {
        MainActivity main = launch();
        // Both fields are empty here, yet the user-code error is the one shown.
        click(main, R.id.login_btn);
        assertEquals(string(R.string.username_err), snackbar(main));

        type(main, R.id.username_login, USER);
        click(main, R.id.login_btn);
        assertEquals(string(R.string.password_err), snackbar(main));
        // Called with no paths, it expects that neither attempt reached the server.
        assertRequests();
    }

    @Test
    public void rememberMePrefillsTheUserCodeOnTheNextStart() throws Exception {
        login(true);
        MainActivity next = launch();
        assertEquals(USER, text(next, R.id.username_login));
        assertTrue(((CheckBox) next.findViewById(R.id.remember_me)).isChecked());
        // Only the user code and the tick come back on the next start; the password field stays
        // empty.
        assertEquals("", text(next, R.id.password_login));
    }

    @Test
    public void aRootedDeviceGetsTheRootedAlertOnResume() throws Exception {
        // The tags must be set before launch, because the alert is raised when the screen resumes.
        ShadowBuild.setTags("release-keys,test-keys");
        MainActivity main = launch();
        AlertDialog alert = (AlertDialog) dialog();
        assertTrue(alert.isShowing());
        assertEquals(string(R.string.rooted_device_alert), dialogMessage());

        // Confirming the alert sends the user to the home screen and finishes the login screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void userManualLinkOpensAChooserForTheManual() throws Exception {
        MainActivity main = launch();
        click(main, R.id.user_manual);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the VIEW intent for the manual in EXTRA_INTENT, so the PDF address
        // is read from that inner intent.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://manuals.example/docs/usermanual.pdf", view.getDataString());
    }
}
