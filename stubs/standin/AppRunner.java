package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.biometric.AppPrefs;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host, Robolectric, the way a phone runs it: the stand-in service started and
 * the app's service addresses pointed at it, the launcher activity of the manifest started, the
 * main looper run until the web answers have been handled, and each screen that the app starts
 * opened from the intent that started it.
 */
public final class AppRunner {

    private static KitsServer server;

    /** Starts the stand-in service once and points the app's service addresses at it. */
    public static synchronized KitsServer server() throws IOException {
        if (server == null) {
            server = KitsServer.start();
        }
        WebServiceInstance.FINAL_URL = server.baseUrl();
        WebServiceInstance.AADHAR_FINAL_URL = server.baseUrl() + "aadhaar/";
        WebServiceInstance.retrofit = null;
        WebServiceInstance.aadharURLRetrofit = null;
        return server;
    }

    /** Starts the activity that the manifest names for MAIN / LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        main.setClassName(context, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    /** Runs the main looper until no request of the app is waiting for its answer. */
    public static void awaitService() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AppPrefs.progressDialog == null || !AppPrefs.progressDialog.isShowing()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The service did not answer");
            }
            Thread.sleep(10);
        }
    }

    /** Opens the screen that the app started last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("Expected " + screen.getSimpleName() + " to be started, was " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Writes a PNG of the screen (needs the NATIVE graphics mode). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
