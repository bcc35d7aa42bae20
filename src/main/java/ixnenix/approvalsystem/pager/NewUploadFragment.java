/*
 * Shows the current employee's completed papers from the local database and uploads their
 * answer-sheet PDFs and marks. When the view is created, displayRecrodsTask loads the rows and
 * builds the adapter, and a tap on a row can open that paper's PDF in MuPDFActivity. The upload
 * button, also reachable through callingUpload, takes a snapshot of pending papers into uploadList
 * and chains UploadFileToServer tasks so that each PDF is posted only after the previous one
 * finishes. Failed positions are kept in posiArrayList. uploadData2 then sends marks through
 * RequestController, and each response runs a GeneralTask that updates both tables, counts isLast
 * down and reloads the list. Constants.isUploading is set while a chain runs and is checked before
 * a new one starts.
 */
package ixnenix.approvalsystem.pager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.adapter.CategoryAdapter1;
import ixnenix.approvalsystem.adapter.DividerItemDecoration;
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
 * Upload tab. It lists the current employee's papers and sends each one's answer-sheet PDF, one at
 * a time. After the last file it sends the marks of every paper whose sheet went up, one request
 * per paper.
 */
public class NewUploadFragment extends Fragment implements AsyncTaskCompleteListener {
    private RecyclerView recyclerView;
    private CategoryAdapter1 mAdapter;
    View rootView;
    /**
     * Rows shown by the adapter. displayRecrodsTask replaces the whole list in the background and
     * then hands it to a new adapter. GeneralTask empties it before each reload.
     */
    List<MainTable> list;
    public static int tmp = 0;
    static AlertDialog.Builder builders;
    TextView txt_empty;
    /**
     * Indexes into uploadList whose PDF post failed. uploadData2 skips these indexes, so their
     * marks are not sent.
     */
    ArrayList<Integer> posiArrayList;
    /**
     * Marks payload for one paper at a time. createJson fills it, and uploadData and
     * apiCallUploadData turn it into a string.
     */
    JSONArray jsonArray;
    CircleProgressBar circleProgressBar;
    CoordinatorLayout c_recycle;

    static ImageView imgUpload;
    /**
     * Snapshot of pending papers taken when an upload starts. Positions in the task chain and in
     * posiArrayList are indexes into this list.
     */
    List<MainTable> uploadList;
    List<QuestionPaperMaster> uploadList1;
    /**
     * Index in uploadList of the file being posted. It is set from the task's third argument
     * inside doInBackground.
     */
    int currentPosition = 0;
    /**
     * Content length of the multipart body being posted. The progress callback divides transferred
     * bytes by it.
     */
    long totalSize = 0;
    File directory;
    int uploadCount = 0;
    /**
     * Number of mark-upload responses still expected. It is set to uploadList.size() when an
     * upload starts, and it drops by one for every service-code-3 response, whatever the outcome,
     * and for every paper whose sheet did not go up (its marks are not sent).
     */
    int isLast = 0;
    /**
     * Tap counter shared by every row, so one tap on row A followed by one on row B opens B.
     */
    int isClick = 0;

    /**
     * position is not used. Every call returns a new fragment with no arguments.
     */
    public static NewUploadFragment newInstance(int position) {
        return new NewUploadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upload_screen, container, false);
        // Resets the pending-marks counter each time the view is built.
        isLast = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stored in a static field so that callingUpload can reuse it. That method needs
            // onCreateView to have run first and uses the builder from the most recent view.
            builders = new AlertDialog.Builder(getActivity(),
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builders = new AlertDialog.Builder(getActivity());
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        txt_empty = (TextView) rootView.findViewById(R.id.txt_empty);
        c_recycle = (CoordinatorLayout) rootView.findViewById(R.id.c_recycle);
        // Also static, so callingUpload can trigger this button's click handler without an
        // instance.
        imgUpload = (ImageView) rootView.findViewById(R.id.imgUpload);
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.VISIBLE);
        init();
        // Fills list and list1 off the main thread. The adapter and the upload badge are set only
        // when it finishes.
        new displayRecrodsTask()
                .execute();

