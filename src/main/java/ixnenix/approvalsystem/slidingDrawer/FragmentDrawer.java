/*
 * Builds the app's side navigation drawer. It inflates a tablet or phone layout and fills the
 * header from the stored session: user id, name, a cached profile photo and the app version code.
 * It also wires fixed text entries that replace the fragment in R.id.main_fragment, log the user
 * out, or clear app data. The list part of the drawer is filled asynchronously: apiDrawer posts a
 * form to Constants.WEB_URL through AsyncapiDrawer, whose onPostExecute parses the JSON into
 * main_map_drawer, rebuilds titles_drawer with a leading "Notifications" entry and hands getData()
 * to a new NavigationDrawerAdapter. The host must call setUp, because every navigation handler
 * closes the drawer through mDrawerLayout and containerView, which only setUp assigns. Both
 * network tasks send the shared map_drawer field, so each request carries whatever parameters were
 * put there last.
 */
package ixnenix.approvalsystem.slidingDrawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.Login;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.TestUtility.TestActivity;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.bean.MainBean;
import ixnenix.approvalsystem.bean.ScreenDetails;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.pager.DashboardActivity;
import ixnenix.approvalsystem.pager.FAQFragment;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.pager.WebFragment;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Drawer fragment whose list entries come from the server and whose fixed entries are wired in
 * onCreateView.
 */
