/*
 * Shows answer-sheet papers in a RecyclerView, lets the user tick papers for download within a
 * size limit, and asks a server to remove a paper before deleting it locally. Binding reads string
 * flags on each MainTable row: isChecked sets the checkbox and tick icon, isRejected dims the row
 * and can block taps, and IsPaperChecked shows a status line. Ticking or unticking writes the flag
 * to the MainTable record with the same PaperAllocationID and reports the paper's PDFSize to the
 * HomeFragment, while the shared PagerActivity.prvSize and useablbe values decide whether a new
 * tick is allowed. A Filter narrows the shown rows by a text search over the full list.
 * apiCallDownloadRemove stores the row position, id and file in fields and posts the request in an
 * AsyncTask; on a success reply the paper's records in three tables, its file and its row are
 * removed.
 */
package ixnenix.approvalsystem.adapter;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Update;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.paper_master;
import ixnenix.approvalsystem.pager.HomeFragment;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.utils.RoundedImageView;

import org.apache.http.HttpResponse;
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    /**
     * Rows currently shown; getItemCount and binding read it, and a filter or updateList replace
     * it.
     */
    List<MainTable> list;
    // the whole list, which a search filters
    List<MainTable> fullList;
    List<paper_master> list1;
    /**
     * Set only by the HomeFragment constructor; the checkbox listener reports every tick and
     * untick to it.
     */
    HomeFragment fragment;
    String[] str_pdf_path;
    Typeface mont_face, f_light;
    Typeface list_face;
    /**
     * Form parameters for the removal request, shared between apiCallDownloadRemove and
     * AsyncHttpRequest; cleared and refilled on each call, and its "url" entry is taken out before
     * posting.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * These three fields hold the last removal request's file, row index and id, read by
     * onPostExecute when the reply arrives; a second call before that reply overwrites them.
     */
    File filepath = null;
    String pids = "";
    int pos = 0;
    private Context context;

    /**
     * list and fullList point to the same list object, so removing a row from the shown list also
     * removes it from the full one until a filter replaces list.
     */
    public CategoryAdapter(Context context, List<MainTable> list, List<paper_master> list1) {
        this.context = context;
        this.list = list;
        this.fullList = list;
        this.list1 = list1;
    }

    public CategoryAdapter(Context context, List<MainTable> list, HomeFragment fragment) {
        this.context = context;
        this.list = list;
        this.fullList = list;
        this.fragment = fragment;
        // the ticked papers' sizes are counted once here, not each time a row is bound
        if (Utils.imgDownload_click == 0) {
            // Resets the shared PagerActivity.prvSize to 0, then passes every row whose isChecked
            // is not "n" (so both "y" and "2") to pdfsizeCount with 1; this runs only while
            // Utils.imgDownload_click is 0.
            PagerActivity.prvSize = 0;
            for (MainTable row : list)
                if (!row.isChecked.equals("n"))
                    fragment.pdfsizeCount(row.PDFSize, 1);
        }
    }

    public CategoryAdapter(Context context, List<MainTable> list, String[] str_pdf_path) {
        this.context = context;
        this.list = list;
        this.fullList = list;
        this.str_pdf_path = str_pdf_path;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isTablet(context)) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fs_item1, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fs_item1_1, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        try {

            // Any isChecked other than "2" shows the checkbox; only "n" leaves it unticked, so "y"
            // and "2" both appear ticked.
            if (list.get(position).isChecked.equals("2")) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            if (list.get(position).isChecked.equals("n")) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            // Set on every bind, replacing the listener of the holder's previous row. By the time
            // onClick runs the box has already toggled, so isChecked() reports the new state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (holder.checkBox.isChecked()) {

                        // The limit test uses the total before this paper's size is added, so a
                        // tick is accepted while prvSize is at or under useablbe even if this
                        // paper then takes it over; e.g. with useablbe 100 and prvSize 90, a paper
                        // of size 20 is still accepted.
                        if (PagerActivity.prvSize <= PagerActivity.useablbe) {
                            fragment.pdfsizeCount(list.get(position).PDFSize, 1);
                            list.get(position).isChecked = "y";
                            // Writes "y" to the stored record with this PaperAllocationID so it
                            // matches the in-memory flag set just above.
                            new Update(MainTable.class).set(
                                    "isChecked" + " = ?",  //Column name and data to update
                                    "y"
                            ).where("PaperAllocationID = ?",  //Where condition column
                                    list.get(position).PaperAllocationID
                            ).execute();
                        } else {
                            // Undoes the toggle the click already made, since this paper's size
                            // was not reported.
                            holder.checkBox.setChecked(false);
                            AlertDialog.Builder ab = new AlertDialog.Builder(context);
                            ab.setTitle(R.string.app_name);
                            ab.setIcon(R.drawable.mu_icon);
                            ab.setMessage("Not enough space to download more paper.Please download selected paper only.")
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                            ab.show();
                        }
                    } else {
                        // Unticking is never refused: the size is passed with 0, and both the
                        // in-memory row and its MainTable record get "n".
                        fragment.pdfsizeCount(list.get(position).PDFSize, 0);
                        list.get(position).isChecked = "n";
                        new Update(MainTable.class).set(
                                "isChecked" + " = ?",  //Column name and data to update
                                "n"
                        ).where("PaperAllocationID = ?",  //Where condition column
                                list.get(position).PaperAllocationID
                        ).execute();
                    }
                }
            });


            // Tapping the paper area stands in for tapping the checkbox, but only for a row whose
            // isRejected is not "1"; rejected rows get a message instead.
            holder.l_paper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (!list.get(position).isRejected.equals("1")) {
                            // The condition passes only when IsPaperChecked is exactly empty; any
                            // text, with or without "already", leads to the message.
                            if (!(list.get(position).IsPaperChecked.trim().toLowerCase().contains("already")) && list.get(position).IsPaperChecked.equals("")) {
                                // performClick toggles the box and runs the checkbox listener
                                // above, so the size limit and the database write apply to row
                                // taps as well.
                                holder.checkBox.performClick();
                            }else{
                                showMessage("Paper already checked. No need to download");
                            }
                        } else {
                            showMessage("Can't open Rejected paper");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Rows marked "2" get a full progress bar that is hidden, plus the ic_checkk1 tick;
            // all others get an empty, visible bar with the ic_checkk tick. Drawables are looked
            // up by name at run time, so a renamed drawable yields id 0 and no image, with no
            // compile error.
            if (list.get(position).isChecked.equalsIgnoreCase("2")) {
                holder.circleProgressBar.setProgress(100f);
                holder.circleProgressBar.setVisibility(View.GONE);
                holder.img_tick.setVisibility(View.VISIBLE);
                int id = context.getResources().getIdentifier("ic_checkk1", "drawable", context.getPackageName());
                holder.img_tick.setImageResource(id);

            } else {
                holder.circleProgressBar.setProgress(0f);
                holder.circleProgressBar.setVisibility(View.VISIBLE);
                holder.img_tick.setVisibility(View.VISIBLE);
                int id = context.getResources().getIdentifier("ic_checkk", "drawable", context.getPackageName());
                holder.img_tick.setImageResource(id);
            }


            try {
                // Only "1" gives "Winter"; any other value, including empty, gives "Summer". A
                // null SeasonType throws here and lands in the catch below, leaving the row half
                // bound.
                if (list.get(position).SeasonType.equals("1")) {
                    holder.txt_season.setText("Winter");
                } else {
                    holder.txt_season.setText("Summer");
                }
                // Only "0" counts as not rejected; any other value, not just "1", shows the reject
                // banner and dims the number and subject to half opacity, while the tap check
                // above blocks only "1".
                if (list.get(position).isRejected.equals("0")) {
                    holder.llMain_reject.setVisibility(View.GONE);
                    holder.txt_r_no.setAlpha(1f);
                    holder.tvTaskId1.setAlpha(1f);
                    holder.tvTaskId1.setText(list.get(position).Subject);
                    holder.txt_sem_no.setText("Sem " + list.get(position).Semester);
                    holder.txt_e_type.setText(list.get(position).ExamType);
                    holder.txt_ans_no.setText("Ans.No:" + list.get(position).PaperAllocationID);
                    holder.txt_endd_date.setText("" + list.get(position).EndDateTimeDisp);
                    holder.txt_sub_id.setText("Subject ID: " + list.get(position).SubjectId);
                    if (!list.get(position).IsPaperChecked.equals("")) {
                        holder.txt_sub_code.setVisibility(View.VISIBLE);
                        holder.txt_sub_code.setText(list.get(position).IsPaperChecked);
                        holder.txt_sub_code.setTextColor(Color.GREEN);
                    } else {
                        holder.txt_sub_code.setVisibility(View.GONE);
                    }
                    // Row numbers start at 1 and follow the shown list, so they change after
                    // filtering.
                    holder.txt_r_no.setText(position + 1 + "");

                } else {

                    holder.llMain_reject.setVisibility(View.VISIBLE);

                    holder.txt_r_no.setText(position + 1 + "");
                    holder.txt_r_no.setAlpha(0.5f);
                    holder.tvTaskId1.setAlpha(0.5f);
                    holder.tvTaskId1.setText(list.get(position).Subject);


                    holder.txt_sem_no.setText("Sem " + list.get(position).Semester);

                    // Rejected rows also show PDFSize on the exam type line and prefix the end
                    // date with "Last date: ".
                    holder.txt_e_type.setText(list.get(position).ExamType + ",PDFSize:" + list.get(position).PDFSize + "");

                    holder.txt_ans_no.setText("Ans.No:" + list.get(position).PaperAllocationID);
                    holder.txt_endd_date.setText("Last date: " + list.get(position).EndDateTimeDisp);
                    Log.e("Rejected_id:", list.get(position).PaperAllocationID + ",isRejected:" + list.get(position).isRejected);
                    holder.txt_sub_id.setText("Subject ID: " + list.get(position).SubjectId);

                    if (!list.get(position).IsPaperChecked.equals("")) {
                        holder.txt_sub_code.setVisibility(View.VISIBLE);
                        holder.txt_sub_code.setText(list.get(position).IsPaperChecked);
                        holder.txt_sub_code.setTextColor(Color.GREEN);
                    } else {
                        holder.txt_sub_code.setVisibility(View.GONE);
                    }

                }


            } catch (Exception ex) {
                Log.e("str_pdf_path", ex.toString());
                // Only tvTaskId is cleared; views set before the failure keep their new values and
                // the rest keep the recycled row's values.
                holder.tvTaskId.setText("");
                ex.printStackTrace();
            }

        } catch (Exception ex1) {
            // A failure here, such as a null isChecked, leaves the holder with whatever the
            // previous row bound.
            ex1.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows a dialog titled with the app name; its OK handler is empty and relies on the dialog's
     * own dismissal when a button is pressed.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.mu_icon);
        builder.setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        builder.show();
    }

    /**
     * Does nothing and gives no feedback when Utils.isNetworkAvailable2 returns false. pos must be
     * the row's index in the currently shown list, because onPostExecute removes that index; pids
     * is sent as PaperAllocationID and later used to delete the local records.
     */
    public void apiCallDownloadRemove(int pos, String pids, File file) {
        if (Utils.isNetworkAvailable2(context)) {
            // remembered for the local clean-up once the server confirms the removal
            this.pos = pos;
            this.filepath = file;
            this.pids = pids;
            // Cleared first so no keys from an earlier call are sent with this request.
            map.clear();
            map.put("url", Constants.WEB_URL);
            map.put("UserId", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "AnswerSheetDownloadRemove");
            map.put("PaperAllocationID", pids);

            // The url travels as the task argument; its copy in map lasts only until
            // doInBackground removes it.
            new AsyncHttpRequest().execute(map.get("url"));
        }
    }

    /**
     * Masks the size bits of screenLayout and treats large and xlarge as tablet; e.g.
     * SCREENLAYOUT_SIZE_LARGE (3) passes while SCREENLAYOUT_SIZE_NORMAL (2) does not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Copies the database file at HomeFragment.dbPath byte for byte into Backup_db.db in the same
     * folder, overwriting the earlier copy each time. Every exception inside is caught and logged,
     * so the declared IOException never reaches callers and a failed copy stays silent.
     */
    public static void backupDatabase() throws IOException {
        Log.e("backupDatabase", "backupDatabase");
        try {
            final String inFileName = HomeFragment.dbPath;
            String fName = "Backup_db.db";
            SimpleDateFormat s = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            String date = s.format(Calendar.getInstance().getTime());
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);
            // the copy stays beside the database, in the app's private storage
            String outFileName = dbFile.getParent() + "/" + fName;
            Log.e("backupDatabase", "outFileName :" + outFileName);
            //Open the backup file as the output stream
            OutputStream output = new FileOutputStream(outFileName);
            //Transfer the bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; each pass moves at most 1024
            // bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            //Close and clear the streams
            output.flush();
            output.close();
            fis.close();
        } catch (Exception ex) {
            Log.e("backupDatabase", ex.toString());
        }
    }

    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread, so list
        // is swapped and the view refreshed only on the main thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replaces only the shown list; fullList is untouched, so clearing the search
                // brings every row back.
                list = (List<MainTable>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<MainTable> filteredResults = null;
                // An empty search returns fullList itself rather than a copy, so list and fullList
                // become the same object again.
                if (constraint.length() == 0) {
                    filteredResults = fullList;
                } else {
                    // Lowercased here and matched against lowercased fields, so the search ignores
                    // case.
                    filteredResults = getFilteredResults(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;

                return results;
            }
        };
    }

    /**
     * Swaps only the shown list; fullList keeps the list given to the constructor, so any later
     * search, including an empty one, runs over that older list.
     */
    public void updateList(List<MainTable> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps an item when Subject, PaperAllocationID or EndDateTime contains the text, in fullList
     * order; e.g. "12" matches an id "1203". It searches EndDateTime, not the EndDateTimeDisp text
     * shown in the row, and a null in any of these fields throws on the worker thread.
     */
    protected List<MainTable> getFilteredResults(String constraint) {
        List<MainTable> results = new ArrayList<>();

        for (MainTable item : fullList) {
            if (item.Subject.toLowerCase().contains(constraint) || item.PaperAllocationID.toLowerCase().contains(constraint) || item.EndDateTime.toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Holds the row views once per inflated layout so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTaskId, txt_sem_no, txt_e_type, txt_ans_no, txt_endd_date, txt_ldate, tvSenderName, txt_r_no, txt_season, tvSubject, tvPurpose, tvRemarks, tvStatus, tvCrDate, txt_sub_code, txt_sub_id, tvTaskId1;
        CircleProgressBar circleProgressBar;
        ImageView imgPhoto, img_tick;
        View v_line;
        LinearLayout llMain, llMain_reject;
        LinearLayout l_paper;
        CheckBox checkBox;
        RelativeLayout r_1, r_papers;

        public MyViewHolder(View v) {
            super(v);
            tvTaskId = (TextView) v.findViewById(R.id.tvTaskId);
            tvTaskId1 = (TextView) v.findViewById(R.id.txt_subject);
            txt_sem_no = (TextView) v.findViewById(R.id.txt_sem_no);
            txt_e_type = (TextView) v.findViewById(R.id.txt_e_type);
            txt_endd_date = (TextView) v.findViewById(R.id.txt_endd_date);
            txt_ans_no = (TextView) v.findViewById(R.id.txt_ans_no);
            txt_ldate = (TextView) v.findViewById(R.id.txt_ldate);
            tvSenderName = (TextView) v.findViewById(R.id.tvSenderName);
            txt_r_no = (TextView) v.findViewById(R.id.txt_r_no);
            txt_sub_id = (TextView) v.findViewById(R.id.txt_sub_id);
            txt_sub_code = (TextView) v.findViewById(R.id.txt_sub_code);
            txt_season = (TextView) v.findViewById(R.id.txt_season);
            txt_ldate = (TextView) v.findViewById(R.id.txt_ldate);
            tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvPurpose = (TextView) v.findViewById(R.id.tvPurpose);
            tvRemarks = (TextView) v.findViewById(R.id.tvRemarks);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            tvCrDate = (TextView) v.findViewById(R.id.tvCrDate);
            circleProgressBar = (CircleProgressBar) v.findViewById(R.id.circle_progress);
            v_line = v.findViewById(R.id.v_line);
            imgPhoto = (RoundedImageView) v.findViewById(R.id.imgPhoto);
            img_tick = (ImageView) v.findViewById(R.id.img_tick);
            llMain = (LinearLayout) v.findViewById(R.id.llMain);
            llMain_reject = (LinearLayout) v.findViewById(R.id.llMain_reject);
            l_paper = (LinearLayout) v.findViewById(R.id.l_paper);
            r_papers = (RelativeLayout) v.findViewById(R.id.r_paper);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // Both fonts are loaded from assets each time a holder is created and kept in adapter
            // fields shared by all holders; only mont_face is applied here.
            mont_face = Typeface.createFromAsset(context.getAssets(), "fonts/login_montserrat.ttf");
            f_light = Typeface.createFromAsset(context.getAssets(), "fonts/robotoLight.ttf");
            txt_season.setTypeface(mont_face);
            txt_ldate.setTypeface(mont_face);
            txt_endd_date.setTypeface(mont_face);
            tvTaskId1.setTypeface(mont_face);
            txt_sem_no.setTypeface(mont_face);
            txt_ans_no.setTypeface(mont_face);
        }

    }

    /**
     * Sends the removal request off the main thread and handles the reply on it; isGetMethod
     * starts false and is not set in this adapter, so the POST branch is the one taken.
     */
    class AsyncHttpRequest extends AsyncTask<String, Void, String> {

        boolean isGetMethod = false;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... urls) {
            // Removed so the url is not sent as a form field; the key set is read after this, so
            // the form carries only the remaining parameters.
            map.remove("url");
            HttpClient client = null;
            try {
                if (isGetMethod) {

                    client = new DefaultHttpClient();
                    // Sets a 30 000 ms connection timeout; only the wait for a connection is
                    // limited, not the read.
                    HttpConnectionParams.setConnectionTimeout(client.getParams(), 30 * 1000);
                    HttpGet getRequest = new HttpGet(urls[0]);
                    HttpResponse response = client.execute(getRequest);
                    return EntityUtils.toString(response.getEntity());
                } else {
                    HttpPost httpPost = new HttpPost(urls[0]);
                    client = new DefaultHttpClient();

                    HttpConnectionParams.setConnectionTimeout(client.getParams(), 30 * 1000);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    String url = urls[0];

                    for (String key : map.keySet()) {
                        // Builds a log text of every parameter with ObjSec shown as "****", while
                        // the real value still goes into the form body.
                        url = url + "\n" + key + " ==> " + (key.equals("ObjSec") ? "****" : map.get(key));
                        nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
                    }
                    System.out.println(url + "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map.size());

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    int memoryClass = activityManager.getMemoryClass();

                    // getMemoryClass gives the per-app heap limit in megabytes; below 25 a
                    // collection is requested before the request runs.
                    if (memoryClass < 25) {
                        System.gc();
                    }
                    HttpResponse response = client.execute(httpPost);

                    return EntityUtils.toString(response.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();

            } catch (OutOfMemoryError error) {
                // try to free some memory before giving up
                System.gc();
            } finally {
                // A new client is built for every request, so its connection manager is shut down
                // each time to release its connections.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // null means the request failed or ran out of memory.
                if (result == null) {
                    Toast.makeText(context, "Please refresh paper list for download again", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("onsrvice_1", result);
                    System.out.println("here 3");
                    try {
                        // Expects a JSON array of objects with an integer MsgID and a Msg; a reply
                        // that is not such an array is logged and changes nothing.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String msgId = jsonArray.getJSONObject(i).getInt("MsgID") + "";
                            jsonArray.getJSONObject(i).getString("Msg");
                            // Only MsgID 1 triggers the local clean-up; any other id is ignored
                            // without telling the user.
                            if (msgId.equals("1")) {
                                // Each delete has its own try, so one failing table does not stop
                                // the others, the file removal or the row removal.
                                try {
                                    new Delete().from(MainTable.class).where("PaperAllocationID = ?", pids).execute();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", pids).execute();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    new Delete().from(paper_master.class).where("PaperAllocationID = ?", pids).execute();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    // The file is deleted only when it exists and is readable, and
                                    // the database copy is refreshed after the three table
                                    // deletes.
                                    if(filepath.exists() && filepath.canRead()) {
                                        filepath.delete();
                                    }
                                    backupDatabase();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Removes the row at the stored pos from the shown list, which is
                                // also fullList unless a filter replaced it;
                                // notifyItemRangeChanged rebinds the rows after it so their
                                // captured positions shift down by one.
                                list.remove(pos);
                                notifyItemRemoved(pos);
                                notifyItemRangeChanged(pos, list.size());


                                // Fires the home tab's click handler once the row is gone.
                                PagerActivity.ll_home.performClick();
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("onservice_error1", ex.toString());
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                Log.e("onservice_error", ex.toString());
                ex.printStackTrace();
            }
        }
    }
}
