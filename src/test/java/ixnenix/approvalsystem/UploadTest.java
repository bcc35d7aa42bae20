/*
 * End-to-end tests of uploading checked papers against the ExamServer rule. Each test downloads
 * papers through DownloadTest, enters marks through CheckPaperTest, then drives UploadFragment (an
 * activity) and the dashboard. The helpers open screens, confirm dialogs, read a row's status and
 * the badge count, and query the server directly over HTTP. Uploads run off the main thread, so
 * tests wait for Constants.isUploading to clear and settle before reading views. The MainTable and
 * QuestionPaperMaster rows are the state that both the app and the asserts read.
 */
package ixnenix.approvalsystem;

import static ixnenix.approvalsystem.ExamServer.settle;
import static ixnenix.approvalsystem.ExamServer.waitFor;
import static ixnenix.approvalsystem.SignInDashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.pager.UploadFragment;

@RunWith(AppTestRunner.class)
public class UploadTest {
    @Rule
    public ExamServer server = new ExamServer();

    /**
     * Marks entered for the paper's questions, in order. onServer expects the first one, 4, to
     * come back from the server as 4.0.
     */
    static final String[] MARKS = {"4", "3", "0", "0", "8", "0", "5", "2", "1"};

    /** Downloads two papers and completes both through the app; returns them in upload order. */
    static String[] completeTwo(PagerActivity main) throws Exception {
        for (String id : DownloadTest.downloadTwo(main))
            CheckPaperTest.completePaper(main, id, MARKS);
        // Both papers are read back in the order this query returns them. Callers rely on ids[0]
        // going up before ids[1].
        List<MainTable> done = new Select().all().from(MainTable.class).where("IsCompleted = ?", "1").execute();
        return new String[]{done.get(0).PaperAllocationID, done.get(1).PaperAllocationID};
    }

    static MainTable paper(String id) {
        List<MainTable> rows = new Select().all().from(MainTable.class).where("PaperAllocationID = ?", id).execute();
        // Returns null once the row is gone, as after clearing.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static UploadFragment openUploads(PagerActivity main) {
        main.findViewById(R.id.l_remain_upload).performClick();
        // Robolectric only records the started intent, so the upload screen is built from it by
        // hand.
        UploadFragment screen = Robolectric.buildActivity(UploadFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    /**
     * Taps the positive button of the newest dialog, which must be a support AlertDialog, then
     * idles so the click's posted work runs.
     */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps upload, confirms and waits for the run to end. */
    static void upload(UploadFragment screen) throws Exception {
        screen.findViewById(R.id.imgUpload).performClick();
        yes();
        // The upload runs off the main thread, and this static flag goes back to false only when
        // the whole run ends.
        waitFor(() -> !Constants.isUploading);
        settle();
    }

    /** The status line of the paper's row, as the list's adapter shows it. */
    static String status(UploadFragment screen, String id) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position gets a fresh holder bound by the adapter, so rows scrolled off screen
            // are read too. View type 0 is assumed for every row.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            // Rows are matched by their "(id)" label. If no row shows that id, the method falls
            // through to null.
            if (((TextView) row.itemView.findViewById(R.id.txt_ans_marks)).getText().toString().equals("(" + id + ")"))
                return ((TextView) row.itemView.findViewById(R.id.txt_resposs)).getText().toString();
        }
        return null;
    }

    /** The count on the upload button's badge, "" when none is shown. */
    static String badge(UploadFragment screen) {
        View button = screen.findViewById(R.id.llUpload);
        // The badge is looked for as the sibling just after llUpload. If the button is the last
        // child, getChildAt gives null and the result is "".
        View next = ((ViewGroup) button.getParent()).getChildAt(((ViewGroup) button.getParent()).indexOfChild(button) + 1);
        return next instanceof BadgeView && next.isShown() ? ((TextView) next).getText().toString() : "";
    }

    /** Holds a finger on the first row for a second. */
    static void longPress(UploadFragment screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 0 must already be laid out for its size to give a touch point.
        View row = list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        // Advancing the clock one second while the finger is down lets the long-press timeout fire
        // before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        settle();
    }

