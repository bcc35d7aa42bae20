/*
 * A JUnit rule that starts the exam server as a python3 process for each test and waits until it
 * accepts connections on port 80. after() kills the process and waits for it to exit. It also
 * sends the app's AsyncTasks to a paused executor, so they run only inside waitFor or settle,
 * interleaved with the main looper. Tests therefore decide when server replies are processed.
 */
package ixnenix.approvalsystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Runs the stand-in exam server (stubs/server) with its data's fresh state for one test, and
 * runs the app's requests (its AsyncTasks) on the test's thread until they are answered.
 */
public class ExamServer extends ExternalResource {
    /**
     * The field is static so the static helpers can reach the executor. runTasksHere replaces it
     * for each test.
     */
    private static PausedExecutorService tasks = new PausedExecutorService();
    private Process process;

    @Override
    protected void before() throws Exception {
        runTasksHere();
        // SignInDashboardTest reads this log file to count the requests the server received.
        process = new ProcessBuilder("python3", "stubs/server/exam_server.py")
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "exam-server.log")).start();
        // start() returns before the script is listening, so the loop retries a connection until
        // one opens.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The app's AsyncTasks then run when waitFor or settle runs them. */
    static void runTasksHere() {
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    /** Runs the app's tasks and the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, so the looper time advanced by the condition does not
        // count toward it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Each round runs queued tasks, whose results post to the main looper. Idling then
            // delivers those results, and the short sleep gives the server process time to answer.
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The stand-in's allocation summary page for the signed-in examiner. */
    static String summaryPage() throws Exception {
        URL summary = new URL("http://exam.university.example/AllocationSummary.aspx?a=" + Constants.U_ID
                + "&c=" + URLEncoder.encode(Constants.U_OBJSEC, "UTF-8"));
        return new String(summary.openStream().readAllBytes(), "UTF-8");
    }

    /** Runs the app's tasks and the main looper until nothing is left to run. */
    public static void settle() {
        // Idling can queue new tasks and tasks can post to the looper, so the loop alternates the
        // two. It stops after the first round in which runAll found nothing to run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }
}
