/*
 * Checks the kit issue screen opened from a students list row. It shows the child's details and
 * lists each kit as a checkable card, with a title picker for the textbook and workbook kits.
 * Submitting by fingerprint first asks the RD service whether the device is ready, then may
 * confirm, captures, authenticates and saves the checked kits. After a save, the students list
 * reloads with only the children still pending. The tests also cover partly chosen titles, the
 * picker's search and checks, stops before capture, a refused authentication and the guardian call
 * button.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MultiSelectDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

/** Issuing kits by fingerprint, and calling the guardian. */
public class IssueKitsTest extends AppScreens {

    /** Submits by fingerprint with the device ready; returns once the capture has been asked for. */
    void submitByFingerprint(StudentAttendanceActivity kits, boolean confirm) throws Exception {
        // The submit button first sends the INFO request; answering it with a ready device moves
        // on to the confirmation or the capture.
        click(kits, R.id.submit_bio_btn);
        rd.answer(kits);
        // Callers pass false where no confirmation alert comes before the capture, as on the JVK
        // kit screen here.
        if (confirm) {
            assertTrue(alertMessage().contains("Are you sure you want to submit?"));
            tap(dialog().findViewById(R.id.yes_button_alert));
        }
        // The second answer is the fingerprint capture; awaitService then lets the authentication
        // and save requests finish.
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", rd.answer(kits).getAction());
        AppRunner.awaitService();
    }

