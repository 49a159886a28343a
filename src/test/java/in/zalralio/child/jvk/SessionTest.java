/*
 * Covers the returning user, whose stored session makes a new launch open
 * SessionConfirmationActivity. Logging in again with only the password reuses the stored token and
 * sends the school code. Choosing new user logs out at the server and clears the session
 * preferences, keeping only the user code and remember-me.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.AppRunner;

/** The returning user's screen. */
public class SessionTest extends AppScreens {

    @Test
    public void theReturningUserLogsInAgainWithThePasswordOnly() throws Exception {
        login();
        String token = pref("JVKAuthToken");
        launch();
        SessionConfirmationActivity returning = AppRunner.follow(SessionConfirmationActivity.class);
        assertTrue(text(returning, R.id.welcome_user).contains("MPP School Ramapuram"));
        assertTrue(text(returning, R.id.welcome_user).contains(USER));

        type(returning, R.id.password_login, PASSWORD);
        click(returning, R.id.login_btn);
        AppRunner.follow(DashboardActivity.class);
        assertEquals(USER, server.lastForm.get("schoolCode"));
        assertEquals(token, server.lastToken);
    }

    @Test
    public void newUserLogsOutKeepingOnlyUserCodeAndRememberMe() throws Exception {
        login(true);
        launch();
        SessionConfirmationActivity returning = AppRunner.follow(SessionConfirmationActivity.class);

        click(returning, R.id.new_user);
        assertEquals(string(R.string.new_user_alert), ((android.widget.TextView) dialog().findViewById(R.id.message_of_alert)).getText().toString());
        android.app.Dialog confirm = dialog();
        click(confirm.findViewById(R.id.yes_button_alert));
        // The last request is the logout, which makes KitsServer drop the token from its sessions.
        assertEquals("/kitsresources/logout", server.requests.get(server.requests.size() - 1));
        assertFalse(confirm.isShowing());
        AppRunner.follow(MainActivity.class);
        assertEquals(USER, pref("usercode"));
        assertEquals("true", pref("rememberMe"));
        // The cleared fields read "-", the same value a refused login leaves in the token.
        assertEquals("-", pref("username"));
        assertEquals("-", pref("JVKAuthToken"));
        assertEquals("-", pref("minClass"));
    }
}
