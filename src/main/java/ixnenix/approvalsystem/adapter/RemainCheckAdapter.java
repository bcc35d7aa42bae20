/*
 * Shows exam papers in a RecyclerView, one card per MainTable row, with a tick box that marks a
 * paper for download. Tapping a card opens its downloaded PDF in MuPDFActivity, but only after
 * checking that the file exists and that the stored question marks add up to the paper's total. A
 * long press asks the server to drop the paper. On success the adapter deletes the paper's rows in
 * three tables and its PDF, saves a copy of the database, and removes the card. The fields pids,
 * pos, filepath and map carry state from the click handlers to AsyncHttpRequest. A search Filter
 * narrows list, while fullList keeps every row.
 */
package ixnenix.approvalsystem.adapter;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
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
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.pager.RemainCheckFragment;
import ixnenix.approvalsystem.utils.RoundedImageView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over MainTable rows; list is what is shown and may be replaced by a search or by
 * updateList, while fullList is kept for searching.
 */
public class RemainCheckAdapter extends RecyclerView.Adapter<RemainCheckAdapter.MyViewHolder> {

    /**
     * Form fields for the next server request; apiCallDownloadRemove fills this map and
     * AsyncHttpRequest reads it, so only one request should run at a time.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * PDF of the paper being redownloaded; the YES handler sets it and onPostExecute deletes it.
     */
    File filepath = null;
    /**
     * PaperAllocationID whose rows onPostExecute deletes once the server replies with MsgID 1.
     */
    String pids = "";
    /**
     * Adapter position that onPostExecute removes; it is set in the same handler as pids and
     * filepath.
     */
    int pos = 0;
    /**
     * Rows now bound to the views; getItemCount and every bind read this list.
     */
    List<MainTable> list;
    // the whole list, which a search filters
    List<MainTable> fullList;
    /**
     * Stored by the first constructor only; no method here reads it.
     */
    List<paper_master> list1;
    Typeface list_face;
    Typeface f_light;
    RemainCheckFragment fragment;
    /**
     * Assigned in MyViewHolder's constructor, which runs in onCreateViewHolder before any bind
     * uses it.
     */
    Typeface mont_face;
    /**
     * Kept from the third constructor; not read elsewhere in the adapter.
     */
    String[] str_pdf_path;
    private Context context;

    /**
     * Leaves fragment null, so the pdfsizeCount calls in the tick handler end up in their catch
     * blocks.
     */
    public RemainCheckAdapter(Context ctx, List<MainTable> list, List<paper_master> list1) {
        this.context = ctx;
        this.list = list;
        // Same object as list, so until a search replaces list, changes to list also change
        // fullList.
        this.fullList = list;
        this.list1 = list1;
    }

