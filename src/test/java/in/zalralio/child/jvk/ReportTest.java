/*
 * Opens the class report (ViewReport) and a child's kit report (KitsReport) from the class lists,
 * against the data served by KitsServer. The tests check the totals, the summary that folds open,
 * the issued and pending tabs with their search, and the messages for empty tabs. They also cover
 * a session the server no longer knows and a rebuilt screen. The last test issues a kit through
 * the kit screen and finds it shown as given. Two helpers find a tab's fragment by class and open
 * a child's kit report from a list row.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.kits.GivenKitsFragment;
import app.kits.PendingKitsFragment;

import com.google.android.material.tabs.TabLayout;

import in.zalralio.child.jvk.Report.KitsReport;
import in.zalralio.child.jvk.Report.ViewReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

/** The class report and the child's kit report. */
public class ReportTest extends AppScreens {

    /**
     * Returns the first attached fragment of the given class, so a tab that was never created
     * fails with an AssertionError that names it rather than with a NullPointerException.
     */
    static <T extends Fragment> T tab(ViewReport report, Class<T> kind) {
        for (Fragment fragment : report.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * The click starts KitsReport, follow builds it from that intent, and awaitService runs the
     * main looper until the progress dialog is hidden (for up to 20 s). The report's server data
     * is therefore on screen before it is returned.
     */
    static KitsReport openKitReport(RecyclerView list, int row) throws Exception {
        click(list.getChildAt(row));
        KitsReport kits = AppRunner.follow(KitsReport.class);
        AppRunner.awaitService();
        return kits;
    }

    @Test
    public void classReportShowsTheTotalsTheSummaryAndTheIssuedAndPendingTabs() throws Exception {
        ViewReport report = openClass(classList(R.id.books_distribution_report), 1, ViewReport.class);
        // KitsServer sets totalStudents to the number of children in the class, here Bhavani, Anil
        // Kumar and Chandu.
        assertEquals("Total Students for class 1 is 3", text(report, R.id.total_students));
        View summary = report.findViewById(R.id.kits_details_report);
        // The summary stays hidden until basic_details is tapped, and each further tap toggles it.
        assertEquals(View.GONE, summary.getVisibility());
        click(report, R.id.basic_details);
        assertEquals(View.VISIBLE, summary.getVisibility());
        // Each line counts the children holding that kit, out of the class size. The "All kits"
        // total that classReport appends last is not part of the text.
        assertEquals("Textbooks: 1 of 3\nWorkbooks: 1 of 3\nNotebooks: 1 of 3\n", text(report, R.id.kits_details_report));
        click(report, R.id.basic_details);
        assertEquals(View.GONE, summary.getVisibility());

        TabLayout tabs = report.findViewById(R.id.tabs);
        assertEquals("BOOKS ISSUED", tabs.getTabAt(0).getText().toString());
        assertEquals("BOOKS PENDING", tabs.getTabAt(1).getText().toString());
        GivenKitsFragment issued = tab(report, GivenKitsFragment.class);
        // Only Bhavani has every kit (3 received of 3 kits, shown as "3/3"), so she is the one
        // issued row and the other two are pending. The Total row that KitsServer adds is not
        // counted as an item.
        assertEquals(1, issued.adapter.getItemCount());
        assertEquals("Bhavani", issued.adapter.items.get(0).childName);
        assertTrue(AppRunner.visibleTexts(issued.getView()).contains("3/3"));
        PendingKitsFragment pending = tab(report, PendingKitsFragment.class);
        assertEquals(2, pending.adapter.getItemCount());

        // Filtering finishes later, hence awaitUntil. Lowercase "cha" matches Chandu and not Anil
        // Kumar.
        pending.searchView.setText("cha");
        awaitUntil(() -> pending.adapter.getItemCount() == 1);
        assertEquals("Chandu", pending.adapter.items.get(0).childName);
        // Anil Kumar is pending rather than issued, so searching him in the issued tab leaves it
        // empty.
        issued.searchView.setText("anil");
        awaitUntil(() -> issued.adapter.getItemCount() == 0);
    }

    @Test
    public void anEmptyTabShowsItsMessage() throws Exception {
        ViewReport books = openClass(classList(R.id.books_distribution_report), 3, ViewReport.class);
        assertEquals("Books " + string(R.string.given_kits_report_err), tab(books, GivenKitsFragment.class).noDataView.getText().toString());

        ViewReport kits = openClass(classList(R.id.jvk_distribution_report), 4, ViewReport.class);
        assertEquals(string(R.string.pending_kits_report_err), tab(kits, PendingKitsFragment.class).noDataView.getText().toString());
        assertEquals(View.VISIBLE, tab(kits, PendingKitsFragment.class).noDataView.getVisibility());
    }

    @Test
    public void aRefusedReportShowsTheMessageAndClosesTheScreen() throws Exception {
        ClassesListActivity classes = classList(R.id.books_distribution_report);
        ViewReport classReport = openClass(classes, 1, ViewReport.class);
        // reset forgets every session, so the token the app holds no longer maps to a school and
        // every later /kitsresources/ request gets the session-expired refusal.
        server.reset();
        KitsReport kits = openKitReport(tab(classReport, PendingKitsFragment.class).pendingRecycler, 0);
        assertEquals("Session expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertTrue(kits.isFinishing());

        ViewReport report = openClass(classes, 1, ViewReport.class);
        assertEquals("Session expired. Please log in again.", alertMessage());
        click(dialog().findViewById(R.id.yes_button_alert));
        assertTrue(report.isFinishing());
    }

    @Test
    public void theTabsKeepTheirChildrenWhenTheScreenIsRecreated() throws Exception {
        ClassesListActivity classes = classList(R.id.books_distribution_report);
        click(((RecyclerView) classes.findViewById(R.id.classes_list_recyclerview)).getChildAt(0));
        // The report is built through its own controller rather than follow so that recreate can
        // be called on it. awaitService runs again after the rebuild because the new screen sends
        // its requests anew.
        ActivityController<ViewReport> screen = Robolectric.buildActivity(ViewReport.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppRunner.awaitService();
        screen.recreate();
        AppRunner.awaitService();
        assertEquals("Bhavani", tab(screen.get(), GivenKitsFragment.class).adapter.items.get(0).childName);
        assertEquals(2, tab(screen.get(), PendingKitsFragment.class).adapter.getItemCount());
    }

    @Test
    public void aChildsKitReportShowsEachKitGivenWithItsDateOrPending() throws Exception {
        ViewReport report = openClass(classList(R.id.books_distribution_report), 1, ViewReport.class);
        KitsReport given = openKitReport(tab(report, GivenKitsFragment.class).kitsRecycler, 0);
        assertEquals(string(R.string.book_details) + " 1002", text(given, R.id.kits_details));
        // Only the last four digits of the mother's Aadhaar number are shown.
        assertEquals("********4490", text(given, R.id.uid));
        assertEquals("Bhavani", text(given, R.id.child_name));
        assertEquals("Padma", text(given, R.id.mother_gaurdian_name));
        assertEquals("Telugu Reader 1, English Reader 1, Mathematics 1", text(given, R.id.issued_books));
        // There is one card per kit of the scheme, while the Total entry that childDetails appends
        // to kitsList gets no card.
        assertEquals(3, given.addItemsList.getChildCount());
        // As this test uses them, the cards' view ids end at nextCardId - 1, so nextCardId - 3 is
        // the first of the three cards.
        assertEquals("10-06-2026", text(given, given.nextCardId - 3, R.id.item_date));

        KitsReport pending = openKitReport(tab(report, PendingKitsFragment.class).pendingRecycler, 0);
        assertEquals("Anil Kumar", text(pending, R.id.child_name));
        LinearLayout card = (LinearLayout) pending.addItemsList.getChildAt(0);
        // A pending kit hides its date and shows the reject icon. The icons are compared by the
        // resource each drawable was created from, since two drawables from one resource are not
        // equal objects.
        assertEquals(View.GONE, card.findViewById(R.id.item_date).getVisibility());
        assertEquals(shadowOf(pending.getDrawable(R.drawable.ic_reject)).getCreatedFromResId(),
                shadowOf(((ImageView) card.findViewById(R.id.img_givenstatus)).getDrawable()).getCreatedFromResId());

        // a mother without Aadhaar: her id is the placeholder, shown as it is
        KitsReport noUid = openKitReport(tab(report, PendingKitsFragment.class).pendingRecycler, 1);
        assertEquals("Chandu", text(noUid, R.id.child_name));
        assertEquals("-", text(noUid, R.id.uid));
    }

    @Test
    public void kitsIssuedShowAsGivenInTheReportAndTheGuardianCanBeCalled() throws Exception {
        StudentAttendanceActivity issue = kitScreen(R.id.jvk_distribution, 2, 1);
        tap(kit(issue, 3));
        click(issue, R.id.submit_bio_btn);
        rd.answer(issue);
        rd.answer(issue);
        AppRunner.awaitService();
        // The selected kit ids are sent joined with a trailing "#". saveKits splits on "#" and
        // records today's date for each id that the scheme has and the child lacks. lastForm is
        // that save request because it was the last one sent.
        assertEquals("14#", server.lastForm.get("kitId"));

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Marks the SIM in slot 0 ready before the report opens; the call to the guardian at the
        // end runs in this state.
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_READY);
        ViewReport report = openClass(classList(R.id.jvk_distribution_report), 2, ViewReport.class);
        PendingKitsFragment pending = tab(report, PendingKitsFragment.class);
        assertEquals("Eswar", pending.adapter.items.get(1).childName);
        // Eswar now has one kit taken yet is still listed as pending, since the scheme has more
        // kits than that.
        assertEquals("1", pending.adapter.items.get(1).takenGiftsCount);
        KitsReport kits = openKitReport(pending.pendingRecycler, 1);
        assertEquals("Belt", text(kits, kits.nextCardId - 1, R.id.item_name));
        // The expected date is today in the same dd-MM-yyyy form that saveKits records, so the
        // check holds on any day the test runs.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), text(kits, kits.nextCardId - 1, R.id.item_date));

        click(kits.callGuardianLayout);
        Intent call = shadowOf(kits).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the mother's mobile that childDetails returns as motherMobileNumber.
        assertEquals("tel:9440045678", call.getDataString());
    }

    /**
     * Finds the card by its view id and then the field inside it. Every card has the same field
     * ids, so a plain lookup on the activity would only reach the first card.
     */
    static String text(KitsReport report, int card, int id) {
        return ((android.widget.TextView) report.findViewById(card).findViewById(id)).getText().toString();
    }
}
