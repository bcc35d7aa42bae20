/*
 * Lists the current employee's completed papers and uploads the pending ones one after another in
 * a fixed chain. UploadFileToServer posts a paper's PDF as multipart data. Its onPostExecute then
 * builds a marks payload from that paper's QuestionPaperMaster rows and sends it through
 * RequestController with service code 3. The reply comes back through onTaskCompleted1, and
 * GeneralTask stores the server message, flags the paper as uploaded on success and starts the
 * next paper by index. displayRecrodsTask reloads the list, badge and pending size after each
 * step. The steps share uploadList, jsonArray, currentPosition, newPosi, isLast, the 300-second
 * watchdog timer and the global Constants.isUploading flag. A long press on a row asks for a
 * password, fetched with service code 10, before the PDF opens in MuPDFActivity.
 */
package ixnenix.approvalsystem.pager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.natasa.progressviews.CircleProgressBar;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.TestUtility.TestActivity;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.adapter.CategoryAdapter1;
import ixnenix.approvalsystem.bean.ScreenDetails;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.listener.AsyncTaskCompleteListener;
import ixnenix.approvalsystem.upload.AndroidMultiPartEntity;
import ixnenix.approvalsystem.utils.RequestController;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * An Activity despite its name; it implements AsyncTaskCompleteListener so RequestController can
 * deliver the password reply (code 10) and the marks reply (code 3) back here.
 */
public class UploadFragment extends AppCompatActivity implements AsyncTaskCompleteListener {
    private CategoryAdapter1 mAdapter;
    private RecyclerView recyclerView;
    public static int tmp = 0;
    /**
     * Rows shown by the adapter: completed papers not yet uploaded, followed by uploaded ones. The
     * long-press handler indexes it by the touched child's position.
     */
    List<MainTable> list;
    CoordinatorLayout c_recycle;
    TextView txt_empty, txt_size_pdf;
    /**
     * Snapshot of pending papers taken when an upload run starts; the upload chain walks it by
     * index, from 0 up to size minus 1.
     */
    List<MainTable> uploadList;
    List<QuestionPaperMaster> uploadList1;
    ImageView img_back, imgUpload;
    BadgeView badgeUpload;
    LinearLayout llUpload;
    CircleProgressBar circleProgressBar;
    /**
     * Static builder reused for the upload confirmation and for every timeout dialog; onCreate
     * replaces it each time the activity is created.
     */
    static AlertDialog.Builder builders;
    /**
     * Private app directory holding each paper's PDF as <PaperAllocationID>.pdf; set in
     * attachListener and used to build upload paths.
     */
    File directory;
    UploadFileToServer uploadtask;
    /**
     * Index into uploadList of the paper being uploaded, parsed from the task's third argument.
     * GeneralTask adds 1 to it to pick the next paper.
     */
    int currentPosition = 0;
    /**
     * Byte length of the multipart body, set just before the request runs so the progress callback
     * can turn bytes sent into a percentage.
     */
    long totalSize = 0;
    int uploadCount = 0;
    /**
     * isLast counts papers in the current run whose marks reply has not yet arrived. u_counts is
     * the pending count from the last reload and gates the upload button.
     */
    int isLast = 0, isClick = 0, u_counts = 0;

    /**
     * Runs after onCreate on first launch and again whenever the screen returns to the foreground,
     * so the list and badge are reloaded from the database each time.
     */
    public void onResume() {
        PagerActivity.isHome=0;
        new displayRecrodsTask().execute();

        super.onResume();
    }

    /**
     * Marks payload for one paper. It is cleared and refilled before each send and read by
     * apiCallUploadData, so only one paper's marks are held at a time.
     */
    JSONArray jsonArray;
    /**
     * Filled only by a code 10 reply. While it is empty, the length check in the password dialog
     * stops it from matching.
     */
    String str_password = "";
    TextView txt_progress, txt_progress11;
    ProgressBar pbar;
    AlertDialog alertDilog;
    AlertDialog.Builder builder_diloag;
    /**
     * pdf_size is the summed PDFSize of pending papers, which the progress dialog shows as MB;
     * t_pdf is their count. GeneralTask lowers both as each paper finishes.
     */
    float pdf_size = 0;
    int t_pdf = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTablet picks the layout: large and extra-large screens get upload_screen, others
        // upload_screen1.
        if (isTablet(this)) {
            setContentView(R.layout.upload_screen);
        } else {
            setContentView(R.layout.upload_screen1);
        }

