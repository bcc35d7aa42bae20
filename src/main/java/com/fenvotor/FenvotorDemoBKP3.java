/*
 * Lets an examiner enter and adjust the mark of each part of a question paper whose rows are
 * loaded from the QuestionPaperMaster table by PaperAllocationID. onCreate reads the intent extras
 * and loads the rows into parallel lists indexed by load position. It then groups the rows by
 * question number in sorted multimaps and draws one row per question, with one editable mark field
 * per part, split into a main group (IsMain "1") and an "or" group. Each field's watcher stores
 * and persists the mark, disables the alternative parts named by the part's OptionRef, recomputes
 * the group subtotal and calls updateMarks to refresh the grand total and PASS/FAIL. The complete
 * button confirms and calls submitPDF to flag the paper in MainTable; back is blocked, so only the
 * two buttons close the screen.
 */
package com.fenvotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.logger.Logger;

import org.json.JSONArray;

/**
 * State below is shared by onCreate, the per-field watchers and updateMarks. MarksList,
 * TotalMarks, ExamTypeID, OptionRefs, QList and listMain are filled in the same loop, so index i
 * in each refers to the i-th loaded row.
 */
public class FenvotorDemoBKP3 extends AppCompatActivity {
    String WEB_URL1 = "http://papers.example/jwsExamPaper.aspx";
    Button btn_continue,btn_complete;
    /**
     * Static builder created in onCreate with a theme chosen by API level, and reused by the
     * complete button's confirmation dialog.
     */
    static  AlertDialog.Builder builders = null;

    Map<String, String> map = new HashMap<>();
    List<View> allViewInstance = new ArrayList<>();
    List<View> ScoreInstance = new ArrayList<>();
    /**
     * Current mark of each part, indexed by load position; watchers overwrite entries and
     * updateMarks sums them.
     */
    List<Float> MarksList = new ArrayList<>();
    /**
     * Maximum mark of each part; a typed mark above it is rejected by the watcher.
     */
    List<Float> TotalMarks = new ArrayList<>();
    List<Float> ExamTypeID = new ArrayList<>();
    /**
     * Running group subtotal per part: appended while rows are built, then overwritten by the
     * watchers.
     */
    List<Float> FinalMarks = new ArrayList<>();
    /**
     * Per part, the letters of the alternative parts it excludes; commas are stripped and the
     * letters lowercased before use.
     */
    List<String> OptionRefs = new ArrayList<>();
    List<String> QList = new ArrayList<>();
    List<Qdetails> list = new ArrayList<>();
    List<String> list_1 = new ArrayList<>();
    List<String> listMain = new ArrayList<>();
    List<TextView> textList;
    /**
     * edttList and textChar are appended in id order, so the view whose id is n sits at index n -
     * 1, which is how the watchers find sibling fields from their ids.
     */
    List<EditText> edttList;
    List<TextView> textChar;
    TextView txt_total, txt_pf;
    /**
     * True while the watcher clears re-enabled fields, so their own watchers skip the re-scoring
     * block instead of cascading.
     */
    boolean c_val = false;
    Button btn_get_marks;
    /**
     * Defaults used when the intent carries no extras; otherwise both are overwritten from the
     * extras.
     */
    String p_id = "387016", e_id = "";
    /**
     * Pass threshold compared in updateMarks; it stays 0 when the extra is missing or not an
     * integer, so any non-negative total shows PASS.
     */
    int mini_marks = 0;
    /**
     * Number of letter columns in the header, derived from the largest QuestionChar.
     */
    int highest = 0;
    /**
     * Written only by updateMarks and read by the completion dialog and submitPDF, so they hold
     * the totals from its last run.
     */
    float obtain_marks = 0f, total_marks = 0f;

    /**
     * Question text per part, indexed by load position, handed to disp_Question when a
     * maximum-mark view is tapped.
     */
    String[] dispQuestion;
    List<QuestionPaperMaster> p_list = new ArrayList<>();

