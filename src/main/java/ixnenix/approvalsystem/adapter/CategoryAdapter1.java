/*
 * Binds a list of MainTable records to RecyclerView rows, picking a tablet or phone row layout by
 * screen size. Each MyViewHolder looks up its views and loads the fonts into adapter fields, which
 * onBindViewHolder then applies, so binding depends on a holder having been created first.
 * onBindViewHolder shows upload state through the progress ring, tick image and upload/delete
 * panels. It also fills the text fields from the record and colours the server response green or
 * red. The row count is the size of the MainTable list given to the constructor.
 */
package ixnenix.approvalsystem.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.natasa.progressviews.CircleProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.paper_master;
import ixnenix.approvalsystem.utils.RoundedImageView;

public class CategoryAdapter1 extends RecyclerView.Adapter<CategoryAdapter1.MyViewHolder> {
    private Context context;
    List<MainTable> list;
    List<paper_master> list1;
    String[] str_pdf_path;
    /**
     * Shared by every row: each MyViewHolder constructor reloads these from assets and overwrites
     * them, and onBindViewHolder only reads them.
     */
    Typeface mont_face,f_light;
    Typeface list_face;

    /**
     * Every constructor needs a non-null MainTable list, since getItemCount and onBindViewHolder
     * read it directly.
     */
    public CategoryAdapter1(Context context, List<MainTable> list, String[] str_pdf_path) {
        this.context = context;
        this.list = list;
        this.str_pdf_path=str_pdf_path;
    }
    public CategoryAdapter1(Context context, List<MainTable> list,List<paper_master> list1) {
        this.context = context;
        this.list = list;
        this.list1 = list1;
    }
    public CategoryAdapter1(Context context, List<MainTable> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =null;
        // Large and extra-large screens get row_upload_items and smaller ones get
        // row_upload_items_1, so both layouts need the ids MyViewHolder looks up.
        if (isTablet(context)){
           v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload_items, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload_items_1, parent, false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTaskId.setTypeface(mont_face);
        holder.tvTaskId1.setTypeface(mont_face);
        holder.txt_my_marks.setTypeface(mont_face);
        holder.txt_respo.setTypeface(f_light);
        holder.txt_lastdate.setTypeface(mont_face);
        holder.txt_season.setTypeface(mont_face);
        holder.txt_c.setTypeface(mont_face);
        holder.txt_complete.setTypeface(mont_face);
        holder.txt_respo.setTypeface(mont_face);
        holder.txt_respo1.setTypeface(mont_face);
        // IsUploaded "1" means uploaded: the progress ring is hidden and the green check is shown.
        // Any other value (null too) shows an empty ring, the plain check and the delete button.
        if("1".equalsIgnoreCase(list.get(position).IsUploaded))
        {
            holder.circleProgressBar.setProgress(100f);
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.img_tick.setVisibility(View.VISIBLE);
            // getIdentifier resolves the drawable by name at run time and returns 0 if no such
            // drawable exists.
            int id = context.getResources().getIdentifier("check_green", "drawable", context.getPackageName());
            holder.img_tick.setImageResource(id);
            // Uploaded rows swap the delete panel for the upload panel; both branches set both
            // panels, so a recycled row never keeps the other state.
            holder.r_upload.setVisibility(View.VISIBLE);
            holder.r_delete.setVisibility(View.GONE);
        }
        else
        {
            holder.circleProgressBar.setProgress(0f);
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.img_tick.setVisibility(View.VISIBLE);
            int id = context.getResources().getIdentifier("check_normal", "drawable", context.getPackageName());
            holder.img_tick.setImageResource(id);
            holder.r_upload.setVisibility(View.GONE);
            holder.r_delete.setVisibility(View.VISIBLE);
        }

        if("1".equalsIgnoreCase(list.get(position).IsUploaded))
        {

        }
        try {
            // The concatenated fields below show the text "null" when a value is null instead of
            // throwing.
            holder.tvTaskId1.setText(list.get(position).Subject);
            holder.txt_ans_marks.setText("("+list.get(position).PaperAllocationID+")");
            holder.txt_sem_no.setText("Sem "+list.get(position).Semester + ", Season: "+list.get(position).SeasonType);
            holder.txt_respo1.setText(""+list.get(position).EndDateTimeDisp);
            holder.txt_sub_id.setText("Subject ID: "+list.get(position).SubjectId);
            holder.txt_sub_code.setText((list.get(position).PDFSize));
            holder.txt_my_marks.setText("Total Marks: "+list.get(position).TotalMarks+", Obtained Marks: "+list.get(position).ObtainMarks);
            try{
                // The screen shows PaperCompleteTime exactly as stored, whether it parses or not.
                // The reformatted timestamp is only printed and logged.
                String correctDate = list.get(position).PaperCompleteTime;
                holder.txt_complete.setText(""+correctDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss aa");
                Date dateFile = null;
                try {
                    dateFile = dateFormat.parse(correctDate);
                    // Re-formats with hh, the 12-hour field, so the logged value pairs a 1-12 hour
                    // with the AM/PM marker; the parse above used HH, the 0-23 field.
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    String timestamp=dateFormat2.format(dateFile);
                    System.out.println(timestamp);
                    Log.e("currentDateandTime",""+correctDate+", "+"Converted:"+timestamp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // The completion text is green for every row that gets this far, whether or not the
            // date parsing succeeded.
            holder.txt_complete.setTextColor(context.getResources().getColor(R.color.green_color));
            // Only the exact string "1" means Winter; any other value shows Summer. A null
            // SeasonType throws and is handled by the outer catch.
            if (list.get(position).SeasonType.equals("1"))
            {
                holder.txt_season.setText("Winter");
            }
            else
            {
                holder.txt_season.setText("Summer");
            }
            // Unlike the checks above, equals throws on a null IsUploaded, which sends the row to
            // the outer catch before the response text and row number are set.
            if(list.get(position).IsUploaded.equals("1")){
                holder.txt_respo.setText(list.get(position).u_respo);
                // For uploaded rows the response is green when it is exactly the success message
                // or, ignoring case and outer spaces, contains "already check"; any other response
                // is red. For example " Paper Already Checked " is green.
                if(list.get(position).u_respo.equals("Marks Saved Successfully.")){
                    holder.txt_respo.setTextColor(context.getResources().getColor(R.color.green_color));
                }
                else if(list.get(position).u_respo.toLowerCase().trim().contains("already check"))
                {
                    holder.txt_respo.setTextColor(context.getResources().getColor(R.color.green_color));
                }
                else{
                    holder.txt_respo.setTextColor(Color.RED);
                }
            }
            else
            {
                // Rows not yet uploaded always show their response in red.
                holder.txt_respo.setText(list.get(position).u_respo);
                holder.txt_respo.setTextColor(Color.RED);
            }
            // The row number is 1-based: position 0 shows "1".
            holder.txt_r_no.setText((position+1)+"");
        } catch (Exception e)
        {
            // Any exception above ends the bind here, and fields not yet set keep what the
            // recycled holder showed before. Only tvTaskId, the same txt_subject view as
            // tvTaskId1, is cleared.
            Log.e("str_pdf_path",e.toString());
            holder.tvTaskId.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every row view once per inflated layout and loads the fonts; the adapter-wide
     * typeface fields are reassigned each time a holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CircleProgressBar circleProgressBar;
        TextView tvTaskId,tvTaskId1,txt_respo,txt_respo1,txt_r_no,txt_ans_marks,txt_sem_no,txt_sub_id,txt_sub_code,txt_my_marks,txt_complete,txt_c,txt_season,txt_lastdate,tvSenderName,tvSubject,tvPurpose,tvRemarks,tvStatus,tvCrDate;
        ImageView imgPhoto,img_tick;
        LinearLayout llMain,r_1;
        RelativeLayout r_delete,r_upload;
        View v_line;
        public MyViewHolder(View view) {
            super(view);
            list_face = Typeface.createFromAsset(context.getAssets(), "fonts/robotoLight.ttf");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            tvTaskId = (TextView) view.findViewById(R.id.txt_subject);
            // tvTaskId and tvTaskId1 both refer to the txt_subject view, so setting either changes
            // the same text.
            tvTaskId1 = (TextView) view.findViewById(R.id.txt_subject);
            txt_respo = (TextView) view.findViewById(R.id.txt_resposs);
            txt_respo1 = (TextView) view.findViewById(R.id.txt_resposs1);
            tvSenderName = (TextView) view.findViewById(R.id.tvSenderName);
            txt_r_no = (TextView) view.findViewById(R.id.txt_r_no);
            txt_ans_marks = (TextView) view.findViewById(R.id.txt_ans_marks);
            txt_sem_no = (TextView) view.findViewById(R.id.txt_sem_no);
            txt_sub_id = (TextView) view.findViewById(R.id.txt_sub_id);
            txt_sub_code = (TextView) view.findViewById(R.id.txt_sub_code);
            txt_my_marks = (TextView) view.findViewById(R.id.txt_my_marks);
            txt_complete = (TextView) view.findViewById(R.id.txt_complete);
            txt_c = (TextView) view.findViewById(R.id.txt_c);
            txt_season = (TextView) view.findViewById(R.id.txt_season);
            txt_lastdate = (TextView) view.findViewById(R.id.txt_lastdate);
            tvSubject = (TextView) view.findViewById(R.id.tvSubject);
            tvPurpose = (TextView) view.findViewById(R.id.tvPurpose);
            tvRemarks = (TextView) view.findViewById(R.id.tvRemarks);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvCrDate = (TextView) view.findViewById(R.id.tvCrDate);
            circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress);
            v_line= view.findViewById(R.id.v_line);
            // The imgPhoto view must be a RoundedImageView in the layout, or this cast throws.
            imgPhoto = (RoundedImageView) view.findViewById(R.id.imgPhoto);
            img_tick= (ImageView) view.findViewById(R.id.img_tick);
            llMain = (LinearLayout) view.findViewById(R.id.llMain);
            r_1= (LinearLayout) view.findViewById(R.id.r_1);
            // The r_1 section is hidden for every row, and nothing in this adapter shows it again.
            r_1.setVisibility(View.GONE);
            r_delete = (RelativeLayout) view.findViewById(R.id.r_dlt);
            r_upload = (RelativeLayout) view.findViewById(R.id.r_upld);
            mont_face = Typeface.createFromAsset(context.getAssets(), "fonts/login_montserrat.ttf");
            f_light = Typeface.createFromAsset(context.getAssets(), "fonts/robotoLight.ttf");
            // txt_r_no gets the light Roboto face here, set once per holder rather than on each
            // bind.
            txt_r_no.setTypeface(list_face);
        }

    }
    /**
     * Shows a dialog titled with the app name, whose OK button only closes it.
     */
    private void showMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.app_name);
        alert.setIcon(R.drawable.mu_icon);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }
    /**
     * Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size bucket; only LARGE and
     * XLARGE pass, so a NORMAL-size phone returns false.
     */
    public static boolean isTablet (Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
