/*
 * onCreate first checks the saved session; without one it opens Login and finishes before any
 * layout is set. Otherwise it copies the user's fields from the session into Constants, as Login
 * does after signing in. It then binds the views that fragments reach through static fields; those
 * fields point at the newest instance and are null until the first onCreate gets past the session
 * check. Drawer items always open WebFragment, and Back returns to the dashboard unless isHome is
 * 1.
 */
package ixnenix.approvalsystem.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.Login;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.slidingDrawer.FragmentDrawer;

/**
 * The main screen: the top bar, the drawer and main_fragment, which shows the dashboard first.
 * The screens shown in it share the static members below.
 */
public class PagerActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set to this instance in onCreate, once the session check has passed.
     */
    public static Activity m_actviity;
    /** 1 while the dashboard is shown: Back then leaves the app instead of going home. */
    public static int isHome = 0;
    public static int isRefresh = 0;
    /** Title and link of the drawer item chosen last, shown by WebFragment. */
    public static String t_drawer = "", l_drawer = "";
    /** Paper id and remarks of an answer sheet to report as rejected. */
    public static String rejectPaperId = "", rejectRemarks = "";
    /** Papers whose download still has to be reported with AnswerSheetDownloadComplete. */
    public static int t_call = 0;
    public static List<MainTable> t_call_list = new ArrayList<>();
    public static long startTime, endTime, diff;
    public static int startTime1, diff_chk;
    /** Size in MB of the papers ticked for download, and the space usable for them. */
    public static float prvSize;
    /**
     * Whole megabytes free in the download directory, set by HomeFragment when its view is
     * created.
     */
    public static long useablbe;

    /**
     * Rebound on every onCreate, so they refer to the most recent instance's views.
     */
    public static RelativeLayout r1, r2, r3;
    public static TextView txt_a_title;
    public static LinearLayout ll_home, l_progress;
    /**
     * Created in onCreate; calling setUploadBadge before that meets null.
     */
    private static BadgeView uploadBadge;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = new SessionManager(this);
        // Returns before setContentView, so none of the static views are bound for this instance.
        if (!session.isLoggedIn()) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        HashMap<String, String> user = session.getUserDetails();
        Constants.U_ID = user.get(SessionManager.KEY_UID);
        Constants.Emp_code = Constants.U_ID;
        Constants.U_OBJSEC = user.get(SessionManager.KEY_OBJSEC);
        Constants.U_TYPE = user.get(SessionManager.KEY_UT);
        Constants.U_NAME = user.get(SessionManager.KEY_NAME);

        m_actviity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_pager);
        r1 = (RelativeLayout) findViewById(R.id.r1);
        r2 = (RelativeLayout) findViewById(R.id.r2);
        r3 = (RelativeLayout) findViewById(R.id.r3);
        txt_a_title = (TextView) findViewById(R.id.txt_a_title);
        l_progress = (LinearLayout) findViewById(R.id.l_progress);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new DashboardActivity());
            }
        });
        // The badge is drawn on r3.
        uploadBadge = new BadgeView(this, r3);
        uploadBadge.setBackgroundResource(R.drawable.ic_circle_white);
        uploadBadge.setTextColor(getResources().getColor(R.color.download_badge_color));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout);
        drawerFragment.setDrawerListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On re-creation the fragment manager restores main_fragment's screen itself, so a new
        // dashboard here would replace that restored screen.
        if (savedInstanceState == null)
            showFragment(new DashboardActivity());
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaced without a back stack entry, so Back reaches onBackPressed instead of popping a
        // fragment.
        transaction.replace(R.id.main_fragment, fragment);
        transaction.commit();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Clears isHome so that Back from the web page goes to the dashboard rather than leaving.
        isHome = 0;
        showFragment(new WebFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Taps ll_home, whose listener shows a new dashboard, whenever isHome is anything but 1.
        if (isHome == 1)
            super.onBackPressed();
        else
            ll_home.performClick();
    }

    /** Shows the number of papers left to upload on the top bar's upload item. */
    public static void setUploadBadge(int count) {
        uploadBadge.setText(String.valueOf(count));
        // A count of zero or below hides the badge, though its text is still set.
        if (count > 0)
            uploadBadge.show();
        else
            uploadBadge.hide();
    }
}