    /**
     * The only constructor that sets fragment, which the tick box uses for the size count.
     */
    public RemainCheckAdapter(Context ctx, List<MainTable> list, RemainCheckFragment fragment) {
        this.context = ctx;
        this.list = list;
        this.fullList = list;
        this.fragment = fragment;
        // the ticked papers' sizes are counted once here, not each time a row is bound
        PagerActivity.prvSize = 0;
        for (MainTable row : list) {
            try {
                // Any value other than "n" (such as "y" or "2") counts as ticked; a null isChecked
                // throws and is caught for that row only.
                if (!row.isChecked.equals("n"))
                    fragment.pdfsizeCount(row.PDFSize, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the path array only; fragment stays null as in the first constructor.
     */
    public RemainCheckAdapter(Context ctx, List<MainTable> list, String[] str_pdf_path) {
        this.context = ctx;
        this.list = list;
        this.fullList = list;
        this.str_pdf_path = str_pdf_path;
    }

    @Override
    public RemainCheckAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // Large and extra-large screens get row_fs_item1; smaller ones get r_remain_1.
        if (isTablet(context)) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fs_item1, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_remain_1, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Applies mont_face, which the holder's constructor has just loaded, to the row's text
        // views.
        holder.tvTaskId1.setTypeface(mont_face);
        holder.txt_sem_no.setTypeface(mont_face);
        holder.txt_ans_no.setTypeface(mont_face);
        holder.txt_ldate.setTypeface(mont_face);
        holder.txt_endd_date.setTypeface(mont_face);
        holder.txt_season.setTypeface(mont_face);
        holder.txt_endd_date.setTypeface(mont_face);
        try {
            // An isChecked of "2" hides the r_1 block, the block that holds the tick box.
            if (list.get(position).isChecked.equals("2")) {
                holder.r_1.setVisibility(View.GONE);
            } else {
                holder.r_1.setVisibility(View.VISIBLE);
            }

            // Only "n" leaves the box unticked; this mirrors the rule used by the constructor's
            // size count.
            if (list.get(position).isChecked.equals("n")) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            // Each listener captures this bind's position, so it reads and updates
            // list.get(position) when clicked.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box has already toggled when onClick runs, so isChecked() gives the new
                    // state.
                    if (holder.checkBox.isChecked() == true) {
                        // Compares PagerActivity.prvSize with useablbe before this paper's size is
                        // passed to pdfsizeCount, so the paper's own size is not part of the test.
                        if (PagerActivity.prvSize <= PagerActivity.useablbe) {
                            try {
                                fragment.pdfsizeCount(list.get(position).PDFSize, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Updates both the in-memory row and the database row, so the tick
                            // survives a rebind and a restart.
                            list.get(position).isChecked = "y";
                            new Update(MainTable.class)
                                    .set("isChecked = ?", "y")
                                    .where("PaperAllocationID = ?", list.get(position).PaperAllocationID)
                                    .execute();
                        } else {
                            // Undoes the tick the user just made, since the paper was not counted.
                            holder.checkBox.setChecked(false);
                            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
                            // Setting Dialog Title
                            alertDialog1.setTitle(R.string.app_name);
                            alertDialog1.setIcon(R.drawable.mu_icon);
                            // Setting Dialog Message
                            alertDialog1.setMessage("Not enough space to download more paper.Please download selected paper only.");
                            // Setting Positive "OK" Btn
                            alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Showing Alert Dialog
                            alertDialog1.show();
                        }
                    } else {
                        // Unticking passes the size with flag 0, where a tick passes 1.
                        try {
                            fragment.pdfsizeCount(list.get(position).PDFSize, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.get(position).isChecked = "n";
                        new Update(MainTable.class)
                                .set("isChecked = ?", "n")
                                .where("PaperAllocationID = ?", list.get(position).PaperAllocationID).execute();
                    }
                }
            });

            // A long press offers to redownload the paper, which starts with a removal request to
            // the server.
            holder.l_paper.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);

                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Are sure want to Redownload?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets filepath, pids and pos before the request starts, because
                            // onPostExecute reads these fields and not the method's arguments.
                            filepath = new File(context.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + list.get(position).PaperAllocationID + ".pdf");
                            pids = list.get(position).PaperAllocationID;
                            pos = position;
                            apiCallDownloadRemove(position, list.get(position).PaperAllocationID, filepath);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    return true;
                }
            });

            holder.l_paper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Rejected papers ("1") never open, and a paper must have IsDownloaded "1"
                        // (in any case) to open.
                        if (!list.get(position).isRejected.equals("1")) {
                            if (list.get(position).IsDownloaded.equalsIgnoreCase("1")) {
                                Constants.POSITION = position;
                                File file = new File(context.getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + list.get(position).PaperAllocationID + ".pdf");
                                // A missing PDF stops the open and points the user to the
                                // long-press redownload.
                                if (file.exists()) {
                                    Log.e("pdf_url_exist", "yesss " + file);
                                } else {
                                    showMessage("Paper not downloaded properly. Please redownload it with long press.");
                                    Log.e("pdf_url_exist", "Nooo " + file);
                                    return;
                                }
                                // Loads this paper's question rows for the signed-in employee; an
                                // empty result counts as a failed download.
                                List<QuestionPaperMaster> list_master = new Select().all().from(QuestionPaperMaster.class).where("PaperAllocationID = ? AND EMPCode = ?", list.get(position).PaperAllocationID, Constants.Emp_code).execute();
                                if (list_master.size() > 0) {
                                    float t_marks = 0;
                                    // Only rows with IsMain "1" add to the sum. Example: main rows
                                    // of 40 and 30 give 70, which must equal the paper's
                                    // TotalMarks.
                                    for (int i = 0; i < list_master.size(); i++) {
                                        if (list_master.get(i).IsMain.equals("1")) {
                                            t_marks = t_marks + Float.parseFloat(list_master.get(i).TotalMarks);
                                        }
                                    }
                                    Log.e("Master_details", "Total Marks:" + t_marks + ", total marks master= " + list.get(position).TotalMarks);
                                    // Exact float comparison. A TotalMarks of "70" against a sum
                                    // of 70.0 passes, while "80" blocks the open.
                                    if (t_marks != Float.parseFloat(list.get(position).TotalMarks)) {
                                        Log.e("Master_details", list.get(position).PaperAllocationID + " Total Marks are different");
                                        showMessage("Paper not downloaded properly. Please redownload it with long press.");
                                        return;
                                    }
                                } else {
                                    showMessage("Paper not downloaded properly. Please redownload it with long press.");
                                    Log.e("Master_details", "Total Marks not downloaded");
                                    return;
                                }
                                Log.e("pdf_url", "" + file);
                                Uri myuri = Uri.fromFile(file);
                                Intent intent = new Intent(context, MuPDFActivity.class);
                                try {
                                    // Integer division truncates twice. Example: 5,500,000 bytes
                                    // gives 5371 KB, then 5 MB; the result is only logged.
                                    long fileSizeInKB = (file.length() / 1024);
                                    long fileSizeInMB = fileSizeInKB / 1024;
                                    // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
                                    Log.e("fileSizeInMB", fileSizeInMB + " MB");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(myuri);
                                intent.putExtra("FROM", "JORDAN");
                                intent.putExtra("p_id", list.get(position).PaperAllocationID);
                                intent.putExtra("e_id", list.get(position).ExamScheduleSubId);
                                intent.putExtra("mini_marks", list.get(position).MinimumMarks);
                                Log.e("mini_marks", list.get(position).MinimumMarks);

                                Calendar cal = Calendar.getInstance();
                                // start time in minutes since midnight
                                PagerActivity.startTime1 = (cal.get(Calendar.HOUR_OF_DAY) * 60) + (cal.get(Calendar.MINUTE));
                                Log.e("PagerActivity_t_hours", "startTime: " + PagerActivity.startTime1);

                                // Saves the start minute as text in chk_time on every
                                // QuestionPaperMaster row of this paper, before the viewer is
                                // launched.
                                new Update(QuestionPaperMaster.class).set("chk_time = ?", PagerActivity.startTime1 + "").where("PaperAllocationID = ?", list.get(position).PaperAllocationID).execute();

                                context.startActivity(intent);
                            } else {
                                showMessage("Document is not downloaded yet");
                            }
                        } else {
                            showMessage("Can't open Rejected paper");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Rows marked "2" show a full, hidden progress bar and the ic_checkk1 icon; all other
            // rows show an empty bar and ic_checkk.
            if (list.get(position).isChecked.equalsIgnoreCase("2")) {
                holder.circleProgressBar.setProgress(100);
                holder.circleProgressBar.setVisibility(View.GONE);
                holder.img_tick.setVisibility(View.VISIBLE);
                // Finds the drawable by name at run time, so renaming the resource gives id 0 and
                // no image.
                int id = context.getResources().getIdentifier("ic_checkk1", "drawable", context.getPackageName());
                holder.img_tick.setImageResource(id);
            } else {
                holder.circleProgressBar.setProgress(0);
                holder.circleProgressBar.setVisibility(View.VISIBLE);
                holder.img_tick.setVisibility(View.VISIBLE);
                int id = context.getResources().getIdentifier("ic_checkk", "drawable", context.getPackageName());
                holder.img_tick.setImageResource(id);
            }
            try {
                // Only isRejected "0" gets the normal layout; any other value shows the reject
                // banner and half-faded text.
                if (list.get(position).isRejected.equals("0")) {
                    holder.llMain_reject.setVisibility(View.GONE);
                    holder.txt_r_no.setAlpha(1f);
                    holder.tvTaskId1.setAlpha(1f);
                    holder.tvTaskId1.setText(list.get(position).Subject);
                    holder.txt_sem_no.setText("Sem " + list.get(position).Semester);
                    holder.txt_e_type.setText(list.get(position).ExamType);
                    holder.txt_ans_no.setText("Ans.No:" + list.get(position).PaperAllocationID);
                    holder.txt_endd_date.setText("" + list.get(position).EndDateTimeDisp);

                    // Row numbers start at 1 and follow the current, maybe filtered, list order.
                    holder.txt_r_no.setText("" + (position + 1));
                    holder.txt_sub_id.setText("Subject ID: " + list.get(position).SubjectId);
                    holder.txt_sub_code.setText(list.get(position).GTUSubjectCode);
                    // SeasonType "1" shows Winter; every other value, including an empty one,
                    // shows Summer.
                    if (list.get(position).SeasonType.equals("1")) {
                        holder.txt_season.setText("Winter");
                    } else {
                        holder.txt_season.setText("Summer");
                    }
                } else {
                    holder.llMain_reject.setVisibility(View.VISIBLE);
                    holder.txt_r_no.setText("" + (position + 1));
                    holder.txt_r_no.setAlpha(.5f);
                    holder.tvTaskId1.setAlpha(.5f);
                    holder.tvTaskId1.setText(list.get(position).Subject);
                    holder.txt_sem_no.setText("Sem " + list.get(position).Semester);
                    // Rejected rows also show the PDF size next to the exam type.
                    holder.txt_e_type.setText("" + list.get(position).ExamType + ",PDFSize:" + list.get(position).PDFSize);
                    holder.txt_ans_no.setText("Ans.No:" + list.get(position).PaperAllocationID);
                    holder.txt_endd_date.setText("" + list.get(position).EndDateTimeDisp);
                    Log.e("Rejected_id:", list.get(position).PaperAllocationID + ",isRejected:" + list.get(position).isRejected);
                    holder.txt_sub_id.setText("Subject ID: " + list.get(position).SubjectId);
                    // On rejected rows the code field shows SubjectId, not GTUSubjectCode.
                    holder.txt_sub_code.setText(list.get(position).SubjectId);
                }


            } catch (Exception ex) {
                // Text set before the failure stays; only tvTaskId is blanked.
                Log.e("str_pdf_path", ex.toString());
                holder.tvTaskId.setText("");
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows an OK-only alert; the listener is empty because an AlertDialog button already closes
     * the dialog.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog1.setTitle(R.string.app_name);
        alertDialog1.setIcon(R.drawable.mu_icon);
        // Setting Dialog Message
        alertDialog1.setMessage(msg);
        // Setting Positive "OK" Btn
        alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Dialog
        alertDialog1.show();
    }

    /**
     * Does nothing when no network is found, so no dialog or toast appears in that case.
     */
    public void apiCallDownloadRemove(int pos, String allocationId, File filepath) {
        if (Utils.isNetworkAvailable2(context)) {
            // Clears the fields of any earlier request so that only this request's parameters are
            // posted.
            map.clear();
            // The URL sits in the map only to be handed over as the task parameter; doInBackground
            // removes it before building the form.
            map.put("url", Constants.WEB_URL);
            map.put("UserId", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "AnswerSheetDownloadRemove");
            map.put("PaperAllocationID", allocationId);
            new AsyncHttpRequest().execute(map.get("url"));

        }
    }

    /**
     * Masks screenLayout down to its size bits and treats LARGE or above as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Copies the database file byte for byte to Backup_db.db in the same folder, overwriting any
     * older copy.
     */
    public static void backupDatabase() throws IOException {
        Log.e("backupDatabase", "backupDatabase");
        try {
            DateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            String date = df.format(Calendar.getInstance().getTime());

            //Open your local db as the input stream
            String inFileName = RemainCheckFragment.dbPath.getPath();
            // Opens the file that RemainCheckFragment.dbPath names; if it is missing, the
            // exception is logged and no copy is made.
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);
            // Open the empty db as the output stream, beside the database in the app's private storage
            String outFileName = dbFile.getParent() + "/" + "Backup_db.db";

            Log.e("backupDatabase", "outFileName :" + outFileName);
            OutputStream output = new FileOutputStream(outFileName);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
            // read, so the last partial block is not padded.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (Exception e) {
            Log.e("backupDatabase", e.toString());
        }
    }

    /**
     * Returns a new Filter on each call. Matching runs in performFiltering and the result is put
     * into list in publishResults.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces list but not fullList, so the next search still starts from every row.
                list = (List<MainTable>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                List<MainTable> filteredResults;
                Filter.FilterResults result = new Filter.FilterResults();
                // An empty query gives back fullList itself, which restores every row.
                if (constraint.length() == 0) {
                    filteredResults = fullList;
                } else {
                    // Lowercases the query here, and getFilteredResults lowercases each field, so
                    // the match ignores case.
                    filteredResults = getFilteredResults(constraint.toString().toLowerCase());
                }
                result.values = filteredResults;
                return result;
            }
        };

    }

    /**
     * Replaces the shown rows from outside the filter; fullList stays as it was.
     */
    public void updateList(List<MainTable> filteredList) {
        list = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Keeps the rows whose Subject, PaperAllocationID or EndDateTime contains the query. Example:
     * "math" keeps a row whose subject is "Mathematics-II".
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
     * Looks up every view once per inflated row. The tablet and phone layouts must both define the
     * ids that onBindViewHolder uses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTaskId1, tvTaskId, txt_sem_no, txt_e_type, txt_endd_date, txt_ans_no, txt_ldate, tvSenderName, txt_r_no, txt_sub_id, txt_sub_code;
        TextView tvSubject, tvPurpose, tvRemarks, tvStatus, tvCrDate, txt_season;
        ImageView imgPhoto, img_tick;
        LinearLayout llMain, l_paper, llMain_reject, r_1;
        CircleProgressBar circleProgressBar;
        RelativeLayout r_papers;
        CheckBox checkBox;
        View v_line;

        public MyViewHolder(View view) {
            super(view);
            tvTaskId = view.findViewById(R.id.tvTaskId);
            tvTaskId1 = view.findViewById(R.id.txt_subject);
            txt_sem_no = view.findViewById(R.id.txt_sem_no);
            txt_e_type = view.findViewById(R.id.txt_e_type);

            txt_endd_date = view.findViewById(R.id.txt_endd_date);
            txt_ans_no = view.findViewById(R.id.txt_ans_no);
            txt_ldate = view.findViewById(R.id.txt_ldate);

            tvSenderName = view.findViewById(R.id.tvSenderName);
            txt_r_no = view.findViewById(R.id.txt_r_no);
            txt_sub_id = view.findViewById(R.id.txt_sub_id);
            txt_sub_code = view.findViewById(R.id.txt_sub_code);
            txt_season = view.findViewById(R.id.txt_season);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvPurpose = view.findViewById(R.id.tvPurpose);
            tvRemarks = view.findViewById(R.id.tvRemarks);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvCrDate = view.findViewById(R.id.tvCrDate);
            circleProgressBar = view.findViewById(R.id.circle_progress);
            v_line = view.findViewById(R.id.v_line);
            // The cast means imgPhoto's view must be a RoundedImageView in both layouts.
            imgPhoto = (RoundedImageView) view.findViewById(R.id.imgPhoto);
            img_tick = view.findViewById(R.id.img_tick);
            llMain = view.findViewById(R.id.llMain);
            llMain_reject = view.findViewById(R.id.llMain_reject);
            l_paper = view.findViewById(R.id.l_paper);
            r_papers = view.findViewById(R.id.r_paper);
            r_1 = view.findViewById(R.id.r_1);
            checkBox = view.findViewById(R.id.checkBox);
            // Reloads both fonts from assets for each new holder and stores them on the adapter
            // for onBindViewHolder.
            mont_face = Typeface.createFromAsset(context.getAssets(), "fonts/login_montserrat.ttf");
            f_light = Typeface.createFromAsset(context.getAssets(), "fonts/robotoLight.ttf");
            txt_r_no.setTypeface(list_face);
        }
    }

    /**
     * Sends the request built in map off the UI thread and handles the JSON reply on the UI
     * thread.
     */
    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        /**
         * Stays false, so requests go out as a POST form.
         */
        boolean isGetMethod = false; //or put Post

        protected void onPreExecute() {
        }
        protected String doInBackground(final String... params) {
            // Drops the URL so that it is not sent as a form field; the URL itself arrives in
            // params[0].
            map.remove("url");
            HttpClient httpClient = null;
            try {
                if (isGetMethod == true) {
                    HttpUriRequest _request = new HttpGet(params[0]);
                    httpClient = new DefaultHttpClient();
                    // 30000 ms limits only the time to connect; reading the reply has no timeout
                    // set here.
                    int TimeOut = 30000;
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TimeOut);
                    HttpResponse httpResponse = httpClient.execute(_request);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    return EntityUtils.toString(httpEntity);
                } else {
                    HttpPost httpPost = new HttpPost(params[0]);
                    httpClient = new DefaultHttpClient();
                    int TimeOut = 30000;
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TimeOut);
                    List<NameValuePair> entries = new ArrayList<NameValuePair>();
                    String tmpValue = params[0];
                    for (final String key : map.keySet()) {
                        // Builds a log line of every field sent, with the ObjSec value shown as
                        // ***.
                        tmpValue += "\n" + key + " ==> " + ("ObjSec".equals(key) ? "***" : map.get(key));
                        entries.add(new BasicNameValuePair(key, map.get(key)));
                    }
                    System.out.println(tmpValue + "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + entries.size());
                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(entries);
                    httpPost.setEntity(encodedFormEntity);
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // getMemoryClass is in megabytes; on devices below 25 MB a GC is asked for
                    // before the reply is read into a String.
                    if (manager.getMemoryClass() < 25)
                        System.gc();
                    HttpResponse response_com = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response_com.getEntity();
                    return EntityUtils.toString(httpEntity);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                System.gc();
            } finally {
                // Shuts the client down on every path, including success, failure and
                // out-of-memory.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                    httpClient = null;
                }
            }
            // A null result means the request failed or ran out of memory, and onPostExecute turns
            // that into a toast.
            return null;
        }

        protected void onPostExecute(final String response) {
            try {
                if (response == null) {
                    Toast.makeText(context, "Please refresh paper list for download again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("onsrvice_1", response);
                System.out.println("here 3");
                try {
                    // Expects a JSON array of objects, each with a MsgID and a Msg.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObj = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.getJSONObject(i);
                        // Reads MsgID as an int and turns it into text, so only the number 1
                        // matches; a missing or non-numeric MsgID throws and is logged.
                        String msgId = jsonObj.getInt("MsgID") + "";
                        String msg = jsonObj.getString("Msg");
                        if (msgId.equals("1")) {
                            try {
                                // Each delete has its own try, so a failure in one table does not
                                // stop the others or the file delete.
                                new Delete().from(MainTable.class).where("PaperAllocationID = ?", pids).execute(); // PaperAllocationID
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", pids).execute(); // PaperAllocationID
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                new Delete().from(paper_master.class).where("PaperAllocationID = ?", pids).execute(); // PaperAllocationID
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Deletes the PDF only if it exists and can be read; the result of
                                // delete is not checked.
                                if (filepath.exists() && filepath.canRead()) {
                                    boolean delete = filepath.delete();
                                }
                                // Takes the database copy after the rows are gone, so the backup
                                // no longer has this paper.
                                backupDatabase();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Removes the row at pos in the current list. While unfiltered, this
                            // also removes it from fullList, since both are the same object.
                            list.remove(pos);
                            notifyItemRemoved(pos);
                            // Rebinds the rows after the removed one so their positions and row
                            // numbers shift down by one.
                            notifyItemRangeChanged(pos, list.size());
                            // Clicks the home tab in PagerActivity; PagerActivity.ll_home must be
                            // set before this runs.
                            PagerActivity.ll_home.performClick();

                        }
                    }
                } catch (Exception e1) {
                    Log.e("onservice_error1", e1.toString());
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("onservice_error", e.toString());
                e.printStackTrace();
            }
        }
    }
}
