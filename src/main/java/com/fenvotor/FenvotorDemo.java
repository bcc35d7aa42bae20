/*
 * Shows the question rows of one paper allocation as a grid of mark fields. It keeps running
 * totals per question half, per paper and for pass or fail, and writes each accepted mark back to
 * the database. onCreate reads p_id, e_id and mini_marks from the intent extras and starts
 * loadMarks, which loads the QuestionPaperMaster rows off the UI thread; its onPostExecute builds
 * one row layout per question number, splitting that question's fields into a main half (IsMain
 * "1") and an "or" half. Many parallel lists (MarksList, TotalMarks, ExamTypeID, OptionRefs,
 * dispQuestion, FinalMarks, edttList, textChar) share one index, the field id minus one, and
 * updateMarks re-derives the paper total from MarksList. When the first row's type is "MU", marks
 * are checked and saved on every text change; otherwise they are checked and saved when a field
 * loses focus. The complete button requires every field filled and every page ticked before
 * submitPDF marks the allocation completed in MainTable.
 */
package com.fenvotor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.paper_master;

import org.json.JSONArray;

public class FenvotorDemo extends AppCompatActivity {

    /**
     * btn_complete and btn_continue are the only ways off the screen, since onBackPressed is
     * swallowed; any non-blank mark entry in MU mode enables both.
     */
    Button btn_get_marks, btn_complete, btn_continue;
    /**
     * Shows the pass or fail picture that updateMarks picks by comparing the paper total with
     * mini_marks.
     */
    ImageView img_pass_fail;
    Map<String, String> map = new HashMap<String, String>();
    List<View> ScoreInstance = new ArrayList<View>();
    /**
     * Mark text per question row, in p_list order: "" for no mark, else a float string such as
     * "4.0". updateMarks sums it, and each field reads and writes only its own slot, id minus one.
     */
    List<String> MarksList = new ArrayList<String>();

    /**
     * Maximum mark per row, parsed from TotalMarks and 0 when that text is no number. The
     * maximum-mark labels and the MU over-limit check read it by field id minus one.
     */
    List<Float> TotalMarks = new ArrayList<Float>();
    /**
     * Per-row type flag, 1 for "MU" and 0 otherwise. Every entry is taken from the first row's
     * QuestionType, so get(0) stands for the whole paper wherever the code checks the mode.
     */
    List<Float> ExamTypeID = new ArrayList<Float>();
    /**
     * Question HTML per row, trimmed; disp_Question opens it when a maximum-mark label is tapped.
     */
    String[] dispQuestion;
    /**
     * One slot per field, added while the grid is built and later overwritten with the running
     * total of that field's half, the same number that half's score label shows.
     */
    List<Float> FinalMarks = new ArrayList<Float>();
    /**
     * OptionRef text per row. In MU mode its letters name the answers of the other half that are
     * locked at zero once this field receives marks.
     */
    List<String> OptionRefs = new ArrayList<String>();
    List<String> QList = new ArrayList<String>();


    /**
     * IsMain value per row; rows with "1" count toward total_marks1 and are placed in the main
     * half of their question.
     */
    List<String> listMain = new ArrayList<String>();
    /**
     * Progress view shown by loadMarks before loading and hidden when the grid is built or
     * building fails.
     */
    LinearLayout l_progress;
    /**
     * Re-entry guard. It is set while the code itself changes a field's text, so the watcher and
     * the focus listener that this change triggers return early instead of checking, saving or
     * locking again.
     */
    boolean c_val = false;
    /**
     * Set to 1 just before an over-limit MU field is cleared, so the nested watcher call caused by
     * that clearing resets c_val and goes on to save the empty mark.
     */
    int isFirst = 0;
    String p_id = "";
    String e_id = "";
    /**
     * Pass threshold from the mini_marks extra. It stays 0 when the extra is missing or no
     * integer, and then every total passes.
     */
    int mini_marks = 0;
    /**
     * Number of column header letters, derived from the highest QuestionChar; left at 0 the header
     * row stays empty.
     */
    int highest = 0;

    /**
     * Paper total and maximum as last set by updateMarks. The completion dialog quotes both, and
     * submitPDF stores obtain_marks.
     */
    float obtain_marks = 0;
    float total_marks = 0;

    /**
     * Mark fields in id order, so the field at position i has id i plus one; the complete button
     * scans this list for blank entries.
     */
    List<EditText> edttList = new ArrayList<EditText>();
    List<TextView> textList;
    /**
     * Small invisible labels holding each row's QuestionChar. They are compared with the OptionRef
     * letters to find which fields to lock.
     */
    List<TextView> textChar;
    /**
     * txt_total shows "total/maximum" and txt_pf shows PASS or FAIL, both written only by
     * updateMarks.
     */
    TextView txt_total, txt_pf;
    List<QuestionPaperMaster> p_list = new ArrayList<QuestionPaperMaster>();
    /**
     * Sum of the maximum marks of main rows only, so an "or" alternative adds nothing. Example:
     * question 1 with main 5 and or 5, plus question 2 with main 10, gives 15.
     */
    float total_marks1 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large and extra-large screens get the tablet layout and the rest the phone layout; the
        // per-question row views are chosen the same way later.
        if (isTablet(this)) {
            setContentView(R.layout.fenvotor_activity);
        } else {
            setContentView(R.layout.fenvotor_activity_mob);

        }
        btn_get_marks = (Button) findViewById(R.id.btn_cklck);
        img_pass_fail = (ImageView) findViewById(R.id.img_pfs);
        l_progress = (LinearLayout) findViewById(R.id.l_downloading);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_pf = (TextView) findViewById(R.id.txt_pf);

