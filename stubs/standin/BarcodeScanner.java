package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the barcode scanner app, which reads a code with the camera: under Robolectric it
 * installs an activity for the scan intent and answers the scan with the text of the code held
 * before it, such as the XML of an Aadhaar letter's QR code.
 */
public final class BarcodeScanner {

    private static final String PACKAGE = "com.google.zxing.client.android";

    public static void install() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName scanner = new ComponentName(PACKAGE, PACKAGE + ".CaptureActivity");
        packages.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter(PACKAGE + ".SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(scanner, filter);
    }

    /** The XML text of the QR code on an Aadhaar letter. */
    public static String aadhaarQr(String uid, String name, String gender, String yearOfBirth) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PrintLetterBarcodeData uid=\"" + uid + "\" name=\"" + name
                + "\" gender=\"" + gender + "\" yob=\"" + yearOfBirth + "\"/>";
    }

    /** Answers the scan that the screen started last with the code's text; returns the request. */
    public static Intent answer(Activity activity, String code) {
        ShadowActivity screen = shadowOf(activity);
        Intent request = screen.getNextStartedActivityForResult().intent;
        Intent result = new Intent(PACKAGE + ".SCAN");
        result.putExtra("SCAN_RESULT", code);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        screen.receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }
}
