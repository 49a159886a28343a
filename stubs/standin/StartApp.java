package standin;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import in.zalralio.child.jvk.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README: mvn -B test -Dtest=StartApp): starts the stand-in service
 * and the RD service stand-in, launches the manifest's launcher activity, writes
 * target/start-screen.png and prints the texts that it shows. With -Dstart.user and
 * -Dstart.password it then logs in with them as a user would and shows the screen that follows
 * in target/start-next.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        KitsServer server = AppRunner.server();
        System.out.println("Stand-in service at " + server.baseUrl());
        RdService.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Activity login = AppRunner.launch();
        show(login, "start-screen");

        String user = System.getProperty("start.user");
        if (user != null) {
            ((EditText) login.findViewById(R.id.username_login)).setText(user);
            ((EditText) login.findViewById(R.id.password_login)).setText(System.getProperty("start.password", ""));
            login.findViewById(R.id.login_btn).performClick();
            AppRunner.awaitService();
            show(login.isFinishing() || server.requests.isEmpty() ? login : nextOr(login), "start-next");
        }
    }

    private static Activity nextOr(Activity current) {
        try {
            return AppRunner.follow(in.zalralio.child.jvk.DashboardActivity.class);
        } catch (AssertionError notStarted) {
            return current;
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        File png = new File(System.getProperty("basedir", "."), "target/" + name + ".png");
        AppRunner.screenshot(screen, png);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        for (String text : AppRunner.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