        // From Lollipop on, the shared dialog builder uses the material alert theme; older
        // versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builders = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builders = new AlertDialog.Builder(this);
        }


        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus from the window's view tree gives the focused mark field its
                // focus-loss callback, which checks and saves its value before the screen closes.
                getWindow().getDecorView().clearFocus();
                btn_continue.requestFocus();

                // Hands "close" back to the caller, leaving the allocation not completed in
                // MainTable.
                finishThisActivity("close");
                btn_continue.requestFocus();

                finishThisActivity("close");
            }
        });
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared first so that a field still being edited is checked, saved and
                // added to the totals before the blank-field scan and the dialog read them.
                getWindow().getDecorView().clearFocus();

                btn_complete.requestFocus();
                getWindow().getDecorView().clearFocus();

                // With no mark fields, for example when no rows loaded, the button does nothing at
                // all.
                if (edttList.size() > 0) {


                    boolean focused = false;
                    int count = 0;
                    for (int i = 0; i < edttList.size(); i++) {

                        // A blank field gets an empty error marker and is counted; only the first
                        // blank one also takes focus.
                        if (edttList.get(i).getText().toString().trim().length() <= 0) {
                            try {
                                edttList.get(i).setError("");
                                count++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (focused == false) {
                                try {

                                    // Ids run from 1 in edttList order, so id minus one equals i
                                    // and the blank field itself is focused.
                                    int id = edttList.get(i).getId();
                                    edttList.get(id - 1).requestFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                focused = true;
                            }
                        }
                    }

                    // Only when every field holds text are the pages checked.
                    if (count == 0) {

                        // Counts this allocation's paper_master rows with tickObj "0"; the message
                        // below reports them as unchecked pages, and any such row blocks
                        // completion.
                        List<paper_master> paper_list = new Select().all().from(paper_master.class)
                                .where("tickObj = ? AND PaperAllocationID = ? ", "0", p_id).execute();

                        int count1 = paper_list.size();
                        if (count1 == 0) {
                            // The confirmation quotes obtain_marks and total_marks as last set by
                            // updateMarks; only the yes button goes on to submitPDF, while no
                            // leaves everything editable.
                            builders.setTitle(R.string.app_name)

                                    .setMessage("You have given " + obtain_marks + " marks out of " + total_marks + ". \n\nAnswersheets and marks can not be changed after complete. Are you sure ?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            submitPDF();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setIcon(R.drawable.mu_icon)
                                    .show();
                        } else {

                            // A separate builder reports how many pages are still unchecked; its
                            // OK button only closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FenvotorDemo.this);
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.mu_icon);
                            builder.setMessage("You have not checked " + count1 + " pages.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }

                    } else {

                        // Reached when at least one field is blank; the fields keep their error
                        // markers after the dialog is closed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FenvotorDemo.this);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.drawable.mu_icon);
                        builder.setMessage("You have not entered marks in all questions. Please put appropriate marks.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }
            }
        });


        try {
            // p_id and e_id stay "" when there are no extras; p_id then matches no rows in the
            // later queries.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                p_id = extras.getString("p_id");
                e_id = extras.getString("e_id");
                try {
                    // A missing or non-integer mini_marks is caught here and leaves the threshold
                    // at 0.
                    mini_marks = Integer.parseInt(extras.getString("mini_marks"));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }

            }
        } catch (Exception e) {
        }
        // Loading runs on the thread-pool executor; the grid itself is built in onPostExecute on
        // the UI thread.
        new loadMarks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

    }


    /**
     * Shared builder created in onCreate for this activity; the completion confirmation is shown
     * through it.
     */
    static AlertDialog.Builder builders;

    /**
     * Shows one part of a question's HTML in a dialog. The text is split on "_QQ_", one part per
     * field of a question group, and temp_pos, the field's position in its group, picks the part;
     * "_p_" is turned into a double quote. Example: "A_QQ_B" with temp_pos 1 shows B, while text
     * without "_QQ_" is shown whole. A temp_pos past the last part makes the second block throw,
     * and no dialog appears.
     */
    private void disp_Question(String strRef, int temp_pos) {
        String[] questionParts = new String[5];
        try {
            questionParts = strRef.split("_QQ_");
            if (questionParts.length > 1) {
                // Only the chosen part is converted; the other parts are never shown here.
                questionParts[temp_pos] = questionParts[temp_pos].replaceAll("_p_", "\"");
                questionParts[temp_pos] = questionParts[temp_pos].replaceAll("_QQ_", " ");
            } else {
                questionParts[0] = questionParts[0].replaceAll("_p_", "\"");

                questionParts[0] = questionParts[0].replaceAll("_QQ_", " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(FenvotorDemo.this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.drawable.mu_icon);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.alert_label_editor, null);

            String strQs = "";
            // The same length test as above picks the chosen part or the whole text.
            if (questionParts.length > 1) {
                strQs = strQs + questionParts[temp_pos];
            } else {
                strQs = strQs + questionParts[0];
            }

            WebView webView = (WebView) view.findViewById(R.id.webView1);
            // JavaScript and DOM storage are on for the question HTML, which loadData takes as
            // text/html in UTF-8.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadData(strQs, "text/html", "utf-8");
            builder.setView(view);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Puts strResult under "DIVY" in the intent that started this screen and hands that intent
     * back with RESULT_OK before finishing; the callers here pass "close" or "submit".
     */
    void finishThisActivity(String strResult) {
        Intent i = getIntent();
        i.putExtra("DIVY", strResult);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Marks every MainTable row of this allocation completed: completion flag, completion time,
     * obtained marks, IsUploaded "0", and the Complete, Status and u_respo texts, then returns
     * "submit". The first three writes each catch their own failure, so one failing does not stop
     * the rest; an exception in the last four ends the call before finishThisActivity.
     */
    public void submitPDF() {

        try {
            new Update(MainTable.class).set("IsCompleted = ?", "1").where("PaperAllocationID = ?", p_id).execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The time text uses this pattern in the device's default locale and time zone; HH is the
        // 24-hour field and is followed by an am/pm marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss aa");
        Date date = new Date();
        String currentDateandTime = dateFormat.format(date);
        Log.e("currentDateandTime ", currentDateandTime);

        try {
            new Update(MainTable.class).set("PaperCompleteTime = ?", currentDateandTime).where("PaperAllocationID = ?", p_id).execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // obtain_marks is the total from the last updateMarks call, the same number the
            // confirmation dialog quoted.
            new Update(MainTable.class).set("ObtainMarks = ?", obtain_marks).where("PaperAllocationID = ?", p_id).execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        new Update(MainTable.class).set("IsUploaded = ?", "0").where("PaperAllocationID = ?", p_id).execute();
        new Update(MainTable.class).set("Complete = ?", "Completed").where("PaperAllocationID = ?", p_id).execute();
        new Update(MainTable.class).set("Status = ?", "A").where("PaperAllocationID = ?", p_id).execute();
        new Update(MainTable.class).set("u_respo = ?", "Not Upload.").where("PaperAllocationID = ?", p_id).execute();

        finishThisActivity("submit");
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed; the screen closes only through the continue or complete buttons.
        Toast.makeText(this, "Please select from two button", Toast.LENGTH_SHORT).show();
    }


    /**
     * Recomputes the paper total from MarksList, counting both halves of every question, and
     * refreshes the total label and pass or fail views. Empty or non-numeric entries count as 0.
     */
    public void updateMarks() {


        float total = 0;
        // After each addition the sum is rounded to two decimals by formatting with "#.##" and
        // parsing back. If that text is no float, as with a comma decimal separator, the unrounded
        // sum is kept. Example: "2.5", "" and "3.333" give 5.83, shown as "5.83/15.0" with
        // total_marks1 15, and FAIL when mini_marks is 6.
        DecimalFormat df = new DecimalFormat("#.##");
        for (int i = 0; i < MarksList.size(); i++) {
            float m = 0;
            try {
                m = Float.parseFloat(MarksList.get(i));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            total = total + m;

            try {
                total = Float.valueOf(df.format(total));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // The maximum shown is total_marks1, the sum of main rows only, while the total also
        // includes marks in "or" fields.
        txt_total.setText(total + "/" + total_marks1);
        // Stores the values the completion dialog and submitPDF read.
        total_marks = total_marks1;
        obtain_marks = total;

        // A total equal to mini_marks passes.
        if (total >= mini_marks) {
            txt_pf.setText("PASS");
            img_pass_fail.setImageResource(R.drawable.ic_pass);
        } else {
            txt_pf.setText("FAIL");
            img_pass_fail.setImageResource(R.drawable.ic_fail);
        }
    }


    /**
     * True for the large and extra-large screen size classes: the size bits are masked out of
     * screenLayout and compared as ordered constants.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void printLog(String DataName, String DataValue) {
    }


    /**
     * Loads the rows off the UI thread and builds the whole marking grid when done; the progress
     * view is shown before and hidden after, also when building fails.
     */
    private class loadMarks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            l_progress.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... arg0) {

            try {

                // If the query throws, p_list keeps its earlier value, the empty list set at
                // construction, and the grid is built from no rows.
                p_list = new Select().all().from(QuestionPaperMaster.class)
                        .where("PaperAllocationID = ?", p_id).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Text size for header letters, labels and fields: 20 on tablets, 15 on phones.
         */
        int textSize = 0;

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result1) {

            l_progress.setVisibility(View.GONE);

            // Only the array's length is used, as the row count for the loops and array sizes
            // below.
            JSONArray result = new JSONArray(p_list);

            Multimap<String, String> myMultimap = ArrayListMultimap.create();

            // mhm keys rows by integer question number in ascending order and holds each row's
            // IsMain. edt_ids will hold, in the same order, the field id of each of those rows, so
            // the n-th entries of both lists under one key belong to the same field.
            ListMultimap<Integer, String> mhm = MultimapBuilder.treeKeys().arrayListValues().build();

            ListMultimap<Integer, Integer> edt_ids = MultimapBuilder.treeKeys().arrayListValues().build();

            ListMultimap<Integer, String> markz = MultimapBuilder.treeKeys().arrayListValues().build();

            ListMultimap<Integer, Qdetails> mhm4 = MultimapBuilder.treeKeys().arrayListValues().build();

            // Fresh lists sized for the rows; edttList replaces the empty list the complete button
            // would otherwise scan.
            edttList = new ArrayList<EditText>(result.length());
            textList = new ArrayList<TextView>(result.length());
            textChar = new ArrayList<TextView>(result.length());
            // One slot per row, filled in the loop below; rows after a break keep null.
            dispQuestion = new String[result.length()];
            char highest_char = 0;
            int i;
            // Each row appends to the parallel lists in p_list order. A failure reading a row's
            // core fields breaks the loop and leaves all later rows out.
            for (i = 0; i < result.length(); i++) {


                String mark = "";

                char char_no;
                String str_no;
                String isMain;
                try {
                    // A missing or empty QuestionChar throws here and stops the loop before
                    // anything of this row is added.
                    char_no = p_list.get(i).QuestionChar.charAt(0);
                    str_no = p_list.get(i).QuestionNo;

                    isMain = p_list.get(i).IsMain;
                    // Character codes of capital letters grow in alphabetical order, so the
                    // highest letter seen sets how many header columns there are.
                    if (char_no > highest_char) {
                        highest_char = char_no;
                    }


                    LinearLayout l1 = new LinearLayout(FenvotorDemo.this);
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    listMain.add(isMain);
                } catch (Exception e) {
                    break;
                }

                // One MarksList entry per row: a null or blank Marks becomes "", and a number is
                // normalised through float, so "4" is stored as "4.0".
                if (p_list.get(i).Marks == null) {
                    MarksList.add("");

                } else {

                    try {
                        if (p_list.get(i).Marks.trim().equals("")) {
                            MarksList.add("" + p_list.get(i).Marks.trim());

                        } else {
                            float mrks = Float.parseFloat(p_list.get(i).Marks.trim());
                            mark = "" + mrks;
                            MarksList.add("" + mrks);
                        }
                    } catch (Exception e) {
                        // a mark that is no number loads as empty, keeping one entry per row
                        MarksList.add("");
                        e.printStackTrace();
                    }
                }

                float total_mark = 0.0f;

                try {
                    // A missing or non-numeric TotalMarks leaves this row's maximum at 0.
                    total_mark = Float.parseFloat(p_list.get(i).TotalMarks.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                float q_type = 0.0f;

                int q_no = 0;

                try {
                    // The first row's QuestionType decides q_type for every row: "MU" in any case,
                    // with spaces trimmed, gives 1.
                    if ((p_list.get(0).QuestionType.toUpperCase().trim().equals("MU"))) {
                        q_type = 1;
                    } else {
                        q_type = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A null Question throws here and breaks the loop, after MarksList has already
                    // received this row's entry.
                    dispQuestion[i] = p_list.get(i).Question.trim();
                    TotalMarks.add(total_mark);
                    // Only main rows add their maximum to the paper maximum.
                    if (listMain.get(i).equals("1")) {
                        total_marks1 = total_marks1 + TotalMarks.get(i);
                    }

                    ExamTypeID.add(q_type);

                    QList.add(str_no);
                } catch (Exception e) {
                    break;
                }
                try {
                    // A QuestionNo that is no integer groups the row under question 0, which sorts
                    // first.
                    q_no = Integer.parseInt(p_list.get(i).QuestionNo.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Rows sharing a question number collect under one key, keeping their p_list
                    // order; that order later fixes each field's position in its group.
                    myMultimap.put(str_no, isMain);
                    mhm.put(q_no, isMain);
                    markz.put(q_no, mark);


                    // A null OptionRef throws here and breaks the loop, so OptionRefs can end
                    // shorter than MarksList.
                    OptionRefs.add(p_list.get(i).OptionRef.trim());

                } catch (Exception e) {
                    break;
                }
                try {
                    Qdetails qdetails = new Qdetails();
                    qdetails.setIsMain(isMain);
                    qdetails.setQno(str_no);
                    qdetails.setMarks(mark);
                    mhm4.put(q_no, qdetails);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            // the letter count is only taken when every question row was read
            if (i >= result.length()) {
                // Capital A has code 65, so a highest letter D gives 4 header columns, labelled A
                // to D.
                highest = highest_char - 64;
            }

            Set<Integer> keys;
            try {
                // keys comes from the tree-keyed multimap, so questions are laid out in ascending
                // number.
                keys = mhm.keySet();
            } catch (Exception e2) {
                l_progress.setVisibility(View.GONE);
                e2.printStackTrace();
                return;
            }

            try {

                for (int key : markz.keySet()) {
                    for (int k = 0; k < mhm4.get(key).size(); k++) {
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {

                // Fixed 10-pixel-wide cell for the invisible letter label in front of each field.
                LayoutParams letter_params = new LayoutParams(10, LayoutParams.WRAP_CONTENT);

                letter_params.setMargins(10, 0, 10, 0);
                LayoutParams header_params = null;
                LayoutParams field_params = null;
                LayoutParams label_params = null;


                final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
                final LinearLayout layout_id = (LinearLayout) findViewById(R.id.layout_id);
                final LinearLayout layout_total = (LinearLayout) findViewById(R.id.layout_total);
                LayoutInflater inflater = getLayoutInflater();
                // Tablets and phones use fixed pixel sizes; MU papers get wider header cells. With
                // no rows ExamTypeID is empty, get(0) throws, and the outer catch ends the build
                // with an empty grid.
                if (isTablet(FenvotorDemo.this)) {
                    textSize = 20;
                    if (ExamTypeID.get(0) == 1) {
                        header_params = new LayoutParams(140, 50);
                    } else {
                        header_params = new LayoutParams(100, 60);
                    }

                    field_params = new LayoutParams(70, 35);

                    label_params = new LayoutParams(60, 50);

                    layout_id.setPadding(10, 0, 0, 0);


                } else {
                    textSize = 15;
                    if (ExamTypeID.get(0) == 1) {
                        header_params = new LayoutParams(255, 60);
                    } else {
                        header_params = new LayoutParams(155, 60);
                    }

                    field_params = new LayoutParams(120, 70);
                    label_params = new LayoutParams(100, 65);
                    label_params.setMargins(5, 0, 0, 0);

                    layout_id.setPadding(10, 0, 0, 0);


                }


                // Header letters A, B and so on up to highest, one white centred cell each, from
                // code 64 plus j.
                for (int j = 1; j <= highest; j++) {
                    try {
                        TextView textView = new TextView(FenvotorDemo.this);
                        textView.setLayoutParams(header_params);
                        char a = (char) (64 + j);

                        textView.setText(a + "");
                        textView.setGravity(Gravity.CENTER);


                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(textSize);

                        layout_id.addView(textView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // ids run over all questions, in key order
                int id = 1;
                // One row layout and one totals layout per question number; main fields go into
                // the first half, all others into the "or" half.
                for (int k : keys) {
                    float total_marks_q_m = 0;
                    float total_marks_q_o = 0;

                    LinearLayout l_total = null;
                    LinearLayout l2_total = null;
                    LinearLayout l_ex_m = null;
                    LinearLayout l_ex_o = null;

                    LinearLayout l_lay1 = null, l_lay2 = null;
                    RelativeLayout r_lay1 = null, r_lay2 = null;
                    TextView t_qno_m = null, t_qno_o = null;

                    View layoutS = null, layoutST;

                    if (isTablet(FenvotorDemo.this)) {
                        // Tablet and phone row layouts are inflated without attaching; only their
                        // inner views are added below.
                        layoutS = inflater.inflate(R.layout.text_layout, layout, false);
                        layoutST = inflater.inflate(R.layout.text_layout_total, layout_total, false);

                    } else {
                        layoutS = inflater.inflate(R.layout.text_layout_mob, layout, false);
                        layoutST = inflater.inflate(R.layout.text_layout_total1, layout_total, false);
                    }
                    l_ex_m = (LinearLayout) layoutS.findViewById(R.id.l_text);
                    l_ex_o = (LinearLayout) layoutST.findViewById(R.id.l_text_total);

                    // The totals layout holds one score and one "/maximum" label per half; the
                    // maximum label later also serves as the half's upper limit.
                    l_total = (LinearLayout) layoutST.findViewById(R.id.l_total);
                    l2_total = (LinearLayout) layoutST.findViewById(R.id.l_total2);

                    TextView l_score = (TextView) layoutST.findViewById(R.id.l_score);
                    TextView l2_score = (TextView) layoutST.findViewById(R.id.l2_score);

                    TextView l_score_obtain = (TextView) layoutST.findViewById(R.id.l_score_obtain);
                    TextView l2_score_obtain = (TextView) layoutST.findViewById(R.id.l2_score_obtain);

                    l_lay1 = (LinearLayout) layoutS.findViewById(R.id.l_text1);

                    l_lay2 = (LinearLayout) layoutS.findViewById(R.id.l_text2);

                    t_qno_m = (TextView) layoutS.findViewById(R.id.t_qno_m);
                    t_qno_o = (TextView) layoutS.findViewById(R.id.t_qno_o);

                    // Each half's container stays hidden until a field is placed in it, so a
                    // question with no "or" rows shows only its main half.
                    r_lay1 = (RelativeLayout) layoutS.findViewById(R.id.r_main);
                    r_lay2 = (RelativeLayout) layoutS.findViewById(R.id.r_or);

                    RelativeLayout rm = (RelativeLayout) layoutST.findViewById(R.id.r_main);
                    RelativeLayout ro = (RelativeLayout) layoutST.findViewById(R.id.r_or);

                    // Running sums of the already placed fields in each half of this question;
                    // arrays so the value can be updated in place.
                    float[] sum_value_m = new float[]{0};
                    float[] sum_value_o = new float[]{0};


                    // One field per row of this question, in p_list order. id grows by one per
                    // field and, minus one, indexes the parallel lists, which matches p_list only
                    // when the rows already come grouped by ascending question number.
                    for (String main : mhm.get(k)) {

                        final int finalIds1 = id;
                        try {
                            TextView txt = new TextView(FenvotorDemo.this);
                            txt.setTextSize(textSize);

                            txt.setGravity(Gravity.CENTER);
                            txt.setId(finalIds1);
                            textList.add(txt);
                            txt.setLayoutParams(label_params);
                            // The label shows the row's maximum; tapping it opens the part of the
                            // question text that belongs to this field's position in its group.
                            txt.setText(TotalMarks.get(finalIds1 - 1) + " ");


                            txt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    disp_Question(dispQuestion[finalIds1 - 1], edt_ids.get(k).indexOf(finalIds1));

                                }
                            });
                            // Non-MU rows hide the maximum label, so their question cannot be
                            // opened from it.
                            if (ExamTypeID.get(finalIds1 - 1) == 0) {
                                txt.setVisibility(View.GONE);
                            }

                            TextView txt_char = new TextView(FenvotorDemo.this);
                            txt_char.setTextSize(10);
                            txt_char.setGravity(Gravity.CENTER);
                            txt_char.setId(finalIds1);

                            txt_char.setTextColor(Color.DKGRAY);
                            // The letter label stays invisible but keeps its space; it holds the
                            // row's QuestionChar for OptionRef matching.
                            txt_char.setVisibility(View.INVISIBLE);
                            textChar.add(txt_char);
                            txt_char.setLayoutParams(letter_params);

                            txt_char.setText(p_list.get(finalIds1 - 1).QuestionChar + " ");


                            EditText edt1 = new EditText(FenvotorDemo.this);

                            edt1.setBackgroundColor(Color.WHITE);

                            edt1.setTextSize(textSize);
                            edt1.setGravity(Gravity.CENTER_VERTICAL);
                            edt1.setPadding(10, 0, 0, 0);
                            // Numeric keyboard that allows a decimal point; the field starts with
                            // the saved mark, or empty.
                            edt1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


                            edt1.setLayoutParams(field_params);
                            edt1.setId(finalIds1);
                            edt1.setText(MarksList.get(finalIds1 - 1));

                            final EditText edt_marks = edt1;
                            try {
                                // Records this field's id in its question group, in the same order
                                // as mhm's IsMain values.
                                edt_ids.put(k, edt_marks.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final Integer finalK = k;
                            // Captured per question, so each field writes only its own question's
                            // score labels.
                            final TextView finalL_score_obtain = l_score_obtain;
                            final TextView finalL2_score_obtain = l2_score_obtain;

                            final TextView finalL_score = l_score;
                            final TextView finalL2_score = l2_score;


                            final String finalMain = main;

                            // Appended in id order, which keeps edttList position equal to id
                            // minus one.
                            edttList.add(edt_marks);

                            edt_marks.setTextColor(Color.DKGRAY);
                            final ListMultimap<Integer, String> finalMhm2 = mhm;
                            final ListMultimap<Integer, Integer> finalEdt_ids = edt_ids;

                            // 0 when the field holds a number, 1 when it is empty
                            final int[] temps = new int[]{0};
                            // Runs after every text change. In MU mode it checks the value against
                            // the row's maximum, saves it, applies OptionRef locking to the other
                            // half and refreshes the half and paper totals. In other modes it only
                            // blanks a value above the half's maximum and leaves saving to the
                            // focus listener.
                            final TextWatcher marksWatcher = new TextWatcher() {

                                private String s;
                                private long after;
                                float m_marks = 0;
                                private long currents;

                                @Override
                                public void beforeTextChanged(CharSequence s, int start,
                                                              int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start,
                                                          int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {

                                        // A text that fails to parse keeps the previous m_marks
                                        // and temps, because the exception skips both assignments;
                                        // any non-blank text still enables both buttons.
                                        if (edt_marks.getText().toString().trim().length() > 0) {

                                            btn_continue.setEnabled(true);
                                            btn_complete.setEnabled(true);
                                            m_marks = Float.parseFloat(edt_marks.getText().toString().trim());
                                            temps[0] = 0;
                                        } else {
                                            m_marks = 0;
                                            temps[0] = 1;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        if (ExamTypeID.get(0) == 1) {
                                            // Example: with a row maximum of 5, entering 7 empties
                                            // the slot, recounts the paper and then clears the
                                            // text. The nested change call sees isFirst 1, resets
                                            // it and c_val, and saves the empty mark.
                                            if (m_marks > TotalMarks.get(finalIds1 - 1)) {

                                                if (!c_val) {
                                                    c_val = true;

                                                    MarksList.set(finalIds1 - 1, "");

                                                    isFirst = 1;
                                                    updateMarks();
                                                    m_marks = 0;
                                                    edt_marks.setText("");
                                                    c_val = false;
                                                }

                                                return;
                                            }
                                        } else {

                                            // A value the code itself wrote, under c_val, is not
                                            // checked again.
                                            if (c_val) {
                                                return;
                                            }

                                            float marksT = 0;
                                            try {
                                                marksT = Float.parseFloat(edt_marks.getText().toString().trim());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            float marksO = 0;

                                            try {
                                                if (finalMain.equals("1")) {
                                                    // marksO is the half's maximum, read from the "/x"
                                                    // label with the slash removed.
                                                    marksO = Float.parseFloat(finalL_score_obtain.getText().toString().trim().replaceAll("/", ""));
                                                } else {
                                                    marksO = Float.parseFloat(finalL2_score_obtain.getText().toString().trim().replaceAll("/", ""));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Example: with a half maximum of 10, entering 12
                                            // replaces the text with a space under c_val, so the
                                            // nested call returns at once; the blank is then
                                            // cleared when the field loses focus.
                                            if (marksT > marksO) {

                                                c_val = true;
                                                edt_marks.setText(" ");
                                                c_val = false;

                                            }

                                            return;
                                        }

                                        // Reached in the nested call that clearing an over-limit
                                        // value causes; resetting c_val here lets that call go on
                                        // and store the empty mark.
                                        if (isFirst == 1) {
                                            isFirst = 0;
                                            c_val = false;
                                        }


                                        // Text set by the code itself, such as a locked 0.0, stops
                                        // here without saving or cascading.
                                        if (c_val) {
                                            return;
                                        }

                                        String tt = "";
                                        String lis = "";
                                        // Commas are dropped and letters lowered, so an OptionRef
                                        // such as "A,C" becomes "ac", two letters naming the
                                        // answers to lock.
                                        lis = OptionRefs.get(finalIds1 - 1);
                                        lis = lis.replaceAll(",", "");
                                        lis = lis.toLowerCase();
                                        tt = lis;

                                        char[] ccs = lis.toCharArray();

                                        String temp = "";
                                        try {
                                            temp = edt_marks.getText().toString().trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // A parsed number is stored in float form, so "3" is
                                            // saved as "3.0"; an emptied field stores "".
                                            if (temps[0] == 0) {
                                                temp = "" + m_marks;
                                                MarksList.set(finalIds1 - 1, temp);

                                            } else {
                                                MarksList.set(finalIds1 - 1, temp);
                                            }

                                            // Saves this row's mark at once, keyed by allocation
                                            // and QuestionID; a failure here skips all locking and
                                            // total updates for this change.
                                            new Update(QuestionPaperMaster.class).set("Marks = ?", temp).where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        // lm2 only records ids; lm's first id picks the other
                                        // half's first field for single-letter matching.
                                        ListMultimap<Integer, Integer> lm = MultimapBuilder.treeKeys().arrayListValues().build();
                                        ListMultimap<Integer, Integer> lm2 = MultimapBuilder.treeKeys().arrayListValues().build();

                                        int in = 0;
                                        int dd = -1;
                                        float marks = 0;
                                        float marks_m = 0;
                                        float marks_o = 0;
                                        // Walks every field of this question; in indexes both the
                                        // field ids and mhm's IsMain list, which were filled in
                                        // the same order.
                                        for (int a : finalEdt_ids.get(finalK)) {


                                            String pl = finalMhm2.get(finalK).get(in);

                                            // Only fields of the other half are locked or
                                            // unlocked; fields of the same half are only summed.
                                            if (!pl.equals(finalMain)) {

                                                if (ccs.length > 1) {
                                                    // answers whose letter is named in OptionRef are locked at 0
                                                    try {
                                                        lm2.put(finalK, edttList.get(a - 1).getId());

                                                        for (int h = 0; h < ccs.length; h++) {
                                                            String alpha = String.valueOf(ccs[h]);

                                                            // The matched field's text is set under c_val so its
                                                            // own watcher does not start a further round of
                                                            // locking, and its error marker is cleared since 0.0
                                                            // now fills it.
                                                            if (textChar.get(a - 1).getText().toString().trim().toLowerCase().equals(alpha)) {

                                                                edttList.get(a - 1).setEnabled(false);
                                                                edttList.get(a - 1).setTextColor(Color.WHITE);
                                                                MarksList.set(a - 1, "0.0");
                                                                c_val = true;
                                                                new Update(QuestionPaperMaster.class).set("Marks = ?", "0.0").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(a - 1).QuestionID).execute();
                                                                edttList.get(a - 1).setText("0.0");
                                                                c_val = false;
                                                                edttList.get(a - 1).setError(null);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {

                                                    String gg = "";
                                                    try {
                                                        lm.put(finalK, edttList.get(a - 1).getId());
                                                        // an empty OptionRef ends this answer here
                                                        char cc = ccs[0];
                                                        int first = lm.get(finalK).get(0);
                                                        gg = textChar.get(first - 1).getText().toString().trim().toLowerCase();

                                                        // With a single letter matching the other half's
                                                        // first field, a positive mark locks that field at
                                                        // 0.0, while a zero mark re-enables it with 0.0
                                                        // stored but its text left as it is. dd keeps the
                                                        // index for the unlocking step after the loop.
                                                        if (tt.equals(gg) && m_marks > 0) {
                                                            dd = first - 1;
                                                            edttList.get(first - 1).setEnabled(false);
                                                            edttList.get(first - 1).setTextColor(Color.WHITE);
                                                            MarksList.set(first - 1, "0.0");
                                                            c_val = true;
                                                            edttList.get(first - 1).setText("0.0");
                                                            c_val = false;
                                                            new Update(QuestionPaperMaster.class).set("Marks = ?", "0.0").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(first - 1).QuestionID).execute();
                                                            edttList.get(first - 1).setError(null);
                                                        } else if (tt.equals(gg) && m_marks == 0) {
                                                            dd = first - 1;
                                                            edttList.get(first - 1).setEnabled(true);
                                                            edttList.get(first - 1).setTextColor(Color.DKGRAY);
                                                            MarksList.set(first - 1, "0.0");
                                                            new Update(QuestionPaperMaster.class).set("Marks = ?", "0.0").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(first - 1).QuestionID).execute();
                                                            edttList.get(first - 1).setError(null);
                                                        } else if (finalMain.equals("0")
                                                                && textChar.get(first).getText().toString().trim().toLowerCase().equals(tt)) {

                                                            // When this field is in the "or" half and the field
                                                            // whose id follows the first other-half field
                                                            // carries the letter, that next field is locked at
                                                            // 0.0 instead, whatever the mark.
                                                            edttList.get(first).setEnabled(false);
                                                            edttList.get(first).setTextColor(Color.WHITE);
                                                            MarksList.set(first, "0.0");
                                                            c_val = true;
                                                            edttList.get(first).setText("0.0");
                                                            c_val = false;
                                                            new Update(QuestionPaperMaster.class).set("Marks = ?", "0.0").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(first).QuestionID).execute();
                                                            dd = first;
                                                            edttList.get(first).setError(null);
                                                        }
                                                        // The paper total is refreshed after each other-half
                                                        // field is checked, so locks show in the total at
                                                        // once.
                                                        updateMarks();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            float q = 0;

                                            try {

                                                // q is the stored mark of field a, after any lock
                                                // above; empty counts as 0.
                                                q = Float.parseFloat(MarksList.get(a - 1));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                DecimalFormat df = new DecimalFormat("#.##");
                                                // marks_m and marks_o grow across the loop, so each
                                                // half's label ends with the sum of all its fields.
                                                // Example: main fields 2.0 and 3.5 leave the main
                                                // label at 5.5.
                                                if (pl.equals("1")) {


                                                    marks_m = marks_m + q;
                                                    FinalMarks.set((a - 1), marks_m);
                                                    float f1 = FinalMarks.get(a - 1);
                                                    try {
                                                        f1 = Float.valueOf(df.format(f1));
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                    finalL_score.setText(f1 + "");
                                                } else {
                                                    marks_o = marks_o + q;
                                                    FinalMarks.set((a - 1), marks_o);
                                                    float f2 = FinalMarks.get(a - 1);
                                                    try {
                                                        f2 = Float.valueOf(df.format(f2));
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                    finalL2_score.setText(f2 + "");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            in++;

                                        }
                                        List<EditText> l_Ed_hide = new ArrayList<>();
                                        marks = 0;
                                        try {

                                            // Reads back this field's own half total to decide
                                            // whether the other half is unlocked.
                                            if (finalMain.equals("1")) {
                                                marks = Float.parseFloat(finalL_score.getText().toString());
                                            } else {
                                                marks = Float.parseFloat(finalL2_score.getText().toString());
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            marks = 0;
                                        }
                                        try {
                                            // When this half now totals 0, locks on the other half
                                            // are lifted: all of its fields when OptionRef has
                                            // several letters, otherwise only the one recorded in
                                            // dd.
                                            if (marks == 0) {


                                                if (ccs.length > 1) {
                                                    int te = 0;
                                                    for (int a : finalEdt_ids.get(finalK)) {

                                                        if (!finalMhm2.get(finalK).get(te).equals(finalMain)) {
                                                            edttList.get(a - 1).setEnabled(true);
                                                            edttList.get(a - 1).setTextColor(Color.DKGRAY);
                                                            l_Ed_hide.add(edttList.get(a - 1));
                                                        }
                                                        te++;
                                                    }
                                                } else {
                                                    // The check on the group's first IsMain limits this
                                                    // to a question whose first field lies in the other
                                                    // half.
                                                    if (dd >= 0 && !finalMhm2.get(finalK).get(0).equals(finalMain)) {
                                                        // dd is the index recorded while locking a
                                                        // single-letter match; -1 when none matched.
                                                        edttList.get(dd).setEnabled(true);
                                                        edttList.get(dd).setTextColor(Color.DKGRAY);
                                                        l_Ed_hide.add(edttList.get(dd));
                                                    }
                                                }
                                            }

                                            updateMarks();
                                            // Unlocked fields are set to 0.0 under c_val, so their
                                            // watchers return early, and then the paper total is
                                            // counted again.
                                            if (l_Ed_hide.size() > 0) {
                                                c_val = true;
                                                for (int p = 0; p < l_Ed_hide.size(); p++) {

                                                    l_Ed_hide.get(p).setText("0.0");
                                                }
                                                c_val = false;
                                                updateMarks();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            edt_marks.addTextChangedListener(marksWatcher);

                            // Outside MU mode this is where a mark is checked against its half's
                            // maximum and saved, when its field loses focus.
                            edt_marks.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {

                                    if (!hasFocus) {

                                        // MU fields were already checked and saved on each change.
                                        if (ExamTypeID.get(0) == 1) return;

                                        // -10 marks text that is no number, so such text takes the
                                        // clearing branch below.
                                        float m = -10;
                                        try {
                                            m = Float.parseFloat(edt_marks.getText().toString().trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (c_val) {
                                            return;
                                        }


                                        float marksO = 0;

                                        try {
                                            if (main.equals("1")) {
                                                marksO = Float.parseFloat(finalL_score_obtain.getText().toString().trim().replaceAll("/", ""));
                                            } else {
                                                marksO = Float.parseFloat(finalL2_score_obtain.getText().toString().trim().replaceAll("/", ""));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        float marks = 0;
                                        try {
                                            // marks is the value stored for this field before the
                                            // edit, 0 when it was empty.
                                            marks = Float.parseFloat(MarksList.get(finalIds1 - 1));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // m >= 0 also turns away the -10 no-number value, sending
                                        // it to the clearing branch.
                                        if (edt_marks.getText().toString().trim().length() > 0 && m >= 0) {

                                            // An unchanged value only rewrites the text to the
                                            // database.
                                            if (marks != m) {
                                                // s is the group score without this answer
                                                float s;
                                                try {
                                                    if (main.equals("1")) {
                                                        s = Float.parseFloat(finalL_score.getText().toString());
                                                    } else {
                                                        s = Float.parseFloat(finalL2_score.getText().toString());
                                                    }
                                                    s = s - marks;
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    s = 0;
                                                }
                                                // Example: half maximum 10, label 8 with an old mark
                                                // of 2 gives s 6; entering 3 makes sum 9 and is
                                                // saved, entering 5 makes 11 and is rejected.
                                                float sum = m + s;
                                                if (sum <= marksO) {

                                                    String str = "0.0";
                                                    try {
                                                        str = edt_marks.getText().toString().trim();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // A parsed number is stored in float form, so "3"
                                                        // becomes "3.0".
                                                        if (temps[0] == 0) {
                                                            str = "" + m;

                                                            MarksList.set(finalIds1 - 1, str);

                                                        } else {


                                                            MarksList.set(finalIds1 - 1, str);

                                                        }
                                                        // A failed save here is dropped without logging,
                                                        // while the totals below still change.
                                                        new Update(QuestionPaperMaster.class).set("Marks = ?", str).where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();

                                                    } catch (Exception e) {
                                                    }

                                                    try {
                                                        DecimalFormat df = new DecimalFormat("#.##");
                                                        if (main.equals("1")) {


                                                            // The half's label and this field's FinalMarks slot
                                                            // take the new half total, rounded to two decimals
                                                            // when the format parses back.
                                                            FinalMarks.set((finalIds1 - 1), sum);
                                                            float f1 = FinalMarks.get(finalIds1 - 1);
                                                            try {
                                                                f1 = Float.valueOf(df.format(f1));
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                            finalL_score.setText(f1 + "");
                                                        } else {
                                                            // m + 0 + s equals sum, so both halves are handled
                                                            // alike.
                                                            FinalMarks.set((finalIds1 - 1), m + 0 + s);
                                                            float f2 = FinalMarks.get(finalIds1 - 1);
                                                            try {
                                                                f2 = Float.valueOf(df.format(f2));
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                            finalL2_score.setText(f2 + "");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                    try {
                                                        updateMarks();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (sum > marksO) {


                                                    // Over the half maximum: the slot is set to 0.0 so
                                                    // totals ignore it, the database mark is blanked,
                                                    // and the text is cleared under c_val so no watcher
                                                    // reacts.
                                                    MarksList.set(finalIds1 - 1, "0.0");
                                                    new Update(QuestionPaperMaster.class).set("Marks = ?", "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();
                                                    c_val = true;
                                                    edt_marks.setText("");
                                                    try {
                                                        DecimalFormat df = new DecimalFormat("#.##");
                                                        if (main.equals("1")) {


                                                            // Either label drops back to s, the total of the
                                                            // other fields.
                                                            FinalMarks.set((finalIds1 - 1), s + 0);
                                                            float f1 = FinalMarks.get(finalIds1 - 1);
                                                            try {
                                                                f1 = Float.valueOf(df.format(f1));
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                            finalL_score.setText(f1 + "");
                                                        } else {
                                                            FinalMarks.set((finalIds1 - 1), s + 0);
                                                            float f2 = FinalMarks.get(finalIds1 - 1);
                                                            try {
                                                                f2 = Float.valueOf(df.format(f2));
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                            finalL2_score.setText(f2 + "");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // c_val is only released after the labels and the
                                                    // paper total are updated.
                                                    updateMarks();
                                                    c_val = false;
                                                }


                                            } else {
                                                String str = "";
                                                try {
                                                    str = edt_marks.getText().toString().trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // Saves the trimmed text as typed; MarksList keeps
                                                // its float form.
                                                new Update(QuestionPaperMaster.class).set("Marks = ?", str).where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();

                                            }

                                        } else {
                                            // An emptied field, or one whose text is no number, takes
                                            // its previous mark out of the half total before its row
                                            // is cleared.
                                            float s;
                                            try {
                                                if (main.equals("1")) {
                                                    s = Float.parseFloat(finalL_score.getText().toString());
                                                } else {
                                                    s = Float.parseFloat(finalL2_score.getText().toString());
                                                }
                                                s = s - marks;
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                s = 0;
                                            }

                                            // The in-memory slot holds 0.0 while the database
                                            // holds "", and the cleared text still counts as blank
                                            // for the complete button.
                                            MarksList.set(finalIds1 - 1, "0.0");

                                            new Update(QuestionPaperMaster.class).set("Marks = ?", "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();
                                            c_val = true;
                                            edt_marks.setText("");
                                            try {
                                                DecimalFormat df = new DecimalFormat("#.##");
                                                if (main.equals("1")) {


                                                    FinalMarks.set((finalIds1 - 1), s + 0);
                                                    float f1 = FinalMarks.get(finalIds1 - 1);
                                                    try {
                                                        f1 = Float.valueOf(df.format(f1));
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                    finalL_score.setText(f1 + "");
                                                } else {
                                                    FinalMarks.set((finalIds1 - 1), s + 0);
                                                    float f2 = FinalMarks.get(finalIds1 - 1);
                                                    try {
                                                        f2 = Float.valueOf(df.format(f2));
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                    finalL2_score.setText(f2 + "");
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            updateMarks();
                                            c_val = false;
                                            // The empty mark is written again after the totals
                                            // have been refreshed.
                                            new Update(QuestionPaperMaster.class).set("Marks = ?", "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds1 - 1).QuestionID).execute();

                                        }


                                    }
                                }
                            });

                            DecimalFormat df = new DecimalFormat("#.##");
                            // Main rows go to the first half, all others to the "or" half; each
                            // half's score label shows the sum of its placed fields, over the sum
                            // of their maxima.
                            if (main.equals("1")) {

                                r_lay1.setVisibility(View.VISIBLE);
                                rm.setVisibility(View.VISIBLE);

                                l_score_obtain.setVisibility(View.VISIBLE);

                                t_qno_m.setVisibility(View.VISIBLE);

                                l_score.setVisibility(View.VISIBLE);

                                l_lay1.addView(txt_char);
                                l_lay1.addView(edt_marks);

                                total_marks_q_m = total_marks_q_m + TotalMarks.get(finalIds1 - 1);

                                float m = 0;
                                try {
                                    m = Float.parseFloat(MarksList.get(finalIds1 - 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    m = 0;
                                }
                                // The saved mark joins this half's running sum; an empty mark adds
                                // 0.
                                sum_value_m[0] = sum_value_m[0] + m;

                                l_lay1.addView(txt);

                                float fv;
                                try {
                                    fv = Float.valueOf(df.format(sum_value_m[0]));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    fv = 0;
                                }

                                l_score.setText(fv + "");
                                l_score_obtain.setText("/" + total_marks_q_m);

                                t_qno_m.setText(k + "");
                                // FinalMarks gets one slot per field, so later set calls by id
                                // minus one stay in range.
                                FinalMarks.add(fv);

                            } else {


                                r_lay2.setVisibility(View.VISIBLE);
                                ro.setVisibility(View.VISIBLE);


                                l2_score.setVisibility(View.VISIBLE);
                                l_lay2.addView(txt_char);
                                l_lay2.addView(edt_marks);
                                l2_score_obtain.setVisibility(View.VISIBLE);
                                t_qno_o.setVisibility(View.VISIBLE);

                                // The "or" half is labelled "or" instead of the question number.
                                t_qno_o.setText("or");
                                total_marks_q_o = total_marks_q_o + TotalMarks.get(finalIds1 - 1);


                                float m = 0;
                                try {
                                    m = Float.parseFloat(MarksList.get(finalIds1 - 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    m = 0;
                                }
                                sum_value_o[0] = sum_value_o[0] + m;
                                l_lay2.addView(txt);

                                float fv;
                                try {
                                    fv = Float.valueOf(df.format(sum_value_o[0]));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    fv = 0;
                                }
                                l2_score.setText(fv + "");
                                l2_score_obtain.setText("/" + total_marks_q_o);
                                FinalMarks.add(sum_value_o[0]);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        id++;

                    }

                    // The running sums are reset before the next question number.
                    sum_value_o[0] = 0;
                    sum_value_m[0] = 0;
                    // The question's row joins the grid, and its totals row joins the totals
                    // column.
                    layout.addView(l_ex_m);
                    layout_total.addView(l_ex_o);
                }

                // Shows the first paper total and pass or fail for the loaded marks.
                updateMarks();

            } catch (Exception e2) {
                // A build failure hides the progress view and leaves the grid as far as it got.
                l_progress.setVisibility(View.GONE);
                e2.printStackTrace();
            }


        }

    }
}
