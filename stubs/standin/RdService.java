package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the fingerprint and iris RD service apps, which drive a biometric device: under
 * Robolectric it installs the two packages that the app looks for and answers the INFO and CAPTURE
 * activities that the app starts, with RD_SERVICE_INFO and PID_DATA XML. No biometrics are read.
 */
public final class RdService {

    public static final String CLIENT_PACKAGE = "com.mantra.clientmanagement";
    public static final String SERVICE_PACKAGE = "com.mantra.rdservice";

    /** Status that INFO reports: READY, or NOTREADY when no device is connected. */
    public String status = "READY";
    /** Resp of the next captures: errCode 0 is a good capture. */
    public String errCode = "0";
    public String errInfo = "Capture Success";

    /** Installs both apps and the activity that serves the RD intents. */
    public static RdService install() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : new String[]{CLIENT_PACKAGE, SERVICE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            packages.installPackage(info);
        }
        ComponentName rd = new ComponentName(SERVICE_PACKAGE, SERVICE_PACKAGE + ".RdServiceActivity");
        packages.addActivityIfNotPresent(rd);
        for (String action : new String[]{"in.gov.uidai.rdservice.fp.INFO", "in.gov.uidai.rdservice.fp.CAPTURE",
                "in.gov.uidai.rdservice.iris.INFO", "in.gov.uidai.rdservice.iris.CAPTURE"}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(rd, filter);
        }
        return new RdService();
    }

    /**
     * Answers the RD activity that the screen started last and returns the request: device info
     * for INFO, PID data for CAPTURE (finger or iris counts as the PID options asked).
     */
    public Intent answer(Activity activity) {
        ShadowActivity screen = shadowOf(activity);
        Intent request = screen.getNextStartedActivityForResult().intent;
        String action = request.getAction();
        Intent result = new Intent();
        if (action.endsWith(".INFO")) {
            String kind = action.contains(".iris.") ? "iris" : "fp";
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + status + "\" info=\"Stand-in RD service\">"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice." + kind + ".CAPTURE\"/>"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice." + kind + ".INFO\"/></RDService>");
        } else {
            String options = request.getStringExtra("PID_OPTIONS");
            byte[] data = new byte[32];
            new SecureRandom().nextBytes(data);
            result.putExtra("PID_DATA", "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\""
                    + " fCount=\"" + option(options, "fCount") + "\" iCount=\"" + option(options, "iCount") + "\"/>"
                    + "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RD\" rdsVer=\"1.0\"/>"
                    + "<Data type=\"X\">" + Base64.encodeToString(data, Base64.NO_WRAP) + "</Data></PidData>");
        }
        screen.receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    private static String option(String pidOptions, String name) {
        Matcher value = Pattern.compile(name + "=\"([^\"]*)\"").matcher(pidOptions == null ? "" : pidOptions);
        return value.find() ? value.group(1) : "0";
    }
}
