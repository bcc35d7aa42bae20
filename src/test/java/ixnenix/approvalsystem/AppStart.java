/*
 * print walks the view tree depth first, printing each visible TextView's text, or its hint in
 * brackets when the text is empty. start builds PagerActivity with no session, so it starts Login,
 * and that started intent builds the Login screen that gets printed. Sign-in and refresh come from
 * SignInDashboardTest.
 */
package ixnenix.approvalsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ixnenix.approvalsystem.pager.PagerActivity;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric against
 * the running stand-in exam server, prints its first screen, signs in as -Duser / -Dpassword,
 * refreshes and prints the dashboard.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    static void print(String title, View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            // Empty text with no hint yields "[null]", so such views print nothing.
            if (!shown.equals("[null]"))
                System.out.println(title + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(title, ((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void start() throws Exception {
        ExamServer.runTasksHere();
        Activity launcher = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Activity first = Robolectric.buildActivity(Login.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        print("first screen | ", first.getWindow().getDecorView());

        // The defaults apply when the user or password property is absent.
        PagerActivity main = SignInDashboardTest.signIn(System.getProperty("user", "71"), System.getProperty("password", "asha@123"));
        if (main == null) {
            System.out.println("sign-in refused");
            return;
        }
        SignInDashboardTest.refresh(main);
        // Idles three seconds of main-looper time so that delayed posts run before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("dashboard | ", main.findViewById(R.id.main_fragment));
    }
}