public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance; it is replaced wholesale each time a drawer
     * response parses.
     */
    public static ArrayList<MainBean> main_map_drawer=new ArrayList<>();
    /**
     * Stays null until the first drawer response has parsed, so getData and item clicks must only
     * run after AsyncapiDrawer.onPostExecute has filled it.
     */
    public static String[] titles_drawer = null;
    /**
     * Holds a single entry; item clicks clamp the position to its last index, so every row
     * resolves to this same link.
     */
    public static String[] link_drawer = {"https://www.college.example/9898989898.jpeg"};
    public ImageView img_user,img_profile_photo,img_close_drawer;
    TextView txt_report,txt_dashboard,txt_logout,txt_home,txt_clear,txt_test_utility,txt_faq;
    public String userID = "";
    private JSONArray users = null;

    public String u_name="";
    View layout;
    TextView txt_name,txt_username,txt_p_name,txt_desig,txt_title,txt_version;
    Typeface mont_face,f_light;
    LinearLayout l_profile;

    public String final_string = "";

    public final String JSON_ARRAY = "profile_data";
    public final String KEY_ID = "id";
    public final String KEY_ABOUT = "about";
    public final String KEY_NAME = "name";
    public final String KEY_EUNM = "username";
    public final String KEY_AVATAR = "avatar_url";
    public final String KEY_COVER = "cover_url";

    /**
     * Rebuilt on every successful drawer response and set on recyclerView, replacing the previous
     * adapter.
     */
    private NavigationDrawerAdapter adapter;
    /**
     * mDrawerLayout and containerView are assigned only in setUp; each entry's click handler
     * passes containerView to closeDrawer.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View containerView;

    public FragmentDrawer() {

    }

    /**
     * Called first on each list tap; it must be set through setDrawerListener before the list can
     * be tapped.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Request parameters shared by apiDrawer and clearData. Each clears and refills it, then the
     * background task reads every entry, including "url", and sends it as a form field.
     */
    Map<String, String> map_drawer = new HashMap<String, String>();

    /**
     * Makes one NavDrawerItem per title in the same order, so an adapter position indexes
     * titles_drawer directly; row 0 is always the "Notifications" header.
     */
    public List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();

        Log.e("fragment_drawer_respo","fragment_drawer_respo_length:"+FragmentDrawer.titles_drawer.length);
        // preparing navigation drawer items
        for (int i = 0; i < titles_drawer.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(titles_drawer[i]);
            data.add(navItem);
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (isTablet(getActivity())) {

            // Screens whose size class is large or bigger get this layout, others get the "1"
            // variant; both must define every id looked up below.
            layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_navigation_drawer1, container, false);
        }
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        img_user=(ImageView)layout.findViewById(R.id.img_usr);
        img_profile_photo=(ImageView)layout.findViewById(R.id.img_usrs);

        img_close_drawer=(ImageView)layout.findViewById(R.id.img_close_drawer);
        txt_p_name=(TextView)layout.findViewById(R.id.txt_p_name);
        txt_desig=(TextView)layout.findViewById(R.id.txt_desig);
        txt_version=(TextView)layout.findViewById(R.id.txt_version);
        txt_title=(TextView)layout.findViewById(R.id.txt_title);
        try
        {
            // Any failure reading the session is only printed, and txt_p_name then keeps the text
            // from the layout.
            SessionManager sessionManager = new SessionManager(getActivity());
            HashMap<String, String> user = sessionManager.getUserDetails();
            String u = user.get("u_id");
            String a_name= user.get("name");

            try
            {
                // Shows the user id with the second and fourth word of the full name
                String[] parts = a_name.split(" ");
                // The name is split on single spaces and needs at least four words; fewer makes
                // parts[3] throw, and the catch shows the whole name instead.
                String part1 = parts[0];
                String part2 = parts[1];
                String part3 = parts[2];
                String part4 = parts[3];


                // Shows the id followed by the second and fourth words; for example, id 7 and name
                // "A B C D" give "7 - B D".
                txt_p_name.setText(u+" - "+part2+" "+part4);

            }

            catch (Exception e)
            {
                txt_p_name.setText(a_name);
                e.printStackTrace();
            }
        }

        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        try
        {
            // The photo lives in the private app directory Constants.FILE_DOWNLOAD_DIRECTORY as
            // emp.jpg, the same file logout deletes; if it is missing, the layout's own image
            // stays.
            File myDir = getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);

            File file = new File(myDir,"emp.jpg");
            if (file.exists()) {
                Log.e("Image_exist","Image exists");
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                img_profile_photo.setImageBitmap(bitmap);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            // The integer versionCode gets ".0" appended, so code 12 is shown as "Version: 12.0".
            String APP_VERSION_CODE = packageInfo.versionCode + ".0";
            txt_version.setText("Version: "+APP_VERSION_CODE);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        l_profile = (LinearLayout)layout.findViewById(R.id.l_profile);
        // Setting a listener makes the header clickable, so taps on it are consumed here and do
        // nothing.
        l_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txt_name = (TextView) layout.findViewById(R.id.txt_name);
        txt_username = (TextView) layout.findViewById(R.id.txt_username);
        txt_report = (TextView) layout.findViewById(R.id.txt_report);
        txt_dashboard = (TextView) layout.findViewById(R.id.txt_dashboard);
        txt_logout = (TextView) layout.findViewById(R.id.txt_logout);
        txt_test_utility = (TextView) layout.findViewById(R.id.txt_test_utility);
        txt_home = (TextView) layout.findViewById(R.id.txt_home);
        txt_clear = (TextView) layout.findViewById(R.id.txt_clear);
        txt_faq = (TextView) layout.findViewById(R.id.txt_faq);

        mont_face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/login_montserrat.ttf");
        // Only f_light is applied, and only to the fixed entries listed below.
        f_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/robotoLight.ttf");

        txt_title.setTypeface(f_light);
        txt_home.setTypeface(f_light);
        txt_dashboard.setTypeface(f_light);
        txt_clear.setTypeface(f_light);
        txt_faq.setTypeface(f_light);
        txt_logout.setTypeface(f_light);
        txt_version.setTypeface(f_light);

        txt_test_utility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation entry resets PagerActivity.isHome to 0 before changing the
                // screen.
                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                // Shows the dashboard fragment underneath, then opens TestActivity on top of it.
                DashboardActivity fragment = new DashboardActivity();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();

                Intent intent = new Intent(getContext(),TestActivity.class);
                startActivity(intent);
            }
        });

        txt_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                FAQFragment fragment = new FAQFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();

            }
        });

        img_close_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDrawerLayout.closeDrawer(containerView);
            }
        });

        // Logs an analytics event, then asks for the password before any data is cleared.
        txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final LayoutInflater factory = LayoutInflater.from(getActivity());
                // Analytics errors are caught and printed, so the password dialog still opens if
                // logging fails.
                try {

                    ScreenDetails details = new ScreenDetails();
                    details.setId(5);
                    details.setName("Sliding drawer screen");
                    Bundle params = new Bundle();
                    params.putInt(FirebaseAnalytics.Param.ITEM_ID, details.getId());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clear data button");
                    PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(details.getId()));
                    PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", details.getName());
                    PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Sliding drawer screen", null /* class override */);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                final View deleteDialogView;

                if (isTablet(getActivity())) {

                    // The dialog layout is chosen by the same screen-size test as the drawer
                    // layout; both variants must contain edt_pass, btn_cls, btn_ok and receipts.
                    deleteDialogView = factory.inflate(R.layout.custom_password, null);
                } else {
                    deleteDialogView = factory.inflate(R.layout.custom_password1, null);
                }
                final AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
                deleteDialog.setTitle(R.string.app_name);
                deleteDialog.setIcon(R.drawable.mu_icon);
                deleteDialog.setView(deleteDialogView);


                // A one-element array lets the inner click listener write the entered text, since
                // anonymous classes can capture only effectively final locals.
                final String [] pass_dialog = {""};

                final EditText userInput = (EditText) deleteDialogView
                        .findViewById(R.id.edt_pass);

                final Button btn_cls = (Button) deleteDialogView
                        .findViewById(R.id.btn_cls);

                final Button btn_ok = (Button) deleteDialogView
                        .findViewById(R.id.btn_ok);

                final CheckBox Inputchck = (CheckBox) deleteDialogView
                        .findViewById(R.id.receipts);

                // Clearing needs two checks in order: the checkbox must be ticked, then the
                // trimmed input must equal the password stored in the session.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String myID = "";

                        Boolean isChecked = Inputchck.isChecked();
                        if(isChecked)
                        {

                            pass_dialog[0] = userInput.getText().toString().trim();

                            String pass_dialog_user = "";

                            try
                            {
                                SessionManager sessionManager = new SessionManager(getActivity());
                                HashMap<String, String> user = sessionManager.getUserDetails();
                                // The stored password is read again on every press, so a session
                                // update is picked up without reopening the dialog.
                                pass_dialog_user = user.get("u_password");
                                String a_name= user.get("name");

                            }

                            catch (Exception e)
                            {
                                try
                                {
                                    e.printStackTrace();
                                }
                                catch (Exception e1)
                                {
                                    try
                                    {
                                        e1.printStackTrace();
                                    }
                                    catch (Exception e2)
                                    {
                                        e2.printStackTrace();
                                    }
                                }
                            }

                            // The comparison is exact and case-sensitive; only the typed value is
                            // trimmed, not the stored one.
                            if (pass_dialog[0].equals(pass_dialog_user))
                            {
                                try
                                {
                                    // ActiveAndroid query for this employee's rows
                                    // (Constants.Emp_code) whose IsDownloaded column is "1".
                                    List<MainTable> papers = new Select()
                                            .all()
                                            .from(MainTable.class)
                                            .where("IsDownloaded  = ? AND EMPCode = ? ","1",Constants.Emp_code)
                                            .execute();

                                    Log.e("total_paper_downloaded",papers.size()+"");

                                    // Comma separated ids of the downloaded papers
                                    if (papers.size()>0)
                                    {
                                        // Builds a comma-joined list; for ids 11, 12 and 13 it
                                        // yields "11,12,13", and with no rows myID stays empty and
                                        // is still sent.
                                        for (int s = 0 ; s < papers.size(); s++)
                                        {
                                            // Inside the loop s is always below the size, so only
                                            // s > 0 decides whether a separator is added.
                                            if (s>0 && s < papers.size())
                                            {
                                                myID += ",";
                                            }

                                            myID += papers.get(s).PaperAllocationID;
                                        }

                                    }

                                    Log.e("myID ",myID);

                                    // clearData sends nothing when no network is available, and no
                                    // message is shown in that case.
                                    clearData(myID);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                            else
                            {
                                Toast.makeText(getActivity(), "Invalid Password", Toast.LENGTH_SHORT).show();
                            }


                        }
                        else
                        {
                            Toast.makeText(getActivity(), "You have to accept terms & conditions", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // The dialog is created before btn_cls gets its listener, because that listener
                // needs alertDialog to cancel it.
                final AlertDialog alertDialog = deleteDialog.create();
                alertDialog.show();


                btn_cls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

            }
        });

        txt_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                DashboardActivity fragment = new DashboardActivity();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();
            }
        });

        // Hidden, but its listener is still attached in case it is made visible.
        txt_dashboard.setVisibility(View.GONE);
        txt_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                DashboardActivity fragment = new DashboardActivity();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();
            }
        });

        // Asks for confirmation first; setCancelable(false) means only YES or NO close the prompt.
        txt_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure want to logout?").setTitle(R.string.app_name).setIcon(R.drawable.mu_icon).setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String root = Environment.getExternalStorageDirectory().toString();
                        // Deletes the cached profile photo, so the header will not show it again
                        // after logout.
                        File photo = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE),"emp.jpg");
                        if (photo.exists())
                        {
                            photo.delete();
                        }
                        Intent intent = new Intent(getActivity(), Login.class);
                        // The user id is read here, before Utils.logOutUser runs, so it reflects
                        // the session as it stood when YES was pressed.
                        intent.putExtra("user_id", new SessionManager(getContext()).getUserDetails().get("u_id"));

                        Utils.logOutUser(getContext());

                        // Closing dashboard screen
                        startActivity(intent);
                        // Finishing the host activity takes it off the back stack, so Back from
                        // Login does not return to it.
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Hidden entry; its handler sets PagerActivity.l_drawer before the WebFragment is
        // committed.
        txt_report.setVisibility(View.GONE);
        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PagerActivity.isHome = 0;
                mDrawerLayout.closeDrawer(containerView);
                PagerActivity.l_drawer = "http://reports.campus.example/ReportServer/Pages/ReportViewer.aspx?%2fCampus+Reports%2fExamAnswerSheetMarkPaperAllocationWise&rs:Command=Render";
                WebFragment fragment = new WebFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A list tap notifies drawerListener, closes the drawer, then records the row's title and
        // link in PagerActivity's static fields.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);

                TextView tv = ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title));
                String item_click_title = tv.getText().toString();
                // Position 0 is the "Notifications" header, and position n maps to the (n-1)th
                // paper allocation id.
                PagerActivity.t_drawer = titles_drawer[position];

                // The position is clamped to the array bounds; with one link, position 3 gives
                // min(3, 0) = 0.
                PagerActivity.l_drawer = link_drawer[Math.min(position, link_drawer.length - 1)];

                Log.e("click_item",item_click_title);
                Log.e("click_item",PagerActivity.l_drawer);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        apiDrawer();
        return layout;
    }

    /**
     * Turns raw touches on the list into ClickListener calls through a GestureDetector, without
     * taking over the touch stream.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is looked up on the same list and sent to onLongClick; the
                    // drawer's own onLongClick does nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector sees every intercepted event, so child lookup and position happen on
            // the event that completes the tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so the RecyclerView keeps its own scrolling and the row views
            // still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListener, reporting the row view and its position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Must be called with the id of the view that holds this fragment, and with the DrawerLayout
     * around it; this sets the two fields every close call uses.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {

                // Analytics errors are caught here, so a logging failure cannot stop the drawer
                // from opening.
                try
                {
                    ScreenDetails details = new ScreenDetails();
                    details.setId(5);
                    details.setName("Sliding drawer screen");
                    Bundle params = new Bundle();
                    params.putInt(FirebaseAnalytics.Param.ITEM_ID, details.getId());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Drawer open");
                    PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(details.getId()));
                    PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", details.getName());
                    PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Sliding drawer screen", null /* class override */);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.e("Drawer: ","Open");
                super.onDrawerOpened(drawerView);
                // Asks the host activity to rebuild its options menu whenever the drawer finishes
                // opening or closing.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }
        };

        // Installs the toggle as the drawer's listener, replacing any listener that was set
        // before.
        drawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current pass, once the drawer's open or closed
        // state is settled.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    /**
     * Requests the drawer list only when a network is available; otherwise titles_drawer and the
     * list keep what they had.
     */
    public void apiDrawer() {

        if (Utils.isNetworkAvailable(getActivity())) {

            String url = Constants.WEB_URL;

            map_drawer.clear();
            map_drawer.put("url", url);
            map_drawer.put("RequestType", "GetPendingAnswerSheetData");
            map_drawer.put("UserID", Constants.U_ID);
            map_drawer.put("ObjSec", Constants.U_OBJSEC);
            map_drawer.put("UT", "U2");

            // Only the URL is passed to the task; the other parameters are read from map_drawer on
            // the background thread.
            new AsyncapiDrawer().execute(map_drawer.get("url"));
        }

    }

    /**
     * Runs the drawer-list POST off the UI thread, then rebuilds the list on the UI thread.
     */
    class AsyncapiDrawer extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = null;
            try {
                String URL = urls[0];
                HttpPost httppost = new HttpPost(URL);
                httpclient = new DefaultHttpClient();
                // Only the connection timeout is set here, 30000 ms to open the connection.
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000); // Timeout Limit

                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                // data is built only for the console printout, as one "key ==> value" line per
                // parameter.
                String data = URL;
                Iterator<?> p = map_drawer.keySet().iterator();
                while (p.hasNext()) {
                    String key = (String) p.next();
                    data = data + "\n" + key + " ==> " + map_drawer.get(key);
                    nameValuePairList.add(new BasicNameValuePair(key, map_drawer.get(key)));
                }
                System.out.println(data + "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map_drawer.size());

                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                httppost.setEntity(urlEncodedFormEntity);

                HttpResponse response = httpclient.execute(httppost);

                HttpEntity ht = response.getEntity();
                // Returns the reply body as text; any exception, or running out of memory, falls
                // through to return null.
                return EntityUtils.toString(ht);

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
            } finally {
                if (httpclient != null) {
                    // The connection manager is shut down on every path, successful or not,
                    // because each call creates a new client.
                    httpclient.getConnectionManager().shutdown();
                }
            }

            return null;
        }

        protected void onPostExecute(String result) {

            try {

                // A null result makes this logging call throw; the catch below logs it, and the
                // previous list stays in place.
                Log.e("fragment_drawer_respo",result);

                main_map_drawer = (ArrayList<MainBean>) JSON.parseArray(result, MainBean.class);

                // First entry is a fixed "Notifications" header, the rest are paper allocation ids
                titles_drawer = new String[main_map_drawer.size()+1];

                int size_mm=0;

                // Loops size + 1 times: j = 0 writes the header, and each later j takes bean j - 1
                // through the separate size_mm counter.
                for (int j = 0; j <= main_map_drawer.size(); j++)
                {
                    if (j == 0)
                    {
                        titles_drawer[j] = "Notifications";
                    }
                    else
                    {
                        titles_drawer[j] = main_map_drawer.get(size_mm).getPaperAllocationID();
                        size_mm++;
                    }
                }

                adapter = new NavigationDrawerAdapter(getActivity(), getData());
                recyclerView.setAdapter(adapter);

            } catch (Exception e) {
                Log.e("fragment_drawer_respo",e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Masks the size bits of screenLayout; the size constants increase from small to xlarge, so
     * large and xlarge count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The parent of the cache directory is the app's data directory; every entry there except
     * "lib" is deleted recursively.
     */
    public void clearApplicationData() {
        File cache = getActivity().getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails to delete, returning false and
     * leaving the remaining entries; a plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Builds the same parameters as apiDrawer plus PaperAllocationID, the comma-joined ids, with
     * RequestType "AppClear".
     */
    public void clearData(String id) {
        try
        {
            if (Utils.isNetworkAvailable(getActivity())) {

                String url = Constants.WEB_URL;
                map_drawer.clear();
                map_drawer.put("url", url);
                map_drawer.put("RequestType", "AppClear");
                map_drawer.put("UserID", Constants.U_ID);
                map_drawer.put("ObjSec", Constants.U_OBJSEC);
                map_drawer.put("UT", "U2");
                map_drawer.put("PaperAllocationID", id);

                new AsyncclearData().execute(map_drawer.get("url"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends the clear request behind a progress dialog that cannot be dismissed by the user; the
     * dialog is dismissed first in onPostExecute, whatever the result.
     */
    class AsyncclearData extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        protected void onPreExecute() {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = null;
            try {
                String URL = urls[0];
                HttpPost httppost = new HttpPost(URL);
                httpclient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000); // Timeout Limit

                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                String data = URL;
                Iterator<?> p = map_drawer.keySet().iterator();
                while (p.hasNext()) {
                    String key = (String) p.next();
                    data = data + "\n" + key + " ==> " + map_drawer.get(key);
                    nameValuePairList.add(new BasicNameValuePair(key, map_drawer.get(key)));
                }
                System.out.println(data + "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map_drawer.size());

                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                httppost.setEntity(urlEncodedFormEntity);

                HttpResponse response = httpclient.execute(httppost);

                HttpEntity ht = response.getEntity();
                return EntityUtils.toString(ht);

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
            } finally {
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }

            return null;
        }

        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {

                // A null result (failed request) throws here and is caught below, so no toast is
                // shown and nothing is deleted.
                Log.e("myID_clear_response",result);

                // Success means the reply contains "success" anywhere, in any letter case.
                if (result.toLowerCase().trim().contains("success".toLowerCase()))
                {
                    try
                    {
                        Context context = getActivity().getApplicationContext();
                        String packageName = context.getPackageName();
                        Runtime runtime = Runtime.getRuntime();
                        // Files are deleted first, then "pm clear" is run for this package in a
                        // separate process; if either step throws, it is logged and the toast
                        // below is still shown.
                        clearApplicationData();

                        runtime.exec("pm clear "+packageName);

                    }
                    catch (Exception e)
                    {
                        Log.e("erererere",e.toString());
                        e.printStackTrace();
                    }

                    Toast.makeText(getActivity(), "Application data cleared successfully", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                Log.e("fragment_drawer_respo",e.toString());
                e.printStackTrace();
            }

        }
    }


}