        return rootView;

    }

    void init() {

        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View emptyHeaderView = inflater.inflate(R.layout.emptyview, null, false);
        emptyHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Row taps come from RecyclerTouchListener, which reports a single tap-up on the child
        // under the finger together with its adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                try {
                    // The paper is opened only on every second tap
                    if (isClick == 1) {
                        // Trace: the first tap moves isClick from 0 to 1 and returns. The second
                        // tap resets it to 0 and opens the paper.
                        isClick = 0;
                        // The PDF is read from the paper directory as <PaperAllocationID>.pdf, for
                        // example .../57.pdf for ID "57". The upload path uses the same layout.
                        File file1 = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + list.get(position).PaperAllocationID + ".pdf");
                        printLog("pdf_url", "" + file1);
                        Uri path = Uri.fromFile(file1);
                        // Setting the intent for pdf reader
                        Intent pdfIntent = new Intent(getActivity(), MuPDFActivity.class);
                        pdfIntent.setAction(Intent.ACTION_VIEW);
                        pdfIntent.setData(path);
                        // The viewer gets the paper ID, exam schedule ID and minimum marks as
                        // extras along with the file URI.
                        pdfIntent.putExtra("FROM", "SAMPLEUSER");
                        pdfIntent.putExtra("p_id", list.get(position).PaperAllocationID);
                        pdfIntent.putExtra("e_id", list.get(position).ExamScheduleSubId);
                        pdfIntent.putExtra("mini_marks", list.get(position).MinimumMarks);
                        printLog("mini_marks", list.get(position).MinimumMarks);
                        startActivity(pdfIntent);
                    } else {
                        isClick++;
                    }


                } catch (Exception w) {

                    w.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));


        posiArrayList = new ArrayList<Integer>();
        jsonArray = new JSONArray();

        // The same private directory from which the tap handler reads PDFs, so upload paths match
        // viewer paths.
        directory = getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no network the click does nothing at all, and no message is shown.
                    if (Utils.isNetworkAvailable2(getActivity())) {
                       // The flag lives in Constants, so a chain started from any instance blocks
                       // a new one here until it finishes.
                       if (Constants.isUploading) {
                            showMessage("Uploading is already in Progress");
                        } else {
                            // Completed papers of this employee that are not uploaded or whose
                            // last response was one of the three listed messages. The same filter
                            // feeds list1 and the badge in displayRecrodsTask.
                            uploadList = new Select()
                                    .all()
                                    .from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ? OR u_respo = ? OR u_respo = ?) AND EMPCode = ?", "1", "0", "0", "Not Upload.", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code)
                                    .execute();


                            // Unsent marks rows of this employee. They are only published through
                            // Constants.list_Q.
                            uploadList1 = new Select()
                                    .all()
                                    .from(QuestionPaperMaster.class).where("IsUploaded = ? AND EMPCode = ?", "0", Constants.Emp_code)
                                    .execute();



                                if (uploadList.size() > 0) {
                                    // One marks response is expected per queued paper. For
                                    // example, 3 queued papers set isLast to 3.
                                    isLast = uploadList.size();
                                    printLog("myCusomt", isLast + " total upload");
                                    Constants.list = uploadList;
                                    Constants.list_Q = uploadList1;
                                    mAdapter.notifyDataSetChanged();
                                    // Clears failure positions left from an earlier chain before
                                    // position 0 starts.
                                    posiArrayList.clear();
                                    // Arguments are paper ID, PDF path and position as a string.
                                    // Only the first task is started here, and each later one is
                                    // started from the previous task's onPostExecute.
                                    new UploadFileToServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadList.get(0).PaperAllocationID, directory + "/" + uploadList.get(0).PaperAllocationID + ".pdf", "0");
                                    // Set after the task is queued but still on the main thread,
                                    // so no second click can run between the two steps.
                                    Constants.isUploading = true;
                                } else {
                                    showMessage("No files to upload");
                                }



                        }
                    }
                } catch (Exception e) {
                    // printLog has an empty body, so exceptions passed to it leave no trace.
                    printLog("onclick_upload", e.toString());
                }
            }

        });
    }


    @Override
    public void onTaskCompleted1(String response, int servicecode, String param) {

        new GeneralTask(response, servicecode, param).execute();
    }

    private void showMessage(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.mu_icon);
        builder.setMessage(s);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.show();
    }


    /**
     * Loads the rows for the list and the count for the upload badge from the database, showing a
     * modal dialog while it runs.
     */
    private class displayRecrodsTask
            extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        List<MainTable> list1;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(" Please wait");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<QuestionPaperMaster> PdfSentSize = new Select()
                        .all()
                        .from(QuestionPaperMaster.class).where("PdfSent = ? AND EMPCode = ?", "1", Constants.Emp_code)
                        .execute();
            } catch (Exception e) {
                printLog("PdfSentSize", e.toString());
                e.printStackTrace();
            }

            list = new Select()
                    .all()
                    .from(MainTable.class).where("IsCompleted = ? AND IsUploaded = ? OR IsUploaded = ? AND EMPCode = ? ", "1", "0", "1", Constants.Emp_code)
                    .execute();


            for (int i = 0; i < list.size(); i++) {
                // Keeps only rows of the current employee. The i-- keeps the loop from skipping an
                // element. For example, with [A(X), B(Y), C(X)] and employee X, B is removed at
                // i=1, i drops to 0, and the next pass checks C at index 1.
                if (!(list.get(i).EMPCode.equals(Constants.Emp_code))) {
                    list.remove(i);
                    i--;


                }

            }

            // Uses the same filter as the upload click, so the badge count matches what a click
            // would queue.
            list1 = new Select()
                    .all()
                    .from(MainTable.class).where("IsCompleted = ? AND (IsUploaded = ? OR IsUploaded = ? OR u_respo = ?  OR u_respo = ? OR u_respo = ?) AND EMPCode = ? ", "1", "0", "0", "Not Upload.", "AnswerSheet Not Uploaded.", "Time Over", Constants.Emp_code)
                    .execute();

            for (int i = 0; i < list1.size(); i++) {
                if (!(list1.get(i).EMPCode.equals(Constants.Emp_code))) {
                    list1.remove(i);
                    i--;


                }

            }

            List<MainTable> listP = new Select()
                    .all()
                    .from(MainTable.class).where("IsUploaded = ? AND u_respo = ? AND EMPCode = ?", "0", "msg: AnswerSheet Not Uploaded.", Constants.Emp_code)
                    .execute();

            List<MainTable> listP1 = new Select()
                    .all()
                    .from(MainTable.class).where("IsUploaded = ? AND u_respo = ? ", "1", "msg: AnswerSheet Not Uploaded.")
                    .execute();

            List<MainTable> listP2 = new Select()
                    .all()
                    .from(MainTable.class).where("IsUploaded = ? AND u_respo = ? ", "1", "msg:AnswerSheet Not Uploaded.")
                    .execute();

            List<MainTable> listP3 = new Select()
                    .all()
                    .from(MainTable.class).where("u_respo = ? AND EMPCode = ? ", "Not Upload.", Constants.Emp_code)
                    .execute();


            printLog("not_uploaded", listP3.size() + "");

            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();

            // Used to set the adapter


            mAdapter = new CategoryAdapter1(getActivity(), list);
            recyclerView.setAdapter(mAdapter);


            mAdapter.notifyDataSetChanged();
            // The badge shows how many papers a click would queue.
            PagerActivity.setUploadBadge(list1.size());

        }

    }

    /**
     * Turns raw touch events on the RecyclerView into row click and long-press callbacks through a
     * GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListeners;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListeners = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes onTouchEvent report a completed single tap, which is
                    // what fires onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // Only fires when a child view lies under the press point, so presses on
                        // empty space are ignored.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event reaches the detector. onClick runs only for the event that completes a
            // single tap on a child.
            if (child != null && clickListeners != null && gestureDetector.onTouchEvent(e)) {
                clickListeners.onClick(child, rv.getChildPosition(child));
            }
            // Returning false lets the RecyclerView and its children keep handling the same event,
            // such as scrolling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }


    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Posts one PDF as multipart form data, then starts the task for the next index or, after the
     * last one, sends the marks.
     */
    private class UploadFileToServer extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.show();
            // PagerActivity's shared progress view stays visible until a marks response or
            // uploadData2 finds isLast at 0.
            PagerActivity.l_progress.setVisibility(View.VISIBLE);

            // getChildAt indexes the attached child views. When no child exists at that index, the
            // row spinner step is skipped.
            View v = recyclerView.getChildAt(currentPosition);
            if (v == null)
                return;

            circleProgressBar = (CircleProgressBar) v.findViewById(R.id.circle_progress);
            circleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setMessage(" Paper is uploading " + Float.parseFloat(progress[0]) + "%");
        }

        @Override
        protected String doInBackground(String... args) {
            String value = args[2];
            // Written from the background thread. onPostExecute reads it to pick the next index.
            currentPosition = Integer.parseInt(value);

            int length = args.length;
            List<String> list = new ArrayList<String>(length);
            int i = 0;
            for (String s : args) {
                list.add(s);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // One step per argument, with a one-second pause each. With the three arguments
                // the click passes, this publishes 33, 66 and 100 in about three seconds, before
                // any bytes are sent.
                publishProgress("" + (int) (((float) ++i / (float) length) * 100f));
                if (isCancelled())
                    break;
            }

            // Only the path argument is used for the actual post.
            return uploadFile(args[1]);
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(String filePath) {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://uploads.example/jwsAnswerSheetUpload.aspx");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percent of the body sent so far. For example, 50,000 of 200,000
                                // bytes publishes "25".
                                publishProgress("" + (long) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(filePath);

                // Adding file data to http body
                entity.addPart("image", new FileBody(sourceFile));

                // Measured before the request runs, so the transfer callback has a total to divide
                // by.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                printLog("statusCode ", statusCode + "");

                // Only a 200 status reads the body. Any other status or an I/O error becomes a
                // message string instead, and the paper's position is kept in posiArrayList so that
                // its marks are not sent. In every case onPostExecute goes on with the next file.
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                    // Position recorded for a non-200 response. The same happens in both catch
                    // blocks below.
                    posiArrayList.add(currentPosition);
                }

                printLog("statusCode_response", responseString + "");

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                posiArrayList.add(currentPosition);
            } catch (IOException e) {
                responseString = e.toString();
                posiArrayList.add(currentPosition);
            }


            // Null only if the code never reaches one of the assignments, which no branch shown
            // here allows. The result is only printed.
            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                progressDialog.dismiss();
                System.out.println("xyz Response from server: " + result);

                super.onPostExecute(result);

                // Advances the chain. After the last file, the marks for the papers whose sheets
                // went up are sent and the guard is released.
                int next = currentPosition + 1;
                if (next < uploadList.size()) {
                    // Chaining from here keeps posts strictly one after another, even on the
                    // thread pool. For example, with 3 papers the tasks run for 0, 1 and 2, and
                    // after 2 the next index is 3, which is not below 3.
                    new UploadFileToServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadList.get(next).PaperAllocationID, directory + "/" + uploadList.get(next).PaperAllocationID + ".pdf", "" + next);


                } else {

                    // Runs on the main thread. It sends one marks request per paper that is not in
                    // posiArrayList.
                    uploadData2();
                    Constants.isUploading = false;
                }

            } catch (Exception e) {


                // Any exception in this block is only logged, so the chain ends without sending
                // marks and Constants.isUploading stays true.
                printLog("onupload", e.toString());
            }
        }

    }

    private void printLog(String key, String value) {
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {

    }

    /**
     * Handles one server response. For service code 3 it stores the message on the paper's rows in
     * both tables, marks them uploaded on success, counts isLast down, and then reloads the list.
     */
    public class GeneralTask extends AsyncTask<String, String, String> {

        private String response;
        int service_code;
        ProgressDialog progressDialog;
        String p_id;

        public GeneralTask(String response, int servicecode, String param) {
            this.response = response;
            // The paper ID whose marks this response is for. Every update below filters on it.
            this.p_id = param;
            this.service_code = servicecode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Markse are uploading");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setMessage(Integer.parseInt(progress[0]) + " Completed");
        }

        @Override
        protected String doInBackground(String... args) {

            printLog("PagerActivity_response_", "," + "p_id=" + p_id + ":" + response);
            printLog("is_Last", isLast + "," + "uploadList.size:" + uploadList.size());

            if (service_code == 3) {
                System.out.println("here 3");
                String msgId = "", msg = "";
                try {
                    org.json.JSONArray jresponse = new org.json.JSONArray(response);
                    // When the array holds several objects, the last one's MsgID and Msg win. For
                    // example, [{"MsgID":0,"Msg":"Marks Saved Successfully."}] gives msgId "0".
                    for (int i = 0; i < jresponse.length(); i++) {
                        msgId = "" + jresponse.getJSONObject(i).getInt("MsgID");
                        msg = jresponse.getJSONObject(i).getString("Msg");
                        printLog("PagerActivity_MsgID", msgId + msg);
                    }
                } catch (Exception e) {
                    // On a parse failure, msgId and msg stay "", so u_respo is set to "" and the
                    // response counts as a failure below.
                    printLog("PagerActivity_err", e.toString());

                    e.printStackTrace();
                }

                try {
                    // The message is stored in both tables whatever the outcome. The display
                    // filters match u_respo against message text.
                    new Update(QuestionPaperMaster.class)
                            .set("u_respo = ?", msg)
                            .where("PaperAllocationID = ?", p_id)
                            .execute();
                } catch (Exception r) {
                    r.printStackTrace();
                }


                try {
                    new Update(MainTable.class)
                            .set("u_respo = ?", msg)
                            .where("PaperAllocationID = ?", p_id)
                            .execute();
                } catch (Exception r) {

                }

                // Success is MsgID 0 or that exact message text. On success, this paper (p_id) is
                // marked uploaded.
                if (msgId.equals("0") || msg.equals("Marks Saved Successfully.")) {
                    new Update(MainTable.class)
                            .set("IsUploaded = 1")
                            .where("PaperAllocationID = ?", p_id)
                            .execute();
                    // This runs before the next update, so it only resets PdfSent on rows of this
                    // paper that were already marked uploaded.
                    new Update(QuestionPaperMaster.class)
                            .set("PdfSent = 0")
                            .where("PaperAllocationID = ? AND IsUploaded = ?", p_id, "1")
                            .execute();

                    try {
                        new Update(QuestionPaperMaster.class)
                                .set("IsUploaded = 1")
                                .where("PaperAllocationID = ?", p_id)
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isLast--;
                    printLog("myCusomt", isLast + " total remain upload");
                } else {
                    // Failures also count down, so isLast reaches 0 once every expected response
                    // has arrived, whatever its outcome.
                    isLast--;
                }


                printLog("PagerActivityss", response);


            }


            return null;

        }


        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();

            // Hides the shared progress view once no marks response is pending.
            if (isLast == 0) {
                PagerActivity.l_progress.setVisibility(View.GONE);
            }
            // Emptied before reloading, and the adapter is told. It keeps this same list until the
            // reload replaces it.
            list.clear();
            mAdapter.notifyDataSetChanged();
            new displayRecrodsTask()
                    .execute();

            // The badge shows the number of marks responses still pending, until the reload
            // replaces it with list1's size.
            PagerActivity.setUploadBadge(isLast);
            // Holds only when no code-3 response has counted isLast down yet and exactly one paper
            // was queued.
            if (isLast == uploadList.size()) {
                if (uploadList.size() == 1) {
                    PagerActivity.l_progress.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Sends the marks for each paper in uploadList whose sheet went up. jsonArray is shared across
     * iterations. It is cleared after each paper's rows are selected and is turned into a string
     * inside uploadData, before the next paper reuses it.
     */
    private void uploadData2() {
        // The whole loop runs on the main thread. Each paper's database reads happen here, and
        // only the network call is left to RequestController.
        try {

            for (int i = 0; i < uploadList.size(); i++) {
                // A paper whose sheet did not go up keeps its marks for a later upload.
                if (posiArrayList.contains(i)) {
                    // Counts down for a paper that will get no marks response. For example, with 3
                    // papers and position 1 failed, isLast goes from 3 to 2 and two requests are
                    // sent.
                    isLast--;
                    continue;
                }
                try {
                    List<QuestionPaperMaster> list = new ArrayList<QuestionPaperMaster>();
                    try {
                        list = new Select()
                                .all()
                                .from(QuestionPaperMaster.class).where("PaperAllocationID = ? AND EMPCode = ?", uploadList.get(i).PaperAllocationID, Constants.Emp_code)
                                .execute();
                        printLog("json_p_list", list.size() + "");
                        jsonArray.clear();

                    } catch (Exception e) {
                        printLog("json_p_list", e.toString());
                        e.printStackTrace();
                    }

                    try {
                        for (int j = 0; j < list.size(); j++) {
                            printLog("json_Marks", list.get(j).PaperAllocationID + "");
                            // "120" is passed as the time limit, but createJson does not use that
                            // argument.
                            createJson(list.get(j).DepartmentID, list.get(j).PaperAllocationID, list.get(j).ExamScheduleSubID, list.get(j).AnswerSheetMarkID, list.get(j).QuestionID, list.get(j).StudentId, list.get(j).AnswerSheetImagePath, "120", list.get(j).Marks);
                        }

                    } catch (Exception e) {
                        printLog("json_Marks_er3", e.toString());

                    }


                    try {
                        // Sends whatever jsonArray holds at this point for this paper's ID.
                        uploadData(uploadList.get(i).PaperAllocationID);
                    } catch (Exception e) {
                        printLog("json_Marks_er2", e.toString());
                    }


                } catch (Exception e) {
                    printLog("json_Marks_er2", e.toString());
                    e.printStackTrace();
                }

            }

            // Hides the progress view when every queued paper failed and no marks request was
            // made.
            if (isLast == 0) {
                PagerActivity.l_progress.setVisibility(View.GONE);
            }
            new displayRecrodsTask()
                    .execute();


        } catch (Exception e) {
            printLog("json_Marks_er1", e.toString());

        }
    }

    /**
     * Appends one mark object to the shared jsonArray. Only three of the nine arguments are used,
     * giving {"ASMID":…, "QID":…, "Marks":…}.
     */
    void createJson(String DepartmentID, String PaperAllocationID, String ExamScheduleSubID, String AnswerSheetMarkID, String QuestionID, String StudentId, String AnswerSheetImagePath, String TimeLimit, String Marks) {
        JSONObject object1 = new JSONObject();
        object1.put("ASMID", AnswerSheetMarkID);
        object1.put("QID", QuestionID);
        object1.put("Marks", Marks);
        jsonArray.add(object1);
    }

    /**
     * Writes sBody to a file named sFileName under a "Notes" folder on external storage. The
     * folder is created if needed, and an existing file of that name is overwritten. IO errors are
     * only printed.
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

    void uploadData(String paperAllocationID) {
        // Counts marks sends in this instance. The count is used only in the log key.
        uploadCount++;
        printLog("json_" + uploadCount, jsonArray.toString() + "");
        PagerActivity.l_progress.setVisibility(View.VISIBLE);
        apiCallUploadData(jsonArray.toString(), paperAllocationID);
    }

    public void apiCallUploadData(String jsonString, String param) {
        // With no network, no request is made and no response will count isLast down for this
        // paper.
        if (Utils.isNetworkAvailable2(getActivity())) {
            List<QuestionPaperMaster> list = new Select()
                    .all()
                    .from(QuestionPaperMaster.class).where("PaperAllocationID = ? AND EMPCode = ?", param, Constants.Emp_code)
                    .execute();

            // final_time comes from the first matching row. A null value becomes "0", but an empty
            // result throws at get(0) and leaves finalTime as "".
            String finalTime = "";

            try {
                finalTime = list.get(0).final_time;
            } catch (Exception e) {

                e.printStackTrace();
            }

            if (finalTime == null) {
                finalTime = "0";
            }


            printLog("timee", finalTime);

            Map<String, String> map = new HashMap<String, String>();
            // Request fields come from the session values held in Constants. RequestType
            // "SaveExamMarks" selects the marks-saving action.
            map.put("url", Constants.WEB_URL);
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "SaveExamMarks");
            map.put("PaperAllocationID", param);
            // The Marks field is read from jsonArray, which holds this paper's marks at the time
            // of the call.
            map.put("Marks", jsonArray.toString());
            map.put("TotMinute", finalTime);
            // Service code 3 is the only code GeneralTask acts on. The paper ID is passed as
            // param, and GeneralTask reads it as p_id.
            new RequestController(NewUploadFragment.this, getActivity(), map, 3, true, false, param);
        }
    }

    /**
     * Asks the user to confirm, then runs the upload button's handler, so all checks in that
     * handler still apply. It needs onCreateView to have set the static builder and button.
     */
    public static void callingUpload() {
        // The shared builder is reconfigured on every call. Each setter replaces the title,
        // message and buttons set before.
        builders.setTitle(R.string.app_name)
                .setMessage("Are you sure you want to upload?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        imgUpload.performClick();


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