    /**
     * Builds the whole screen once. It reads extras, loads the rows, fills the parallel lists and
     * multimaps, draws the header and one row per question, attaches a watcher to each mark field,
     * and finally calls updateMarks for the initial totals.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenvotor_activity);
        btn_get_marks = (Button) findViewById(R.id.btn_cklck);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_pf = (TextView) findViewById(R.id.txt_pf);

        // On Lollipop and later the shared builder uses the Material alert theme; older versions
        // use the default theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builders = new AlertDialog.Builder(FenvotorDemoBKP3.this, android.R.style.Theme_Material_Dialog_Alert);
        else builders = new AlertDialog.Builder(FenvotorDemoBKP3.this);

        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_continue = (Button) findViewById(R.id.btn_continue);

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves focus off any mark field onto the button before the screen is left.
                getWindow().getDecorView().clearFocus();
                btn_continue.requestFocus();

                // Returns "close" without touching MainTable; marks already typed were persisted
                // field by field by the watchers.
                finishThisActivity("close");

            }
        });

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().getDecorView().clearFocus();
                btn_complete.requestFocus();

                    // The message shows obtain_marks and total_marks as left by the most recent
                    // updateMarks call.
                    builders.setTitle(R.string.app_name)
                            .setMessage("You have given " + obtain_marks + " marks out of " + total_marks + ". \n\nAnswersheets and marks can not be changed after complete. Are you sure ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only Yes runs submitPDF, which also closes the screen; No
                                    // leaves everything unchanged.
                                    submitPDF();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(R.drawable.mu_icon)
                            .show();


            }
        });

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                p_id = extras.getString("p_id");
                e_id = extras.getString("e_id");
                try {
                    // A non-integer value leaves mini_marks at 0, with only a stack trace.
                    mini_marks = Integer.parseInt(extras.getString("mini_marks"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("onintent", e.toString());
        }
        try {
            // ActiveAndroid query for every row of this allocation. On failure p_list stays the
            // empty list, and the later p_list.get(0) throws, so no rows are drawn.
            p_list = new Select()
                    .all()
                    .from(QuestionPaperMaster.class)
                    .where("PaperAllocationID = ?", p_id)
                    .execute();
            Log.d("list_question_size", p_list.size() + "");
        } catch (Exception e) {
            Log.d("p_list_question", e.toString());
            e.printStackTrace();
        }

        // Used only for its length, which equals the number of loaded rows.
        JSONArray character = new JSONArray(p_list);

        Multimap<String, String> qno_map = ArrayListMultimap.create();
        // treeKeys makes keys iterate in ascending question-number order, and arrayListValues
        // keeps insertion order. For one question, the isMain list (mhm), the field-id list
        // (edt_ids2) and the Qdetails list therefore line up by position.
        ListMultimap<Integer, String> mhm = MultimapBuilder.treeKeys().arrayListValues().build();
        ListMultimap<Integer, Integer> edt_ids2 = MultimapBuilder.treeKeys().arrayListValues().build();
        ListMultimap<Integer, String> final_marks = MultimapBuilder.treeKeys().arrayListValues().build();
        ListMultimap<Integer, Qdetails> listMultimap = MultimapBuilder.treeKeys().arrayListValues().build();

        textList = new ArrayList<TextView>(character.length());
        edttList = new ArrayList<EditText>(character.length());
        textChar = new ArrayList<TextView>(character.length());
        dispQuestion = new String[character.length()];


        // Starts at 0 so the first part's letter always becomes the maximum.
        char highest_char = 0;
        try {
            for (int i = 0; i < character.length(); i++) {

                // An empty QuestionChar throws here; the catch at the end of the loop then stops
                // loading and highest is left at 0.
                char c = p_list.get(i).QuestionChar.charAt(0);
                String qno = p_list.get(i).QuestionNo;
                String isMain = p_list.get(i).IsMain;
                if (c > highest_char) {
                    highest_char = c;
                }
                Log.d("Question_no", qno + "," + "isMain:" + isMain + "," + "char:" + p_list.get(i).QuestionChar);
                float marks = 0f;
                LinearLayout layout_text = new LinearLayout(FenvotorDemoBKP3.this);
                layout_text.setOrientation(LinearLayout.HORIZONTAL);
                listMain.add(isMain);

                try {
                    // An unparseable Marks leaves the mark at 0; for example " 4.5 " trims and
                    // parses to 4.5.
                    marks = Float.parseFloat(p_list.get(i).Marks.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // String form such as "4.5", stored in final_marks and Qdetails.
                String q_marks = marks + "";

                MarksList.add(marks);
                // Local that shadows the field of the same name; the field is written only by
                // updateMarks.
                float total_marks = 0f;
                try {
                    total_marks = Float.parseFloat(p_list.get(i).TotalMarks.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float examTypeID = 0;
                try {
                    examTypeID = Float.parseFloat(p_list.get(i).ExamTypeID.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dispQuestion[i] = p_list.get(i).Question.trim();
                TotalMarks.add(total_marks);
                ExamTypeID.add(examTypeID);
                QList.add(qno);
                int nn = 0;
                try {
                    // A non-numeric QuestionNo leaves nn at 0, so that part is grouped under key
                    // 0.
                    nn = Integer.parseInt(p_list.get(i).QuestionNo.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                qno_map.put(qno, isMain);
                mhm.put(nn, isMain);
                final_marks.put(nn, q_marks);

                Log.d("optreff", p_list.get(i).OptionRef.trim());
                OptionRefs.add(p_list.get(i).OptionRef.trim());
                try {
                    Qdetails qdetails = new Qdetails();
                    qdetails.setIsMain(isMain);
                    qdetails.setQno(qno);
                    qdetails.setMarks(q_marks);

                    listMultimap.put(nn, qdetails);

                } catch (Exception e) {
                    Log.d("Listmulmap_value", e.toString());
                    e.printStackTrace();
                }

            }
            // For example, a largest letter of 'D' (68) gives 68 - 65 + 1 = 4 header columns, A to
            // D.
            highest = highest_char - 65 + 1;
        } catch (Exception e) {
            Log.d("list_question_error", e.toString());
        }
        Set<Integer> values = null;
        try {
            values = mhm.keySet();
        } catch (Exception e) {
            Log.d("values_error", e.toString());
            e.printStackTrace();
            return;
        }

        try {
            // Only counts the parts of every question into ims for the log; an error here is
            // logged and onCreate carries on.
            Iterator it = final_marks.keySet().iterator();
            int ims = 0;
            while (it.hasNext()) {
                int key = (int) it.next();
                Log.d("total_marks", "key= " + key + ",values = " + final_marks.get(key) + ",OptionalReff= " + OptionRefs.get(key));
                for (int i = 0; i < listMultimap.get(key).size(); i++) {
                    ims++;
                }
            }

            Log.d("total_mark_ids", "ids1:" + ims);
        } catch (Exception e) {
            Log.d("total_marks", e.toString());
            e.printStackTrace();
        }

        try {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.WRAP_CONTENT), (LinearLayout.LayoutParams.WRAP_CONTENT));
            // Fixed pixel widths: 100 for mark fields and 50 for the letter and maximum views.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((100), (LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams param_code = new LinearLayout.LayoutParams((50), (LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout lat = (LinearLayout) findViewById(R.id.layout);
            final LayoutInflater inflater = getLayoutInflater();
            LinearLayout.LayoutParams code_param;
            // Reading row 0 throws on an empty list, which jumps to the catch at the end of
            // onCreate. The exam type of the first row widens the header letter cells.
            if (this.p_list.get(0).ExamTypeID.equals("24")) {
                code_param = new LinearLayout.LayoutParams((200), (40));
            } else code_param = new LinearLayout.LayoutParams((150), (40));

            LinearLayout layout_code = new LinearLayout(FenvotorDemoBKP3.this);
            layout_code.setOrientation(LinearLayout.HORIZONTAL);
            layout_code.setPadding(50, 0, 0, 0);
            layout_code.setBackgroundColor(Color.DKGRAY);

            // header row with the option letters A, B, C, ...
            for (int h = 1; h <= highest; h++) {
                // h = 1 gives 'A' (65), h = 2 gives 'B', and so on up to highest.
                char c = (char) (64 + h);
                try {
                    TextView text_code = new TextView(FenvotorDemoBKP3.this);
                    text_code.setLayoutParams(code_param);
                    text_code.setText(c + "");
                    text_code.setGravity(Gravity.CENTER);
                    text_code.setTextColor(Color.GREEN);
                    text_code.setTextSize(20);
                    layout_code.addView(text_code);


                } catch (Exception e) {
                    Log.e("char_val", e.toString());
                    e.printStackTrace();

                }
            }
            lat.addView(layout_code);


            // A 1-based counter over all parts in question-key order. It is used as the id of the
            // part's views and, minus 1, as the index into the load-order lists, so each view
            // reads the row at that load position.
            int ids = 0;

            Iterator it = values.iterator();
            while (it.hasNext()) {
                int key = (int) it.next();
                Log.d("temp_values", "key= " + key + ",Values = " + mhm.get(key));
                Log.d("mulmap_values", "Key = " + key);
                Log.d("mulmap_values", "Values = " + mhm.get(key));
                // Inflated without attaching; the filled row is added to lat after all its parts
                // are placed.
                final View view = inflater.inflate(R.layout.text_layout, lat, false);
                final LinearLayout linear = (LinearLayout) view.findViewById(R.id.l_text);
                final LinearLayout layout = (LinearLayout) view.findViewById(R.id.l_text1);
                final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.l_text2);
                final TextView score = (TextView) view.findViewById(R.id.l_score);
                final TextView score2 = (TextView) view.findViewById(R.id.l2_score);
                final TextView score_obtain = (TextView) view.findViewById(R.id.l_score_obtain);
                final TextView score2_obtain = (TextView) view.findViewById(R.id.l2_score_obtain);
                TextView qno_m = (TextView) view.findViewById(R.id.t_qno_m);
                TextView qno_o = (TextView) view.findViewById(R.id.t_qno_o);
                final LinearLayout layout_main = (LinearLayout) view.findViewById(R.id.l_text1_main);
                final LinearLayout layout_or = (LinearLayout) view.findViewById(R.id.l_text2_main);
                // One-element arrays holding per-question running totals of maximum and obtained
                // marks for the main and "or" groups.
                final float[] total_main = {0f}, total_ors = {0};

                final float[] total_main_obtain = {0f}, total_or_obtain = {0};
                String temp = "0";

                // This question's IsMain values in load order, one per part.
                Collection<String> values_temp = mhm.get(key);
                Iterator it_temp = values_temp.iterator();
                while (it_temp.hasNext()) {
                    String j = (String) it_temp.next();
                    Log.d("mulmap_value_temp", "key:" + key + ",isMain:" + j);
                    ids++;
                    // Records this part's group, captured by its watcher as finalTemp.
                    temp = j;

                    try {

                        TextView tv = new TextView(FenvotorDemoBKP3.this);

                        tv.setTextSize(20);
                        tv.setGravity(Gravity.CENTER);
                        tv.setId(ids);
                        allViewInstance.add(tv);
                        textList.add(tv);
                        tv.setLayoutParams(param_code);
                        // Shows this part's maximum mark.
                        tv.setText(TotalMarks.get(ids - 1) + " ");
                        final int finalIds = ids;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    // The part's position among its question's field ids picks the
                                    // matching "_QQ_" segment of the question text.
                                    disp_Question(dispQuestion[finalIds - 1], edt_ids2.get(key).indexOf(finalIds));

                            }
                        });
                        // Only parts of exam type 24 show the maximum view; for others it is GONE
                        // and takes no space.
                        if (ExamTypeID.get(ids - 1) != 24) {
                            tv.setVisibility(View.GONE);
                        }


                        TextView textChar = new TextView(FenvotorDemoBKP3.this);

                        textChar.setTextSize(20);
                        textChar.setGravity(Gravity.CENTER);
                        textChar.setId(ids);
                        textChar.setTextColor(Color.WHITE);
                        // Invisible but keeps its space; the watcher compares its text, the part's
                        // QuestionChar, with OptionRef letters.
                        textChar.setVisibility(View.INVISIBLE);
                        this.textChar.add(textChar);
                        textChar.setLayoutParams(param_code);
                        textChar.setText(p_list.get(ids - 1).QuestionChar + " ");

                        final EditText edt = new EditText(FenvotorDemoBKP3.this);
                        edt.setTextSize(20);
                        edt.setGravity(Gravity.CENTER);
                        // Brings up the phone-style numeric keypad.
                        edt.setInputType(InputType.TYPE_CLASS_PHONE);
                        edt.setLayoutParams(param);
                        edt.setId(ids);

                        float marks_f = MarksList.get(ids - 1);
                        // Prefilled with the saved mark; this happens before the watcher is
                        // attached, so the initial value does not trigger re-scoring.
                        edt.setText(marks_f + "");
                        try {
                            // Appended in the same order as mhm's values for this key, so position
                            // nn in both refers to the same part.
                            edt_ids2.put(key, edt.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        edttList.add(edt);
                        Log.d("edit_marks", edt.getId() + "");
                        Log.d("edit_marks", edttList.get(ids - 1).getId() + "");

                        allViewInstance.add(edt);
                        edt.setTextColor(Color.GREEN);
                        final String finalTemp = temp;
                        // Final copies so the anonymous watcher can capture the multimaps, score
                        // views and key.
                        final ListMultimap<Integer, String> finalMhm = mhm;
                        final ListMultimap<Integer, Integer> finalEdt_ids2 = edt_ids2;
                        final ListMultimap<Integer, String> finalFinal_marks = final_marks;
                        final TextView finalScore = score;
                        final TextView finalScore2 = score2;
                        final int finalKey = key;
                        edt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                float temp_marks;
                                try {
                                    // Empty or non-numeric text, such as "" or "-", counts as 0.
                                    temp_marks = Float.parseFloat("" + edt.getText().toString());
                                } catch (Exception e) {
                                    temp_marks = 0;
                                    e.printStackTrace();
                                }
                                try {

                                    // A mark over the maximum clears the field, for example 12
                                    // typed against 10. The setText("") re-enters this watcher,
                                    // which parses "" as 0 and runs the rest with 0 before this
                                    // call zeroes the mark and returns.
                                    if (temp_marks > TotalMarks.get(finalIds - 1)) {
                                        edt.setText("");
                                        MarksList.set(finalIds - 1, 0f);
                                        updateMarks();
                                        return;
                                    }
                                } catch (Exception e) {
                                    Log.d("temp_marks_zero", e.toString());
                                    e.printStackTrace();
                                    return;
                                }
                                try {
                                    List<EditText> listofOptionalReff_data = new ArrayList<EditText>();

                                    try {
                                        // Skipped while other fields are being cleared
                                        // programmatically.
                                        if (!c_val) {
                                            String optionalReff = OptionRefs.get(finalIds - 1);

                                            Log.d("marks_values1", "key:" + finalKey + ",isMain:" + finalTemp + ",finalIds :" + (finalIds - 1));
                                            Log.d("marks_values2", "key:" + finalKey + ",isMain:" + finalTemp + ",value:" + finalMhm.get(finalKey) + ",ids:" + finalMhm.get(finalKey) + ",edt_ids==" + finalEdt_ids2.get(finalKey) + ",OptionalReff=" + OptionRefs.get(finalIds - 1));
                                            // For example, "A,C" becomes "ac".
                                            final String replaced_reff = optionalReff.replaceAll(",", "").toLowerCase();

                                            char[] reff = replaced_reff.toCharArray();
                                            // The mark goes into memory and into the database row
                                            // matched by PaperAllocationID and QuestionID.
                                            MarksList.set(finalIds - 1, temp_marks);
                                            final Update Querys = new Update(QuestionPaperMaster.class);
                                            Querys.set("Marks = ?", temp_marks + "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(finalIds - 1).QuestionID).execute();

                                            Multimap<Integer, Integer> mhm3 = MultimapBuilder.treeKeys().arrayListValues().build();
                                            ListMultimap<Integer, Integer> edt_ids3 = MultimapBuilder.treeKeys().arrayListValues().build();
                                            // Walks every part of the same question; nn tracks the
                                            // position in finalMhm so each field id is paired with
                                            // its group flag.
                                            Iterator j1 = finalEdt_ids2.get(finalKey).iterator();
                                            int nn = 0;

                                            float setMains_or = 0;
                                            float total_value = 0;

                                            while (j1.hasNext()) {

                                                int myEdt = (int) j1.next();
                                                String ismain = finalMhm.get(finalKey).get(nn);
                                                // Only parts of the other group (main versus "or")
                                                // are candidates for disabling.
                                                if (!ismain.equals(finalTemp)) {

                                                    Log.d("marks_valuess3", "myEdt:" + myEdt + ",ismain:" + ismain + ",id:" + edttList.get(myEdt - 1).getId() + ",OptionalReff_ss_" + nn + "=" + replaced_reff);
                                                    Log.d("total_marksss", "key= " + finalKey + ",values = " + finalFinal_marks.get(finalKey) + ",OptionalReff_ss_" + nn + "=" + replaced_reff);
                                                    // Several letters: each letter is compared with a
                                                    // sibling's lowercased QuestionChar, and a match
                                                    // disables that field, zeroes its mark and blanks
                                                    // its saved Marks. For example, "ac" disables
                                                    // other-group parts lettered A or C.
                                                    if (replaced_reff.length() > 1) {
                                                        try {
                                                            mhm3.put(finalKey, edttList.get(myEdt - 1).getId());
                                                            Log.d("edt_ids2_size", mhm3.size() + "," + "edt_ids2.get(key)" + mhm3.get(finalKey) + ",reff:length:" + reff.length + ":" + OptionRefs.get(finalIds - 1) + ",textId:" + FenvotorDemoBKP3.this.textChar.get(myEdt - 1).getId());
                                                            for (int k = 0; k < reff.length; k++) {
                                                                char num = reff[k];
                                                                // Letter index from 'a' = 0; used only in the log.
                                                                int pos = num - 97 + 1 - 1;
                                                                Log.d("total_marksss3", "," + "pos=" + pos + "," + "nn=" + nn + "edt_ids==" + edt_ids2.get(finalKey) + "," + "edt_id:" + edttList.get(myEdt - 1).getId());
                                                                String number = String.valueOf(num);
                                                                String selected_id = FenvotorDemoBKP3.this.textChar.get(myEdt - 1).getText().toString().trim().toLowerCase();

                                                                if (selected_id.equals(number)) {
                                                                    edttList.get(myEdt - 1).setEnabled(false);
                                                                    edttList.get(myEdt - 1).setTextColor(Color.WHITE);
                                                                    MarksList.set(myEdt - 1, 0f);

                                                                    final Update Querys1 = new Update(QuestionPaperMaster.class);
                                                                    Querys1.set("Marks = ?", "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(myEdt - 1).QuestionID).execute();

                                                                    Log.d("total_marksss3_1", "selected_id:" + FenvotorDemoBKP3.this.textChar.get(myEdt - 1).getText().toString().trim());
                                                                }

                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        // One letter: edt_ids3 collects other-group ids in
                                                        // walk order, and pos is the letter's 1-based index,
                                                        // so 'b' gives 2 and the second other-group part.
                                                        // Until that many ids are collected, get(pos - 1)
                                                        // throws and the catch swallows it. An empty
                                                        // reference throws at reff[0], and nothing is
                                                        // disabled.
                                                        try {
                                                            edt_ids3.put(finalKey, edttList.get(myEdt - 1).getId());
                                                            Log.d("edt_ids1_size", edt_ids3.size() + "," + "edt_ids.get(key)" + edt_ids3.get(finalKey));
                                                            int pos = reff[0] - 97 + 1;
                                                            int remaining_id = edt_ids3.get(finalKey).get(pos - 1);
                                                            Log.d("edt_ids1_size_final", "pos=" + (pos - 1) + "," + "id:" + edttList.get(remaining_id - 1).getId());
                                                            edttList.get(remaining_id - 1).setEnabled(false);
                                                            edttList.get(remaining_id - 1).setTextColor(Color.WHITE);
                                                            MarksList.set(remaining_id - 1, 0f);

                                                            Update Querys1 = new Update(QuestionPaperMaster.class);
                                                            Querys1.set("Marks = ?", "").where("PaperAllocationID  = ? AND QuestionID = ? ", p_id, p_list.get(remaining_id - 1).QuestionID).execute();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                                // Each part of both groups adds its current mark to
                                                // its group's running sum. After the loop the score
                                                // views hold each group's total; for example, main
                                                // parts 3 and 4 show "7.0". Parts disabled earlier
                                                // in this pass add 0.
                                                try {
                                                    int nn1 = myEdt - 1;
                                                    float marks_val = MarksList.get(nn1);
                                                    if (ismain.equals("1")) {
                                                        setMains_or = setMains_or + marks_val;

                                                        Log.d("aamarks_pachi_00", "Mains:" + setMains_or);
                                                        FinalMarks.set(nn1, setMains_or);

                                                        finalScore.setText(FinalMarks.get(nn1) + "");
                                                    } else {
                                                        total_value = total_value + marks_val;

                                                        Log.d("aamarks_pachi_00", "ors:" + total_value);
                                                        FinalMarks.set(nn1, total_value);
                                                        finalScore2.setText(FinalMarks.get(nn1) + "");

                                                    }
                                                } catch (Exception e) {
                                                    Log.d("marks_valuess_error", e.toString());
                                                    e.printStackTrace();
                                                }
                                                nn++;

                                            }

                                            float final_sub_main_marks;
                                            try {
                                                // Reads back this part's group total from the score
                                                // view; unparseable text counts as 0.
                                                final_sub_main_marks = finalTemp.equals("1") ? Float.parseFloat(finalScore.getText().toString()) : Float.parseFloat(finalScore2.getText().toString());
                                            } catch (NumberFormatException e) {
                                                Log.d("temp_marks", e.toString());
                                                e.printStackTrace();
                                                final_sub_main_marks = 0f;
                                            }

                                            try {
                                                Log.d("temp_marks", "" + final_sub_main_marks);

                                                // When this group totals 0, every other-group field
                                                // is re-enabled in green and collected for clearing,
                                                // so the alternative can be marked instead.
                                                if (final_sub_main_marks == 0f) {
                                                    Log.d("temp_marks_zero", final_sub_main_marks + "");
                                                    Collection<Integer> edt_ids_all2 = finalEdt_ids2.get(finalKey);
                                                    Iterator j2 = edt_ids_all2.iterator();

                                                    int nn2 = 0;
                                                    while (j2.hasNext()) {
                                                        int myEdt = (int) j2.next();
                                                        String ismain = finalMhm.get(finalKey).get(nn2);
                                                        if (!ismain.equals(finalTemp)) {
                                                            Log.d("temp_marks_zero", "j=" + ismain + ",temp=" + finalTemp + ",myEdt=" + myEdt);
                                                            Log.d("temp_marks_zero1", "myEdt:" + myEdt + ",ismain:" + ismain + ",id:" + edttList.get(myEdt - 1).getId());
                                                            edttList.get(myEdt - 1).setEnabled(true);
                                                            edttList.get(myEdt - 1).setTextColor(Color.GREEN);
                                                            listofOptionalReff_data.add(edttList.get(myEdt - 1));
                                                        }
                                                        nn2++;
                                                    }
                                                }
                                                // Refreshes the grand total and PASS/FAIL after the
                                                // group totals change.
                                                updateMarks();

                                            } catch (Exception e) {
                                                Log.d("marks_values4", e.toString());
                                                e.printStackTrace();
                                                return;
                                            }


                                        }
                                    } catch (Exception e) {

                                        Log.d("marks_values4", e.toString());
                                        e.printStackTrace();
                                        return;
                                    }

                                    try {
                                        Log.d("edt_sizeee", "" + listofOptionalReff_data.size());
                                        // c_val is raised while the collected fields are cleared,
                                        // so their watchers run only the over-maximum check and
                                        // skip re-scoring.
                                        if (listofOptionalReff_data.size() > 0) {
                                            c_val = true;
                                            for (int iw = 0; iw < listofOptionalReff_data.size(); iw++) {
                                                Log.d("edt_sizeee", "" + listofOptionalReff_data.get(iw).getId());
                                                listofOptionalReff_data.get(iw).setText("");
                                            }
                                            c_val = false;
                                        }

                                    } catch (Exception e) {
                                        Log.d("marks_values4", e.toString());
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    Log.d("temp_marks_zero", e.toString());
                                    e.printStackTrace();
                                    return;
                                }
                            }

                        });

                        // IsMain "1" places the part in the main row; any other value places it in
                        // the "or" row.
                        boolean temp_zz = j.equals("1");


                        if (!temp_zz) {
                            layout2.addView(textChar);
                            layout2.addView(edt);
                            score2_obtain.setVisibility(View.VISIBLE);
                            qno_o.setVisibility(View.VISIBLE);
                            score2.setVisibility(View.VISIBLE);
                            try {

                                qno_o.setText("or");

                                // Adds this part to the "or" group's maximum and obtained totals,
                                // then shows them as "obtained" and "/maximum".
                                total_ors[0] = total_ors[0] + TotalMarks.get(ids - 1);
                                total_or_obtain[0] = total_or_obtain[0] + MarksList.get(ids - 1);
                                layout2.addView(tv);
                                score2.setText(total_or_obtain[0] + "");
                                score2_obtain.setText("/" + total_ors[0]);
                                // One entry per part, in id order, so FinalMarks index ids - 1
                                // belongs to this part.
                                FinalMarks.add(total_or_obtain[0]);
                                layout2.addView(score2);
                                layout2.addView(score2_obtain);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            try {
                                score_obtain.setVisibility(View.VISIBLE);
                                qno_m.setVisibility(View.VISIBLE);
                                score.setVisibility(View.VISIBLE);

                                layout.addView(textChar);
                                layout.addView(edt);
                                // Same accumulation for the main group; the question number label
                                // appears only on the main row.
                                total_main[0] = total_main[0] + TotalMarks.get(ids - 1);
                                total_main_obtain[0] = total_main_obtain[0] + MarksList.get(ids - 1);
                                layout.addView(tv);
                                score.setText(total_main_obtain[0] + "");
                                score_obtain.setText("/" + total_main[0]);
                                qno_m.setText(key + "");
                                FinalMarks.add(total_main_obtain[0]);
                                layout.addView(score);
                                layout.addView(score_obtain);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("marks_obtainnn", FinalMarks.get(ids - 1) + "");
                        // Nests the group layouts into the inflated row's container.
                        layout_main.addView(layout);
                        linear.addView(layout_main);
                        layout_or.addView(layout2);
                        linear.addView(layout_or);

                    } catch (Exception e) {
                        Log.d("fenvotor_score", e.toString());
                        e.printStackTrace();
                    }
                }
                Log.d("marks_main", "" + total_main[0]);
                Log.d("marks_or", "" + total_ors[0]);
                // Resets the obtained totals before the next question; the arrays are recreated
                // for each key anyway.
                total_or_obtain[0] = 0f;
                total_main_obtain[0] = 0f;
                lat.addView(linear);

            }
            // Shows the starting totals from the saved marks.
            updateMarks();
        } catch (Exception e) {
            Log.d("values_error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shows one part's question text as HTML in a dialog. The stored text may join several parts
     * with "_QQ_", and pos selects one; for example, "first_QQ_second" with pos 1 shows "second".
     * "_p_" markers become double quotes. If pos is past the last segment, the lookup throws, the
     * outer catch logs it and no dialog is shown.
     */
    private void disp_Question(String qno, int pos) {
        try {
            Log.e("disp_Questionss", qno);
            String qn[] = new String[5];
            try {
                // The split result replaces the initial five-slot array.
                qn = qno.split("_QQ_");
                Log.e("qst_length", qn.length + "");

                if (qn.length > 1) {

                    qn[pos] = qn[pos].replaceAll("_p_", "\"");
                    qn[pos] = qn[pos].replaceAll("_QQ_", " ");
                    Log.e("qstt", qn[pos]);
                } else {
                    qn[0] = qn[0].replaceAll("_p_", "\"");
                    qn[0] = qn[0].replaceAll("_QQ_", " ");
                    Log.e("qstt", qn[0]);
                }

            } catch (Exception e) {
                Log.e("qstt", e.toString());
                e.printStackTrace();
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(FenvotorDemoBKP3.this);
            alert.setTitle(R.string.app_name);
            alert.setIcon(R.drawable.mu_icon);

            View view = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
            String quest="";
            // Text without "_QQ_" is shown whole regardless of pos.
            if (qn.length > 1) quest=""+qn[pos];
            else quest = ""+qn[0];

            WebView wb = view.findViewById(R.id.webView1);
            WebSettings settings = wb.getSettings();
            // JavaScript and DOM storage are enabled for the WebView that renders the question
            // HTML.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            // Renders the string directly as HTML, without loading a URL.
            wb.loadData(quest, "text/html", "utf-8");
            alert.setView(view);
            alert.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alert.show();

        } catch (Exception e) {
            Log.e("disp_Questionss", e.toString());
        }
    }

    /**
     * Both buttons return RESULT_OK; the caller tells "close" and "submit" apart by the "DIVY"
     * extra placed on the launching intent.
     */
    void finishThisActivity(String result) {
        Intent intent = getIntent();
        intent.putExtra("DIVY", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Marks the paper as completed in MainTable: IsCompleted, ObtainMarks, IsUploaded, Complete
     * and Status are set on the row for p_id, then the screen finishes with "submit".
     */
    public void submitPDF() {

        try {
            Update Querys = new Update(MainTable.class);
            Querys.set("IsCompleted = ?", "1").where("PaperAllocationID = ?", p_id).execute();
            // The log reads the shared Constants list; any failure here is only logged, since it
            // sits in the same try block.
            Log.e("Paper__id:", p_id+",complete:"+ Constants.list.get(Constants.POSITION).IsCompleted);
        } catch (Exception e) {
            Log.e("Paper__id:", e.toString());
            e.printStackTrace();
        }

        try{
            Update Querys=new Update(MainTable.class);
            // Saves the obtained total from the last updateMarks call.
            Querys.set("ObtainMarks = ?",obtain_marks).where("PaperAllocationID = ?", p_id).execute();
        } catch(Exception e){e.printStackTrace();}

        try{if(Constants.LOG) Logger.d("Completed");} catch(Exception e){ e.printStackTrace(); }

        // These three updates are not wrapped in try, so a failure propagates out of the dialog
        // click and the screen does not finish.
        new Update(MainTable.class)
                .set("IsUploaded = ?", "0")
                .where("PaperAllocationID = ?", p_id)
                .execute();
        new Update(MainTable.class)
                .set("Complete = ?", "Completed")
                .where("PaperAllocationID = ?", p_id)
                .execute();
        new Update(MainTable.class)
                .set("Status = ?", "A")
                .where("PaperAllocationID = ?", p_id)
                .execute();

        finishThisActivity("submit");

    }

    @Override
    public void onBackPressed() {

        Toast.makeText(FenvotorDemoBKP3.this,"Please select from two button",Toast.LENGTH_SHORT).show();

    }


    /**
     * Sums every part's mark and maximum, since MarksList and TotalMarks are filled together and
     * have equal length. It shows "obtained/total", stores both in the fields and sets PASS or
     * FAIL. For example, marks 5 and 3 out of 10 each with mini_marks 8 show "8.0/20.0" and PASS.
     */
    public void updateMarks() {
        float total_marks = 0, obtain_marks = 0;
        for (int u = 0; u < MarksList.size(); u++) {
            obtain_marks = obtain_marks + MarksList.get(u);
            total_marks = total_marks + TotalMarks.get(u);
        }
        Log.d("final_marks_obtain", obtain_marks + "/" + total_marks);
        txt_total.setText(obtain_marks + "/" + total_marks);
        this.total_marks = total_marks;
        this.obtain_marks = obtain_marks;
        // Uses >=, so a total equal to the threshold passes.
        if (obtain_marks >= mini_marks) {
            txt_pf.setText("PASS");
            txt_pf.setTextColor(Color.GREEN);
        } else {
            txt_pf.setText("FAIL");
            txt_pf.setTextColor(Color.RED);
        }
    }
}