    /** Types the password into the dialog the long press opened and confirms. */
    static void password(String password) {
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0)).setText(password);
        // The EditText is taken as the first child of the dialog's custom container before the
        // dialog is confirmed.
        yes();
    }

    /** A request to the exam server as user 71: the RequestType and its fields, form-encoded. */
    static String ask(String request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.WEB_URL).openConnection();
        c.setDoOutput(true);
        // doOutput makes this a POST with the fields in the body. The request is appended without
        // encoding, so callers pass text that is already form-safe and add extra fields with &.
        c.getOutputStream().write(("UserID=71&UT=U2&ObjSec=" + URLEncoder.encode(Constants.U_OBJSEC, "UTF-8") + "&RequestType=" + request).getBytes("UTF-8"));
        // The whole reply is read as UTF-8. An HTTP error status makes getInputStream throw.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Checks that the server holds the paper's sheet and, per question, the marks stored on the device. */
    static void onServer(String id) throws Exception {
        assertTrue(ask("PDFUploadCheck&FileName=" + id + ".pdf").contains("File uploaded successfully."));
        MainTable p = paper(id);
        // Asks for the paper's questions using the department and schedule ids stored on the
        // device row.
        JSONArray rows = new JSONArray(ask("GetQuestion&PaperAllocationID=" + id + "&DepartmentID=" + p.DepartmentID + "&ExamScheduleSubID=" + p.ExamScheduleSubId));
        List<QuestionPaperMaster> entered = new Select().all().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", id).execute();
        // Server rows and device rows are compared pairwise by position, so both must list
        // questions in the same order. The loop runs over the server's rows.
        for (int i = 0; i < rows.length(); i++)
            assertEquals(entered.get(i).QuestionID + "=" + entered.get(i).Marks, rows.getJSONObject(i).getString("QuestionID") + "=" + rows.getJSONObject(i).getString("Marks"));
        // The first question's mark, MARKS[0] = "4", comes back formatted as 4.0.
        assertEquals("4.0", rows.getJSONObject(0).getString("Marks"));
    }

    @Test
    public void completedPapersUploadTheirSheetsAndMarks() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = completeTwo(main);
        // Two completed papers that are not yet uploaded show as 2 on the dashboard and on the
        // upload badge.
        assertEquals("2", text(main, R.id.txt_s_r_upload));
        UploadFragment screen = openUploads(main);
        assertEquals("2", badge(screen));

        upload(screen);
        for (String id : ids) {
            assertEquals("Marks Saved Successfully.", status(screen, id));
            onServer(id);
        }
        // The badge disappears once nothing is left to upload. The dashboard needs a refresh
        // before it shows 0.
        assertEquals("", badge(screen));
        SignInDashboardTest.refresh(main);
        assertEquals("0", text(main, R.id.txt_s_r_upload));

        longPress(screen);
        assertEquals("Uploaded papers can not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaperWhoseSheetIsMissingFailsAloneAndGoesUpInTheNextRun() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = completeTwo(main);
        // Each sheet is stored as <id>.pdf in the app-private download directory. Its bytes are
        // kept so the file can be restored for the second run.
        File sheet = new File(main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), ids[1] + ".pdf");
        byte[] kept = Files.readAllBytes(sheet.toPath());
        assertTrue(sheet.delete());
        UploadFragment screen = openUploads(main);
        // upload() is not used here because the test must look at the rows while the run is still
        // going.
        screen.findViewById(R.id.imgUpload).performClick();
        yes();
        // Waiting for the first paper's stored response, rather than for the end of the run,
        // catches the moment between the two papers.
        waitFor(() -> "Marks Saved Successfully.".equals(paper(ids[0]).u_respo));
        assertEquals("0", paper(ids[1]).IsUploaded); // the first paper's answer leaves the second as it was
        waitFor(() -> !Constants.isUploading);
        settle();
        assertEquals("Marks Saved Successfully.", status(screen, ids[0]));
        // Only the paper without a sheet fails. Its marks are not reported as saved, and the
        // server holds no file for it.
        assertEquals("AnswerSheet Not Uploaded.", status(screen, ids[1]));
        assertTrue(ask("PDFUploadCheck&FileName=" + ids[1] + ".pdf").contains("File not uploaded."));
        // The failed paper stays pending, so the badge counts 1.
        assertEquals("1", badge(screen));

        // With the sheet back, a second run uploads the one paper still pending.
        Files.write(sheet.toPath(), kept);
        upload(screen);
        assertEquals("Marks Saved Successfully.", status(screen, ids[1]));
        onServer(ids[1]);
        assertEquals("", badge(screen));
    }

    @Test
    public void reopeningAPaperNotUploadedTakesTheServersPassword() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String id = DownloadTest.downloadTwo(main)[0];
        CheckPaperTest.completePaper(main, id, MARKS);
        UploadFragment screen = openUploads(main);
        longPress(screen);
        password("wrong");
        assertEquals("Wrong Password!", ShadowToast.getTextOfLatestToast());
        // A rejected password starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        longPress(screen);
        // reopen71 is the password the test server holds for user 71. Accepting it opens the
        // paper's stored sheet in MuPDFActivity.
        password("reopen71");
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(id, viewer.getStringExtra("p_id"));
        // The viewer's data URI points at the non-empty sheet on the device.
        assertTrue(new File(viewer.getData().getPath()).length() > 0);
    }

    @Test
    public void offlineAnEmptyPasswordDoesNotReopenAPaper() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        CheckPaperTest.completePaper(main, DownloadTest.downloadTwo(main)[0], MARKS);
        UploadFragment screen = openUploads(main);
        // With no active network, the password cannot be checked against the server.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        longPress(screen);
        // Even offline, an empty entry must be refused.
        password("");
        assertEquals("Wrong Password!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anotherExaminersCompletedPaperOnTheDeviceIsNotUploaded() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String hers = DownloadTest.downloadTwo(main)[0];
        CheckPaperTest.completePaper(main, hers, MARKS);
        // Logging out and signing in as examiner 72 leaves examiner 71's completed paper on the
        // device.
        new SessionManager(main).logoutUser();
        UploadFragment screen = openUploads(SignInDashboardTest.signIn("72", "vikram@123"));
        // Another examiner's paper neither counts toward the badge nor gets sent, and it stays at
        // IsUploaded 0.
        assertEquals("", badge(screen));
        screen.findViewById(R.id.imgUpload).performClick();
        settle();
        assertEquals("No papers to upload", ShadowToast.getTextOfLatestToast());
        assertEquals("0", paper(hers).IsUploaded);
    }

    @Test
    public void clearingRemovesTheUploadedPapersFromTheDeviceAndTellsTheServer() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = completeTwo(main);
        upload(openUploads(main));
        main.findViewById(R.id.img_clear).performClick();
        Dialog space = ShadowDialog.getLatestDialog();
        // The two uploaded sheets together show as 0.002 MB before deleting and 0.0 MB after.
        assertEquals("0.002 MB", ((TextView) space.findViewById(R.id.txtfSpace)).getText().toString());
        // Delete asks for confirmation, which yes() accepts; settle then lets the clearing finish.
        space.findViewById(R.id.btn_delete).performClick();
        yes();
        settle();
        assertEquals("0.0 MB", ((TextView) space.findViewById(R.id.txtfSpace)).getText().toString());
        for (String id : ids) {
            // Clearing removes both the MainTable row and the sheet file of each uploaded paper.
            assertNull(paper(id));
            assertFalse(new File(main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), id + ".pdf").exists());
        }
        String page = ExamServer.summaryPage();
        for (String id : ids)
            assertTrue(page, page.matches("(?s).*<td>" + id + "</td><td>[^<]*</td><td>[^<]*\\(cleared\\).*"));
    }

    @Test
    public void theDashboardCountsAndOffersToClearOnlyTheSignedInExaminersPapers() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = DownloadTest.downloadTwo(main);
        // ids[0] ends up completed and uploaded by 71, and ids[1] completed but still pending, so
        // 71 has one paper in each state.
        CheckPaperTest.completePaper(main, ids[0], MARKS);
        upload(openUploads(main));
        CheckPaperTest.completePaper(main, ids[1], MARKS);
        new SessionManager(main).logoutUser();
        PagerActivity other = SignInDashboardTest.signIn("72", "vikram@123");
        // Examiner 72 sees neither paper: no pending count, nothing to clear, and the delete
        // button hidden.
        assertEquals("0", text(other, R.id.txt_s_r_upload));
        other.findViewById(R.id.img_clear).performClick();
        Dialog space = ShadowDialog.getLatestDialog();
        assertEquals("0.0 MB", ((TextView) space.findViewById(R.id.txtfSpace)).getText().toString());
        assertEquals(View.GONE, space.findViewById(R.id.btn_delete).getVisibility());
    }
}