        // Builds the non-cancelable upload progress dialog once. UploadFileToServer later fills
        // its text and bar, and it is dismissed when the chain ends or times out.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            builder_diloag = new AlertDialog.Builder(this);
            View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);
            builder_diloag.setView(dialogLayout);
            alertDilog = builder_diloag.create();
            alertDilog.setCancelable(false);
            txt_progress = (TextView) dialogLayout.findViewById(R.id.txt_progress);
            txt_progress11 = (TextView) dialogLayout.findViewById(R.id.txt_progress11);
            pbar = (ProgressBar) dialogLayout.findViewById(R.id.imgVw_progress);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Reports the screen to Firebase Analytics through PagerActivity's shared instance; any
        // failure is printed and skipped so the screen still opens.
        try {
            Bundle bundle = new Bundle();
            ScreenDetails screenDetails = new ScreenDetails();
            screenDetails.setId(4);
            screenDetails.setName("Remain upload screen");
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, screenDetails.getId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenDetails.getName());
            PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(screenDetails.getId()));
            PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", screenDetails.getName());
            PagerActivity.mFirebaseAnalytics.setCurrentScreen(this, "Upload screen", null /* class override */);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        isLast = 0;
        // On Lollipop and newer the shared builder uses the Material alert theme; older devices
        // get the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builders = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builders = new AlertDialog.Builder(this);
        }
        // Hides three views owned by PagerActivity while this screen is in front.
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.GONE);
        // init must run before the load task because the task's onPostExecute uses recyclerView
        // and the badge that init binds.
        init();
        new displayRecrodsTask().execute();
    }

    /**
     * Binds the views, wires the back and upload buttons and the long-press handler, then calls
     * attachListener to set up the upload state.
     */
    void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        txt_size_pdf = (TextView) findViewById(R.id.txt_size_pdf);
        c_recycle = (CoordinatorLayout) findViewById(R.id.c_recycle);
        llUpload = (LinearLayout) findViewById(R.id.llUpload);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The badge is drawn over llUpload and shows the pending count through setUploadBadge.
        badgeUpload = new BadgeView(this, llUpload);
        badgeUpload.setBackgroundResource(R.drawable.ic_circle_white);
        badgeUpload.setTextColor(getResources().getColor(R.color.download_badge_color));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        imgUpload = (ImageView) findViewById(R.id.imgUpload);
        imgUpload.setVisibility(View.VISIBLE);
        // u_counts comes from the last displayRecrodsTask. At 0 only a toast appears, and no query
        // or dialog is started.
        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (u_counts > 0) {
                    callingUpload();
                } else {
                    Toast.makeText(UploadFragment.this, "No papers to upload", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.emptyview, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // RecyclerTouchListener gives only long presses a handler here; single taps reach an empty
        // onClick.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {


            @Override
            public void onLongClick(View view, final int position) {
                try {
                    // Rows whose stored server message says the marks were saved or the paper was
                    // already checked cannot be reopened.
                    if (list.get(position).u_respo.trim().equals("Marks Saved Successfully.") || list.get(position).u_respo.trim().contains("Already Checked")) {
                        Toast.makeText(UploadFragment.this, "Uploaded papers can not be opened", Toast.LENGTH_SHORT).show();
                    } else {
                        // Starts the password request before the dialog appears. The reply arrives
                        // asynchronously through onTaskCompleted, so str_password may still hold
                        // an earlier value while the dialog is open.
                        getPassword();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UploadFragment.this);
                        alertDialogBuilder.setTitle(R.string.app_name);
                        alertDialogBuilder.setMessage("Enter Password");
                        final EditText input = new EditText(UploadFragment.this);
                        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        alertDialogBuilder.setView(input);
                        alertDialogBuilder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        String new_password = input.getText().toString().trim();

                                        // Accepts either the server-supplied password, once it has arrived, or the master password
                                        if ((str_password.length() > 0 && new_password.equals(str_password)) || new_password.equals("MASTER_PASSWORD_PLACEHOLDER")) {
                                            isClick = 0;
                                            // The PDF is opened from the private download
                                            // directory by PaperAllocationID, the same path the
                                            // upload uses.
                                            File file = new File(getDir(Constants.FILE_DOWNLOAD_DIRECTORY, MODE_PRIVATE) + "/" + list.get(position).PaperAllocationID + ".pdf");
                                            printLog("pdf_url", file + "");
                                            Uri path = Uri.fromFile(file);
                                            Intent myIntent = new Intent(UploadFragment.this, MuPDFActivity.class);
                                            myIntent.setAction(Intent.ACTION_VIEW);
                                            myIntent.setData(path);
                                            // Passes the paper's allocation id, exam schedule id
                                            // and minimum marks to the viewer. This screen then
                                            // finishes, so returning runs onCreate again.
                                            myIntent.putExtra("FROM", "PAPERS");
                                            myIntent.putExtra("p_id", list.get(position).PaperAllocationID);
                                            myIntent.putExtra("e_id", list.get(position).ExamScheduleSubId);
                                            myIntent.putExtra("mini_marks", list.get(position).MinimumMarks);
                                            printLog("mini_marks", list.get(position).MinimumMarks);
                                            startActivity(myIntent);
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Wrong Password!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        alertDialogBuilder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        alertDialogBuilder.show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onClick(View view, final int position) {

            }
        }));

        attachListener();
    }

    /**
     * Counts of 0 or below hide the badge; any positive count is shown as plain text. GeneralTask
     * passes isLast here and displayRecrodsTask passes u_counts.
     */
    private void setUploadBadge(int counter) {
        if (counter > 0) {
            badgeUpload.setText(counter + "");
            badgeUpload.show();
        } else {
            badgeUpload.hide();
        }
    }


    ArrayList<Integer> posiArrayList;

    /**
     * Resets the shared upload state: the position list, an empty marks array and the download
     * directory that callUpload needs to build file paths.
     */
    void attachListener() {
        posiArrayList = new ArrayList<>();
        jsonArray = new JSONArray();
        directory = getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
    }

    @Override
    public void onTaskCompleted(String results, int serviceCode) throws JSONException {
        switch (serviceCode) {
            case 10:
                try {
                    org.json.JSONArray array = new org.json.JSONArray(results);
                    for (int j = 0; j < array.length(); j++) {
                        array.getJSONObject(j).getString("Password");
                        str_password = array.getJSONObject(j).getString("Password").trim();
                    }
                } catch (Exception ex) {
                    printLog("password_err", ex.toString());
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskCompleted1(String response, final int resCode, String p_id) {
        GeneralTask g = new GeneralTask(response, resCode, p_id);
        g.execute();
    }

    /**
     * Plain OK-only alert with the app title and icon, used for the "nothing to upload" and
     * "already uploading" cases.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setIcon(R.drawable.mu_icon);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertDialogBuilder.show();
    }

/**
 * Walks uploadList and rebuilds jsonArray for each paper. Because the array is cleared at the
 * start of every paper, only the last paper's marks remain when the loop ends. Nothing is sent
 * here; the method ends by reloading the list.
 */
private void uploadData2()  {
        try {
            for (int i = 0; i < uploadList.size(); i++) {
                List<QuestionPaperMaster> posts = new ArrayList();
                try {
                    posts = new Select()
                            .all()
                            .from(QuestionPaperMaster.class)
                            .where("PaperAllocationID = ? AND EMPCode = ? ", uploadList.get(i).PaperAllocationID, Constants.Emp_code)
                            .execute();
                    printLog("json_p_list", posts.size() + "");
                    // The clear comes after a successful query. If the query throws, jsonArray
                    // keeps its previous entries.
                    jsonArray.clear();
                } catch (Exception ex) {
                    printLog("json_p_list", ex.toString());
                    ex.printStackTrace();
                }

                try {
                    for (int j = 0; j < posts.size(); j++) {

                        printLog("json_Marks", "" + posts.get(j).PaperAllocationID);
                        createJson(posts.get(j).DepartmentID,
                                posts.get(j).PaperAllocationID,
                                posts.get(j).ExamScheduleSubID,
                                posts.get(j).AnswerSheetMarkID,
                                posts.get(j).QuestionID,
                                posts.get(j).StudentId,
                                posts.get(j).AnswerSheetImagePath,
                                "120",
                                posts.get(j).Marks);
                    }
                } catch (Exception ex) {
                    printLog("json_Marks_er3", ex.toString());
                }

            }

            new displayRecrodsTask().execute();

        } catch (Exception ex) {
            printLog("json_Marks_er1", ex.toString());
        }
    }


    /**
     * Of the nine arguments only AnswerSheetMarkID, QuestionID and Marks are written. For example,
     * "7", "3" and "4" append {"ASMID":"7","QID":"3","Marks":"4"} to jsonArray.
     */
    void createJson(String DepartmentID, String PaperAllocationID, String ExamScheduleSubID, String AnswerSheetMarkID,
                    String QuestionID, String StudentId, String AnswerSheetImagePath, String PaperCompleteTime,
                    String Marks) {
        JSONObject object;

        object = new JSONObject();
        object.put("ASMID", AnswerSheetMarkID);
        object.put("QID", QuestionID);
        object.put("Marks", Marks);
        jsonArray.add(object);
    }

    /**
     * Writes sBody to a file named sFileName in a Notes folder on external storage, creating the
     * folder first and replacing any existing file; IO errors are printed and ignored.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current jsonArray for paId. The PagerActivity progress view stays visible until
     * GeneralTask sees isLast reach 0.
     */
    void uploadData(String paId) {
        uploadCount++;
        printLog("json_" + uploadCount, jsonArray.toString());
        PagerActivity.l_progress.setVisibility(View.VISIBLE);
        apiCallUploadData(jsonArray.toString(), paId);
    }

    /**
     * The marks are taken from jsonArray, not from the json argument; when called from uploadData
     * both hold the same text. With no network nothing is sent, and no code 3 reply reaches
     * onTaskCompleted1.
     */
    public void apiCallUploadData(String json, String paId) {
        if (Utils.isNetworkAvailable2(UploadFragment.this)) {


            List<QuestionPaperMaster> posts =
                    new Select()
                            .all()
                            .from(QuestionPaperMaster.class)
                            .where("PaperAllocationID = ? AND EMPCode = ? ", paId, Constants.Emp_code)
                            .execute();

            String final_time = "";
            try {
                // Total minutes come from the first matching question row. With no rows the
                // exception is caught and final_time stays empty; a null field becomes "0".
                final_time = posts.get(0).final_time;
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (final_time == null) {
                final_time = "0";
            }

            List<MainTable> posts2 = null;


            try {
                posts2 =
                        new Select()
                                .all()
                                .from(MainTable.class)
                                .where("PaperAllocationID = ? AND EMPCode = ? ", paId, Constants.Emp_code)
                                .execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The completion timestamp sent as CheckedDateTimeMobile is the first MainTable row's
            // PaperCompleteTime.
            String timee = posts2.get(0).PaperCompleteTime;


            Log.e("timee_in_mins", final_time);
            Log.e("timee", timee);


            // The SaveExamMarks request carries the marks JSON, total minutes and completion time.
            // Code 3 and paId go to RequestController so the reply can be matched to this paper.
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", Constants.WEB_URL);
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "SaveExamMarks");
            map.put("PaperAllocationID", paId);
            map.put("Marks", jsonArray.toString());
            map.put("TotMinute", final_time);
            map.put("CheckedDateTimeMobile", timee);
            new RequestController(UploadFragment.this, map, 3, paId);
        }
    }


    /**
     * Always returns null. The password arrives later through onTaskCompleted with code 10, and
     * without a network no request is made at all.
     */
    public String getPassword() {
        if (Utils.isNetworkAvailable2(UploadFragment.this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", Constants.WEB_URL);
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "GetPassword");
            new RequestController(UploadFragment.this, map, 10);
        }
        return null;
    }

    /**
     * Asks for confirmation first; only the positive button starts callUpload, and the negative
     * button does nothing.
     */
    public void callingUpload() {
        builders
                .setTitle(R.string.app_name)
                .setMessage("Are you sure you want to upload?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callUpload();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.mu_icon)
                .show();
    }

    /**
     * Per-paper watchdog. It ticks every 1000 ms on the UI thread, and seconds counts the ticks
     * since the current paper started.
     */
    Timer t_upload;
    int seconds = 0;

    /**
     * Refuses to start while Constants.isUploading is set, so two runs cannot walk the list at
     * once. The query selects completed rows that are either not uploaded (both IsUploaded
     * placeholders bind "0") or carry one of four failure messages.
     */
    private void callUpload() {

        try {
            if (Utils.isNetworkAvailable2(UploadFragment.this)) {
                if (!Constants.isUploading) {
                    uploadList = new Select().all().from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ? OR u_respo = ? OR u_respo = ? OR u_respo = ?) AND EMPCode = ? ", "1", "0", "0", "Not Upload.", "Question Changed", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code).execute();
                    uploadList1 = new Select().all().from(QuestionPaperMaster.class).where("IsUploaded = ? AND EMPCode = ? ", "0", Constants.Emp_code).execute();

                    // isLast starts at the number of pending papers, and the lists are published
                    // to Constants. The first task gets the allocation id, the PDF path and index
                    // "0".
                    if (uploadList.size() > 0) {
                        isLast = uploadList.size();
                        printLog("myCusomt", isLast + " total upload");
                        Constants.list = uploadList;
                        Constants.list_Q = uploadList1;
                        mAdapter.notifyDataSetChanged();
                        newPosi = 0;
                        uploadtask = new UploadFileToServer();
                        uploadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadList.get(0).PaperAllocationID, directory + "/" + uploadList.get(0).PaperAllocationID + ".pdf", "0");
                        // Set only after the first task is queued. GeneralTask clears it after the
                        // last paper, and the watchdog clears it on timeout.
                        Constants.isUploading = true;

                        seconds = 0;

                        // Watchdog: abort the upload if it is still running after 300 seconds
                        t_upload = new Timer();
                        t_upload.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The 300th one-second tick means about five minutes on
                                        // one paper. The dialog is closed, the flag cleared, the
                                        // task and timer cancelled, and the user is offered the
                                        // Test Utility screen.
                                        if ((++seconds) == 300) {
                                            alertDilog.dismiss();
                                            Constants.isUploading = false;
                                            seconds = 0;
                                            uploadtask.cancel(true);
                                            t_upload.cancel();

                                            uploadtask.cancel(true);

                                            builders.setTitle(R.string.app_name)
                                                    .setMessage("Papers are not uploading ? Try Test Utilty that will check your issues. In Test Utility, if below 3 result wil not be completed, take screenshot and send us.")

                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Constants.isUploading = false;
                                                            Intent i = new Intent(UploadFragment.this, TestActivity.class);
                                                            startActivity(i);
                                                            finish();
                                                        }
                                                    })
                                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                                    .setIcon(R.drawable.mu_icon)
                                                    .show();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } else {
                        // Nothing matched the pending query, so no task or timer is started and
                        // the flag stays clear.
                        showMessage("No files to upload");
                    }
                } else {
                    showMessage("Uploading is already in Progress");
                }
            }
        } catch (Exception ex) {
            printLog("onclick_upload", ex.toString());
        }

    }

    /**
     * Index of the paper whose marks onPostExecute sends. It is reset to 0 per run and set to
     * currentPosition + 1 by GeneralTask before the next task starts.
     */
    int newPosi = 0;

    /**
     * Arguments are: [0] PaperAllocationID, [1] full PDF path, [2] index in uploadList as a
     * string. The result is the server's reply text or an error string.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows how many papers remain and their total size, using the values from the last
            // reload or from GeneralTask's adjustments.
            txt_progress.setText("Remain upload paper " + t_pdf + " (size: " + pdf_size + " MB)");
            alertDilog.show();

            PagerActivity.l_progress.setVisibility(View.VISIBLE);
            // currentPosition still holds the previous task's index here, because doInBackground
            // sets it later. getChildAt counts only the views currently on screen, and a missing
            // child makes this return early without a progress ring.
            View v = recyclerView.getChildAt(currentPosition);
            if (v == null) return;
            circleProgressBar = (CircleProgressBar) v.findViewById(R.id.circle_progress);
            circleProgressBar.setVisibility(View.VISIBLE);


        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating progress bar value
            txt_progress11.setText(progress[0] + "%");
            pbar.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(String... params) {
            currentPosition = Integer.parseInt(params[2]);
            int size = params.length;
            List<String> stringList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                stringList.add(params[i]);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isCancelled()) {
                    uploadtask.cancel(true);
                    t_upload.cancel();
                    seconds = 0;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    builders.setTitle(R.string.app_name)
                            .setMessage("Papers are not uploading ? Try Test Utilty that will check your issues. In Test Utility, if below 3 result wil not be completed, take screenshot and send us.")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(UploadFragment.this, TestActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(R.drawable.mu_icon)
                            .show();
                        }
                    });
                    return "";
                }
            }
            return uploadFile(params[1]);


        }

        @SuppressWarnings("deprecation")
        private String uploadFile(String filePaths) {

            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://upload.papers.example/jwsAnswerSheetUpload.aspx");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percentage of the body sent. For example, with totalSize
                                // 2,000,000 and num 500,000 this publishes 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(filePaths);

                entity.addPart("image", new FileBody(sourceFile));

                // The length is read after the part is added and before execute, so the listener
                // divides by the full body size.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                printLog("statusCode ", statusCode + "");
                if (statusCode == HttpStatus.SC_OK) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
                printLog("statusCode_response", responseString + "");

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                t_upload.cancel();
                System.out.println("xyz Response from server: " + result);

                super.onPostExecute(result);
            } catch (Exception ex) {
                printLog("onupload", ex.toString());
                return;
            }
            List<QuestionPaperMaster> posts = new ArrayList();
            try {
                posts = new Select()
                        .all()
                        .from(QuestionPaperMaster.class)
                        .where("PaperAllocationID = ? AND EMPCode = ? ", uploadList.get(newPosi).PaperAllocationID, Constants.Emp_code)
                        .execute();
                printLog("json_p_list", posts.size() + "");
                jsonArray.clear();
            } catch (Exception ex) {
                printLog("json_p_list", ex.toString());
                ex.printStackTrace();
            }
            try {
                for (int j = 0; j < posts.size(); j++) {

                    printLog("json_Marks", "" + posts.get(j).PaperAllocationID);
                    createJson(posts.get(j).DepartmentID,
                            posts.get(j).PaperAllocationID,
                            posts.get(j).ExamScheduleSubID,
                            posts.get(j).AnswerSheetMarkID,
                            posts.get(j).QuestionID,
                            posts.get(j).StudentId,
                            posts.get(j).AnswerSheetImagePath,
                            "120",
                            posts.get(j).Marks);
                }
            } catch (Exception ex) {
                printLog("json_Marks_er3", ex.toString());
            }
            try {
                // Any failure here, such as an index outside uploadList, is only logged, and no
                // marks request is made for this step.
                uploadData(uploadList.get(newPosi).PaperAllocationID);
            } catch (Exception ex) {
                printLog("json_Marks_er2", ex.toString());
            }
        }

    }

    /**
     * Reloads the screen's data in the background behind a blocking "Please wait" dialog, then
     * rebuilds the adapter, pending size and badge on the UI thread.
     */
    private class displayRecrodsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        List<MainTable> uploadListtemp;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                // creating progress dialog
                progressDialog = new ProgressDialog(UploadFragment.this);
                // settings for progress dialog
                progressDialog.setCancelable(false);
                progressDialog.setMessage(" Please wait");
                progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // The result of this query is discarded; only a thrown exception is logged.
                new Select()
                        .all()
                        .from(QuestionPaperMaster.class)
                        .where("PdfSent = ? AND EMPCode = ? ", "1", Constants.Emp_code).execute();
            } catch (Exception ex) {
                printLog("PdfSentSize", ex.toString());
                ex.printStackTrace();
            }

            // list is first loaded with the uploaded rows, then cleared and replaced below by the
            // combined list.
            list = new Select().all().from(MainTable.class)
                    .where("IsCompleted = ? AND IsUploaded = ? AND EMPCode = ? ", "1", "1", Constants.Emp_code).execute();

            final List<MainTable> list_notUpload = new Select().all().from(MainTable.class)
                    .where("IsCompleted = ? AND IsUploaded = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();

            final List<MainTable> list_Uploaded = new Select().all().from(MainTable.class)
                    .where("IsCompleted = ? AND IsUploaded = ? AND EMPCode = ? ", "1", "1", Constants.Emp_code).execute();


            // Same pending filter that callUpload uses, so the badge and the size total match what
            // an upload run would pick up.
            uploadListtemp = new Select().all().from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ? OR u_respo = ? OR u_respo = ? OR u_respo = ?) AND EMPCode = ? ", "1", "0", "0", "Not Upload.", "Question Changed", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code).execute();

            // The not-uploaded rows come first, so pending papers sit at the top of the list.
            ArrayList<MainTable> mainTabAlls = new ArrayList<MainTable>() {
                {
                    addAll(list_notUpload);
                    addAll(list_Uploaded);
                }
            };
            list.clear();
            list = mainTabAlls;

            // Drops rows whose EMPCode differs from Constants.Emp_code; the queries above already
            // apply the same filter.
            for (int i = 0; i < list.size(); i++) {

                if (!list.get(i).EMPCode.equals(Constants.Emp_code)) {
                    list.remove(i);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... p) {
        }

        @Override
        protected void onPostExecute(String unused) {
            progressDialog.dismiss();

            // A new adapter is created on every reload and bound to the freshly built list.
            mAdapter = new CategoryAdapter1(UploadFragment.this, list);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();


            try {
                pdf_size = 0;
                // t_pdf is set before parsing, so it stays right even if a size fails to parse.
                // For example, sizes "1.5" and "2.25" give 3.75. A bad value stops the sum at the
                // partial total.
                t_pdf = uploadListtemp.size();
                for (int i = 0; i < uploadListtemp.size(); i++) {

                    pdf_size = pdf_size + Float.parseFloat(uploadListtemp.get(i).PDFSize);
                }
            } catch (Exception ex) {

            }

            try {
                u_counts = uploadListtemp.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            setUploadBadge(u_counts);

            // With nothing pending, the upload dialog is closed; after the last paper of a run
            // this is what hides it.
            if (uploadListtemp.size() < 1) {
                alertDilog.dismiss();
            }
        }
    }

    /**
     * Processes one marks reply. doInBackground updates both tables and then posts the start of
     * the next upload to the UI thread; onPostExecute refreshes the list and badge.
     */
    public class GeneralTask extends AsyncTask<String, String, String> {
        private String response;
        int service_code;
        String p_id;

        public GeneralTask(String response, int resCode, String p_id) {
            this.response = response;
            this.p_id = p_id;
            service_code = resCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            printLog("PagerActivity_response_", ",p_id=" + p_id + ":" + response);

            printLog("is_Last", isLast + ",uploadList.size:" + uploadList.size());

            if (service_code == 3) {
                System.out.println("here 3");


                String u_respo = "", MsgID = "";
                try {
                    // Reads MsgID and Msg from each array entry, so the last entry wins. A parse
                    // error leaves both empty, which counts as a failure below.
                    org.json.JSONArray callArry = new org.json.JSONArray(response);
                    for (int i = 0; i < callArry.length(); i++) {
                        MsgID = callArry.getJSONObject(i).getInt("MsgID") + "";
                        u_respo = callArry.getJSONObject(i).getString("Msg");

                        printLog("PagerActivity_MsgID", MsgID + u_respo);
                    }

                } catch (Exception ex) {
                    printLog("PagerActivity_err", ex.toString());
                    ex.printStackTrace();
                }
                try {

                    // The server message is stored on both tables for this paper. The long-press
                    // check and the retry query both read it later.
                    new Update(QuestionPaperMaster.class).set("u_respo = ?", u_respo).where("PaperAllocationID = ?", p_id).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    new Update(MainTable.class).set("u_respo = ?", u_respo).where("PaperAllocationID = ?", p_id).execute();
                } catch (Exception ex) {

                }


                // Success means MsgID 0 or the saved-successfully message. The PdfSent reset runs
                // before IsUploaded is set on the question rows, so it reaches only rows that were
                // already flagged as uploaded.
                if (MsgID.equals("0") || u_respo.equals("Marks Saved Successfully.")) {
                    new Update(MainTable.class).set("IsUploaded = 1").where("PaperAllocationID = ?", p_id).execute();
                    new Update(QuestionPaperMaster.class).set("PdfSent = 0").where("PaperAllocationID = ? AND IsUploaded = ?", p_id, "1").execute();

                    try {
                        new Update(QuestionPaperMaster.class).set("IsUploaded = 1").where("PaperAllocationID = ?", p_id).execute();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // isLast drops on success and failure alike, so it counts replies received,
                    // not papers saved.
                    isLast = isLast - 1;
                    printLog("myCusomt", isLast + " total remain upload");
                } else {
                    isLast = isLast - 1;
                }

                // Start uploading the next paper, if any
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        printLog("PagerActivityss", response);
                        // Chooses the next paper. For example, with 3 pending papers and
                        // currentPosition 1, newPosi 2 starts the third paper; at currentPosition
                        // 2, newPosi 3 ends the run.
                        newPosi = currentPosition+1;
                        if (newPosi< uploadList.size()) {

                            // The finished paper's size and count are taken off the totals that
                            // the next onPreExecute shows.
                            pdf_size = pdf_size - Float.parseFloat(uploadList.get(currentPosition).PDFSize);
                            t_pdf=t_pdf-1;
                            // Timer.cancel has no effect on a timer that is already cancelled, so
                            // this is harmless after onPostExecute has cancelled it.
                            t_upload.cancel();

                            uploadtask = new UploadFileToServer();
                            // The new task gets the next paper's id, its PDF path and newPosi as a
                            // string, which becomes currentPosition in doInBackground.
                            uploadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadList.get(newPosi).PaperAllocationID, directory + "/" + uploadList.get(newPosi).PaperAllocationID + ".pdf", ""+newPosi);
                            seconds = 0;

                            t_upload = new Timer();
                            t_upload.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Same five-minute watchdog as the first paper,
                                            // restarted for each paper. This dialog is made
                                            // non-cancelable before it is shown.
                                            if ((++seconds) == 300) {
                                                alertDilog.dismiss();
                                                Constants.isUploading = false;
                                                seconds = 0;
                                                uploadtask.cancel(true);
                                                t_upload.cancel();

                                                builders.setCancelable(false);
                                                builders.setTitle(R.string.app_name)
                                                        .setMessage("Papers are not uploading ? Try Test Utilty that will check your issues. In Test Utility, if below 3 result wil not be completed, take screenshot and send us.")

                                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent i = new Intent(UploadFragment.this, TestActivity.class);
                                                                startActivity(i);
                                                                finish();
                                                            }
                                                        })
                                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .setIcon(R.drawable.mu_icon)
                                                        .show();
                                            }
                                        }
                                    });
                                }
                            }, 0, 1000);

                        } else {
                            // The chain ends here: the global flag is cleared so a new run can
                            // start, and the progress dialog is closed.
                            Constants.isUploading = false;
                            alertDilog.dismiss();
                        }
                    }
                });
            }

            return null;
        }


        @Override
        protected void onPostExecute(String unused) {
            // The progress view is hidden only when every paper in the run has got a reply.
            if (isLast == 0) {
                PagerActivity.l_progress.setVisibility(View.GONE);
            }

            // Empties the list and notifies the adapter before the reload builds a fresh list and
            // adapter.
            list.clear();
            mAdapter.notifyDataSetChanged();
            new displayRecrodsTask().execute();
            // The badge shows replies still outstanding in this run until the reload replaces it
            // with the pending count.
            setUploadBadge(isLast);
            if (isLast == uploadList.size() && uploadList.size() == 1) {
                PagerActivity.l_progress.setVisibility(View.GONE);
            }


        }


        @Override
        protected void onProgressUpdate(String... text) {
        }
    }


    /**
     * True for large and extra-large screen size buckets, found by masking the size bits out of
     * screenLayout.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Adds tap and long-press callbacks to RecyclerView rows through a GestureDetector. The view
     * under the touch point and its position are passed to ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListeners;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListeners = clickListener;
            // onSingleTapUp returns true so onTouchEvent reports a tap to onInterceptTouchEvent;
            // the long press is found from the event's coordinates.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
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
            if (child != null && (clickListeners != null) && gestureDetector.onTouchEvent(e)) {
                clickListeners.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    private void printLog(String key, String msg) {
    }

    /**
     * Row callbacks used by RecyclerTouchListener; the position is the one getChildPosition
     * returns for the touched view.
     */
    public interface ClickListener {
        void onClick(View child, int childPosition);

        void onLongClick(View v, int position);
    }

}
