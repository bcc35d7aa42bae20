/*
 * Exercises the download list against the local exam server. Each test signs in, refreshes so the
 * server's papers reach the local database, and fakes the free space of the private download
 * directory. It then ticks rows, searches or downloads, and checks the saved PDFs, the
 * QuestionPaperMaster and MainTable rows and the dashboard counters. The static helpers are also
 * used by DrawerTest and SignInDashboardTest, so their order of sign-in, refresh, free-space setup
 * and opening is shared by those tests.
 */
package ixnenix.approvalsystem;

import static ixnenix.approvalsystem.ExamServer.waitFor;
import static ixnenix.approvalsystem.SignInDashboardTest.refresh;
import static ixnenix.approvalsystem.SignInDashboardTest.signIn;
import static ixnenix.approvalsystem.SignInDashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.activeandroid.query.Select;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.pager.DashboardActivity;
import ixnenix.approvalsystem.pager.HomeFragment;
import ixnenix.approvalsystem.pager.PagerActivity;

@RunWith(AppTestRunner.class)
public class DownloadTest {
    @Rule
    public ExamServer server = new ExamServer();

    /** Signs in, refreshes and opens the download list with the given free space in MB. */
    static PagerActivity openDownloads(int freeMB) throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        refresh(main);
        File dir = main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
        // ShadowStatFs counts in blocks of 4096 bytes, so 256 blocks make one megabyte: 100 gives
        // 25600 blocks, and 0 reports no room at all. The stats must be registered before the list
        // opens, because the app checks free space when a row is ticked.
        ShadowStatFs.registerStats(dir, freeMB * 256, freeMB * 256, freeMB * 256);
        main.findViewById(R.id.l_remain_download).performClick();
        // Idling binds the list's adapter, so view holders exist when tick looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the box so the caller can see whether the app kept the tick. The row must already be
     * laid out, or findViewHolderForAdapterPosition gives null here.
     */
    static CheckBox tick(PagerActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        CheckBox box = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox);
        box.performClick();
        return box;
    }

    /** Downloads the first two papers of the list through the app and returns their ids. */
    static String[] downloadTwo(PagerActivity main) throws Exception {
        // The ids are read before anything is ticked, because downloaded papers leave the list.
        String[] ids = {Constants.list.get(0).PaperAllocationID, Constants.list.get(1).PaperAllocationID};
        tick(main, 0);
        tick(main, 1);
        main.findViewById(R.id.imgDownload).performClick();
        // The download counts as finished once the main fragment has become DashboardActivity;
        // waitFor keeps running the app's tasks until then.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DashboardActivity);
        return ids;
    }

    @Test
    public void twoPapersDownloadInOneGoAndLeaveTheList() throws Exception {
        PagerActivity main = openDownloads(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
        // Refresh brought in the four papers the server allocates to this examiner.
        assertEquals(4, Constants.list.size());
        String[] ids = downloadTwo(main);

        File dir = main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
        for (String id : ids) {
            // For each paper, a non-empty PDF, at least one question row and a MainTable row with
            // these flag values must all exist.
            assertTrue(new File(dir, id + ".pdf").length() > 0);
            List<QuestionPaperMaster> questions = new Select().all().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", id).execute();
            assertFalse(questions.isEmpty());
            List<MainTable> rows = new Select().all().from(MainTable.class).where("PaperAllocationID = ?", id).execute();
            MainTable row = rows.get(0);
            assertEquals("1", row.IsDownloaded);
            assertEquals("2", row.isChecked);
        }
        // Idling lets the dashboard counters update before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(main, R.id.txt_s_r_check));
        assertEquals("2", text(main, R.id.txt_s_r_download));
    }

    @Test
    public void aTickPastTheFreeSpaceIsRefused() throws Exception {
        // With zero free space, the first tick is accepted but the second is refused and a dialog
        // opens.
        PagerActivity main = openDownloads(0);
        assertTrue(tick(main, 0).isChecked());
        assertFalse(tick(main, 1).isChecked());
        // The dialog's shadow text is the failure message, so a failing assertion shows what the
        // latest dialog held.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).toString(), ShadowDialog.getLatestDialog().isShowing());
        // Only one MainTable row is marked "y", so the refused tick never reached the database.
        List<MainTable> picked = new Select().all().from(MainTable.class).where("isChecked = ?", "y").execute();
        assertEquals(1, picked.size());
    }

    /** Types the text into the download list's search and taps search (or, when empty, just clears it). */
    static void search(PagerActivity main, String text, int rows) throws Exception {
        ((EditText) main.findViewById(R.id.searchInward)).setText(text);
        // The search is applied through tasks, so the loop waits until the adapter holds the
        // expected number of rows. An empty text brings back the full list.
        main.findViewById(R.id.img_click).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTickedPaperCountsOnceAndAWiderSearchBringsItsRowsBack() throws Exception {
        // Narrowing to two rows and widening back to four must leave the size total unchanged. The
        // ticked paper's size must not be added again when its row reappears.
        PagerActivity main = openDownloads(100);
        tick(main, 0);
        String size = text(main, R.id.txtsize);
        search(main, "structures", 2);
        search(main, "data", 4);
        assertEquals(size, text(main, R.id.txtsize));
        search(main, "", 4);
        assertEquals(size, text(main, R.id.txtsize));
    }

    @Test
    public void refreshReleasesADownloadedPaperWhoseSheetIsLost() throws Exception {
        PagerActivity main = openDownloads(100);
        String[] ids = downloadTwo(main);
        // Deleting the first paper's PDF makes its sheet lost. The next refresh must mark only
        // that paper as not downloaded, which drops the checked counter from 2 to 1.
        assertTrue(new File(main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), ids[0] + ".pdf").delete());

        refresh(main);
        List<MainTable> lost = new Select().all().from(MainTable.class).where("PaperAllocationID = ?", ids[0]).execute();
        List<MainTable> kept = new Select().all().from(MainTable.class).where("PaperAllocationID = ?", ids[1]).execute();
        assertEquals("0", lost.get(0).IsDownloaded);
        assertEquals("1", kept.get(0).IsDownloaded);
        assertEquals("1", text(main, R.id.txt_s_r_check));
    }
}
