/*
 * Checks submitting kits by iris on the iris tablet model. The iris button appears only for that
 * model. Without the iris permission, the activation screen returns cancelled and the kit screen
 * closes. With the permission, an iris capture is authenticated and the checked kits are saved. An
 * RD error code shows its info instead of authenticating. grantIrisPermission runs before the kit
 * screen opens in each test that needs it.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import standin.AppRunner;

/** Submitting by iris on the iris tablet. */
public class IrisTest extends AppScreens {

    /**
     * The permission whose state the tests read back from the kit screen's package.
     */
    static final String IRIS_PERMISSION = "com.sec.enterprise.biometric.permission.IRIS_RECOGNITION";

    /** What the tablet's licence would grant; only a test grants it, nothing in the app. */
    static void grantIrisPermission() {
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A package may list no requested permissions, so a null array counts as empty.
        int count = app.requestedPermissions == null ? 0 : app.requestedPermissions.length;
        // The array grows by one and the iris permission fills the new last slot; with none
        // before, it becomes a one-element array.
        app.requestedPermissions = Arrays.copyOf(app.requestedPermissions == null ? new String[0] : app.requestedPermissions, count + 1);
        app.requestedPermissions[count] = IRIS_PERMISSION;
        // Flags run parallel to the names, so the same index is marked
        // REQUESTED_PERMISSION_GRANTED, which checkPermission then reports as granted.
        app.requestedPermissionsFlags = Arrays.copyOf(app.requestedPermissionsFlags == null ? new int[0] : app.requestedPermissionsFlags, count + 1);
        app.requestedPermissionsFlags[count] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
    }

    @Test
    public void theIrisButtonShowsOnlyOnTheIrisTablet() throws Exception {
        assertEquals(View.GONE, kitScreen(R.id.jvk_distribution, 2, 1).submitIrisButton.getVisibility());
        // The model string alone decides the button: the same class and row show it once the model
        // is set.
        ShadowBuild.setModel("SM-T116IR");
        assertEquals(View.VISIBLE, kitScreen(R.id.jvk_distribution, 2, 1).submitIrisButton.getVisibility());
    }

    @Test
    public void withoutTheIrisLicenceActivationGrantsNothingAndTheScreenCloses() throws Exception {
        ShadowBuild.setModel("SM-T116IR");
        StudentAttendanceActivity kits = kitScreen(R.id.jvk_distribution, 2, 1);
        tap(kits.submitIrisButton);
        // Without the permission, the iris button starts the activation activity for a result
        // rather than a capture.
        ShadowActivity.IntentForResult activation = shadowOf(kits).getNextStartedActivityForResult();
        assertEquals(IrisActivationActivity.class.getName(), activation.intent.getComponent().getClassName());

        // Building the activity from the started intent runs its onCreate, which cancels and
        // finishes at once.
        Activity licence = Robolectric.buildActivity(IrisActivationActivity.class, activation.intent).setup().get();
        assertTrue(licence.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(licence).getResultCode());
        // The cancelled result is handed back to the kit screen, which finds the permission still
        // denied and finishes.
        shadowOf(kits).receiveResult(activation.intent, Activity.RESULT_CANCELED, null);
        assertEquals(PackageManager.PERMISSION_DENIED, kits.getPackageManager().checkPermission(IRIS_PERMISSION, kits.getPackageName()));
        assertTrue(kits.isFinishing());
    }

    @Test
    public void withThePermissionTheIrisCaptureAuthenticatesAndSaves() throws Exception {
        ShadowBuild.setModel("SM-T116IR");
        grantIrisPermission();
        StudentAttendanceActivity kits = kitScreen(R.id.jvk_distribution, 2, 1);
        // Only card 1 is checked, which the saved form below sends as kit "12#".
        tap(kit(kits, 1));
        tap(kits.submitIrisButton);
        // The first answer is the iris INFO request; the second is the capture, whose PID options
        // ask for one iris (iCount="1").
        assertEquals("in.gov.uidai.rdservice.iris.INFO", rd.answer(kits).getAction());
        assertTrue(rd.answer(kits).getStringExtra("PID_OPTIONS").contains("iCount=\"1\""));
        AppRunner.awaitService();
        // After the capture, the PID goes to the iris authentication path and then the kits are
        // saved, in that order.
        assertEquals(Arrays.asList("/aadhaar/mobileirispid", "/kitsresources/savekitsdata"),
                server.requests.subList(server.requests.size() - 2, server.requests.size()));
        assertEquals("12#", server.lastForm.get("kitId"));
        // IIR marks an iris-authenticated save, as FMR marks a fingerprint one.
        assertEquals("IIR", server.lastForm.get("authType"));
        assertTrue(alertMessage().startsWith("Kits issued to Eswar"));
    }

    @Test
    public void anRdErrorCodeShowsItsErrInfo() throws Exception {
        ShadowBuild.setModel("SM-T116IR");
        grantIrisPermission();
        // An errCode other than "0" marks the capture as failed, so errInfo is shown.
        rd.errCode = "730";
        rd.errInfo = "Eye not in focus";
        StudentAttendanceActivity kits = kitScreen(R.id.jvk_distribution, 2, 1);
        tap(kit(kits, 0));
        tap(kits.submitIrisButton);
        // Two answers: the INFO check, then the capture that returns the error.
        rd.answer(kits);
        rd.answer(kits);
        assertEquals("RD Service Information Eye not in focus", alertMessage());
        // The last request is still the child details load, so neither authentication nor save was
        // sent.
        assertEquals("/kitsresources/childdetails", server.requests.get(server.requests.size() - 1));
    }
}
