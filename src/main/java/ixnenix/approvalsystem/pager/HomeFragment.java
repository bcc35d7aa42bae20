/*
 * Before the shared RemainCheckFragment view is built, measures the free megabytes in the private
 * download directory and resets the shared size and click state in PagerActivity and Utils.
 * displayRecrods loads the current examiner's undownloaded, uncompleted MainTable rows into the
 * shared Constants.list; the adapter shows that list, and downloadSelected reads the ticks from
 * it. A download runs AsyncDownload, which does the network work in the background and the
 * database writes in onPostExecute on the UI thread. It then makes the first
 * AnswerSheetDownloadComplete call for the papers that fully succeeded. Constants.isDownloading
 * and Utils.imgDownload_click stay set from the tap until onPostExecute clears them.
 */
package ixnenix.approvalsystem.pager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.adapter.CategoryAdapter;
import ixnenix.approvalsystem.bean.PaperBean;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;

/**
 * The papers still to download, listed through CategoryAdapter. Ticked papers may add up to the
 * free space; the download control then fetches each one's sheet and questions. The screen, the
 * size line and the AnswerSheetDownloadComplete chain are RemainCheckFragment's.
 */
public class HomeFragment extends RemainCheckFragment {
    /**
     * Path of the assessmentmain.db file, refreshed each time the view is created.
     */
    public static String dbPath;
    private CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        File dir = getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
        // Integer division floors to whole megabytes: 1,600,000,000 free bytes give 1,525 MB.
        megAvailables = new StatFs(dir.getPath()).getAvailableBytes() / (1024 * 1024);
        PagerActivity.useablbe = megAvailables;
        // Nothing is ticked yet, so the ticked size starts at zero against the space just
        // measured.
        PagerActivity.prvSize = 0;
        Utils.imgDownload_click = 0;
        dbPath = getActivity().getDatabasePath("assessmentmain.db").getPath();

