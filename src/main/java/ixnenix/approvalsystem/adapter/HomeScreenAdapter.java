/*
 * Binds a list of MainTable records to rows of a ListView and turns row taps into database writes
 * and PDF viewing. getView recycles rows through a ViewHolder. It sets the checkbox from
 * isChecked, the progress and tick icons from IsDownloaded, and dimming from isRejected. Ticking a
 * checkbox writes "y" or "n" both to the in-memory record and to the stored row with the same
 * PaperAllocationID. Tapping the paper area reloads the shared Constants.list and, if that paper
 * is downloaded, records a start time and opens its PDF in MuPDFActivity. The row position has to
 * mean the same record in both lists.
 */
package ixnenix.approvalsystem.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.paper_master;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.utils.RoundedImageView;

public class HomeScreenAdapter extends BaseAdapter {
    /**
     * Rows in display order. The row position is also the item id and the index into
     * Constants.list when a paper is opened.
     */
    List<MainTable> list;
    List<paper_master> list1;
    private Context context;
    String[] str_pdf_path;
    /**
     * Font loaded from assets each time a new row is inflated. Only the serial-number text uses
     * it.
     */
    Typeface list_face;
    /**
     * The constructors differ only in which extra inputs they store. list is needed by all of them
     * because getCount, getItem and getView read it.
     */
    public HomeScreenAdapter(Context context, List<MainTable> list, String[] str_pdf_path) {
        this.context = context;
        this.list = list;
        this.str_pdf_path = str_pdf_path;
    }
    public HomeScreenAdapter(Context context, List<MainTable> list, List<paper_master> list1) {
        this.context = context;
        this.list = list;
        this.list1 = list1;
    }
    public HomeScreenAdapter(Context context, List<MainTable> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Builds or recycles one row, then sets every view state from the record at position and
     * attaches click listeners that close over that position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle. The row is inflated, each child is
        // looked up once and the lookups are stored as the row's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            list_face= Typeface.createFromAsset(context.getAssets(),
                    "fonts/robotoLight.ttf");
            viewHolder = new ViewHolder();
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_fs_item1, null);
            viewHolder.tvTaskId = (TextView) rowView
                    .findViewById(R.id.tvTaskId);
            viewHolder.tvTaskId1 = (TextView) rowView
                    .findViewById(R.id.txt_subject);
            viewHolder.txt_sem_no = (TextView) rowView
                    .findViewById(R.id.txt_sem_no);
            viewHolder.txt_e_type = (TextView) rowView
                    .findViewById(R.id.txt_e_type);
            viewHolder.txt_endd_date = (TextView) rowView
                    .findViewById(R.id.txt_endd_date);
            viewHolder.tvSenderName = (TextView) rowView
                    .findViewById(R.id.tvSenderName);
            viewHolder.txt_r_no = (TextView) rowView
                    .findViewById(R.id.txt_r_no);
            viewHolder.tvSubject = (TextView) rowView
                    .findViewById(R.id.tvSubject);
            viewHolder.tvPurpose = (TextView) rowView
                    .findViewById(R.id.tvPurpose);
            viewHolder.tvRemarks = (TextView) rowView
                    .findViewById(R.id.tvRemarks);
            viewHolder.tvStatus = (TextView) rowView
                    .findViewById(R.id.tvStatus);
            viewHolder.tvCrDate = (TextView) rowView
                    .findViewById(R.id.tvCrDate);
            viewHolder.circleProgressBar = (CircleProgressBar) rowView
                    .findViewById(R.id.circle_progress);
            viewHolder.v_line = rowView
                    .findViewById(R.id.v_line);
            viewHolder.imgPhoto = (RoundedImageView) rowView.findViewById(R.id.imgPhoto);
            viewHolder.img_tick = (ImageView) rowView.findViewById(R.id.img_tick);
            viewHolder.llMain = (LinearLayout) rowView.findViewById(R.id.llMain);
            viewHolder.llMain_reject=(LinearLayout)rowView.findViewById(R.id.llMain_reject);
            viewHolder.r_papers=(RelativeLayout) rowView.findViewById(R.id.r_paper);
            viewHolder.checkBox=(CheckBox) rowView.findViewById(R.id.checkBox);

            viewHolder.txt_r_no.setTypeface(list_face);

            rowView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // isChecked "2" hides the checkbox. Any value other than "n" ticks it, so a hidden "2" row
        // is still set checked. isChecked must not be null, since equals is called on it outside
        // any try.
        if (list.get(position).isChecked.equals("2"))
        {
            viewHolder.checkBox.setVisibility(View.GONE);
        }else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        if(list.get(position).isChecked.equals("n"))
        {
            viewHolder.checkBox.setChecked(false);
        }else {
            viewHolder.checkBox.setChecked(true);
        }
        // The listener is replaced on every bind and captures the final holder and position. A
        // recycled row therefore writes to the record it currently shows.
        final ViewHolder holder = viewHolder;
         viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The label next to the box shows isChecked, but it only changes the next time
                 // getView binds this row.
                 if(holder.checkBox.isChecked())
                 {
                     list.get(position).isChecked="y";
                      new Update(MainTable.class).set("isChecked = ?","y").where("PaperAllocationID = ?",list.get(position).PaperAllocationID).execute();
                 }else {
                     list.get(position).isChecked="n";
                     new Update(MainTable.class).set("isChecked = ?","n").where("PaperAllocationID = ?",list.get(position).PaperAllocationID).execute();
                 }
             }
         });


        // Opening goes through Constants.list rather than list, so both must hold the same papers
        // in the same order for position to pick the same record. Any exception here is printed
        // and swallowed.
        viewHolder.r_papers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // The rejection check reads Constants.list as it was before this click. Only
                    // the non-rejected branch reloads it from the database.
                    if (Constants.list.get(position).isRejected.equals("1"))
                    {
                        showMessage("Can't open Rejected paper");
                    }else {
                        // Reload: papers with IsCompleted "0" and Status other than "H", newest Id
                        // first. The downloaded check below reads this new list at the same
                        // position.
                        Constants.list = new Select().all().from(MainTable.class).where("IsCompleted = ? AND Status !=? ", new String[]{"0", "H"}).orderBy("Id DESC").execute();
                        if (Constants.list.get(position).IsDownloaded.equalsIgnoreCase("1")) {
                                // The opened position is kept in Constants.POSITION, which is
                                // static and shared across the app.
                                Constants.POSITION = position;
                                // The PDF is expected as <PaperAllocationID>.pdf inside an
                                // app-private directory.
                                File file = new File(context.getDir("DIVYESH", Context.MODE_PRIVATE) + "/" + Constants.list.get(position).PaperAllocationID + ".pdf");
                                Log.e("pdf_url", "" + file);
                                Uri uri = Uri.fromFile(file);
                                // The viewer gets the file URI as ACTION_VIEW data, plus extras: a
                                // source tag, PaperAllocationID, ExamScheduleSubId and
                                // MinimumMarks.
                                Intent intent = new Intent(context, MuPDFActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                intent.putExtra("FROM", "DIVYESH");
                                intent.putExtra("p_id", Constants.list.get(position).PaperAllocationID);
                                intent.putExtra("e_id", Constants.list.get(position).ExamScheduleSubId);
                                intent.putExtra("mini_marks", Constants.list.get(position).MinimumMarks);
                                Log.e("mini_marks", Constants.list.get(position).MinimumMarks);

                                // Start time is counted in minutes since midnight: at 14:35 it is
                                // 14*60+35 = 875. It goes into the static PagerActivity.startTime1
                                // and, as a string, into QuestionPaperMaster.chk_time for this
                                // paper, both before the viewer starts.
                                Calendar rightNow = Calendar.getInstance();
                                PagerActivity.startTime1 = (rightNow.get(Calendar.HOUR_OF_DAY) * 60) + rightNow.get(Calendar.MINUTE);
                                Log.e("PagerActivity_t_hours", "startTime: " + PagerActivity.startTime1);

                                new Update(QuestionPaperMaster.class).set("chk_time = ?", "" + PagerActivity.startTime1).where("PaperAllocationID = ?", Constants.list.get(position).PaperAllocationID).execute();
                                context.startActivity(intent);

                        } else {

                            showMessage("Document is not downloaded yet");

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // IsDownloaded "1", in any case, shows the done state: progress hidden at 100, tick
        // ic_checkk1 and divider shown. Any other value shows progress at 0, tick ic_checkk and
        // hides the divider. Both branches set every one of these views, so a recycled row keeps
        // nothing from its last record.
        if (list.get(position).IsDownloaded.equalsIgnoreCase("1"))
        {
            viewHolder.circleProgressBar.setProgress(100f);
            viewHolder.circleProgressBar.setVisibility(View.GONE);
            viewHolder.img_tick.setVisibility(View.VISIBLE);
            // The drawable is found by name at runtime instead of through a compiled R.drawable
            // field.
            int resId =context.getResources().getIdentifier("ic_checkk1", "drawable", context.getPackageName());
            viewHolder.img_tick.setImageResource(resId);
            viewHolder.v_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.circleProgressBar.setProgress(0f);
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.circleProgressBar.setVisibility(View.VISIBLE );
            viewHolder.img_tick.setVisibility(View.VISIBLE);
            int resId =context.getResources().getIdentifier("ic_checkk", "drawable", context.getPackageName());
            viewHolder.img_tick.setImageResource(resId);
        }

        try{
            // Only isRejected "0" counts as not rejected; any other value takes the rejected
            // branch. Alpha is set back to 1 because a recycled row may have been dimmed before.
            if(list.get(position).isRejected.equals("0"))
            {
                viewHolder.llMain_reject.setVisibility(View.GONE);
                viewHolder.txt_r_no.setAlpha(1f);
                viewHolder.tvTaskId1.setAlpha(1f);
                viewHolder.tvTaskId1.setText(list.get(position).Subject);
                // The semester line is the isChecked value, a line break, then Semester.
                viewHolder.txt_sem_no.setText(list.get(position).isChecked+"\n"+list.get(position).Semester);
                viewHolder.txt_e_type.setText(""+list.get(position).ExamType);
                // For example, EndDateTime 3 and PaperAllocationID 42 give "End days: 3 |
                // Ans.No:42". The serial below is position+1, so the first row reads 1.
                viewHolder.txt_endd_date.setText("End days: "+list.get(position).EndDateTime+" | Ans.No:"+list.get(position).PaperAllocationID);
                viewHolder.txt_r_no.setText(""+(position+1));
            }else {
                // Rejected rows show the same texts, with the serial number and the subject dimmed
                // to half opacity.
                viewHolder.llMain_reject.setVisibility(View.VISIBLE);
                viewHolder.txt_r_no.setText(""+(position+1));
                viewHolder.txt_r_no.setAlpha(0.5f);
                viewHolder.tvTaskId1.setAlpha(0.5f);
                viewHolder.tvTaskId1.setText(list.get(position).Subject);
                viewHolder.txt_sem_no.setText(list.get(position).isChecked+"\n"+list.get(position).Semester);
                viewHolder.txt_e_type.setText(""+list.get(position).ExamType);
                viewHolder.txt_endd_date.setText("End days: "+list.get(position).EndDateTime+" | Ans.No:"+list.get(position).PaperAllocationID);
                Log.e("Rejected_id:",""+list.get(position).PaperAllocationID+",isRejected:"+list.get(position).isRejected);
            }

        }catch (Exception e){
            // If binding fails, the error is logged, tvTaskId is cleared and the partly bound row
            // is still returned.
            Log.e("str_pdf_path",e.toString());
            viewHolder.tvTaskId.setText("");
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Shows a one-button alert titled with the app name. The OK handler is empty because the
     * button closes the dialog by itself.
     */
    private void showMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.app_name);
        alert.setIcon(R.drawable.mu_icon);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.show();
    }

    /**
     * Holds the child views looked up once when a row is inflated. It is stored as the row's tag
     * and read back when the row is recycled.
     */
    private static class ViewHolder {
        TextView tvTaskId1,tvSenderName,txt_e_type, tvTaskId, tvSubject,txt_endd_date,txt_sem_no, tvPurpose, tvRemarks, tvStatus, tvCrDate,txt_r_no,txt_subject;
        CircleProgressBar circleProgressBar;
        ImageView imgPhoto,img_tick;
        LinearLayout llMain,llMain_reject;
        CheckBox checkBox;
        View v_line;
        RelativeLayout r_papers;
    }
}
