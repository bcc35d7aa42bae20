/*
 * Builds the dashboard screen. It counts the local MainTable rows by their download, completion
 * and upload state, and shows a pending total. That total comes from the server's PaperSummary
 * reply, or, when offline, from the last summary stored in SessionManager. The refresh button
 * starts a fixed chain of requests. GetPendingChecked (service code 17) returns allocation IDs.
 * checkPendingPapers queues the ones whose PDF is missing or empty. AsyncHttpRequest sends
 * AnswerSheetDownloadRemove for each queued paper in turn. Then GetPendingAnswerSheetData (code 1)
 * refills MainTable, GetLastDate (code 18) updates it, and apiDrawer recounts everything. The
 * isPhotoLoading field holds back the summary and clear requests while the employee photo
 * downloads. The fields map_drawer and map carry request fields from the UI thread to the
 * background tasks.
 */
package ixnenix.approvalsystem.pager;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.DatabaseInsert;
import ixnenix.approvalsystem.DatabaseUpdate;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.bean.MainBean;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.listener.AsyncTaskCompleteListener;
import ixnenix.approvalsystem.utils.RequestController;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A fragment hosted by PagerActivity. It changes that activity's static header views, shared
 * progress layout, analytics instance and isHome flag directly. As AsyncTaskCompleteListener it
 * receives RequestController replies in onTaskCompleted, where the service code passed with each
 * request decides what happens next.
 */
public class DashboardActivity extends Fragment implements AsyncTaskCompleteListener {


    View rootView;
    ImageView img_rfsh, img_profile, img_clear;
    TextView txt_l_update, txt_pending_papers, ttl1, ttl, txt_remain_download, txt_remain_check, txt_remain_upload, txt_2, txt_server, txt_device, txt_3, txt_4, txt_5, txt_6, txt_rfsh;
    LinearLayout l_remain_check, l_remain_download, l_remain_upload, l_report;
    LinearLayout l_refresh;
    Typeface mont_face, f_light;
    public static ArrayList<MainBean> main_map_drawer = new ArrayList<>();
    /**
     * Form fields for the PaperSummary and AppClear requests. apiDrawer and clearData both clear
     * and refill this map, and AsyncapiDrawer and AsyncclearData read it later on their background
     * threads. A second call made before a task has read the map therefore replaces the fields
     * that task sends.
     */
    Map<String, String> map_drawer = new HashMap<>();
    /**
     * Filled from the session's u_id in onCreateView and used only in the title text. Every
     * database query here filters on Constants.Emp_code instead.
     */
    String Emp_code = "";

    /**
     * Set from the PaperSummary reply. Only s_pending and w_pending are stored, joined by an
     * underscore, so pending counts 4 and 3 are kept as 4_3.
     */
    String s_total, s_pending, w_total, w_pending;
    /**
     * Counter for the clear dialog's progress bar. A background thread raises it from 0 to 100 and
     * posts each value to the bar through a Handler.
     */
    int progressStatus = 0;
    /**
     * 1 while ImageDownloadAndSave runs. While it is 1, apiDrawer and clearData return without
     * sending anything. The task's onPostExecute sets it back to 0.
     */
    int isPhotoLoading = 0;

    /**
     * Text of the pending total shown on the dashboard. It is the sum of the two parts of the
     * stored summary, e.g. 4_3 gives 7.
     */
    String total_pending = "";

    /**
     * Position in againDownloadList of the paper whose removal request is in flight. The refresh
     * tap resets it to 0, and AsyncHttpRequest.onPostExecute advances it once per reply.
     */
    int paperIndex = 0;

    /**
     * Allocation IDs to send through AnswerSheetDownloadRemove, one request at a time in list
     * order. Repeats are removed before the chain starts.
     */
    ArrayList<String> againDownloadList = new ArrayList<>();
    /**
     * Fields of the AnswerSheetDownloadRemove request. apiCallDownloadRemove refills the map and
     * AsyncHttpRequest reads it, removing the url entry before it posts.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Allocation IDs returned by GetPendingChecked (service code 17). They are compared with local
     * rows and files to decide which papers need a fresh copy.
     */
    ArrayList<String> checkPendingList = new ArrayList<>();

    /**
     * Set to 1 by a refresh tap. The next summary reply resets it to 0 and shows the success text.
     * Summary replies that arrive without a tap leave the refresh text alone.
     */
    int refreshpreess = 0;

    /**
     * Set to 1 when the probe query in onCreate throws. After the last removal in the chain, this
     * makes AsyncHttpRequest wipe the app data instead of fetching pending papers, and it resets
     * the flag to 0.
     */
    int isMissmatch = 0;

