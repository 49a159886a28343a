/*
 * Checks the header shared by the screens and the footer's version label. It covers the title, the
 * login name and the scheme label that follows the chosen tile. It covers the back and home
 * buttons that climb the screen hierarchy. It also covers logout, which confirms, sends the stored
 * token in the logout request, and clears the session while keeping the user code.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import standin.AppRunner;

/** The header bar and the footer's version label. */
public class HeaderTest extends AppScreens {

    @Test
    public void headerShowsTitleUserAndSchemeAndFooterTheVersion() throws Exception {
        DashboardActivity dashboard = login();
        // The dashboard is the top of the hierarchy, so its back button is kept invisible.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.back).getVisibility());
        click(dashboard, R.id.books_distribution);
        ClassesListActivity classes = AppRunner.follow(ClassesListActivity.class);
        assertEquals("Classes", text(classes, R.id.activity_title));
        assertEquals("MPP School Ramapuram", text(classes, R.id.login_name));
        assertEquals("BOOKS", text(classes, R.id.scheme_type));
        assertEquals("v1", text(classes, R.id.version_name));

        click(dashboard, R.id.jvk_distribution);
        // The scheme label follows the latest tile, so JVK replaces BOOKS.
        assertEquals("JVK", text(AppRunner.follow(ClassesListActivity.class), R.id.scheme_type));
    }

    @Test
    public void backAndHomeFollowTheScreenHierarchy() throws Exception {
        click(login(), R.id.books_distribution);
        ClassesListActivity classes = AppRunner.follow(ClassesListActivity.class);
        click(((RecyclerView) classes.findViewById(R.id.classes_list_recyclerview)).getChildAt(0));
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);

        click(students, R.id.back);
        AppRunner.follow(ClassesListActivity.class);
        // Back on the class list leads to the dashboard, one level up.
        click(classes, R.id.back);
        AppRunner.follow(DashboardActivity.class);
        // Home goes straight to the dashboard from the students list, skipping the class list.
        click(students, R.id.home);
        AppRunner.follow(DashboardActivity.class);
    }

    @Test
    public void logoutConfirmsEndsTheSessionAndReturnsToLogin() throws Exception {
        DashboardActivity dashboard = login();
        // The token is read before logout, since logout removes it.
        String token = pref("JVKAuthToken");
        click(dashboard, R.id.logout);
        assertEquals(string(R.string.exit_msg), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("/kitsresources/logout", server.requests.get(1));
        assertEquals(token, server.lastToken);
        AppRunner.follow(MainActivity.class);
        // The user code stays for the next login, while the token and the class limit are removed;
        // pref shows a removed key as "-".
        assertEquals(USER, pref("usercode"));
        assertEquals("-", pref("JVKAuthToken"));
        assertEquals("-", pref("maxClass"));
    }
}
