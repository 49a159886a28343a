/*
 * Checks the register device button, which asks the fingerprint RD service for its info. With the
 * service's package removed, a dialog offers the store page for it. A READY answer shows the ready
 * alert and status text, and on the dashboard it shows the tick. A NOTREADY answer shows the
 * not-ready alert.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.RdService;

/** Checking the fingerprint device from the login screen and the dashboard tile. */
public class DeviceCheckTest extends AppScreens {

    @Test
    public void missingRdAppsShowTheStoreDialogForTheFirstMissingOne() throws Exception {
        // With the package gone, the app finds no RD app to call, so the store dialog appears
        // instead of an INFO request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(RdService.SERVICE_PACKAGE);
        MainActivity main = launch();
        click(main, R.id.register_device);
        assertEquals(string(R.string.install_rd_service_err), dialogMessage());

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + RdService.SERVICE_PACKAGE, store.getDataString());
    }

    @Test
    public void aReadyDeviceShowsTheReadyDialogAndTheDashboardTick() throws Exception {
        MainActivity main = launch();
        click(main, R.id.register_device);
        // The request answered is the fingerprint INFO action; a READY status leads to the ready
        // alert and the status label.
        assertEquals("in.gov.uidai.rdservice.fp.INFO", rd.answer(main).getAction());
        assertEquals(string(R.string.rd_device_ready), alertMessage());
        assertEquals("Device Status :READY", text(main, R.id.device_status));

        DashboardActivity dashboard = login();
        // The tick stays hidden until the dashboard's own device check succeeds; the login
        // screen's earlier check does not carry over.
        assertEquals(View.GONE, dashboard.findViewById(R.id.tick_layout).getVisibility());
        click(dashboard, R.id.register_device);
        rd.answer(dashboard);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tick_layout).getVisibility());
    }

    @Test
    public void aDeviceNotReadyShowsItsDialog() throws Exception {
        // The status is set before launch, so the INFO answer reports NOTREADY and the label ends
        // with it.
        rd.status = "NOTREADY";
        MainActivity main = launch();
        click(main, R.id.register_device);
        rd.answer(main);
        assertEquals(string(R.string.device_not_ready_alert), alertMessage());
        assertTrue(text(main, R.id.device_status).endsWith("NOTREADY"));
    }
}
