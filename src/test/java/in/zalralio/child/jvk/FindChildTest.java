/*
 * Checks the class list's search for a child. A roll id search needs a type, a class and text
 * before any request, and then lists the matching child. Scanning a mother's Aadhaar QR code lists
 * her pending children in the class chosen on the QR spinner. searchByRollId sets both spinners
 * and the text field, taps the details button, then follows the students list and waits for its
 * request.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

import standin.AppRunner;
import standin.BarcodeScanner;

/** Finding a child by UID or roll id, and by the mother's Aadhaar QR code. */
public class FindChildTest extends AppScreens {

    /**
     * The search checks treat a spinner's start position as no choice, so each test picks a later
     * position.
     */
    static void choose(ClassesListActivity classes, int spinner, int position) {
        ((Spinner) classes.findViewById(spinner)).setSelection(position);
    }

    /** Searches the class for the roll id and opens the list that the search starts. */
    static StudentsListActivity searchByRollId(ClassesListActivity classes, int schoolClass, String rollId) throws Exception {
        // Type position 2 is the roll id search, which the request sends as selectiontype "2".
        choose(classes, R.id.uid_selection, 2);
        // Class positions match class numbers here, so position 1 sends childClass "1".
        choose(classes, R.id.class_selection, schoolClass);
        type(classes, R.id.search_uid_or_rollid, rollId);
        click(classes, R.id.get_details);
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);
        AppRunner.awaitService();
        return students;
    }

    @Test
    public void rollIdOfAClassListsThatChild() throws Exception {
        ClassesListActivity classes = classList(R.id.books_distribution);
        StudentsListActivity students = searchByRollId(classes, 1, "R1-01");
        // Index 0 is the login request, so the search's filtered list request is the second one
        // sent.
        assertEquals("/kitsresources/childlistfilter", server.requests.get(1));
        assertEquals("2", server.lastForm.get("selectiontype"));
        assertEquals("1", server.lastForm.get("childClass"));
        assertEquals(1, students.students.size());
        assertEquals("Anil Kumar", students.students.get(0).childName);
    }

    @Test
    public void searchNeedsTypeClassAndTextBeforeAnyRequest() throws Exception {
        ClassesListActivity classes = classList(R.id.books_distribution);
        // Each missing input has its own snackbar, reported in the order type, class, then text.
        click(classes, R.id.get_details);
        assertEquals(string(R.string.select_type_err), snackbar(classes));
        choose(classes, R.id.uid_selection, 1);
        click(classes, R.id.get_details);
        assertEquals(string(R.string.select_class_err), snackbar(classes));
        choose(classes, R.id.class_selection, 2);
        click(classes, R.id.get_details);
        assertEquals(string(R.string.search_uid_err), snackbar(classes));
        // The QR scan has its own class spinner, so the class chosen for the text search does not
        // count for it.
        click(classes, R.id.scan_qr_layout);
        assertEquals(string(R.string.select_class_err), snackbar(classes));
        // Only the login request was sent; none of the failed checks reaches the server.
        assertRequests("/kitsresources/validatelogin");
    }

    @Test
    public void theMothersQrCodeListsHerChildrenOfTheClassEvenAfterARollIdSearch() throws Exception {
        BarcodeScanner.install();
        ClassesListActivity classes = classList(R.id.jvk_distribution);
        // Finishing the students list returns to the class list, whose roll id choices are still
        // set when the scan runs.
        searchByRollId(classes, 1, "R1-01").finish();
        // back on the class list, the scan
        choose(classes, R.id.class_selection_qr, 2);
        click(classes, R.id.scan_qr_layout);
        // The scan result is delivered to the class list, which stores the QR's UID as motherUID
        // before opening the list.
        BarcodeScanner.answer(classes, BarcodeScanner.aadhaarQr("735520918346", "Kavitha", "F", "1988"));
        assertEquals("735520918346", pref("motherUID"));
        StudentsListActivity students = AppRunner.follow(StudentsListActivity.class);
        AppRunner.awaitService();
        // Index 2 follows the login and the earlier roll id search; the form now carries
        // selectiontype "1" and the mother's UID.
        assertEquals("/kitsresources/childlistfilter", server.requests.get(2));
        assertEquals("735520918346", server.lastForm.get("motherUid"));
        assertEquals("1", server.lastForm.get("selectiontype"));
        // Deepika has had one of the four JVK kits, Eswar none: both are pending
        assertEquals(2, students.students.size());
        assertEquals("Deepika", students.students.get(0).childName);
        assertEquals("1", students.students.get(0).takenKits);
    }
}
