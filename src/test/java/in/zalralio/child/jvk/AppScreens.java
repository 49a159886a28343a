package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.biometric.AppPrefs;
import app.model.MultiSelectDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.AppRunner;
import standin.KitsServer;
import standin.RdService;

/**
 * Base of the screen tests: each test starts from the launcher with the stand-in service's data
 * as its file gives it, the RD service stand-in installed, and acts as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppScreens {

    static final String USER = "28150101001";
    static final String PASSWORD = "kits@2026";
    static final String DEVICE_ID = "a1b2c3d4e5f60789";

    KitsServer server;
    RdService rd;

    @Before
    public void startHost() throws Exception {
        server = AppRunner.server();
        server.reset();
        rd = RdService.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // the user has granted what the app asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.USE_FINGERPRINT);
        AppPrefs.progressDialog = null;
        AppPrefs.studentIdKey = "studentId";
        MultiSelectDialog.selectedIds.clear();
        // Material keeps the shown snackbar in a static manager; one left by an earlier test
        // would hold back this test's snackbars
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Logs in and opens a class of the dashboard tile's list; returns the class list. */
    ClassesListActivity classList(int tile) throws Exception {
        click(login(), tile);
        return AppRunner.follow(ClassesListActivity.class);
    }

    /** Taps the class's cell of the grid and opens the screen that it starts. */
    static <T extends Activity> T openClass(ClassesListActivity classes, int schoolClass, Class<T> screen) throws Exception {
        RecyclerView grid = classes.findViewById(R.id.classes_list_recyclerview);
        click(grid.getChildAt(schoolClass - 1));
        T opened = AppRunner.follow(screen);
        AppRunner.awaitService();
        return opened;
    }

    /** Opens the kit screen of the students list's row in a class of the tile's scheme. */
    StudentAttendanceActivity kitScreen(int tile, int schoolClass, int row) throws Exception {
        StudentsListActivity students = openClass(classList(tile), schoolClass, StudentsListActivity.class);
        click(((RecyclerView) students.findViewById(R.id.students_list_recyclerview)).getChildAt(row));
        StudentAttendanceActivity kits = AppRunner.follow(StudentAttendanceActivity.class);
        AppRunner.awaitService();
        return kits;
    }

    static CheckBox kit(StudentAttendanceActivity kits, int card) {
        return kits.addItemsList.getChildAt(card).findViewById(R.id.item_status);
    }

    static MultiSelectDialog picker(StudentAttendanceActivity kits, int title) {
        return (MultiSelectDialog) kits.getSupportFragmentManager().findFragmentByTag(string(title));
    }

    MainActivity launch() throws Exception {
        return (MainActivity) AppRunner.launch();
    }

    /** Logs in from the launcher with the data file's school; returns the dashboard. */
    DashboardActivity login() throws Exception {
        return login(false);
    }

    DashboardActivity login(boolean rememberMe) throws Exception {
        MainActivity main = launch();
        type(main, R.id.username_login, USER);
        type(main, R.id.password_login, PASSWORD);
        if (rememberMe) {
            click(main, R.id.remember_me_text);
        }
        click(main, R.id.login_btn);
        return AppRunner.follow(DashboardActivity.class);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view and lets the app handle what follows, web answers included. */
    static void click(View view) throws InterruptedException {
        view.performClick();
        AppRunner.awaitService();
    }

    /** Taps a view and runs what is due on the main looper, without waiting for the service. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, such as a list filtered on a worker thread. */
    static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void click(Activity screen, int id) throws InterruptedException {
        click(screen.findViewById(id));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity screen) {
        return AppRunner.visibleTexts(screen.getWindow().getDecorView());
    }

    /**
     * Text of the snackbar that the screen shows, or null when none shows within half a second.
     * The snackbar is then left to time out, so that a next one shows at once, not queued behind it.
     */
    static String snackbar(Activity screen) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                return text.getText().toString();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Message of the latest dialog built on the app's custom_alert_dialog layout. */
    static String alertMessage() {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message_of_alert)).getText().toString() : null;
    }

    /** Taps a button of the latest plain AlertDialog. */
    static void clickDialogButton(int which) throws InterruptedException {
        click(((androidx.appcompat.app.AlertDialog) dialog()).getButton(which));
    }

    /** Message of the latest plain AlertDialog. */
    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String pref(String key) {
        return AppPrefs.prefs.getString(key, "-");
    }

    void assertRequests(String... paths) {
        assertEquals(java.util.Arrays.asList(paths), server.requests);
    }
}
