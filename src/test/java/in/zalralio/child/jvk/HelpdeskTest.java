/*
 * Checks the helpdesk screen reached from the login screen's footer link. It shows the device's
 * Android ID and the contacts the server lists. A contact's call button starts a phone call to
 * that contact's number, and a contact without a number has no call button.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

import standin.AppRunner;

/** The helpdesk screen, from the footer link. */
public class HelpdeskTest extends AppScreens {

    @Test
    public void footerLinkShowsTheDeviceIdAndTheContactsToCall() throws Exception {
        MainActivity main = launch();
        click(main, R.id.helpdesk);
        HelpdeskActivity helpdesk = AppRunner.follow(HelpdeskActivity.class);
        AppRunner.awaitService();
        // DEVICE_ID is written into Settings.Secure before each test, so the label shows that id.
        assertEquals("Your Device ID is : " + DEVICE_ID, text(helpdesk, R.id.device_id_display));
        List<String> shown = texts(helpdesk);
        assertTrue(shown.contains("K. Srinivas"));
        assertTrue(shown.contains("9440078901"));
        assertTrue(shown.contains("Kits Cell"));
        assertFalse(shown.contains("-"));
        // The footer's helpdesk link is invisible on the helpdesk screen itself.
        assertEquals(View.INVISIBLE, helpdesk.findViewById(R.id.helpdesk).getVisibility());

        RecyclerView contacts = helpdesk.findViewById(R.id.helpdesk_list);
        assertEquals(3, contacts.getAdapter().getItemCount());
        // The third contact has no call button, while the first contact's button calls 9440067890
        // with ACTION_CALL.
        assertEquals(View.GONE, contacts.getChildAt(2).findViewById(R.id.call).getVisibility());
        click(contacts.getChildAt(0).findViewById(R.id.call));
        Intent call = shadowOf(helpdesk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9440067890", call.getDataString());
    }
}