        View view = super.onCreateView(inflater, container, savedInstanceState);
        txtsize.setVisibility(View.VISIBLE);
        pdfsizeCount("0", 1);
        ((EditText) view.findViewById(R.id.searchInward)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only an emptied box reloads the full list; other text is not filtered from here.
                if (s.toString().trim().length() == 0)
                    displayRecrods();
            }
        });
        View imgDownload = view.findViewById(R.id.imgDownload);
        imgDownload.setVisibility(View.VISIBLE);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSelected();
            }
        });
        return view;
    }

    @Override
    void displayRecrods() {
        // Replaces the shared list each time; rows are matched on the strings "0" and "0" and on
        // the current Emp_code, so another examiner's papers never show.
        Constants.list = new Select().all().from(MainTable.class).where("IsDownloaded = ? AND IsCompleted = ? AND EMPCode = ? ", "0", "0", Constants.Emp_code).execute();
        adapter = new CategoryAdapter(getActivity(), Constants.list, this);
        ((RecyclerView) rootView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        // l_progress is PagerActivity's static view, so PagerActivity must have created it before
        // this runs.
        PagerActivity.l_progress.setVisibility(View.GONE);
    }

    @Override
    void filter(String text) {
        // Needs displayRecrods to have run first, since adapter is only set there.
        adapter.getFilter().filter(text);
    }

    void downloadSelected() {
        List<MainTable> selected = new ArrayList<>();
        for (MainTable paper : Constants.list) {
            // Only the exact string "y" counts as ticked; downloaded rows are set to "2" in
            // onPostExecute.
            if (paper.isChecked.equals("y"))
                selected.add(paper);
        }
        // An empty selection is reported before the network is checked.
        if (selected.size() == 0) {
            showAlert("Please select paper to download.");
        } else if (!Utils.isNetworkAvailable(getActivity())) {
            showAlert("Please check your internet connection");
        } else {
            // Both flags are cleared only in onPostExecute, so they stay set through the whole
            // download.
            Utils.imgDownload_click = 1;
            Constants.isDownloading = true;
            PagerActivity.l_progress.setVisibility(View.VISIBLE);
            new AsyncDownload(selected).execute();
        }
    }

    private void showAlert(String message) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setIcon(R.drawable.mu_icon)
                .setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Fetches each paper's sheet into the paper directory and its questions; the rows are written
     * on the UI thread once all have been tried. A paper whose sheet or questions fail stays not
     * downloaded.
     */
    class AsyncDownload extends AsyncTask<Void, Void, Map<MainTable, String>> {
        final List<MainTable> papers;
        /**
         * Resolved when the task is built on the UI thread, while the fragment is attached.
         */
        final File dir = getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);

        AsyncDownload(List<MainTable> papers) {
            this.papers = papers;
        }

        @Override
        protected Map<MainTable, String> doInBackground(Void... params) {
            Map<MainTable, String> questions = new HashMap<>();
            for (MainTable paper : papers) {
                // One sheet per paper, named after its PaperAllocationID; both failure paths
                // delete this same name.
                File file = new File(dir, paper.PaperAllocationID + ".pdf");
                HttpClient client = new DefaultHttpClient();
                // A fresh client for each paper, with a 30-second connect timeout, shut down after
                // that paper in finally.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 30 * 1000);
                try {
                    // Any status but 200 throws, so the catch deletes the file and the paper gets
                    // no map entry.
                    HttpResponse response = client.execute(new HttpGet(Constants.DOWNLOAD_URL + paper.AnswerSheetImagePath));
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                        throw new Exception("Sheet not found: " + paper.AnswerSheetImagePath);
                    FileOutputStream out = new FileOutputStream(file);
                    response.getEntity().writeTo(out);
                    out.close();

                    // The questions request carries the signed-in user's fields from Constants
                    // plus the paper's own ids.
                    HttpPost post = new HttpPost(Constants.WEB_URL);
                    List<BasicNameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("RequestType", "GetQuestion"));
                    pairs.add(new BasicNameValuePair("UserID", Constants.U_ID));
                    pairs.add(new BasicNameValuePair("ObjSec", Constants.U_OBJSEC));
                    pairs.add(new BasicNameValuePair("UT", Constants.UserType));
                    pairs.add(new BasicNameValuePair("PaperAllocationID", paper.PaperAllocationID));
                    pairs.add(new BasicNameValuePair("DepartmentID", paper.DepartmentID));
                    pairs.add(new BasicNameValuePair("ExamScheduleSubID", paper.ExamScheduleSubId));
                    post.setEntity(new UrlEncodedFormEntity(pairs));
                    // The raw reply is kept unparsed; only a paper whose sheet and questions both
                    // arrived gets an entry.
                    questions.put(paper, EntityUtils.toString(client.execute(post).getEntity()));
                } catch (Exception e) {
                    // A failure only skips this paper; the loop goes on to the next one.
                    e.printStackTrace();
                    file.delete();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return questions;
        }

        @Override
        protected void onPostExecute(Map<MainTable, String> questions) {
            // Day, month and four-digit year, stamped on every question row saved in this call.
            String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            // Replaced with only the papers that finish below, in selection order.
            PagerActivity.t_call_list = new ArrayList<>();
            for (MainTable paper : papers) {
                try {
                    // A failed paper has no entry; whether parsing then yields null or throws, the
                    // catch below handles the paper as failed.
                    List<PaperBean> beans = JSON.parseArray(questions.get(paper), PaperBean.class);
                    if (beans == null || beans.size() == 0)
                        throw new Exception("No questions for " + paper.PaperAllocationID);
                    for (PaperBean q : beans) {
                        // One QuestionPaperMaster row per question, tied to the paper's id,
                        // today's date and the current Emp_code.
                        new QuestionPaperMaster(q.getQuestionID(), paper.PaperAllocationID, q.getQuestionNo(),
                                q.getAnswerSheetMarkID(), q.getMarks(), q.getTotalMarks(), q.getRemarks(),
                                q.getExamScheduleSubID(), q.getQuestion(), q.getQuestionChar(), q.getIsEnable(),
                                q.getIsMain(), q.getExamTypeID(), q.getOptionRef(), q.getIsQueMarkEnable(), "0",
                                q.getAnswerSheetImagePath(), q.getStudentId(), q.getDepartmentID(), "0", "", "", "",
                                "", q.getQuestionType(), today, Constants.Emp_code, q.getPart()).save();
                    }
                    // IsDownloaded "1" drops the row from displayRecrods' query, and isChecked "2"
                    // keeps it out of downloadSelected's "y" test.
                    new Update(MainTable.class).set("IsDownloaded = ?, isChecked = ?", "1", "2")
                            .where("PaperAllocationID = ?", paper.PaperAllocationID).execute();
                    // Reached only when every question row has been saved and the paper row
                    // updated.
                    PagerActivity.t_call_list.add(paper);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Leaves no sheet on disk for a paper that is not marked downloaded.
                    new File(dir, paper.PaperAllocationID + ".pdf").delete();
                }
            }
            Utils.imgDownload_click = 0;
            Constants.isDownloading = false;
            // t_call counts the reports still to send; for example, three successes give 3.
            PagerActivity.t_call = PagerActivity.t_call_list.size();
            if (PagerActivity.t_call == 0) {
                PagerActivity.l_progress.setVisibility(View.GONE);
                showAlert("Paper not downloaded. Please try again.");
            } else {
                // Reports start from the last success: with t_call at 3, index 2 goes first, and
                // RemainCheckFragment goes on from there.
                isloop = 1;
                apiCallDownloadData(PagerActivity.t_call_list.get(PagerActivity.t_call - 1).PaperAllocationID);
            }
        }
    }
}
