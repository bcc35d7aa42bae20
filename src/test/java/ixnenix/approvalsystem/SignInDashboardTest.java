/*
 * Tests sign-in, the dashboard figures after a refresh, how refresh releases papers whose sheet is
 * lost, and the report page. signIn launches PagerActivity with no session, which starts Login. It
 * then fills in the form and builds PagerActivity from the intent Login starts, or returns null
 * when Login starts nothing. refresh, text and signIn are shared with DownloadTest and DrawerTest.
 */
package ixnenix.approvalsystem;

import static ixnenix.approvalsystem.ExamServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.pager.WebActivity;

@RunWith(AppTestRunner.class)
public class SignInDashboardTest {
    @Rule
    public ExamServer server = new ExamServer();

    /** Starts the app as Android does, signs in on the screen it opens, and returns the dashboard. */
    static PagerActivity signIn(String user, String password) throws Exception {
        // With no stored session, PagerActivity starts Login. The assertion fails if a session
        // from earlier code is still saved.
        Activity launcher = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Intent toLogin = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits until Login either finishes after a successful sign-in or shows a toast. A toast
        // left over from before would end the wait at once.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // A refused sign-in leaves Login open without starting anything, so null tells callers the
        // sign-in failed.
        if (next == null)
            return null;
        PagerActivity main = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void refresh(PagerActivity main) throws Exception {
        main.findViewById(R.id.l_refresh).performClick();
        // Settling runs every request the refresh starts, so the label is final when it is read.
        ExamServer.settle();
        assertEquals("Refresh successfully", text(main, R.id.txt_rfsh));
    }

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        assertNotNull(main);
        // These Constants fields are filled from the server's login reply.
        assertEquals("71", Constants.U_ID);
        assertEquals("71", Constants.Emp_code);
        assertEquals("Prof. Asha Ramesh Patel", Constants.U_NAME);
        assertTrue(new SessionManager(main).isLoggedIn());
        assertEquals("71 - Asha Patel", text(main, R.id.ttl));

        // started again, a signed-in user goes straight to the dashboard
        Activity again = Robolectric.buildActivity(PagerActivity.class).setup().get();
        // With the session stored, a new launch stays open instead of finishing and redirecting to
        // Login.
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndEmptyFieldsSendNothing() throws Exception {
        // The server's own refusal message is shown, and no session is stored.
        assertNull(signIn("71", "wrong"));
        assertEquals("Invalid User ID or Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());

        // The reset is needed because signIn's wait would otherwise stop on the previous toast.
        ShadowToast.reset();
        assertNull(signIn("71", ""));
        assertEquals("Please enter user id and password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshBringsTheServersPapersAndTheDashboardShowsTheirFigures() throws Exception {
        PagerActivity main = signIn("71", "asha@123");
        refresh(main);
        List<MainTable> rows = new Select().all().from(MainTable.class).where("EMPCode = ?", "71").execute();
        // Four papers await download, none are checked or uploaded yet. The pending figure is read
        // only after 3 s of looper time.
        assertEquals(4, rows.size());
        assertEquals("4", text(main, R.id.txt_s_r_download));
        assertEquals("0", text(main, R.id.txt_s_r_check));
        assertEquals("0", text(main, R.id.txt_s_r_upload));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("4", text(main, R.id.txt_s_pending));
        assertTrue(text(main, R.id.txt_l_updates).startsWith("Last updated: "));
        assertNotNull(((ImageView) main.findViewById(R.id.img_profile)).getDrawable());
    }

    @Test
    public void aSecondRefreshSendsNoRemovalForAPaperTheFirstAlreadyReleased() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] ids = DownloadTest.downloadTwo(main);
        assertTrue(new File(main.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), ids[0] + ".pdf").delete());
        refresh(main);
        refresh(main);
        // With limit -1, split keeps trailing empty pieces, so the match count is the number of
        // pieces minus one: "xAy" and "xA" both give 1. The second refresh must not send another
        // removal.
        String log = new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "exam-server.log").toPath()), "UTF-8");
        assertEquals(1, log.split("AnswerSheetDownloadRemove", -1).length - 1);
    }

    @Test
    public void reportOpensTheServersSummaryPage() throws Exception {
        PagerActivity main = report("71", "asha@123", "Prof. Asha Ramesh Patel", "387016");
        // Logging out clears the session, so the next signIn goes through Login again for the
        // second examiner.
        new SessionManager(main).logoutUser();
        report("72", "vikram@123", "Dr. Vikram Sunil Mehta", "387101");
    }

    /** Signs in, taps REPORT and checks that the page WebActivity loads lists the examiner's papers. */
    private static PagerActivity report(String user, String password, String name, String paper) throws Exception {
        PagerActivity main = signIn(user, password);
        main.findViewById(R.id.l_report).performClick();
        // The intent is only peeked here, so getNextStartedActivity can still consume it below.
        // The wait also skips any other activity start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && WebActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page is fetched directly from the loaded URL. It must name this examiner and list
        // one of their papers in a table cell.
        assertTrue(url, url.startsWith("http://exam.university.example/AllocationSummary.aspx?a=" + user + "&b=U2&c="));
        String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Allocation summary: " + user + " - " + name));
        assertTrue(page, page.contains("<td>" + paper + "</td>"));
        return main;
    }
}
