/*
 * Shows one exam paper's questions as rows of mark boxes, lets the user enter marks, and keeps
 * per-question and overall totals current. A button tap posts the form fields held in the shared
 * map to the paper endpoint on a background task. The JSON array it returns is parsed into
 * parallel lists (IsMain flag, marks, maximum, question number) indexed by row, and into
 * tree-keyed multimaps that group rows by question number. One inflated block per question holds a
 * main line and an "or" line, each with its mark boxes, a running score and the summed maximum.
 * Edits pass through a text watcher that locks the other alternative of the same question and a
 * focus listener that adjusts the score label, and both end in updateMarks, which shows all marks
 * over all maxima.
 */
package com.fenvotor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class FenvotorDemoBKP extends AppCompatActivity {

    /**
     * Endpoint that getMarks stores under the "url" key; because doInBackground posts every map
     * entry, this address is also sent as a form field.
     */
    String WEB_URL1 = "https://portal.example/jwsExamPaper.aspx";
    Button btn_get_marks;
    TextView txt_total;
    /**
     * Request fields written by getMarks on the UI thread and read by AsyncGetMark.doInBackground
     * on a worker thread. A new request clears and refills it, so it must not be changed while a
     * task is still posting.
     */
    Map<String, String> map = new HashMap<>();
    List<View> allViewInstance = new ArrayList<>();
    /**
     * Parallel per-row lists: entry k belongs to the view whose id is k + 1. They are refilled on
     * each load, and MarksList is overwritten as the user edits, so updateMarks always sums the
     * current entries.
     */
    List<View> ScoreInstance = new ArrayList<>();
    List<Float> MarksList = new ArrayList<>();
    List<Float> TotalMarks = new ArrayList<>();
    /**
     * Holds, for each row in build order, the running score of that row's main or "or" group at
     * that point; the edit handlers overwrite entries with recomputed group sums.
     */
    List<Float> FinalMarks = new ArrayList<>();

    List<String> QList = new ArrayList<>();
    /**
     * Recreated for each response with room for one entry per JSON row; edttList.get(id - 1) is
     * how the handlers find a mark box from its view id.
     */
    List<TextView> textList;
    List<Qdetails> list = new ArrayList<>();

    List<String> list_1 = new ArrayList<>();
    List<String> listMain = new ArrayList<>();
    List<EditText> edttList;
    /**
     * Set true while the watcher clears boxes it has just unlocked, so the watchers those clears
     * fire skip the locking and summing block.
     */
    boolean c_val = false;
    boolean c_val1 = false;
    String p_id = "387016";
    String e_id = "";

    int mini_marks = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks are fetched only when the button is tapped; each tap repeats the request and
        // rebuilds every row from scratch.
        setContentView(R.layout.fenvotor_activity);
        btn_get_marks = (Button) findViewById(R.id.btn_cklck);
        txt_total = (TextView) findViewById(R.id.txt_total);

        btn_get_marks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMarks();
            }
        });

        parseJSON2(p_id);


    }

    /**
     * Sends nothing when there is no active connection; isNetworkAvailable2 has already shown a
     * toast in that case.
     */
    public void getMarks() {
        if (isNetworkAvailable2(this)) {

            // The map is cleared first so that no field from an earlier request is posted again.
            map.clear();
            map.put("url", WEB_URL1);
            map.put("RequestType", "GetQuestion");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("PaperAllocationID", "387016");
            map.put("UT", "U2");
            map.put("DepartmentID", "2");
            map.put("ExamScheduleSubID", "12239");

            // Runs on the thread pool rather than the default serial executor, so one request
            // cannot wait behind another task. Only the URL is passed; the form fields are read
            // from the map field.
            new FenvotorDemoBKP.AsyncGetMark().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.get("url"));
        }

    }


    class AsyncGetMark extends AsyncTask<String, Void, String> {

        /**
         * Blocking dialog shown from onPreExecute until onPostExecute; it is not cancelable, so
         * the screen takes no input while the request runs.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(FenvotorDemoBKP.this);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = params[0];
            HttpClient client = null;
            String response = null;
            try {
                HttpPost post = new HttpPost(URL);
                client = new DefaultHttpClient();
                // Only the connect phase is capped at 30 seconds; no read timeout is set on these
                // params.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);

                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                String result = URL;
                // Every map entry, "url" included, becomes a URL-encoded form pair. HashMap gives
                // the pairs no fixed order.
                for (String key : map.keySet()) {
                    result += "\n" + key + " ==> " + map.get(key);
                    pairs.add(new BasicNameValuePair(key, map.get(key)));
                }
                post.setEntity(new UrlEncodedFormEntity(pairs));

                // handles what is returned from the page
                HttpResponse execute = client.execute(post);
                // The whole response body is read into one string, which onPostExecute parses as a
                // JSON array.
                response = EntityUtils.toString(execute.getEntity());
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError o) {
                // An OutOfMemoryError while reading the body is caught as well, so the method
                // falls through and returns null.
                System.gc();
            } finally {
                if (client != null) {
                    // The finally block shuts down the client's connection manager on success and
                    // on failure alike, releasing its connections.
                    client.getConnectionManager().shutdown();
                }
            }


            // A null result means any failure (network, HTTP client or memory); onPostExecute
            // shows the connection toast for it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so a parse failure never leaves the screen
            // blocked.
            pd.dismiss();
            try {
                Log.d("response_paper", "" + result);

                if (result == null) {
                    Toast.makeText(FenvotorDemoBKP.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    JSONArray jsonarry = new JSONArray(result);

                    // Keyed by question number as a string and holding each row's IsMain flag.
                    Multimap<String, String> mHM = ArrayListMultimap.create();

                    // Tree keys make question numbers iterate in ascending numeric order, while
                    // each key's values keep the order their rows arrived in. Building the view
                    // walks this map, so it sets the order of the blocks and of the view ids.
                    ListMultimap<Integer, String> mhm = MultimapBuilder.treeKeys().arrayListValues().build();
                    // For each question, the ids of its mark boxes in the same order as mhm's
                    // flags for that question, so position j in both refers to the same row.
                    ListMultimap<Integer, Integer> mhm_val = MultimapBuilder.treeKeys().arrayListValues().build();

                    ListMultimap<Integer, String> mhm_1 = MultimapBuilder.treeKeys().arrayListValues().build();
                    // Groups Qdetails objects (flag, question number as text, marks as text) by
                    // numeric question number; after parsing they are read only for logging.
                    ListMultimap<Integer, Qdetails> mhm_2 = MultimapBuilder.treeKeys().arrayListValues().build();


                    textList = new ArrayList<TextView>(jsonarry.length());
                    edttList = new ArrayList<EditText>(jsonarry.length());
                    // a second load starts from empty lists and rows
                    listMain.clear();
                    MarksList.clear();
                    TotalMarks.clear();
                    QList.clear();
                    FinalMarks.clear();
                    ((LinearLayout) findViewById(R.id.layout)).removeAllViews();


                    for (int i = 0; i < jsonarry.length(); i++) {

                        // Each row must carry QuestionNo, IsMain, Marks and TotalMarks. A missing
                        // key or a non-numeric Marks or TotalMarks throws and ends the load in the
                        // outer handler, after earlier rows were already appended to the lists.
                        String Q_no = jsonarry.getJSONObject(i).getString("QuestionNo");
                        String IsMain = jsonarry.getJSONObject(i).getString("IsMain");
                        Log.d("Question_no", Q_no + ",isMain:" + IsMain);

                        TextInputLayout textInputLayout = new TextInputLayout(FenvotorDemoBKP.this);
                        LinearLayout linearLayout = new LinearLayout(FenvotorDemoBKP.this);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        // The four lists get exactly one entry per row, in JSON order, so index i
                        // is the same row in each.
                        listMain.add(jsonarry.getJSONObject(i).getString("IsMain"));
                        MarksList.add(Float.parseFloat(jsonarry.getJSONObject(i).getString("Marks")));
                        TotalMarks.add(Float.parseFloat(jsonarry.getJSONObject(i).getString("TotalMarks")));
                        QList.add(jsonarry.getJSONObject(i).getString("QuestionNo"));


                        String main_q_no = jsonarry.getJSONObject(i).getString("Marks");
                        // getInt also accepts a numeric string, so "3" and 3 both group under
                        // question 3.
                        int Q_no_new = jsonarry.getJSONObject(i).getInt("QuestionNo");

                        mHM.put(Q_no, jsonarry.getJSONObject(i).getString("IsMain"));//for check (Main or Or)
                        mhm.put(Q_no_new, jsonarry.getJSONObject(i).getString("IsMain"));//for check if( or ) marks entry
                        mhm_1.put(Q_no_new, jsonarry.getJSONObject(i).getString("Marks"));

                        try {
                            Qdetails q = new Qdetails();
                            q.setIsMain(IsMain);
                            q.setQno(Q_no);
                            q.setMarks(main_q_no);
                            mhm_2.put(Q_no_new, q);
                        } catch (Exception e) {
                            Log.d("Listmulmap_value", e.toString());
                            e.printStackTrace();
                        }
                    }

                    Log.d("Listmulmap_value_size", "" + mhm_2.size());

                    try {
                        Map<Double, List<String>> map = new TreeMap<Double, List<String>>();
                        for (int i = 0; i < 15; i++) {
                            List<String> list = map.get((double) i);
                            if (list == null) {
                                list = new ArrayList<String>();
                                //add dummy value
                                list.add("fenvotor");
                                list.add("fenvotor 123");
                                map.put((double) i, list);
                            }

                            list.add("Marks " + i);
                        }

                        //duplicate rows
                        List<String> list1 = map.get(0.000);
                        if (list1 == null) {
                            list1 = new ArrayList<String>();
                            map.put(0.000, list1);
                        }

                        list1.add("Value Duplicate");

                        for (Map.Entry<Double, List<String>> entry : map.entrySet()) {
                            Log.d("Key_demo = ", entry.getKey() + ", Value = " + entry.getValue());
                        }

                        try {
                            Map<Double, List<Qdetails>> map_q = new TreeMap<Double, List<Qdetails>>();
                            for (int i = 0; i < 15; i++) {
                                List<Qdetails> list = map_q.get((double) i);
                                if (list == null) {
                                    list = new ArrayList<Qdetails>();
                                    //add dummy value
                                    Qdetails q = new Qdetails();
                                    q.setIsMain("fenvotor");
                                    q.setQno("123");
                                    q.setMarks(i + "");
                                    list.add(q);

                                }
                                map_q.put((double) i, list);
                            }

                            for (List<Qdetails> p : map_q.values()) {
                                Log.d("Key_demo11 = ", p.get(0).getMarks() + "");
                            }
                        } catch (Exception e) {
                            Log.d("Key_demo1 = ", e.toString());
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.d("Key_demo = ", e.toString());
                        e.printStackTrace();
                    }


                    try {
                        // Questions are visited in ascending number; within one question, rows
                        // follow JSON order.
                        Set<Integer> ids_main = mhm.keySet();
                        Set<Integer> ids = mhm_1.keySet();
                        int ids1 = 0;
                        try {
                            for (int i : ids) {
                                Log.d("total_marks", "key= " + i + ",values = " + mhm_1.get(i));

                                for (int j = 0; j < mhm_2.get(i).size(); j++) {
                                    ids1++;
                                }
                            }
                            Log.d("total_mark_ids", "ids1:" + ids1);
                        } catch (Exception e) {
                            Log.d("total_marks", e.toString());
                            e.printStackTrace();
                        }

                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The raw widths are pixels: 100 for a mark box and 50 for its maximum
                        // label.
                        LinearLayout.LayoutParams score_parms = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout.LayoutParams score_parms_text = new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // running view id, shared across all questions; also the index into MarksList/TotalMarks (minus one)
                        int test = 0;

                        for (int i1 : ids_main) {
                            Log.d("temp_values", "key= " + i1 + ",Values = " + mhm.get(i1));


                            Log.d("mulmap_values", "Key = " + i1);
                            Log.d("mulmap_values", "Values = " + mhm.get(i1));

                            final int temp = i1;

                            /*inflate 1st layout marks_input*/
                            final LinearLayout linear = (LinearLayout) findViewById(R.id.layout);
                            LayoutInflater inflater = getLayoutInflater();
                            // Inflated without attaching so the block can be filled row by row; it
                            // is added to the container once per question, after its rows.
                            final View myLayout = inflater.inflate(R.layout.text_layout, linear, false);
                            final LinearLayout l_text = (LinearLayout) myLayout.findViewById(R.id.l_text);

                            /*inflate 2nd layout main q*/
                            final LinearLayout l_text1 = (LinearLayout) myLayout.findViewById(R.id.l_text1);

                            final LinearLayout l_text2 = (LinearLayout) myLayout.findViewById(R.id.l_text2);//or

                            final TextView l_score = (TextView) myLayout.findViewById(R.id.l_score);//score of main

                            final TextView l2_score = (TextView) myLayout.findViewById(R.id.l2_score);//score of or

                            final TextView l_score_obtain = (TextView) myLayout.findViewById(R.id.l_score_obtain);//main total ( / )

                            final TextView l2_score_obtain = (TextView) myLayout.findViewById(R.id.l2_score_obtain);//or total ( / )

                            final TextView t_qno_m = (TextView) myLayout.findViewById(R.id.t_qno_m);

                            final TextView t_qno_o = (TextView) myLayout.findViewById(R.id.t_qno_o);

                            final RelativeLayout l_text1_main = (RelativeLayout) myLayout.findViewById(R.id.l_text1_main);
                            final RelativeLayout l_text2_main = (RelativeLayout) myLayout.findViewById(R.id.l_text2_main);
                            // Running sums of the marks already placed in this question's main and
                            // "or" lines; the values written to the labels and to FinalMarks come
                            // from them.
                            final float[] score = {0};
                            final float[] score_order = {0};

                            // Running sums of the maxima for the main and "or" lines, shown after
                            // a "/" as that line's ceiling.
                            float marks_main_total_q = 0;
                            float marks_or_total_q = 0;


                            for (String s : mhm.get(i1)) {
                                Log.d("mulmap_value_temp", "key:" + i1 + ",isMain:" + s);

                                // test - 1 indexes MarksList and TotalMarks, which follow JSON
                                // order, while test itself grows in mhm's order. The two agree
                                // only when the JSON rows arrive grouped by question and in
                                // ascending question order. For example, rows ordered 2, 1 put
                                // question 1's box at id 1 with row 0's values.
                                test++;
                                try {
                                    final TextView t = new TextView(FenvotorDemoBKP.this);
                                    t.setTextSize(20);
                                    t.setGravity(Gravity.CENTER);
                                    t.setId(test);
                                    allViewInstance.add(t);
                                    textList.add(t);

                                    t.setLayoutParams(score_parms_text);
                                    // Shows this row's maximum beside its box, for example "5.0 ".
                                    t.setText(TotalMarks.get(test - 1) + " ");


                                    final EditText edit = new EditText(FenvotorDemoBKP.this);
                                    edit.setTextSize(20);
                                    edit.setGravity(Gravity.CENTER);
                                    // The phone keypad allows symbols as well as digits; any text
                                    // that fails Float.parseFloat counts as 0 in the listeners.
                                    edit.setInputType(InputType.TYPE_CLASS_PHONE);
                                    edit.setLayoutParams(score_parms);
                                    edit.setId(test);
                                    // The starting mark is set before the watcher is attached, so
                                    // filling the box does not run the locking logic. A float
                                    // prints with a decimal part, for example "4.0".
                                    edit.setText(String.valueOf(MarksList.get(test - 1)));

                                    try {

                                        // The id goes in under this question number in the same
                                        // order mhm lists its flags; the watcher depends on this
                                        // pairing.
                                        mhm_val.put(i1, edit.getId());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    edttList.add(edit);


                                    Log.d("edit_marks", test + "");


                                    // edttList.get(test - 1) is the box just added, so a box's id
                                    // minus one is always its position in edttList.
                                    Log.d("edit_marks", edttList.get(test - 1).getId() + "");


                                    allViewInstance.add(edit);

                                    edit.setTextColor(Color.GREEN);
                                    final TextView finalL_score1 = l_score;
                                    final TextView finalL2_score = l2_score;
                                    // Copies captured by the listeners: the row's 1-based index,
                                    // the group score labels, and this row's IsMain flag.
                                    final int finalTest1 = test;

                                    final String final_temp = s;


                                    edit.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                            // Empty or unparsable text counts as 0, so clearing a
                                            // box behaves like entering a zero.
                                            float marks_value = 0;
                                            try {
                                                marks_value = Float.parseFloat("" + edit.getText().toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                // A value above the row's maximum empties the box
                                                // and returns. The emptying fires this watcher again
                                                // with 0, which then updates the sums.
                                                if (marks_value > TotalMarks.get(finalTest1 - 1)) {
                                                    edit.setText("");

                                                    return;
                                                }

                                                try {

                                                    // Collects the boxes of the other alternative that
                                                    // this edit unlocks; they are cleared only after the
                                                    // summing block, while c_val is set.
                                                    final List<EditText> d_edtt = new ArrayList<>();


                                                    if (!c_val) {

                                                        Log.d("marks_values1", "key:" + i1 + ",isMain:" + final_temp + ",finalIds :" + (finalTest1 - 1));
                                                        Log.d("marks_values2", "key:" + i1 + ",isMain:" + final_temp + ",value:" + mhm.get(i1));

                                                        {


                                                            // The row's list entry is updated first, so the sums
                                                            // below and updateMarks see the new value.
                                                            MarksList.set(finalTest1 - 1, marks_value);

                                                            float marks_obtain_main = 0;
                                                            float marks_obtain_or = 0;


                                                            // Walks every box of the edited question. The j-th
                                                            // id matches the j-th IsMain flag in mhm for the
                                                            // same question.
                                                            Collection<Integer> edit_ids = mhm_val.get(temp);


                                                            int j = 0;
                                                            for (int myEdt : edit_ids) {


                                                                String s1 = mhm.get(temp).get(j);

                                                                // A row whose flag differs from the edited row's
                                                                // belongs to the other alternative. It is disabled,
                                                                // greyed to white and zeroed, so only one
                                                                // alternative of a question counts. Example:
                                                                // entering 4 in the main box of question 3 zeroes
                                                                // and locks its "or" box.
                                                                if (!(s1.equals(final_temp))) {

                                                                    Log.d("marks_valuess3", "myEdt:" + (myEdt) + ",ismain:" + s1 + ",id:" + edttList.get(myEdt - 1).getId());
                                                                    edttList.get(myEdt - 1).setEnabled(false);
                                                                    edttList.get(myEdt - 1).setTextColor(Color.WHITE);
                                                                    MarksList.set(myEdt - 1, 0.00f);


                                                                }


                                                                try {
                                                                    // Each row's current mark is added to its group's
                                                                    // running sum, and that sum is written to the row's
                                                                    // FinalMarks entry and to the group label. After the
                                                                    // loop, the label shows the group total; in the
                                                                    // example the main label reads 4.0 and the "or"
                                                                    // label 0.0.
                                                                    float testVal = MarksList.get(myEdt - 1);

                                                                    boolean isMainIt = s1.equals("1");

                                                                    if (isMainIt) {
                                                                        marks_obtain_main = marks_obtain_main + testVal;
                                                                        Log.d("aamarks_pachi_00", "Mains:" + marks_obtain_main);

                                                                        FinalMarks.set(myEdt - 1, marks_obtain_main);

                                                                        finalL_score1.setText("" + String.valueOf(FinalMarks.get(myEdt - 1)));

                                                                    } else {
                                                                        marks_obtain_or = marks_obtain_or + testVal;
                                                                        Log.d("aamarks_pachi_00", "ors:" + marks_obtain_or);

                                                                        FinalMarks.set(myEdt - 1, marks_obtain_or);

                                                                        finalL2_score.setText("" + String.valueOf(FinalMarks.get(myEdt - 1)));

                                                                    }
                                                                } catch (Exception e) {
                                                                    Log.d("marks_valuess_error", e.toString());
                                                                    e.printStackTrace();
                                                                }


                                                                j++;
                                                            }

                                                            float temp_marks = 0;
                                                            try {

                                                                // The total of the edited row's own group is read
                                                                // back from its label; text that fails to parse
                                                                // leaves it at 0.
                                                                if (final_temp.equals("1")) {
                                                                    temp_marks = Float.parseFloat(finalL_score1.getText().toString());
                                                                } else {
                                                                    temp_marks = Float.parseFloat(finalL2_score.getText().toString());
                                                                }
                                                            } catch (NumberFormatException e) {
                                                                Log.d("temp_marks", e.toString());
                                                                e.printStackTrace();
                                                            }


                                                            Log.d("temp_marks", temp_marks + "");
                                                            // When the edited alternative now sums to zero, for
                                                            // example after its box is cleared, the other
                                                            // alternative's boxes are enabled, turned green
                                                            // again and queued for clearing, so the user can
                                                            // mark either one.
                                                            if (temp_marks == 0) {
                                                                Log.d("temp_marks_zero", temp_marks + "");


                                                                Collection<Integer> edit_ids_1 = mhm_val.get(temp);
                                                                int j_main = 0;
                                                                int ij = 0;


                                                                for (int myEdt : edit_ids_1) {

                                                                    String s2 = mhm.get(temp).get(j_main);

                                                                    if (!(s2.equals(final_temp))) {


                                                                        Log.d("temp_marks_zero", "j=" + s2 + ",temp=" + final_temp + ",myEdt=" + myEdt);

                                                                        ij = myEdt;


                                                                        Log.d("temp_marks_zero1", "myEdt:" + (ij) + ",ismain:" + s2 + ",id:" + edttList.get(ij - 1).getId());
                                                                        {
                                                                            edttList.get(ij - 1).setEnabled(true);
                                                                            edttList.get(ij - 1).setTextColor(Color.GREEN);


                                                                            d_edtt.add(edttList.get(ij - 1));

                                                                        }
                                                                    }
                                                                    j_main++;
                                                                }

                                                            }


                                                            // Refreshes the overall total after the locking pass
                                                            // has zeroed the other alternative.
                                                            updateMarks();


                                                        }

                                                    }

                                                    Log.d("edt_sizeee", d_edtt.size() + "");

                                                    // c_val is set while the unlocked boxes are emptied.
                                                    // Each setText("") fires that box's watcher, which
                                                    // parses 0 and then skips the block above, so the
                                                    // clear does not lock the alternative just reopened.
                                                    if (d_edtt.size() > 0) {
                                                        c_val = true;
                                                        c_val1 = true;

                                                        for (int l = 0; l < d_edtt.size(); l++) {
                                                            Log.d("edt_sizeee", d_edtt.get(l).getId() + "");
                                                            d_edtt.get(l).setText("");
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
                                            }
                                        }


                                    });

                                    edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            // Runs only when the box loses focus; as in the
                                            // watcher, text that does not parse counts as 0.
                                            if (!hasFocus) {
                                                float old_marks = 0;
                                                float new_marks;
                                                try {
                                                    new_marks = Float.parseFloat("" + edit.getText().toString());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    new_marks = 0;
                                                }

                                                // Marks above the row's maximum raise a toast and
                                                // empty the box; the watcher then handles the empty
                                                // text.
                                                if (new_marks > TotalMarks.get(finalTest1 - 1)) {
                                                    Toast.makeText(FenvotorDemoBKP.this, "Invalid marks", Toast.LENGTH_SHORT).show();
                                                    edit.setText("");
                                                } else {
                                                    try {
                                                        // The old mark comes from MarksList, which the
                                                        // watcher may already have set to the typed value;
                                                        // only when the two differ is the label adjusted.
                                                        old_marks = MarksList.get(finalTest1 - 1);
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (new_marks != old_marks) {
                                                        if (listMain.get(finalTest1 - 1).equals("1") && new_marks != old_marks) {
                                                            MarksList.set(finalTest1 - 1, Float.parseFloat("" + edit.getText().toString()));
                                                            // The group label is adjusted as label minus old
                                                            // mark plus new mark. Example: a label of 7.0, an
                                                            // old mark of 3 and a new mark of 5 give 4.0 and
                                                            // then 9.0, stored in the row's FinalMarks entry and
                                                            // shown on the main label.
                                                            float score_without = Float.parseFloat(finalL_score1.getText().toString().trim()) - old_marks;
                                                            FinalMarks.set(finalTest1 - 1, score_without);
                                                            float score_with = FinalMarks.get(finalTest1 - 1) + MarksList.get(finalTest1 - 1);
                                                            FinalMarks.set(finalTest1 - 1, score_with);
                                                            finalL_score1.setText("" + String.valueOf(FinalMarks.get(finalTest1 - 1)));
                                                        } else if (listMain.get(finalTest1 - 1).equals("0") && new_marks != old_marks) {
                                                            MarksList.set(finalTest1 - 1, new_marks);
                                                            float score_without = Float.parseFloat(finalL2_score.getText().toString().trim()) - old_marks;
                                                            FinalMarks.set(finalTest1 - 1, score_without);
                                                            float score_with = FinalMarks.get(finalTest1 - 1) + MarksList.get(finalTest1 - 1);
                                                            FinalMarks.set(finalTest1 - 1, score_with);
                                                            finalL2_score.setText("" + String.valueOf(FinalMarks.get(finalTest1 - 1)));
                                                        }
                                                    }
                                                }
                                                // The overall total is refreshed on every focus
                                                // loss, whether or not the mark changed.
                                                updateMarks();
                                            }
                                        }
                                    });


                                    /*Check_List_main*/
                                    if (s.equals("1")) {
                                        try {

                                            // Main row (flag "1"): the box joins the main line,
                                            // and the line's score, "/maximum" and question-number
                                            // labels are shown. Example: main rows with marks 2
                                            // and 3 and maxima 5 and 5 end with the score label at
                                            // 5.0 and "/10.0".
                                            l_text1.addView(edit);
                                            l_score.setVisibility(View.VISIBLE);
                                            l_score_obtain.setVisibility(View.VISIBLE);
                                            t_qno_m.setVisibility(View.VISIBLE);


                                            marks_main_total_q = TotalMarks.get(test - 1) + marks_main_total_q;
                                            score[0] = score[0] + MarksList.get(test - 1);

                                            l_text1.addView(t);
                                            l_score.setText(score[0] + "");
                                            l_score_obtain.setText("/" + marks_main_total_q);
                                            t_qno_m.setText(i1 + "");

                                            // One FinalMarks entry is added per row, holding the
                                            // running main score up to this row.
                                            FinalMarks.add(score[0]);
                                            l_text1.addView(l_score);
                                            l_text1.addView(l_score_obtain);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else//not Main Quesion
                                    {

                                        // Any flag other than "1" is treated as an "or" row; it
                                        // goes in the second line, whose question label reads "or"
                                        // instead of a number.
                                        l_text2.addView(edit);
                                        l2_score_obtain.setVisibility(View.VISIBLE);
                                        t_qno_o.setVisibility(View.VISIBLE);
                                        l2_score.setVisibility(View.VISIBLE);

                                        try {
                                            t_qno_o.setText("or");

                                            marks_or_total_q = TotalMarks.get(test - 1) + marks_or_total_q;
                                            // The "or" score and maximum are summed separately
                                            // from the main line, so each alternative shows its
                                            // own total.
                                            score_order[0] = score_order[0] + MarksList.get(test - 1);

                                            l_text2.addView(t);
                                            l2_score.setText(score_order[0] + "");
                                            l2_score_obtain.setText("/" + marks_or_total_q);

                                            FinalMarks.add(score_order[0]);


                                            l_text2.addView(l2_score);
                                            l_text2.addView(l2_score_obtain);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    Log.d("marks_obtainnn", "" + String.valueOf(FinalMarks.get(test - 1)));

                                    // The main line and then the "or" line are placed inside the
                                    // question's block, keeping main above the alternative.
                                    l_text1_main.addView(l_text1);
                                    l_text.addView(l_text1_main);

                                    l_text2_main.addView(l_text2);

                                    l_text.addView(l_text2_main);

                                } catch (Exception e) {
                                    Log.d("fenvotor_score", e.toString());
                                    e.printStackTrace();
                                }
                            }

                            Log.d("marks_main", "" + marks_main_total_q);
                            Log.d("marks_or", "" + marks_or_total_q);
                            // The running scores are reset after each question so the next block
                            // starts from zero.
                            score_order[0] = 0;
                            score[0] = 0;
                            // The finished block is appended to the container, giving one block
                            // per question in ascending question order.
                            linear.addView(l_text);

                        }

                        // Shows the overall total for the marks as loaded, before any edit.
                        updateMarks();

                        for (Integer key : mhm_2.keySet()) {
                            for (Qdetails q : mhm_2.get(key)) {
                                Log.d("Listmulmap_value", "Key =" + key + ",Values:" + q.getMarks());
                            }
                        }

                        Log.d("values", "\nExample 1 - Count 'a' with frequency");
                        Log.d("values", "2 : " + Collections.frequency(list_1, "2"));

                        Log.d("values", "\nExample 2 - Count all with frequency");
                        Set<String> uniqueSet = new HashSet<>(list_1);
                        for (String item : uniqueSet) {
                            Log.d("values", item + ": " + Collections.frequency(list_1, item));
                        }

                        Log.d("values", "\nExample 3 - Count all with Map");
                        Map<String, Integer> countMap = new HashMap<>();
                        for (String item : list_1) {
                            Integer count = countMap.get(item);
                            countMap.put(item, (count == null) ? 1 : count + 1);
                        }

                        for (Map.Entry<String, Integer> entry : new TreeMap<>(countMap).entrySet()) {
                            Log.d("valuesss", "Key : " + entry.getKey() + " Value : " + entry.getValue());
                        }

                    } catch (Exception e) {
                        Log.d("values_error", e.toString());
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    pd.dismiss();
                    Log.d("onservice_error1", e.toString());
                    e.printStackTrace();
                }

            } catch (Exception e) {
                pd.dismiss();
                Log.d("onservice_error", e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * Sums every row's mark and maximum and shows them as "marks/maximum". Locked rows count their
     * maximum but contribute 0 marks. Example: marks [4, 0] with maxima [5, 5] show "4.0/10.0".
     * With no rows it shows "0.0/0.0".
     */
    public void updateMarks() {

        float marks_value = 0;
        float total_value = 0;

        // TotalMarks is read at the same index as MarksList; the two are filled together, one
        // entry per row, so they have the same length.
        for (int k = 0; k<MarksList.size();k++)
        {
            marks_value = marks_value + MarksList.get(k);
            total_value = total_value + TotalMarks.get(k);
        }

        Log.d("final_marks_obtain",marks_value+"/"+total_value);

        txt_total.setText((marks_value+"/"+total_value));

    }

    /**
     * Returns a new map with the same entries whose iteration follows the keys' natural order. The
     * keys are copied into a list and sorted, then reinserted into a LinkedHashMap, which iterates
     * in insertion order; values are carried over as they are, not copied.
     */
    public static <K extends Comparable, V extends Comparable> Map<K, V>
    sortByKeys(Map<K, V> map) {
        List<K> keys = new LinkedList<K>(map.keySet());
        Collections.sort(keys);

        //LinkedHashMap will keep the keys in the order they are inserted
        //which is currently sorted on natural ordering
        Map<K, V> sortedMap = new LinkedHashMap<K, V>();
        for (K key : keys) {
            sortedMap.put(key, map.get(key));
        }

        return sortedMap;
    }

    /**
     * Returns true only when there is an active network that reports itself connected. Otherwise
     * it shows a toast and returns false; getActiveNetworkInfo returns null when no network is
     * active, which this also treats as offline.
     */
    public boolean isNetworkAvailable2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void parseJSON2(String ids) {
    }
}
