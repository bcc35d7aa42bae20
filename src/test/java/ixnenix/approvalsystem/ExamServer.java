package ixnenix.approvalsystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Runs the stand-in exam server (stubs/server) with its data's fresh state for one test, and
 * waits for the app's requests to be answered.
 */
public class ExamServer extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server/exam_server.py")
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "exam-server.log")).start();
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            if (Looper.myLooper() == Looper.getMainLooper())
                shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