    @Test
    public void issuingAllBookKitsByFingerprintTakesTheChildOffThePendingList() throws Exception {
        StudentAttendanceActivity kits = kitScreen(R.id.books_distribution, 1, 0);
        assertEquals("Anil Kumar", text(kits, R.id.child_name));
        // The UID shows only its last four digits behind eight stars.
        assertEquals("********5012", text(kits, R.id.uid));
        assertEquals("( Male )", text(kits, R.id.gender));
        assertEquals("Lakshmi Devi", text(kits, R.id.mother_gaurdian_name));
        // Class 1 of the books scheme has three kit cards: textbooks, workbooks, and a third that
        // is checked without a picker.
        assertEquals(3, kits.addItemsList.getChildCount());
        assertEquals(View.VISIBLE, kits.submitBioButton.getVisibility());

        tap(kit(kits, 0));
        // Checking the textbooks card opens a picker, found by its title string, listing all three
        // titles still to give.
        assertEquals(3, picker(kits, R.string.textbooks_missing).adapter.getItemCount());
        tap(picker(kits, R.string.textbooks_missing).getDialog().findViewById(R.id.done));
        // Titles start selected, so Done fills the card's label with every name, led by a space
        // and joined by ", ".
        assertEquals(" Telugu Reader 1, English Reader 1, Mathematics 1",
                ((android.widget.TextView) kits.addItemsList.getChildAt(0).findViewById(R.id.textbooks_spinner)).getText().toString());
        tap(kit(kits, 1));
        tap(picker(kits, R.string.workbooks_missing).getDialog().findViewById(R.id.done));
        assertEquals(" Telugu Workbook 1, Mathematics Workbook 1",
                ((android.widget.TextView) kits.addItemsList.getChildAt(1).findViewById(R.id.textbooks_spinner)).getText().toString());
        tap(kit(kits, 2));

        submitByFingerprint(kits, true);
        assertEquals("/kitsresources/savekitsdata", server.requests.get(server.requests.size() - 1));
        // Three full kits give "1#2#3#", each checked kit's id followed by #; the title ids are
        // sent in brackets.
        assertEquals("1#2#3#", server.lastForm.get("kitId"));
        assertEquals("[101,102,103]", server.lastForm.get("textbookid"));
        assertEquals("[151,152]", server.lastForm.get("workbookid"));
        // FMR marks a fingerprint-authenticated save.
        assertEquals("FMR", server.lastForm.get("authType"));
        assertEquals("Kits issued to Anil Kumar successfully", alertMessage());

        // Closing the success alert reopens the students list, which now holds only Chandu because
        // Anil has no kits left pending.
        click(dialog().findViewById(R.id.yes_button_alert));
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);
        AppRunner.awaitService();
        assertEquals(1, students.students.size());
        assertEquals("Chandu", students.students.get(0).childName);
    }

    @Test
    public void partlyChosenTitlesAreSavedWithoutTheTextbookKit() throws Exception {
        StudentAttendanceActivity kits = kitScreen(R.id.books_distribution, 1, 0);
        tap(kit(kits, 0));
        MultiSelectDialog textbooks = picker(kits, R.string.textbooks_missing);
        RecyclerView titles = textbooks.getDialog().findViewById(R.id.recycler_view);
        // Tapping the third title deselects it, leaving titles 101 and 102.
        tap(titles.getChildAt(2).findViewById(R.id.main_container));
        tap(textbooks.getDialog().findViewById(R.id.done));

        click(kits, R.id.submit_bio_btn);
        rd.answer(kits);
        // The confirmation reports the textbooks as partly issued, with one title left.
        assertTrue(alertMessage().contains("Textbooks Status - " + string(R.string.partial_issued) + " (1 titles)"));
        tap(dialog().findViewById(R.id.yes_button_alert));
        rd.answer(kits);
        AppRunner.awaitService();
        // A partly chosen kit is left out of kitId, so with no other kit checked it is empty,
        // while textbookid still sends the two titles.
        assertEquals("", server.lastForm.get("kitId"));
        assertEquals("[101,102]", server.lastForm.get("textbookid"));

        click(dialog().findViewById(R.id.yes_button_alert));
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);
        AppRunner.awaitService();
        click(((RecyclerView) students.findViewById(R.id.students_list_recyclerview)).getChildAt(0));
        StudentAttendanceActivity again = AppRunner.follow(StudentAttendanceActivity.class);
        AppRunner.awaitService();
        // Reopened, the screen lists the titles already given, and its picker offers only the one
        // still missing.
        assertEquals("Telugu Reader 1, English Reader 1", text(again, R.id.issued_books));
        assertEquals(View.VISIBLE, again.findViewById(R.id.issued_books_label).getVisibility());
        tap(kit(again, 0));
        assertEquals(1, picker(again, R.string.textbooks_missing).adapter.getItemCount());
    }

    @Test
    public void titlePickerSearchesNeedsOneTitleAndCancelUnchecksTheKit() throws Exception {
        StudentAttendanceActivity kits = kitScreen(R.id.books_distribution, 1, 0);
        tap(kit(kits, 0));
        MultiSelectDialog textbooks = picker(kits, R.string.textbooks_missing);
        // The search ignores case: "MATH" keeps only Mathematics 1.
        textbooks.onQueryTextChange("MATH");
        assertEquals(1, textbooks.adapter.getItemCount());
        assertEquals("Mathematics 1", textbooks.adapter.items.get(0).name);
        // An empty query restores the full list; the looper runs so the filter result reaches the
        // adapter before the rows are tapped.
        textbooks.onQueryTextChange("");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView titles = textbooks.getDialog().findViewById(R.id.recycler_view);
        // All three titles start selected, so tapping each one clears them all.
        for (int i = 0; i < 3; i++) {
            tap(titles.getChildAt(i).findViewById(R.id.main_container));
        }
        tap(textbooks.getDialog().findViewById(R.id.done));
        // Done with nothing selected keeps the picker open with the at-least-one message.
        assertEquals(string(R.string.please_select_atleast) + " 1 " + string(R.string.option),
                ((android.widget.TextView) textbooks.getDialog().findViewById(R.id.error_msg)).getText().toString());
        assertTrue(textbooks.getDialog().isShowing());

        // Cancel unchecks the kit and hides its title row, so no partial choice is left.
        tap(textbooks.getDialog().findViewById(R.id.cancel));
        assertFalse(kit(kits, 0).isChecked());
        assertEquals(View.GONE, kits.addItemsList.getChildAt(0).findViewById(R.id.spinner_layout).getVisibility());
    }

    @Test
    public void nothingCheckedOrTheDeviceNotReadyStopsBeforeTheCapture() throws Exception {
        StudentAttendanceActivity kits = kitScreen(R.id.jvk_distribution, 2, 1);
        // With nothing checked, the INFO answer leads to the not-checked alert instead of a
        // capture.
        click(kits, R.id.submit_bio_btn);
        rd.answer(kits);
        assertEquals(string(R.string.not_checked_err), alertMessage());

        tap(kit(kits, 0));
        // The new status applies to the next INFO answer, so the second submit stops at the
        // not-ready alert.
        rd.status = "NOTREADY";
        click(kits, R.id.submit_bio_btn);
        rd.answer(kits);
        assertEquals(string(R.string.device_not_ready_alert), alertMessage());
        // Neither stop sends any request after the child details load.
        assertEquals("/kitsresources/childdetails", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void aRefusedAuthenticationShowsItsReasonAndSavesNothing() throws Exception {
        StudentAttendanceActivity kits = kitScreen(R.id.jvk_distribution, 2, 1);
        tap(kit(kits, 0));
        // The capture returns error 720; the mobilebio authentication is still the last request,
        // so no save follows, and errInfo appears in a toast.
        rd.errCode = "720";
        rd.errInfo = "Finger not placed";
        submitByFingerprint(kits, false);
        assertEquals("/aadhaar/mobilebio", server.requests.get(server.requests.size() - 1));
        assertEquals("Biometric capture failed: Finger not placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuardianIsCalledOnlyFromAPhoneWithASim() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state of slot 0 decides whether the guardian call button shows.
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_READY);
        StudentAttendanceActivity kits = kitScreen(R.id.books_distribution, 1, 0);
        assertEquals(View.VISIBLE, kits.callGuardianLayout.getVisibility());
        click(kits.callGuardianLayout);
        Intent call = shadowOf(kits).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the guardian's number with ACTION_CALL, whose permission is granted in
        // setup.
        assertEquals("tel:9440012345", call.getDataString());

        // a phone with one SIM slot, empty: the second slot that it lacks is no SIM either
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        // Back returns to the students list, which reloads; the same row's screen then reads the
        // absent SIM and hides the call button.
        kits.onBackPressed();
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);
        AppRunner.awaitService();
        click(((RecyclerView) students.findViewById(R.id.students_list_recyclerview)).getChildAt(0));
        StudentAttendanceActivity again = AppRunner.follow(StudentAttendanceActivity.class);
        AppRunner.awaitService();
        assertEquals(View.GONE, again.callGuardianLayout.getVisibility());
    }
}
