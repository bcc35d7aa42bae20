/*
 * Checks a cold start with a stored login. PagerActivity must show the dashboard fragment, set
 * Constants.Emp_code, and fill the title and the three counts only from the signed-in examiner's
 * MainTable rows.
 */
package ixnenix.approvalsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.pager.DashboardActivity;
import ixnenix.approvalsystem.pager.PagerActivity;

@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Saves one MainTable row with the given allocation id, examiner, downloaded and completed
     * flags, and response text. The upload flag, PDF size and completion time are the same for
     * every row.
     */
    static void paper(String id, String emp, String downloaded, String completed, String respo) {
        MainTable row = new MainTable();
        row.PaperAllocationID = id;
        row.EMPCode = emp;
        row.IsDownloaded = downloaded;
        row.IsCompleted = completed;
        row.IsUploaded = "";
        row.u_respo = respo;
        row.PDFSize = "1.5";
        row.PaperCompleteTime = "";
        row.save();
    }

    @Test
    public void storedSessionStartsOnDashboardWithCountsFromMainTable() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Both the login record and the login session are stored before the activity starts.
        session.createLogin("E101", "sec", "U2", "Prof. Asha Ramesh Patel", "pw");
        session.createLoginSession("Prof. Asha Ramesh Patel", "", "E101");
        paper("1", "E101", "0", "0", "Not Uploaded.");
        paper("2", "E101", "0", "0", "Not Uploaded.");
        paper("3", "E101", "1", "0", "Not Uploaded.");
        paper("4", "E101", "1", "1", "Not Upload.");
        // Paper 5 belongs to E999 and must not count anywhere. For E101, rows 1 and 2 are not
        // downloaded (2), row 3 is downloaded but not completed (1), and row 4 is completed (1).
        paper("5", "E999", "0", "0", "Not Uploaded.");

        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, so the counts are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof DashboardActivity);
        assertEquals("E101", Constants.Emp_code);
        // The expected title drops the "Prof." prefix and the middle name from the stored full
        // name.
        assertEquals("E101 - Asha Patel", ((TextView) activity.findViewById(R.id.ttl)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.txt_s_r_download)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_s_r_check)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_s_r_upload)).getText().toString());
    }
}
