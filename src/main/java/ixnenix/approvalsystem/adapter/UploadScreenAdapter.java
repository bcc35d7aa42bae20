/*
 * Binds MainTable records to rows of an upload list, using the same recycle-and-bind pattern as
 * the home list. Each bind sets the progress and tick icons from IsDownloaded, and shows either an
 * upload button or a delete button. It then fills in the subject, a line with answer number and
 * total marks, the u_respo text and a serial number. This adapter attaches no listeners: it only
 * reflects record state, and the records are read but never changed.
 */
package ixnenix.approvalsystem.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.natasa.progressviews.CircleProgressBar;

import java.util.List;

import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.paper_master;
import ixnenix.approvalsystem.utils.RoundedImageView;

public class UploadScreenAdapter extends BaseAdapter {
    List<MainTable> list;
    List<paper_master> list1;
    private Context context;
    String[] str_pdf_path;
    /**
     * Font loaded from assets each time a new row is inflated. Only the serial-number text uses
     * it.
     */
    Typeface list_face;
    public UploadScreenAdapter(Context context, List<MainTable> list, String[] str_pdf_path) {
        this.context = context;
        this.list = list;
        this.str_pdf_path = str_pdf_path;
    }
    /**
     * The constructors differ only in which extra inputs they store. list is needed by all of them
     * because getCount, getItem and getView read it.
     */
    public UploadScreenAdapter(Context context, List<MainTable> list, List<paper_master> list1) {
        this.context = context;
        this.list = list;
        this.list1 = list1;
    }
    public UploadScreenAdapter(Context context, List<MainTable> list) {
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
     * Builds or recycles one row and sets all its views from the record at position, so a recycled
     * row keeps nothing from its last record.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            list_face= Typeface.createFromAsset(context.getAssets(),
                    "fonts/robotoLight.ttf");
            viewHolder = new ViewHolder();
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_upload_items, null);
            // tvTaskId and tvTaskId1 both refer to the txt_subject view, so clearing tvTaskId in
            // the catch blanks the subject.
            viewHolder.tvTaskId = (TextView) rowView
                    .findViewById(R.id.txt_subject);
            viewHolder.tvTaskId1 = (TextView) rowView
                    .findViewById(R.id.txt_subject);
            viewHolder.txt_respo=(TextView)rowView
                    .findViewById(R.id.txt_resposs);
            viewHolder.tvSenderName = (TextView) rowView
                    .findViewById(R.id.tvSenderName);
            viewHolder.txt_r_no = (TextView) rowView
                    .findViewById(R.id.txt_r_no);
            viewHolder.txt_ans_marks = (TextView) rowView
                    .findViewById(R.id.txt_ans_marks);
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
            viewHolder.r_delete=(RelativeLayout) rowView.findViewById(R.id.r_dlt);
            viewHolder.r_upload=(RelativeLayout) rowView.findViewById(R.id.r_upld);

            viewHolder.txt_r_no.setTypeface(list_face);

            rowView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // A downloaded row, where IsDownloaded is "1" in any case, shows full progress hidden
        // behind the ic_checkk1 tick, the divider and the upload button. The delete button is
        // hidden.
        if (list.get(position).IsDownloaded.equalsIgnoreCase("1"))
        {
            viewHolder.circleProgressBar.setProgress(100f);
            viewHolder.circleProgressBar.setVisibility(View.GONE);
            viewHolder.img_tick.setVisibility(View.VISIBLE);
            int resId =context.getResources().getIdentifier("ic_checkk1", "drawable", context.getPackageName());
            viewHolder.img_tick.setImageResource(resId);
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.r_upload.setVisibility(View.VISIBLE);
            viewHolder.r_delete.setVisibility(View.GONE);
        } else {
            // Rows not yet downloaded show empty progress, the other tick drawable and the delete
            // button instead of the upload button.
            viewHolder.circleProgressBar.setProgress(0f);
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.circleProgressBar.setVisibility(View.VISIBLE );
            viewHolder.img_tick.setVisibility(View.VISIBLE);
            int resId =context.getResources().getIdentifier("ic_checkk", "drawable", context.getPackageName());
            viewHolder.img_tick.setImageResource(resId);
            viewHolder.r_upload.setVisibility(View.GONE);
            viewHolder.r_delete.setVisibility(View.VISIBLE);
        }
        if ("1".equalsIgnoreCase(list.get(position).IsUploaded))
        {

        }

        // If any field throws, the catch logs the error, blanks the subject and still returns the
        // row.
        try{

            viewHolder.tvTaskId1.setText(list.get(position).Subject);
            // For example, PaperAllocationID 42 and TotalMarks 70 give "Ans No. : 42 | Total
            // Marks: 70".
            viewHolder.txt_ans_marks.setText("Ans No. : "+list.get(position).PaperAllocationID+" | Total Marks: "+list.get(position).TotalMarks);

            // Both outcomes show u_respo. Calling equals means a null IsUploaded throws into the
            // catch, unlike the null-tolerant check above.
            if(list.get(position).IsUploaded.equals("1"))
            {
                viewHolder.txt_respo.setText(list.get(position).u_respo);
            }
            else {
                viewHolder.txt_respo.setText(list.get(position).u_respo);
            }

            // The serial starts at 1: position 0 shows "1".
            viewHolder.txt_r_no.setText(""+(position+1));

        }catch (Exception e){
            Log.e("str_pdf_path",e.toString());
            viewHolder.tvTaskId.setText("");
            e.printStackTrace();
        }

        return rowView;
    }



    /**
     * Holds the child views looked up once when a row is inflated. It is stored as the row's tag
     * and read back when the row is recycled.
     */
    private static class ViewHolder {
        TextView tvTaskId1,tvSenderName, tvTaskId, tvSubject, tvPurpose, tvRemarks, tvStatus, tvCrDate,txt_r_no,txt_respo,txt_ans_marks;
        CircleProgressBar circleProgressBar;
        ImageView imgPhoto,img_tick;
        LinearLayout llMain;
        View v_line;
        RelativeLayout r_upload,r_delete;
    }
}
