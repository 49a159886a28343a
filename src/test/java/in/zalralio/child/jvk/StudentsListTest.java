package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StudentsFilter;
import app.biometric.AppPrefs;

import org.junit.Test;

import standin.AppRunner;

/** The list of children with kits pending. */
public class StudentsListTest extends AppScreens {

    @Test
    public void listsThePendingChildrenAndTheSearchBoxFiltersThem() throws Exception {
        StudentsListActivity students = openClass(classList(R.id.books_distribution), 1, StudentsListActivity.class);
        // Bhavani has had all her books and is not listed
        assertEquals(2, students.studentsAdapter.getItemCount());
        assertEquals("Anil Kumar", students.students.get(0).childName);
        assertEquals("Chandu", students.students.get(1).childName);

        // on a phone the filtering runs on a worker thread (here it runs at once): it must leave
        // the shown list alone, which only the main thread changes, with its rows
        ((StudentsFilter) students.studentsAdapter.getFilter()).performFiltering("chan");
        assertEquals(2, students.studentsAdapter.getItemCount());

        type(students, R.id.search, "chan");
        awaitUntil(() -> students.studentsAdapter.getItemCount() == 1);
        assertEquals("Chandu", students.studentsAdapter.items.get(0).childName);
        type(students, R.id.search, "1001");
        awaitUntil(() -> students.studentsAdapter.getItemCount() == 1 && students.studentsAdapter.items.get(0).childId.equals("1001"));
    }

    @Test
    public void aTapOpensTheKitScreenOnlyForAChildWithAadhaar() throws Exception {
        StudentsListActivity students = openClass(classList(R.id.books_distribution), 1, StudentsListActivity.class);
        RecyclerView list = students.findViewById(R.id.students_list_recyclerview);
        click(list.getChildAt(1));
        assertEquals(string(R.string.aadhaar_details_not_found), snackbar(students));

        click(list.getChildAt(0));
        assertEquals("1001", pref(AppPrefs.studentIdKey));
        assertEquals("StudentsListActivity", pref("callingActivity"));
        StudentAttendanceActivity kits = AppRunner.follow(StudentAttendanceActivity.class);
        AppRunner.awaitService();
        assertEquals("Anil Kumar", text(kits, R.id.child_name));
    }
}
