/*
 * Drives the checking flow through the real screens against ExamServer. DownloadTest's helpers
 * fill the check list; open taps a row, builds the MuPDFActivity that the tap started, taps its
 * Marks button and builds FenvotorDemo from that intent. The static viewer set there is what leave
 * and reject act on, so they always target the paper opened last. Every UI step is followed by
 * settle, and every asynchronous load by waitFor, before anything is read; stored and paper read
 * the database directly.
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

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.fenvotor.FenvotorDemo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.pager.DashboardActivity;
import ixnenix.approvalsystem.pager.PagerActivity;

@RunWith(AppTestRunner.class)
public class CheckPaperTest {
    /**
     * JUnit makes a new instance, and so a new rule, for each test method.
     */
    @Rule
    public ExamServer server = new ExamServer();

    static MuPDFActivity viewer;

    /** Downloads 387016-17 (Data Structures, "MU") and 387018-19 (DBMS, "GTU"). */
    static PagerActivity downloadFour() throws Exception {
        // Downloads two papers, then reopens the remaining-download list to download the next two.
        PagerActivity main = DownloadTest.openDownloads(100);
        DownloadTest.downloadTwo(main);
        main.findViewById(R.id.l_remain_download).performClick();
        settle();
        DownloadTest.downloadTwo(main);
        return main;
    }

    /** From the dashboard: the check list, searched for the text. */
    static RecyclerView checkList(PagerActivity main, String search) {
        main.findViewById(R.id.l_remain_check).performClick();
        settle();
        ((EditText) main.findViewById(R.id.searchInward)).setText(search);
        // img_click runs the search typed above.
        main.findViewById(R.id.img_click).performClick();
        settle();
        return main.findViewById(R.id.recycler_view);
    }

    static View firstRow(RecyclerView list) {
        // Throws if the list is empty or its first row is not laid out.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.l_paper);
    }

    /** Taps the row, then "Marks" in the viewer it opens; returns the loaded marks screen. */
    static FenvotorDemo open(PagerActivity main, View row) throws Exception {
        row.performClick();
        viewer = Robolectric.buildActivity(MuPDFActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the viewer's content root is Marks; reject uses the child before it.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        FenvotorDemo marks = Robolectric.buildActivity(FenvotorDemo.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        // Marks load asynchronously, so the fields are read only once at least one exists.
        waitFor(() -> !fields(marks).isEmpty());
        return marks;
    }

    static FenvotorDemo open(PagerActivity main, String id) throws Exception {
        return open(main, firstRow(checkList(main, id)));
    }

    /** The mark fields by id: question by question, main then "or". */
    static List<EditText> fields(FenvotorDemo marks) {
        List<EditText> found = new ArrayList<>();
        collect(marks.findViewById(R.id.layout), found);
        // Sorting by view id gives question order only while the app assigns ids in that order.
        found.sort(Comparator.comparingInt(View::getId));
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText)
            found.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
    }

    /** Types a mark into a field and leaves it. */
    static void enter(EditText field, String mark) {
        field.requestFocus();
        field.setText(mark);
        // Focus goes on and off around setText so that the field's leave handling runs too.
        field.clearFocus();
        settle();
    }

    /** Enters the marks in field order, skipping fields the app has locked. */
    static void enterAll(FenvotorDemo marks, String... given) {
        List<EditText> fields = fields(marks);
        // given lines up with the fields by index; a locked field's value is dropped, not moved to
        // the next field.
        for (int i = 0; i < given.length; i++)
            if (fields.get(i).isEnabled())
                enter(fields.get(i), given[i]);
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Leaves the marks screen by a button (Complete: and Yes); the viewer gets the result. */
    static void leave(FenvotorDemo marks, int button) {
        marks.findViewById(button).performClick();
        // Complete asks for confirmation, so Yes is tapped before the result is read.
        if (button == R.id.btn_complete)
            yes();
        // The result is handed to the viewer by hand, because Robolectric does not pass it between
        // activities built separately.
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent,
                shadowOf(marks).getResultCode(), shadowOf(marks).getResultIntent());
    }

    /** From the dashboard, completes the paper through the app, back to the dashboard. */
    static FenvotorDemo completePaper(PagerActivity main, String id, String... given) throws Exception {
        FenvotorDemo marks = open(main, id);
        enterAll(marks, given);
        leave(marks, R.id.btn_complete);
        home(main);
        return marks;
    }

    static void home(PagerActivity main) {
        // Back from any screen but the dashboard shows the dashboard.
        main.onBackPressed();
        settle();
    }

    static List<MainTable> paper(String id) {
        return new Select().all().from(MainTable.class).where("PaperAllocationID = ?", id).execute();
    }

    static String stored(String questionId) {
        // The marks of the first row with that question id; throws when there is none.
        return new Select().all().from(QuestionPaperMaster.class).where("QuestionID = ?", questionId).<QuestionPaperMaster>execute().get(0).Marks;
    }

    @Test
    public void aPaperFoundBySubjectIsMarkedAndCompletedAndAnotherIsGivenBackForRedownload() throws Exception {
        PagerActivity main = downloadFour();
        RecyclerView list = checkList(main, "database");
        // The search matches the subject, so both DBMS papers, 387018 and 387019, are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        FenvotorDemo marks = open(main, firstRow(list));
        assertEquals("387018", marks.getIntent().getStringExtra("p_id"));
        assertEquals("FAIL", text(marks, R.id.txt_pf));

        // Field 4 is question 2's main part; 15 is above its limit and is wiped on leaving the
        // field.
        EditText q2 = fields(marks).get(4);
        enter(q2, "15");
        assertEquals("", q2.getText().toString().trim());
        // The given marks sum to 30, with 12 now in field 4, against 42 in total.
        enterAll(marks, "6", "5", "0", "0", "12", "0", "4", "3");
        assertEquals("30.0/42.0", text(marks, R.id.txt_total));
        assertEquals("PASS", text(marks, R.id.txt_pf));
        leave(marks, R.id.btn_complete);
        assertTrue(dialogMessage().startsWith("You have given 30.0 marks out of 42.0."));
        assertEquals("submit", shadowOf(marks).getResultIntent().getStringExtra("DIVY"));
        // Completing closes the viewer as well.
        assertTrue(viewer.isFinishing());
        MainTable done = paper("387018").get(0);
        assertEquals("1", done.IsCompleted);
        assertEquals("30.0", done.ObtainMarks);
        assertEquals("Not Upload.", done.u_respo);
        assertFalse(done.PaperCompleteTime.isEmpty());
        home(main);
        // Four papers downloaded and one completed: one to upload and three still to check.
        assertEquals("1", text(main, R.id.txt_s_r_upload));
        assertEquals("3", text(main, R.id.txt_s_r_check));

        // A long press on 387019 offers redownload; Yes deletes the row and its sheet and returns
        // to the dashboard.
        firstRow(checkList(main, "387019")).performLongClick();
        yes();
        // Waited for, because the return to the dashboard happens later.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DashboardActivity);
        assertTrue(paper("387019").isEmpty());
        assertFalse(new File(main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), "387019.pdf").exists());
        assertEquals("2", text(main, R.id.txt_s_r_check));
    }

    @Test
    public void aMarkAboveItsLimitIsWipedAnEmptyFieldBlocksCompleteAndContinueKeepsMarks() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        DownloadTest.downloadTwo(main);
        FenvotorDemo marks = open(main, "387016");
        List<EditText> fields = fields(marks);
        fields.get(0).requestFocus();
        // 6 is over the first question's limit, so the field is emptied without leaving it and
        // nothing is stored.
        fields.get(0).setText("6");
        assertEquals("", fields.get(0).getText().toString());
        assertEquals("", stored("90101"));
        // A valid mark is stored straight from the text change, with no loss of focus needed.
        fields.get(0).setText("4.5");
        assertEquals("4.5", stored("90101"));
        // Field 2 is locked by the app and shows 0.0.
        assertFalse(fields.get(2).isEnabled());
        assertEquals("0.0", fields.get(2).getText().toString());

        // With fields still empty, Complete only warns; Continue then closes without completing.
        marks.findViewById(R.id.btn_complete).performClick();
        assertEquals("You have not entered marks in all questions. Please put appropriate marks.", dialogMessage());
        leave(marks, R.id.btn_continue);
        // Continue returns "close" in DIVY, where Complete returned "submit".
        assertEquals("close", shadowOf(marks).getResultIntent().getStringExtra("DIVY"));
        assertTrue(viewer.isFinishing());
        assertEquals("0", paper("387016").get(0).IsCompleted);
        // Reopening shows the stored 4.5 and the total rebuilt from it.
        marks = open(main, firstRow((RecyclerView) main.findViewById(R.id.recycler_view)));
        assertEquals("4.5", fields(marks).get(0).getText().toString());
        assertEquals("4.5/35.0", text(marks, R.id.txt_total));
    }

    @Test
    public void theOrHalfKeepsItsOwnTotalAndLocksItsOwnAlternative() throws Exception {
        PagerActivity main = downloadFour();
        FenvotorDemo marks = open(main, "387018");
        List<EditText> fields = fields(marks);
        // In the or half, 6 is wiped after 9 while 5 is kept, and the half's total goes from 9 to
        // 14.
        enter(fields.get(2), "9");
        enter(fields.get(3), "6");
        assertEquals("", fields.get(3).getText().toString());
        assertEquals("9.0", text(marks, R.id.l2_score));
        enter(fields.get(3), "5");
        assertEquals("14.0", text(marks, R.id.l2_score));
        // Clearing field 2 leaves only the 5 and stores an empty mark for question 90203.
        enter(fields.get(2), "");
        assertEquals("5.0", text(marks, R.id.l2_score));
        assertEquals("", stored("90203"));

        leave(marks, R.id.btn_continue);
        home(main);
        fields = fields(marks = open(main, "387016"));
        enter(fields.get(1), "3");
        // On 387016, 0 in field 5 sets field 4 to 0.0 and leaves the 3 in field 1 alone, for 3.0
        // in all.
        enter(fields.get(5), "0");
        assertEquals("0.0", fields.get(4).getText().toString());
        assertEquals("3", fields.get(1).getText().toString());
        assertEquals("3.0/35.0", text(marks, R.id.txt_total));

        leave(marks, R.id.btn_continue);
        home(main);
        // With question 90106 of 387017 given OptionRef C, the same entries leave field 0 at 4 and
        // enabled.
        new Update(QuestionPaperMaster.class).set("OptionRef = ?", "C").where("PaperAllocationID = ? AND QuestionID = ?", "387017", "90106").execute();
        fields = fields(marks = open(main, "387017"));
        enter(fields.get(0), "4");
        enter(fields.get(5), "0");
        assertEquals("4", fields.get(0).getText().toString());
        assertTrue(fields.get(0).isEnabled());
    }

    @Test
    public void completeBeforeMarksLoadDoesNothingAndALonePointIsNoMarkNowOrOnReload() throws Exception {
        PagerActivity main = downloadFour();
        firstRow(checkList(main, "387018")).performClick();
        viewer = Robolectric.buildActivity(MuPDFActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        FenvotorDemo marks = Robolectric.buildActivity(FenvotorDemo.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        // Complete before any field exists changes nothing; the test then waits for the marks as
        // usual.
        marks.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> !fields(marks).isEmpty());
        enter(fields(marks).get(0), "5");
        // A lone point replaces the 5 and stores an empty mark, and the total falls back to 0.0.
        enter(fields(marks).get(0), ".");
        assertEquals("", stored("90201"));
        assertEquals("0.0/42.0", text(marks, R.id.txt_total));

        leave(marks, R.id.btn_continue);
        home(main);
        FenvotorDemo mu = open(main, "387016");
        List<EditText> fields = fields(mu);
        enter(fields.get(7), "4");
        // Set without focus; after reopening, field 6 is empty while field 7 keeps its 4.0.
        fields.get(6).setText("3");
        fields.get(6).setText("");
        fields.get(6).setText(".");
        leave(mu, R.id.btn_continue);
        home(main);
        fields = fields(open(main, "387016"));
        assertEquals("", fields.get(6).getText().toString());
        assertEquals("4.0", fields.get(7).getText().toString());
    }

    @Test
    public void aLongPressOnlyOffersTheRedownloadAndTheRemovalKeepsTheDatabaseOffSharedStorage() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        DownloadTest.downloadTwo(main);
        View row = firstRow(checkList(main, "387016"));
        // A down and an up 1000 ms apart, with a second idled between them, make a long press by
        // touch, which opens no activity.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Are sure want to Redownload?", dialogMessage());
        yes();
        // Waits until the row is gone, because the removal finishes later.
        waitFor(() -> paper("387016").isEmpty());
        // The removal writes no Backup_db.db to external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Backup_db.db").exists());
    }

    /** Taps the viewer's Reject and answers its dialog with the reason. */
    static void reject(String reason) {
        ViewGroup screen = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The second-to-last child of the content root is expected to be Reject.
        Button reject = (Button) screen.getChildAt(screen.getChildCount() - 2);
        assertEquals("Reject", reject.getText().toString());
        reject.performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aPaperRejectedInTheViewerWithAReasonIsRejectedWhenTheCheckListNextListsItsPapers() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        DownloadTest.downloadTwo(main);
        firstRow(checkList(main, "387016")).performClick();
        viewer = Robolectric.buildActivity(MuPDFActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A blank reason leaves the viewer open.
        reject("  ");
        assertFalse(viewer.isFinishing());
        reject("Pages missing");
        assertTrue(viewer.isFinishing());

        home(main);
        // Listing the check list sends the rejection and shows its message, leaving one paper.
        RecyclerView list = checkList(main, "");
        assertEquals("Answer sheet rejected successfully.", dialogMessage());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(paper("387016").isEmpty());
        home(main);
        assertEquals("1", text(main, R.id.txt_s_r_check));
        String page = ExamServer.summaryPage();
        // The server's summary page shows the reason next to the paper's id and subject.
        assertTrue(page, page.contains("<td>387016</td><td>Data Structures</td><td>Rejected: Pages missing</td>"));
    }
}
