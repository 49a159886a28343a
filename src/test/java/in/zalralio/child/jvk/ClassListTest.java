/*
 * Checks the class grid opened from a dashboard tile. In distribution mode it lists the login's
 * classes with the search bar shown, and a cell opens the students list for that class. In report
 * mode the search and QR bars are hidden, and a cell opens the class report instead.
 */
package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.zalralio.child.jvk.Report.ViewReport;

import java.util.Arrays;

import org.junit.Test;

/** The grid of classes. */
public class ClassListTest extends AppScreens {

    @Test
    public void gridShowsTheLoginsClassesAndATapOpensTheStudentsList() throws Exception {
        ClassesListActivity classes = classList(R.id.books_distribution);
        RecyclerView grid = classes.findViewById(R.id.classes_list_recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            // Cells are numbered from one, so the first child shows "1" and the fourth shows "4".
            assertEquals(String.valueOf(i + 1), ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.class_sno)).getText());
        }
        assertEquals(View.VISIBLE, classes.findViewById(R.id.search_uid_or_rollid_layout).getVisibility());

        StudentsListActivity students = openClass(classes, 2, StudentsListActivity.class);
        // The second cell stores "2" as the class id, and pref returns "-" for an absent key, so
        // no mother UID is kept and the list is requested by class alone.
        assertEquals("2", pref("classId"));
        assertEquals("-", pref("motherUID"));
        assertEquals("/kitsresources/childlist", server.requests.get(server.requests.size() - 1));
        assertEquals("2", server.lastForm.get("childClass"));
        assertEquals(2, students.studentsAdapter.getItemCount());
    }

    @Test
    public void reportModeHidesTheSearchAndOpensTheClassReport() throws Exception {
        ClassesListActivity classes = classList(R.id.jvk_distribution_report);
        assertEquals(View.GONE, classes.findViewById(R.id.search_uid_or_rollid_layout).getVisibility());
        assertEquals(View.GONE, classes.findViewById(R.id.qr_layout).getVisibility());
        openClass(classes, 3, ViewReport.class);
        // Report mode sends only the login and the report list requests; no plain child list is
        // asked for.
        assertEquals(Arrays.asList("/kitsresources/validatelogin", "/kitsresources/childlistreport"), server.requests);
        assertEquals("3", server.lastForm.get("childClass"));
    }
}