    /**
     * Probes MainTable with a query on PaperCompleteTime. If the query throws, the local table is
     * taken not to match the installed app, and a dialog that can't be dismissed by tapping
     * outside appears. Its OK button either sends a removal request for every downloaded,
     * unchecked paper or, when there are none, wipes the app's data.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Only whether this throws matters; the returned list is not read.
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("PaperCompleteTime = ? ", "").execute();
        } catch (Exception e) {
            isMissmatch = 1;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Downloaded but not completed papers of this employee. These are the ones that get a
            // removal request before the wipe, and their count goes into the dialog text.
            final List<MainTable> freelist_temp = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.drawable.mu_icon);
            builder.setCancelable(false);
            if (freelist_temp.size() > 0) {
                builder.setMessage("Downloaded paper: " + freelist_temp.size() + "\nApp not updated properly. Your this app data will be removed and you need to re download your" + freelist_temp.size() + " paper.");
            } else {
                builder.setMessage("App not updated properly. Your this app data will be removed and you need to re download paper if any downloaded.");
            }
            // Cancel only records an analytics event. The dialog closes and the dashboard goes on
            // with the same local data.
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        ixnenix.approvalsystem.bean.ScreenDetails details = new ixnenix.approvalsystem.bean.ScreenDetails();
                        details.setId(2);
                        details.setName("Dashboard screen");
                        Bundle bundle = new Bundle();
                        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, details.getId());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getName());
                        PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "not_proper_update_cancel_button click");
                        PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(details.getId()));
                        PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", details.getName());
                        PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Dashboard screen", null /* class override */);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // With papers, OK queues their allocation IDs and starts the removal chain. Because
            // isMissmatch is 1, AsyncHttpRequest wipes the data after the last reply. Without
            // papers, OK wipes at once.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (freelist_temp.size() > 0) {
                            againDownloadList.clear();
                            for (int z = 0; z < freelist_temp.size(); z++) {
                                againDownloadList.add(freelist_temp.get(z).PaperAllocationID);
                            }
                            if (againDownloadList.size() > 0) {
                                reDownload(againDownloadList.get(paperIndex));
                            }
                        } else {
                            try {
                                String packageName = getActivity().getApplicationContext().getPackageName();
                                // Runs the package manager's clear command for this package
                                // through a shell process. clearApplicationData then deletes the
                                // data directory's contents from inside the app as well.
                                Runtime.getRuntime().exec("pm clear " + packageName);
                                clearApplicationData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            e.printStackTrace();
        }
    }

    /**
     * Inflates the dashboard and hides PagerActivity's header views. It wires the report, refresh,
     * clear and tile buttons and fills the three counters from MainTable. It then loads the
     * employee photo and the session name. Finally it shows the pending total, either by
     * requesting the summary when online or from the stored summary when offline.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.dashboard_activity_mob, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_activity_mob, container, false);
        }

        // Hides the host activity's header rows and title while the dashboard shows. Other screens
        // of PagerActivity show them again.
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.GONE);
        PagerActivity.txt_a_title.setVisibility(View.GONE);


        txt_pending_papers = (TextView) rootView.findViewById(R.id.txt_s_pending);
        l_report = (LinearLayout) rootView.findViewById(R.id.l_report);
        // The report tile requests GetAllocationSummaryPath. The reply arrives as service code 19
        // and opens WebActivity with the returned address.
        l_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWebViewUrl();
            }
        });
        // Records a dashboard view in Firebase Analytics. Any failure is printed and does not stop
        // the view from being built.
        try {
            ixnenix.approvalsystem.bean.ScreenDetails details = new ixnenix.approvalsystem.bean.ScreenDetails();
            details.setId(2);
            details.setName("Dashboard screen");
            Bundle bundle = new Bundle();
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, details.getId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getName());
            PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(details.getId()));
            PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", details.getName());
            PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Dashboard screen", null /* class override */);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ttl = (TextView) rootView.findViewById(R.id.ttl);
        ttl1 = (TextView) rootView.findViewById(R.id.ttl1);
        txt_remain_download = (TextView) rootView.findViewById(R.id.txt_s_r_download);
        txt_remain_check = (TextView) rootView.findViewById(R.id.txt_s_r_check);
        txt_remain_upload = (TextView) rootView.findViewById(R.id.txt_s_r_upload);
        txt_l_update = (TextView) rootView.findViewById(R.id.txt_l_updates);
        txt_2 = (TextView) rootView.findViewById(R.id.txt_2);
        txt_server = (TextView) rootView.findViewById(R.id.txt_server);
        txt_device = (TextView) rootView.findViewById(R.id.txt_device);
        txt_3 = (TextView) rootView.findViewById(R.id.txt_3);
        txt_4 = (TextView) rootView.findViewById(R.id.txt_4);
        txt_5 = (TextView) rootView.findViewById(R.id.txt_5);
        txt_6 = (TextView) rootView.findViewById(R.id.txt_6);
        txt_rfsh = (TextView) rootView.findViewById(R.id.txt_rfsh);

        // Html.fromHtml with a flags argument exists from API 24. Older versions use the
        // one-argument form, which gives the same bold text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_rfsh.setText(Html.fromHtml("Click on <strong>Refresh button</strong> for refresh data", Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_rfsh.setText(Html.fromHtml("Click on <strong>Refresh button</strong> for refresh data"));
        }

        l_refresh = (LinearLayout) rootView.findViewById(R.id.l_refresh);
        // A refresh works only online; offline the tap does nothing and the text keeps its hint.
        l_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Starts the spinner on img_rfsh. It stops when the next summary reply
                    // arrives, or at once when the server returns no pending IDs.
                    startRefresh();
                    refreshpreess = 1;
                    txt_rfsh.setText("Please wait...");
                    PagerActivity.l_progress.setVisibility(View.VISIBLE);
                    // This restarts the re-download index and empties the previous pending and
                    // re-download lists before the new request is made.
                    paperIndex = 0;
                    checkPendingList.clear();
                    againDownloadList.clear();
                    // Posts GetPendingChecked. The reply arrives in onTaskCompleted with code 17
                    // and leads to checkPendingPapers.
                    getPendingPaper();
                }

            }
        });


        // Both fonts are read from the app's assets each time the view is created.
        mont_face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/login_montserrat.ttf");
        f_light = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/robotoLight.ttf");
        txt_2.setTypeface(mont_face);
        txt_server.setTypeface(mont_face);
        txt_device.setTypeface(mont_face);
        txt_3.setTypeface(f_light);
        txt_4.setTypeface(f_light);
        txt_5.setTypeface(f_light);
        txt_6.setTypeface(mont_face);
        ttl.setTypeface(f_light);
        txt_remain_check.setTypeface(mont_face);
        txt_remain_download.setTypeface(mont_face);
        txt_remain_upload.setTypeface(mont_face);
        txt_pending_papers.setTypeface(mont_face);

        img_profile = (ImageView) rootView.findViewById(R.id.img_profile);
        img_clear = (ImageView) rootView.findViewById(R.id.img_clear);
        img_rfsh = (ImageView) rootView.findViewById(R.id.img_rfsh);

        // Sums the PDFSize of papers the server has recorded as saved or already checked, to label
        // the clear button. For example, sizes 1.5 and 2.25 give CLEAR APP DATA (3.75 MB). A size
        // that isn't a number throws, which leaves the label as the layout has it.
        try {
            float uploadedSize = 0;
            List<MainTable> freelist = new Select().all().from(MainTable.class).where("(u_respo = ? OR u_respo = ?) AND EMPCode = ?", "Marks Saved Successfully.", "Already Checked", Constants.Emp_code).execute();
            for (int f = 0; f < freelist.size(); f++) {
                uploadedSize += Float.parseFloat(freelist.get(f).PDFSize);
            }
            // With a total of 0, the layout's own label stays.
            if (uploadedSize > 0) {
                txt_6.setText("CLEAR APP DATA (" + uploadedSize + " MB)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the free-space dialog. It shows the size of the uploaded papers and fills a bar
        // over about three seconds. After a confirmation, it deletes those papers from the device
        // and reports them to the server.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ixnenix.approvalsystem.bean.ScreenDetails details = new ixnenix.approvalsystem.bean.ScreenDetails();
                    details.setId(2);
                    details.setName("Dashboard screen");
                    Bundle bundle = new Bundle();
                    bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, details.getId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getName());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clear button");
                    PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(details.getId()));
                    PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", details.getName());
                    PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Dashboard screen", null /* class override */);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Created on the UI thread, so the counting thread below can post progress values
                // to the bar through it.
                final Handler handler = new Handler();
                AlertDialog dialogBuilder = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView;
                // Large and extra-large screens get freescpace_activity; other screens get
                // freescpace_activity1.
                if (isTablet(getActivity())) {
                    dialogView = inflater.inflate(R.layout.freescpace_activity, null);
                } else {
                    dialogView = inflater.inflate(R.layout.freescpace_activity1, null);
                }
                dialogBuilder.setView(dialogView);
                final TextView txtfSpace = (TextView) dialogView.findViewById(R.id.txtfSpace);
                ImageView img_close = (ImageView) dialogView.findViewById(R.id.img_close);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });
                final Button btn_delete = (Button) dialogView.findViewById(R.id.btn_delete);
                final ProgressBar pb = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                progressStatus = 0;
                // Raises progressStatus from 1 to 100 with a 30 ms pause each step, so the bar
                // fills in about 3 seconds (100 × 30 ms). It does not follow any real work.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressStatus < 100) {
                            progressStatus++;

                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pb.setProgress(progressStatus);
                                }
                            });
                        }
                    }
                }).start();

                // Same query as the label above. The list is kept for the delete handler, which
                // iterates it to remove rows and files.
                final List<MainTable> freelist = new Select().all().from(MainTable.class).where("(u_respo = ? OR u_respo = ?) AND EMPCode = ?", "Marks Saved Successfully.", "Already Checked", Constants.Emp_code).execute();

                // Unlike the label above, a size that isn't a number is skipped row by row. For
                // example, sizes 2, x and 1 show 3.0 MB.
                try {
                    float uploadedSize = 0;
                    if (freelist.size() > 0) {
                        for (int f = 0; f < freelist.size(); f++) {
                            try {
                                uploadedSize += Float.parseFloat(freelist.get(f).PDFSize);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    txtfSpace.setText(uploadedSize + " MB");
                } catch (Exception e) {
                }

                // With no uploaded papers, the delete button is hidden and the dialog only shows
                // 0.0 MB.
                if (freelist.size() > 0) {
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.mu_icon);
                            builder.setMessage("Are you sure want to delete uploaded papers?");
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Builds a comma-separated list of allocation IDs, e.g.
                                        // A1,A2. It takes downloaded rows that are either saved,
                                        // or already checked and completed. A comma is added only
                                        // before the second and later IDs.
                                        String allocationIds = "";
                                        List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND EMPCode = ? ", "1", Constants.Emp_code).execute();
                                        if (freelist1.size() > 0) {
                                            for (int i = 0; i < freelist1.size(); i++) {
                                                if (freelist1.get(i).u_respo.equalsIgnoreCase("Marks Saved Successfully.") || (freelist1.get(i).u_respo.equalsIgnoreCase("Already Checked") && freelist1.get(i).IsCompleted.equalsIgnoreCase("1"))) {
                                                    if (allocationIds.length() > 0) {
                                                        allocationIds = allocationIds + ",";
                                                    }
                                                    allocationIds = allocationIds + freelist1.get(i).PaperAllocationID;
                                                }
                                            }
                                        }
                                        // clearData sends only when the device is online and
                                        // isPhotoLoading is 0. The local deletion below runs either
                                        // way and does not wait for the server.
                                        clearData(allocationIds);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Deletes, for each saved paper or each already checked
                                        // and completed paper in the list read when the dialog
                                        // opened, the QuestionPaperMaster rows, the MainTable rows
                                        // and the PDF file. An already checked row that is not
                                        // completed stays.
                                        for (int i = 0; i < freelist.size(); i++) {
                                            if (freelist.get(i).u_respo.equalsIgnoreCase("Marks Saved Successfully.") || (freelist.get(i).u_respo.equalsIgnoreCase("Already Checked") && freelist.get(i).IsCompleted.equalsIgnoreCase("1"))) {
                                                new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", freelist.get(i).PaperAllocationID).execute();
                                                new Delete().from(MainTable.class).where("PaperAllocationID = ?", freelist.get(i).PaperAllocationID).execute();
                                                // Each PDF is stored in the paper directory and
                                                // named by its allocation ID.
                                                File myDir = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + freelist.get(i).PaperAllocationID + ".pdf");
                                                if (myDir.exists()) {
                                                    myDir.delete();
                                                }
                                            }
                                        }

                                        // Recomputes the size from the rows that are left and
                                        // hides the delete button once none remain. This lets the
                                        // dialog stay open with correct numbers.
                                        List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("(u_respo = ? OR u_respo = ?) AND EMPCode = ?", "Marks Saved Successfully.", "Already Checked", Constants.Emp_code).execute();
                                        float uploadedSize = 0;
                                        for (int f = 0; f < freelist1.size(); f++) {
                                            uploadedSize += Float.parseFloat(freelist1.get(f).PDFSize);
                                        }
                                        txtfSpace.setText(uploadedSize + " MB");

                                        if (freelist1.size() <= 0) {
                                            btn_delete.setVisibility(View.GONE);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            builder.show();
                        }
                    });
                } else {
                    btn_delete.setVisibility(View.GONE);
                }
                dialogBuilder.show();
            }
        });
        l_remain_download = (LinearLayout) rootView.findViewById(R.id.l_remain_download);
        l_remain_check = (LinearLayout) rootView.findViewById(R.id.l_remain_check);
        l_remain_upload = (LinearLayout) rootView.findViewById(R.id.l_remain_upload);


        // The download tile swaps in HomeFragment and marks the host as no longer on the
        // dashboard.
        l_remain_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PagerActivity.isHome = 0;
                loadFragment(new HomeFragment());
            }
        });

        // The upload tile starts UploadFragment as an activity through an Intent, so the dashboard
        // stays underneath.
        l_remain_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent upload = new Intent(getActivity(), UploadFragment.class);
                startActivity(upload);
            }
        });

        l_remain_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset to 1 by onStart when the dashboard is shown again.
                PagerActivity.isHome = 0;

                loadFragment(new RemainCheckFragment());

            }
        });


        /*Upload few papers*/
        try {
            // Upload count: completed papers that are not uploaded, or whose response is Not
            // Upload., AnswerSheet Not Uploaded. or Time Over.
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ?  OR u_respo = ? OR u_respo = ?) AND EMPCode = ?", "1", "0", "0", "Not Upload.", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code).execute();
            Log.e("list1_size", freelist1.size() + "");
            txt_remain_upload.setText(freelist1.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*Check few papers*/
        try {
            // Check count: downloaded papers that are not yet completed.
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();
            Log.e("upload_remain", freelist1.size() + "");
            txt_remain_check.setText(freelist1.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*download few papers*/
        try {
            // Download count: this employee's papers that are neither downloaded nor completed.
            // The second query counts undownloaded rows of every employee and is only logged.
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "0", "0", Constants.Emp_code).execute();
            List<MainTable> freelist2 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? ", "0").execute();
            Log.e("download_remain", freelist2.size() + "");
            txt_remain_download.setText(freelist1.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<MainTable> freelist2 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {/*to set user profile*/


            File sdCard = Environment.getExternalStorageDirectory();
            String root = sdCard.getAbsolutePath();
            String fname = "emp.jpg";
            // ImageDownloadAndSave writes emp.jpg into the paper directory.
            File myDir = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE), fname);
            // A non-empty photo file is decoded onto img_profile through runOnUiThread. A missing
            // or empty one triggers the download first, and the download decodes it when done.
            if (myDir.exists()) {
                if (myDir.length() > 0) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() { // UI thread
                                @Override
                                public void run() {
                                    try {
                                        img_profile.setImageBitmap(BitmapFactory.decodeFile(myDir.getAbsolutePath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };
                    thread.start();
                } else {
                    // Setting isPhotoLoading to 1 holds back apiDrawer and clearData until the photo
                    // task finishes. The task's onPostExecute clears the flag and makes the summary
                    // request.
                    isPhotoLoading = 1;
                    new DashboardActivity.ImageDownloadAndSave().execute("");
                }
            } else {
                isPhotoLoading = 1;
                new DashboardActivity.ImageDownloadAndSave().execute("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*get session value*/
        try {
            // Reads u_id and name from the session. A name of at least four words is shown as the
            // second and fourth words, so id 12 with name A B C D shows 12 - B D.
            HashMap<String, String> user1 = new SessionManager(getActivity()).getUserDetails();
            Emp_code = user1.get("u_id");
            String name = user1.get("name");

            try {

                String[] name_parts = name.split(" ");
                String name1 = name_parts[0];
                String name2 = name_parts[1];
                String name3 = name_parts[2];
                String name4 = name_parts[3];

                ttl.setText(Emp_code + " - " + name2 + " " + name4);
            } catch (Exception e) {
                // Fewer than four words throws above and lands here, so the full name is shown
                // instead.
                ttl.setText(name);
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
                ignored.printStackTrace();

            }

        }

        try {
            HashMap<String, String> dash_details = new SessionManager(getActivity()).getDashDetails();
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception ignored) {
                ignored.printStackTrace();

            }

        }

        /*call pending paper set*/
        if (Utils.isNetworkAvailable(getActivity())) {

            // Online, the summary request refreshes the counts and the total. It returns at once
            // while the photo downloads, and the photo task's onPostExecute sends it instead.
            apiDrawer();

        } else {
            try {
                // Offline, the total comes from the stored summary string, e.g. 4_3 shows 7 and
                // the stored time. A missing or malformed value throws, which leaves the total and
                // the update time as the layout has them.
                HashMap<String, String> dash_details = new SessionManager(getActivity()).getDashDetails();
                String txt = dash_details.get("datas");
                String[] parts = txt.split("_");
                total_pending = parts[0];
                int firstPartPending = Integer.parseInt(parts[0]);
                int secondPartPending = Integer.parseInt(parts[1]);
                int pendingSum = firstPartPending + secondPartPending;
                total_pending = "" + pendingSum + "";
                txt_l_update.setText("Last updated: " + dash_details.get("last_update"));

                txt_pending_papers.setText(total_pending);
            } catch (Exception e) {
                try {
                    e.printStackTrace();

                } catch (Exception ignored) {
                    ignored.printStackTrace();

                }

            }
        }

        /*set animation text_pending paper*/
        Animation startAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fades the total in over 700 ms and out again, endlessly, because the repeat mode is
        // REVERSE and the count is INFINITE.
        startAnimation.setDuration(700);
        startAnimation.setStartOffset(30);
        startAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation.setRepeatCount(Animation.INFINITE);


        txt_pending_papers.startAnimation(startAnimation);

        return rootView;
    }

    @Override
    public void onStart() {
        Log.e("onStart", "onStart");
        super.onStart();
        // This runs on every start, including a return to this screen. It is still skipped while
        // isPhotoLoading is 1.
        if (Utils.isNetworkAvailable(getActivity())) {

            // Runs after onCreateView on each start, so a first showing can send two summary
            // requests when the photo is already on the device.
            apiDrawer();
        }
        // Marks the host as showing the dashboard; the tiles that swap fragments set this back to
        // 0.
        PagerActivity.isHome = 1;
    }

    @Override
    public void onResume() {
        Log.e("onresume", "onresume");
        super.onResume();
        // Hides the shared progress layout when the screen resumes. A refresh in flight shows it
        // again at its next step.
        PagerActivity.l_progress.setVisibility(View.GONE);
    }

    /**
     * Counts the view's text from initialValue to finalValue over 2 seconds. For example, 0 to 7
     * steps through 0, 1, … 7. Called with the pending total after each summary reply.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {

        try {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    textview.setText(animation.getAnimatedValue().toString());
                }
            });
            valueAnimator.start();


        } catch (Exception ex) {
            printLog("dashboard_error", ex.toString());
            ex.printStackTrace();
        }
    }


    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and compares the size class, so large and
     * extra-large screens return true and small and normal ones false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Posts PaperSummary through AsyncapiDrawer when the photo is not loading and the device is
     * online. Its reply updates the stored summary and every counter on the screen.
     */
    public void apiDrawer() {

        try {
            if (isPhotoLoading == 0 && Utils.isNetworkAvailable(getActivity())) {
                map_drawer.clear();
                map_drawer.put("url", Constants.WEB_URL);
                map_drawer.put("RequestType", "PaperSummary");
                map_drawer.put("UserID", Constants.U_ID);
                map_drawer.put("ObjSec", Constants.U_OBJSEC);
                map_drawer.put("UT", "U2");
                new AsyncapiDrawer().execute(map_drawer.get("url"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Reports the cleared allocation IDs to the server as AppClear through AsyncclearData. The
     * reply is not read. It shares map_drawer with apiDrawer, so the two must not overlap.
     */
    public void clearData(String allocationID) {

        try {
            if (isPhotoLoading == 0 && Utils.isNetworkAvailable(getActivity())) {
                map_drawer.clear();
                map_drawer.put("url", Constants.WEB_URL);
                map_drawer.put("RequestType", "AppClear");
                map_drawer.put("UserID", Constants.U_ID);
                map_drawer.put("ObjSec", Constants.U_OBJSEC);
                map_drawer.put("UT", "U2");
                map_drawer.put("PaperAllocationID", allocationID);
                new AsyncclearData().execute(map_drawer.get("url"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog that can't be cancelled and posts map_drawer as a form. On the UI
     * thread it then stores the summary, recounts MainTable and animates the total.
     */
    class AsyncapiDrawer extends AsyncTask<String, Void, String> {
        ProgressDialog pp;

        @Override
        protected void onPreExecute() {
            pp = new ProgressDialog(getActivity());
            pp.setCancelable(false);
            pp.setMessage("Please wait...");
            pp.show();
        }

        /**
         * Returns the response body, or null after any exception or out-of-memory error. The
         * finally block shuts the client down in every case.
         */
        protected String doInBackground(String... urls) {
            HttpClient httpclient = null;
            try {
                HttpPost httppost = new HttpPost(urls[0]);
                httpclient = new DefaultHttpClient();
                // The 30 second limit covers only making the connection; no socket read limit is
                // set here.
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30 * 1000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                String title = urls[0];
                for (String name : map_drawer.keySet()) {
                    String key = name.toString();
                    // the session secret is not written to the log
                    String value = name.equals("ObjSec") ? "****" : map_drawer.get(name);
                    // The log copy masks ObjSec, while the posted pair below carries its real
                    // value.
                    title += "\n" + key + " ==> " + value;
                    nameValuePairs.add(new BasicNameValuePair(name, map_drawer.get(name)));
                }
                System.out.println(title + "\nTOTAL NUMBER OF PARAMTER PASSED ==>"
                        + map_drawer.size());
                // Every entry of map_drawer becomes a POST field, including the url entry itself.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                String sResponse = EntityUtils.toString(httpclient.execute(httppost)
                        .getEntity());
                return sResponse;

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

        /**
         * Expects a JSON array. The first object gives the first part's Total and TotalPending,
         * and an optional second object gives the second part's. For example, TotalPending 4 and 3
         * are stored as 4_3 with the current time and shown as 7.
         */
        protected void onPostExecute(String result) {
            boolean summaryRead = false;
            try {
                // A null or malformed result lands in the catch, which still dismisses the dialog.
                // Then nothing new is stored and the last stored summary is shown.
                JSONArray arr = new JSONArray(result);
                String title = "" + arr.getJSONObject(0).getString("Part");
                s_total = arr.getJSONObject(0).getString("Total");
                s_pending = arr.getJSONObject(0).getString("TotalPending");


                // The second element is optional. When it is absent, w_pending counts as 0.
                try {
                    title = "" + arr.getJSONObject(1).getString("Part");
                    w_total = arr.getJSONObject(1).getString("Total");
                    w_pending = arr.getJSONObject(1).getString("TotalPending");
                } catch (JSONException e) {
                    w_pending = "0";
                    e.printStackTrace();
                }
                // Reached only when the first object parsed. On any earlier failure summaryRead
                // stays false, so the stored summary is not overwritten with fields left from an
                // earlier reply.
                summaryRead = true;
                pp.dismiss();
            } catch (Exception ex) {

                try {
                    printLog("PagerActivity_err", ex.toString());
                    ex.printStackTrace();
                    pp.dismiss();
                } catch (Exception ignored) {
                    printLog("fragment_drawer_respo", ignored.toString());
                    ignored.printStackTrace();
                    pp.dismiss();
                }

            }
            try {
                SessionManager manager = new SessionManager(getActivity());
                Date d1 = new Date();
                // Day of month, full month name and 24-hour time, formatted in the device's
                // default locale.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd, MMMM HH:mm");
                String currentDateandTime = sdf1.format(d1);
                if (summaryRead)
                    manager.createDashData(currentDateandTime, s_pending + "_" + w_pending);


                try {
                    // The same three counts as in onCreateView, recomputed because a refresh or a
                    // clear may have changed MainTable.
                    List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ?  OR u_respo = ? OR u_respo = ?) AND EMPCode = ?", "1", "0", "0", "Not Upload.", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code).execute();
                    txt_remain_upload.setText(freelist1.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /*Check few papers*/
                try {
                    List<MainTable> freelist3 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();
                    txt_remain_check.setText(freelist3.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    List<MainTable> freelist3 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "0", "0", Constants.Emp_code).execute();
                    txt_remain_download.setText(freelist3.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    List<MainTable> freelist3 = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ?  ", "1", "0", Constants.Emp_code).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set to the current time even when parsing failed. The block below then replaces
                // it with the stored time whenever a stored summary can be read.
                txt_l_update.setText("Last updated: " + currentDateandTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Rereads the stored pair, so the online and offline paths show the total from the
                // same source.
                HashMap<String, String> dash_details = new SessionManager(getActivity()).getDashDetails();
                String txt = dash_details.get("datas");
                String[] parts = txt.split("_");
                total_pending = parts[0];
                int firstPartPending = Integer.parseInt(parts[0]);
                int secondPartPending = Integer.parseInt(parts[1]);
                int pendingSum = firstPartPending + secondPartPending;
                total_pending = "" + pendingSum + "";
                txt_l_update.setText("Last updated: " + dash_details.get("last_update"));
                animateTextView(0, Integer.parseInt(total_pending), txt_pending_papers);
            } catch (Exception e) {
                try {
                    e.printStackTrace();

                } catch (Exception ignored) {
                    ignored.printStackTrace();

                }

            }

            // Only a refresh tap shows the success text and stops the spinner; replies started by
            // onStart or onCreateView leave them as they are.
            if (refreshpreess == 1) {
                refreshpreess = 0;
                txt_rfsh.setText("Refresh successfully");
                txt_rfsh.setTextColor(getResources().getColor(R.color.green_color));
                img_rfsh.clearAnimation();
            }
        }

    }


    /**
     * Compresses the bitmap in PNG form at quality 100 into emp.jpg inside the app-private
     * imageDir directory. It returns that directory's absolute path, not the file's.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "emp.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Downloads the employee photo into the paper directory as emp.jpg, then clears isPhotoLoading
     * and requests the summary.
     */
    private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... arg0) {
            // The task's arguments are not passed on; the photo address is built from
            // Constants.U_ID inside the method.
            downloadImagesToSdCard("", "");
            // Returns null, so onPostExecute gets no bitmap. The image reaches the view from the
            // saved file instead.
            return null;
        }

        /**
         * Opens a GET connection for the photo and streams the body in 1 KB chunks into emp.jpg in
         * the paper directory, overwriting any earlier file. It then posts a decode of that file
         * onto img_profile through the UI thread.
         */
        private void downloadImagesToSdCard(String downloadUrl, String imageName) {

            try {
                String download_fileName = "https://www.college.example/appFiles/EmpPhoto/" + Constants.U_ID + ".jpeg";
                URL url = new URL(download_fileName);
                File file;

                ContextWrapper cw = new ContextWrapper(getActivity());
                file = cw.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
                File myDir = new File(file, "emp.jpg");
                URLConnection ucon = url.openConnection();
                InputStream is = null;

                HttpURLConnection httpConn = (HttpURLConnection) ucon;
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = httpConn.getInputStream();
                }

                FileOutputStream fos = new FileOutputStream(myDir);

                int totalSize = httpConn.getContentLength();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
                if (myDir.exists()) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() { // UI thread
                                @Override
                                public void run() {
                                    try {
                                        img_profile.setImageBitmap(BitmapFactory.decodeFile(myDir.getAbsolutePath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };
                    thread.start();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread after the download, whether or not it worked, since errors are
         * caught inside. It lifts the gate and sends the summary request that onCreateView and
         * onStart skipped.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            isPhotoLoading = 0;
            apiDrawer();
            super.onPostExecute(result);
        }
    }


    /**
     * Replaces what main_fragment holds in the host activity with f. Nothing is added to the back
     * stack.
     */
    private void loadFragment(Fragment f) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_fragment, f);
        transaction.commit();

    }

    /**
     * Sends the AnswerSheetDownloadRemove request for one paper. The chain continues in
     * AsyncHttpRequest.onPostExecute, which calls this again for the next index.
     */
    private void reDownload(String allocationId) {

        apiCallDownloadRemove(0, allocationId, null);
    }

    /**
     * Draws two labels across a switch track in white, anti-aliased, centred text. The left label
     * sits at a quarter of the width and the right one at three quarters.
     */
    public class SwitchTrackTextDrawable extends Drawable {

        private final String mLeftText;
        private final String mRightText;
        private final Paint mTextPaint;
        private final Context mContext;

        public SwitchTrackTextDrawable(Context context, String leftTxt, String rightTxt) {
            mContext = context;
            mLeftText = leftTxt;
            mTextPaint = createTextPaint();
            mRightText = rightTxt;
        }

        private Paint createTextPaint() {
            Paint paint = new Paint();
            paint.setColor(mContext.getResources().getColor(android.R.color.white));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            if (isTablet(getActivity())) {
                paint.setTextSize(18);
            } else {
                paint.setTextSize(18);
            }
            return paint;
        }

        /**
         * Both labels share a baseline taken from the right label's height. For example, a 200 by
         * 40 clip with text 12 px tall puts the baseline at 20 + 6 = 26, with x at 50 and 150.
         */
        public void draw(Canvas canvas) {
            int yPos;
            int xPos;

            Rect bounds = new Rect();
            mTextPaint.getTextBounds(mRightText, 0, mRightText.length(), bounds);

            yPos = (canvas.getClipBounds().height() / 2) + (bounds.height() / 2);
            xPos = (canvas.getClipBounds().width()) / 4;

            canvas.drawText(mLeftText, 0, mLeftText.length(), xPos, yPos, mTextPaint);
            canvas.drawText(mRightText, 0, mRightText.length(), xPos * 3, yPos, mTextPaint);
        }

        /**
         * Alpha and color filters are ignored; the paint keeps its white color.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Posts the AppClear fields from map_drawer. The progress dialog is built but not shown, so
     * the request runs without blocking the screen, and onPostExecute ignores the reply.
     */
    class AsyncclearData extends AsyncTask<String, Void, String> {
        ProgressDialog pp;

        @Override
        protected void onPreExecute() {
            pp = new ProgressDialog(getActivity());
            pp.setCancelable(false);
            pp.setMessage("Please wait...");
        }

        /**
         * Same POST routine as AsyncapiDrawer: null is returned on any failure, and the client is
         * shut down in finally.
         */
        protected String doInBackground(String... urls) {
            HttpClient httpclient = null;
            try {
                HttpPost httppost = new HttpPost(urls[0]);
                httpclient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30 * 1000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                String title = urls[0];
                for (String name : map_drawer.keySet()) {
                    String key = name.toString();
                    // the session secret is not written to the log
                    String value = name.equals("ObjSec") ? "****" : map_drawer.get(name);
                    title += "\n" + key + " ==> " + value;
                    nameValuePairs.add(new BasicNameValuePair(name, map_drawer.get(name)));
                }
                System.out.println(title + "\nTOTAL NUMBER OF PARAMTER PASSED ==>"
                        + map_drawer.size());
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                String sResponse = EntityUtils.toString(httpclient.execute(httppost)
                        .getEntity());
                return sResponse;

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
        }

    }

    /**
     * Sends the AnswerSheetDownloadRemove fields from map. Its reply deletes the current paper
     * locally and moves the re-download chain to the next paper or to its final step.
     */
    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        /**
         * Left false by every caller in this file, so each request takes the POST branch.
         */
        boolean isGetMethod = false;

        @Override
        protected void onPreExecute() {

        }

        protected String doInBackground(String... urls) {
            // Removes the url entry so only the request fields are posted; the address itself
            // comes in urls[0].
            map.remove("url");
            HttpClient httpclient = null;
            try {
                if (isGetMethod) {
                    httpclient = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
                            30 * 1000);
                    HttpGet httpget = new HttpGet(urls[0]);
                    String sResponse = EntityUtils.toString(httpclient.execute(httpget)
                            .getEntity());
                    return sResponse;
                } else {
                    HttpPost httppost = new HttpPost(urls[0]);
                    httpclient = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
                            30 * 1000);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    String title = urls[0];
                    for (String name : map.keySet()) {
                        String key = name.toString();
                        // the session secret is not written to the log
                        String value = name.equals("ObjSec") ? "****" : map.get(name);
                        title += "\n" + key + " ==> " + value;
                        nameValuePairs.add(new BasicNameValuePair(name, map.get(name)));
                    }
                    System.out.println(title + "\nTOTAL NUMBER OF PARAMTER PASSED ==>"
                            + map.size());
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    ActivityManager am = (ActivityManager) getActivity()
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // A memory class under 25 MB triggers a garbage collection hint before the
                    // request is sent.
                    int memClass = am.getMemoryClass();
                    if (memClass < 25) {
                        System.gc();
                    }
                    String sResponse = EntityUtils.toString(httpclient.execute(httppost)
                            .getEntity());
                    return sResponse;
                }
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
            try {
                // A null result makes this call throw and the catch returns. A failed request
                // therefore ends the re-download chain without advancing paperIndex or reaching the
                // steps below.
                if (result.equals(null)) {
                    return;
                }
                printLog("onsrvice_1", result);
            } catch (Exception ex) {
                printLog("onservice_error", ex.toString());
                ex.printStackTrace();

                return;
            }

            try {
                int i = 0;

                try {
                    // The reply is an array of objects with a MsgID. Each object whose MsgID is 1
                    // deletes the MainTable and QuestionPaperMaster rows and the PDF of the paper
                    // at paperIndex. Several such objects all act on that same paper.
                    JSONArray arr = new JSONArray(result);
                    for (i = 0; i < arr.length(); i++) {
                        int MsgID = arr.getJSONObject(i).getInt("MsgID");
                        if (("" + MsgID).equals("1")) {
                            File myDir = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + againDownloadList.get(paperIndex) + ".pdf");
                            try {
                                new Delete().from(MainTable.class).where("PaperAllocationID = ? AND EMPCode = ?  ", againDownloadList.get(paperIndex), Constants.Emp_code).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ? AND EMPCode = ?", againDownloadList.get(paperIndex), Constants.Emp_code).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (myDir.exists() && myDir.canRead()) {
                                    myDir.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception ex) {
                    printLog("onservice_error1", ex.toString());
                    ex.printStackTrace();

                }

                // paperIndex advances whatever MsgID came back. Each paper in againDownloadList is
                // requested once and strictly in turn, because the next request starts only after
                // this one has finished.
                paperIndex++;
                if (paperIndex < againDownloadList.size()) {
                    reDownload(againDownloadList.get(paperIndex));
                } else {
                    // After the last paper, the shared progress is hidden. Then either pending
                    // papers are fetched again, or, after the mismatch dialog, the app data is
                    // wiped and isMissmatch is reset.
                    PagerActivity.l_progress.setVisibility(View.GONE);

                    if (isMissmatch != 1) {
                        getPendingQuestion();
                    } else {
                        isMissmatch = 0;

                        try {
                            String packageName = getActivity().getApplicationContext().getPackageName();
                            Runtime.getRuntime().exec("pm clear " + packageName);
                            clearApplicationData();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ignored) {
                                ignored.printStackTrace();

                            }

                        }
                    }
                }

            } catch (Exception ex) {
                printLog("onservice_error", ex.toString());
                ex.printStackTrace();

            }

        }

    }

    /**
     * Checks the network with isNetworkAvailable2. Offline it sends nothing, so the chain stops
     * with paperIndex where it is until the next refresh resets it.
     */
    public void apiCallDownloadRemove(int i, String allocationID, File file) {
        if (Utils.isNetworkAvailable2(getActivity())) {
            map.clear();
            map.put("url", Constants.WEB_URL);
            map.put("UserId", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "AnswerSheetDownloadRemove");
            map.put("PaperAllocationID", allocationID);
            new AsyncHttpRequest().execute(map.get("url"));
        }
    }

    /**
     * Takes the parent of the cache directory, the app's data directory, and recursively deletes
     * every entry in it except lib through deleteDir.
     */
    public void clearApplicationData() {
        File cacheDirectory = getActivity().getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes children depth first and returns false at the first one that can't be deleted,
     * leaving the rest in place. A plain file or empty directory is deleted directly.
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
     * Each RequestController request gets its own local map, so it does not touch the shared map
     * or map_drawer. The 17 is the service code matched in onTaskCompleted.
     */
    public void getPendingPaper() {
        if (Utils.isNetworkAvailable(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            map.clear();
            map.put("url", Constants.WEB_URL1);
            map.put("RequestType", "GetPendingChecked");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", "U2");
            new RequestController(this, getActivity(), map, 17, true, false);
        }
    }

    /**
     * Removes this employee's undownloaded rows before asking again, so the undownloaded rows
     * afterwards come only from the new reply, which arrives as code 1.
     */
    public void getPendingQuestion() {
        if (Utils.isNetworkAvailable(getActivity())) {
            PagerActivity.l_progress.setVisibility(View.VISIBLE);

            try {
                new Delete().from(MainTable.class).where("IsDownloaded = ? AND EMPCode = ? ", "0", Constants.Emp_code).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<String, String>();
            map.clear();
            map.put("url", Constants.WEB_URL1);
            map.put("RequestType", "GetPendingAnswerSheetData");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", "U2");
            new RequestController(this, getActivity(), map, 1, true, false);
        }
    }

    /**
     * Requests GetLastDate. The reply, code 18, goes to DatabaseUpdate, and a return of 1 from it
     * triggers a summary refresh.
     */
    public void updateLastDate() {

        if (Utils.isNetworkAvailable(getActivity())) {

            PagerActivity.l_progress.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.clear();
            map.put("url", Constants.WEB_URL1);
            map.put("RequestType", "GetLastDate");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", "U2");
            new RequestController(this, getActivity(), map, 18, true, false);
        }
    }

    /**
     * Online, requests the report page address (code 19). Offline, shows a connection notice whose
     * button only closes it.
     */
    public void getWebViewUrl() {

        if (Utils.isNetworkAvailable(getActivity())) {

            PagerActivity.l_progress.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.clear();
            map.put("url", Constants.WEB_URL1);
            map.put("RequestType", "GetAllocationSummaryPath");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", "U2");
            new RequestController(this, getActivity(), map, 19, true, false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.app_name);
            builder.setIcon(R.drawable.mu_icon);
            builder.setMessage("Please check your internet connection");
            builder.setCancelable(false);
            builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    }


    /**
     * Dispatches RequestController replies by service code: 19 opens the report page, 17 starts
     * the pending check, 1 inserts pending papers and then asks for last dates, and 18 applies
     * them and then refreshes the summary. A refresh therefore runs 17, any removals, 1, 18 and
     * finally the summary. Other codes are ignored.
     */
    @Override
    public void onTaskCompleted(String result, int serviceCode) throws JSONException {
        if (serviceCode == 19) {
            PagerActivity.l_progress.setVisibility(View.GONE);
            Intent web = new Intent(getActivity(), WebActivity.class);
            JSONArray arr = new JSONArray(result);
            web.putExtra("urls", arr.getJSONObject(0).getString("WebViewURL"));
            startActivity(web);
        } else if (serviceCode == 18) {
            PagerActivity.l_progress.setVisibility(View.GONE);
            // fastjson maps each object in the reply onto MainBean. Only a return of 1 from
            // updateToDatabase clears isRefresh and continues to the summary.
            ArrayList<MainBean> mainArray = (ArrayList<MainBean>) JSON.parseArray(result, MainBean.class);
            if (mainArray.size() > 0) {
                DatabaseUpdate data = new DatabaseUpdate();
                int isInserted = data.updateToDatabase(mainArray);
                if (isInserted == 1) {
                    PagerActivity.isRefresh = 0;
                    apiDrawer();
                }
            }
        } else if (serviceCode == 17) {
            // A fresh list replaces the field, so IDs from an earlier refresh are dropped before
            // the new ones are added.
            checkPendingList = new ArrayList<>();
            JSONArray arr = new JSONArray(result);
            checkPendingList.clear();
            for (int i = 0; i < arr.length(); i++) {
                checkPendingList.add(arr.getJSONObject(i).getString("PaperAllocationID"));
            }
            checkPendingPapers();
        } else if (serviceCode == 1) {
            PagerActivity.l_progress.setVisibility(View.GONE);
            // A return of 1 from insertToDatabase moves the refresh on to GetLastDate; an empty
            // reply ends the chain here with the progress hidden.
            ArrayList<MainBean> mainArray = (ArrayList<MainBean>) JSON.parseArray(result, MainBean.class);
            if (mainArray.size() > 0) {
                DatabaseInsert data = new DatabaseInsert();
                int isInserted = data.insertToDatabase(mainArray);
                if (isInserted == 1) {
                    PagerActivity.isRefresh = 0;
                    updateLastDate();
                }
            }
        }
    }

    /**
     * Chooses which server-pending papers need a fresh copy. remainingChecked holds downloaded
     * papers whose response is empty or mentions neither marks saved nor not upload. Each of the
     * three branches below queues a paper only when its file length is 0, which includes a missing
     * file. For example, with pending IDs [A, B], where A.pdf holds 200 KB and B.pdf is absent,
     * only B is queued.
     */
    public void checkPendingPapers() {
        try {
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsDownloaded = ? AND EMPCode = ?", "1", Constants.Emp_code).execute();
            List<String> remainingChecked = new ArrayList<String>();
            if (checkPendingList.size() > 0) {
                try {
                    for (int i = 0; i < freelist1.size(); i++) {
                        // Because && binds tighter than ||, a row qualifies when neither phrase
                        // appears, or when the response is empty. A null u_respo throws and ends
                        // this loop through the catch below.
                        if (!freelist1.get(i).u_respo.toLowerCase().trim().contains("marks saved") && !freelist1.get(i).u_respo.toLowerCase().trim().contains("not upload") || freelist1.get(i).u_respo.equals("")) {
                            remainingChecked.add(freelist1.get(i).PaperAllocationID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (checkPendingList.size() > 0) {
                        for (int i = 0; i < checkPendingList.size(); i++) {
                            // The paper directory, where the PDFs are stored by allocation ID.
                            File myDir = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + checkPendingList.get(i) + ".pdf");
                            if (remainingChecked.size() > 0) {
                                if (remainingChecked.contains(checkPendingList.get(i))) {
                                    if (!myDir.exists() || myDir.length() <= 0) {
                                        try {
                                            if (myDir.length() == 0) {
                                                againDownloadList.add(checkPendingList.get(i));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // For a pending paper that is not in remainingChecked, only a
                                    // missing file queues it; an existing empty file does not.
                                    if (!myDir.exists() && myDir.length() == 0) {
                                        againDownloadList.add(checkPendingList.get(i));
                                    }
                                }
                            } else {
                                if (!myDir.exists() || myDir.length() <= 0) {
                                    if (myDir.length() == 0) {
                                        againDownloadList.add(checkPendingList.get(i));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // LinkedHashSet drops repeats but keeps first-seen order. For example, [A, B, A]
                // becomes [A, B], so no paper is requested twice and paperIndex walks the list in
                // its original order.
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>(againDownloadList);
                againDownloadList.clear();
                againDownloadList = new ArrayList<String>(hashSet);
                if (againDownloadList.size() > 0) {
                    // The refresh button resets paperIndex to 0, so the chain starts at the first
                    // queued paper.
                    reDownload(againDownloadList.get(paperIndex));
                } else {
                    PagerActivity.l_progress.setVisibility(View.GONE);
                    againDownloadList.clear();
                    getPendingQuestion();
                }
            } else {
                // When the server returns no pending IDs, the refresh finishes the spinner here
                // and goes straight to fetching pending papers.
                PagerActivity.l_progress.setVisibility(View.GONE);
                txt_rfsh.setText("Refresh successfully");
                txt_rfsh.setTextColor(getResources().getColor(R.color.green_color));
                img_rfsh.clearAnimation();
                getPendingQuestion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins img_rfsh about its own centre once per second at constant speed until clearAnimation
     * is called.
     */
    public void startRefresh() {
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(RotateAnimation.INFINITE);
        anim.setRepeatMode(RotateAnimation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        img_rfsh.startAnimation(anim);
    }

    /**
     * Does nothing; this fragment's RequestController replies are all handled in onTaskCompleted.
     */
    @Override
    public void onTaskCompleted1(String result, int serviceCode, String p_id) throws JSONException {

    }

    /**
     * Discards both arguments, so the printLog calls here produce no output; printStackTrace and
     * Log.e still write to the log.
     */
    private static void printLog(String tag_err, String respo_err) {
    }


}
