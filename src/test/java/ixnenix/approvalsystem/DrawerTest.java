/*
 * Tests what the navigation drawer offers: the header and the pending-paper list, FAQ filtering
 * and answer toggles, the test utility, clearing app data and logout. Each test starts from a
 * sign-in against the server rule. Activities the app starts are built from the intent Robolectric
 * recorded, so each test follows the app's own navigation. post queries the server directly, which
 * shows the server's state apart from what the app displays.
 */
package ixnenix.approvalsystem;

import static ixnenix.approvalsystem.ExamServer.waitFor;
import static ixnenix.approvalsystem.SignInDashboardTest.signIn;
import static ixnenix.approvalsystem.SignInDashboardTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import ixnenix.approvalsystem.TestUtility.TestActivity;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.pager.DashboardActivity;
import ixnenix.approvalsystem.pager.FAQFragment;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.pager.WebFragment;
import ixnenix.approvalsystem.slidingDrawer.FragmentDrawer;

@RunWith(AppTestRunner.class)
public class DrawerTest {
    @Rule
    public ExamServer server = new ExamServer();

    /**
     * This photo file is written after sign-in and deleted on logout, so tests wait on it or check
     * that it is gone.
     */
    static File photo(Context context) {
        return new File(context.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), "emp.jpg");
    }

    /**
     * Idling first commits pending fragment transactions, so the returned fragment is the one
     * actually shown.
     */
    static Object shown(PagerActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * The ObjSec value is URL-encoded to fit the form body, and the whole reply is returned as
     * UTF-8 text.
     */
    static String post(String type) throws Exception { // user 71's request, as the app sends it
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.WEB_URL).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("RequestType=" + type + "&UserID=71&UT=U2&ObjSec=" + URLEncoder.encode(Constants.U_OBJSEC, "UTF-8")).getBytes());
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    @Config(qualifiers = "h800dp") // the drawer's header and menu take about 500 px
    public void drawerShowsTheExaminerAndPendingPapersAndOpensTheChosenOne() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        assertEquals("71 - Asha Patel", text(main, R.id.txt_p_name));
        assertEquals("Version: 1.0", text(main, R.id.txt_version));
        RecyclerView list = main.findViewById(R.id.drawerList);
        // The drawer's adapter is filled asynchronously, so the loop waits until row 1, the first
        // paper, is laid out.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // Position 0 is Notifications, and each later title is a pending paper, in server order.
        assertArrayEquals(new String[]{"Notifications", "387016", "387017", "387018", "387019"}, FragmentDrawer.titles_drawer);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // A down and up pair, 5 px inside row 1, goes through the list's own touch handling. Since
        // position 0 is Notifications, row 1 opens the first paper, whose link is link_drawer[0].
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 5, row.getTop() + 5, 0));
        assertTrue(shown(main) instanceof WebFragment);
        assertEquals("387016", PagerActivity.t_drawer);
        assertEquals(FragmentDrawer.link_drawer[0], shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        main.findViewById(R.id.txt_home).performClick();
        assertTrue(shown(main) instanceof DashboardActivity);

        // the dashboard's photo shows in the header from the next start on
        waitFor(() -> photo(main).length() > 0);
        // A fresh PagerActivity with the session still stored must load the saved photo into its
        // header.
        PagerActivity again = Robolectric.buildActivity(PagerActivity.class).setup().get();
        assertNotNull(((ImageView) again.findViewById(R.id.img_usrs)).getDrawable());
    }

    @Test
    public void faqFiltersAndTogglesAnswers() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        main.findViewById(R.id.txt_faq).performClick();
        assertTrue(shown(main) instanceof FAQFragment);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Seventeen entries are listed before filtering. The filter applies as soon as the text
        // changes, so counts are checked right after each setText.
        assertEquals(17, list.getAdapter().getItemCount());
        EditText search = main.findViewById(R.id.editTextSearch);
        search.setText("reject"); // only in answers
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("LogOut"); // in one question
        assertEquals(1, list.getAdapter().getItemCount());

        // Looper time is advanced 100 ms so the filtered list lays out before row 0's holder is
        // fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView question = row.findViewById(R.id.textVieQ), answer = row.findViewById(R.id.textViewName);
        // Each click on the question toggles its answer between visible and gone.
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("No it will not remove. It is for safety purpose only.", answer.getText().toString());
        question.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void anOpenedFaqAnswerIsNotShownUnderAnotherQuestionAfterScrolling() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        main.findViewById(R.id.txt_faq).performClick();
        shown(main);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // After row 0's answer is opened, ten scrolls of 200 px recycle its views. Every visible
        // row other than position 0 must show its answer hidden, so a reused holder must not carry
        // the opened state.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textVieQ).performClick();
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++)
                if (list.getChildAdapterPosition(list.getChildAt(c)) != 0)
                    assertEquals(View.GONE, list.getChildAt(c).findViewById(R.id.textViewName).getVisibility());
        }
    }

    /**
     * Taps the test utility entry, builds TestActivity from the intent that tap recorded, and
     * presses its start button.
     */
    static TestActivity startTests(PagerActivity main) {
        main.findViewById(R.id.txt_test_utility).performClick();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        test.findViewById(R.id.txt_uti).performClick();
        return test;
    }

    @Test
    public void testUtilityRunsItsThreeTests() throws Exception {
        TestActivity test = startTests(signIn("71", "asha@123"));
        // Each round advances looper time by one second, so the 10 s timer after the download can
        // expire.
        waitFor(() -> { // row 1 completes 10 s after the download
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return text(test, R.id.txt_result_1).startsWith("Test 1 Completed in ");
        });
        waitFor(() -> text(test, R.id.txt_result_3).startsWith("Test 3 Completed "));
        assertEquals("Test 2 completed", text(test, R.id.txt_result_2));
        // When all three tests pass, each row shows the green double tick and the button reads
        // START TEST again.
        for (int id : new int[]{R.id.img_1, R.id.img_2, R.id.img_3})
            assertEquals(R.drawable.ic_dbl_green_tick, shadowOf(((ImageView) test.findViewById(id)).getDrawable()).getCreatedFromResId());
        assertEquals("START TEST", text(test, R.id.txt_uti));
    }

    @Test
    public void testUtilityTimesTheDownloadWithoutTheTenSecondPauseAfterIt() throws Exception {
        TestActivity test = startTests(signIn("71", "asha@123"));
        // Settling finishes the download. The 3 s real sleep and the 10 s of looper time then
        // cover the pause, and the reported time must still be a single digit from 0 to 2.
        ExamServer.settle(); // downloaded in well under a second
        Thread.sleep(3000); // the pause passes in real time, its timer ticking
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(test, R.id.txt_result_1), text(test, R.id.txt_result_1).matches("Test 1 Completed in [0-2] Seconds"));
    }

    @Test
    public void testUtilityWithServerDownSaysSoAndStopRestarts() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        // Stopping the server process before the test utility starts makes every request fail with
        // a ConnectException.
        server.after();
        TestActivity test = startTests(main);
        waitFor(() -> text(test, R.id.txt_result_1).startsWith("file Issue"));
        assertTrue(text(test, R.id.txt_result).contains("ConnectException"));
        // After the failure, pressing the button finishes this TestActivity and starts a new one.
        test.findViewById(R.id.txt_uti).performClick();
        assertTrue(test.isFinishing());
        assertEquals(TestActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearAppDataWantsTermsAndPasswordThenReleasesThePapers() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = DownloadTest.downloadTwo(main);
        // The wait lasts until the server lists the second paper as pending checked, so the later
        // "[]" proves that clearing released both papers.
        waitFor(() -> post("GetPendingChecked").contains(ids[1]));

        // The dialog refuses OK first without the terms ticked, then with a wrong password, and
        // clears only on the third try.
        main.findViewById(R.id.txt_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edt_pass);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("You have to accept terms & conditions", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.receipts).performClick(); // ticks the terms
        password.setText("asha@12");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        password.setText("asha@123");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "Application data cleared successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", post("GetPendingChecked"));
        // The cache directory's parent is the app's data directory, and getDir names its folders
        // with an "app_" prefix. Both the database folder and the download folder must be gone.
        File data = main.getCacheDir().getParentFile();
        assertFalse(new File(data, "databases").exists());
        assertFalse(new File(data, "app_" + Constants.FILE_DOWNLOAD_DIRECTORY).exists());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginWithTheUserId() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        // Waiting for the photo first makes its deletion on logout observable.
        waitFor(() -> photo(main).length() > 0);
        main.findViewById(R.id.txt_logout).performClick();
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // YES
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo(main).exists());
        assertFalse(new SessionManager(main).isLoggedIn());
        assertTrue(main.isFinishing());
        Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The login screen opens with the user id already filled in.
        assertEquals("71", text(login, R.id.edt_user_id));
    }
}
