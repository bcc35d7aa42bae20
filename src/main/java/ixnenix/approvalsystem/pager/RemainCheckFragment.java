/*
 * Shows the examiner's list of downloaded answer-sheet papers that are not yet completed, read
 * from the local ActiveAndroid database and kept in the shared Constants.list that the
 * RemainCheckAdapter displays. Server replies arrive through onTaskCompleted, keyed by service
 * code, and each reply path deletes or updates local rows and PDF files and then usually rebuilds
 * the list through displayRecrods. The fragment leans on static state in PagerActivity (progress
 * views, header rows, the pending reject id and remarks, the download-call counter and prvSize)
 * and in Constants (employee code, request credentials and the list itself). onCreateView runs the
 * setup in a fixed order: it builds the views and progress dialogs, initialises the database,
 * loads the list and then copies the database file to a backup.
 */
package ixnenix.approvalsystem.pager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvotor.ConnectivityReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.adapter.RemainCheckAdapter;
import ixnenix.approvalsystem.bean.EmployeeBean;
import ixnenix.approvalsystem.bean.History;
import ixnenix.approvalsystem.bean.MainBean;
import ixnenix.approvalsystem.bean.ScreenDetails;
import ixnenix.approvalsystem.database.MainTable;
import ixnenix.approvalsystem.database.QuestionPaperMaster;
import ixnenix.approvalsystem.database.paper_master;
import ixnenix.approvalsystem.listener.AsyncTaskCompleteListener;
import ixnenix.approvalsystem.logger.Logger;
import ixnenix.approvalsystem.utils.RequestController;

import org.json.JSONException;

import static ixnenix.approvalsystem.pager.PagerActivity.prvSize;

/**
 * Receives request results as an AsyncTaskCompleteListener, passing itself to RequestController.
 * It also works as the click target handed to RemainCheckAdapter, which can call back into
 * pdfsizeCount.
 */
public class RemainCheckFragment extends Fragment implements AsyncTaskCompleteListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Static, so other classes can read the path of the main database file after onResume has set
     * it.
     */
    public static File dbPath;
    /**
     * Holds the raw body of the last service-code-1 reply.
     */
    String p_response = "";
    ArrayList<MainBean> mainBeanArrayList = new ArrayList<>();
    JSONArray jsonArray;
    Random r = new Random();
    File directory;
    private RecyclerView recyclerView;
    ImageView img_click;
    private EditText search;
    private RemainCheckAdapter mAdapter;
    ProgressDialog mProgressDialog1;
    View rootView, empty;
    String[] e_id1;
    String[] p_id1;

    /**
     * Static and rebuilt each time onCreateView runs, so it always belongs to the latest fragment
     * view.
     */
    private static ProgressDialog dialog_final;
    TextView txt_empty,txtsize;
    CoordinatorLayout c_recycle;

    Intent promptInstall;
    /**
     * Gates chaining in the service-code-7 handler. The next download-complete call is sent only
     * while this is 1, and it starts at 0.
     */
    int isloop = 0;
    /**
     * Built by the service-code-5 handler and read by showHistoryDialog, so it must be filled
     * before that dialog opens.
     */
    String html;

    /**
     * Returns a new fragment without setting any arguments.
     */
    public static RemainCheckFragment newInstance(int index) {
        RemainCheckFragment f = new RemainCheckFragment();
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Logs a screen-view event with fixed id 3 and sets the same id as the analytics user
            // id. A failure here, such as PagerActivity.mFirebaseAnalytics not being set yet, is
            // caught so the fragment still gets created.
            ScreenDetails screenDetails=new ScreenDetails();
            screenDetails.setId(3);
            screenDetails.setName("Remain check screen");

            Bundle itemBundle = new Bundle();
            itemBundle.putInt(FirebaseAnalytics.Param.ITEM_ID, screenDetails.getId());
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenDetails.getName());
            PagerActivity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,itemBundle);

            PagerActivity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            PagerActivity.mFirebaseAnalytics.setUserId(String.valueOf(screenDetails.getId()));
            PagerActivity.mFirebaseAnalytics.setUserProperty("screen_name", screenDetails.getName());
            PagerActivity.mFirebaseAnalytics.setCurrentScreen(getActivity(), "Remain check screen", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the display awake while this screen is attached to the activity window. The flag
        // is added here and is not cleared in this class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Uses the tablet layout for large and extra-large screens (see isTablet) and the phone
        // layout otherwise. Both layouts must contain every view id looked up below.
        if (isTablet(getActivity()))
            rootView = inflater.inflate(R.layout.first_screen, container, false);
        else
            rootView = inflater.inflate(R.layout.first_screen1, container, false);

        txtsize = (TextView)rootView.findViewById(R.id.txtsize);
        // Hidden at first. The text comes from pdfsizeCount, and tapping it opens the free-space
        // dialog below.
        txtsize.setVisibility(View.GONE);

        txtsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               Handler handler=new Handler();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.mu_icon);
                LayoutInflater adbInflater = getActivity().getLayoutInflater();
                View eulaLayout = adbInflater.inflate(R.layout.freescpace_activity, null);
                builder.setView(eulaLayout);
                TextView txtfSpace = (TextView)eulaLayout.findViewById(R.id.txtfSpace);
                Button btn_delete = (Button)eulaLayout.findViewById(R.id.btn_delete);
                ProgressBar progressBar = (ProgressBar)eulaLayout.findViewById(R.id.progressBar);
                // Finds this employee's papers whose upload reply was stored as the exact text
                // "Marks Saved Successfully." and adds up their PDFSize values. For example, sizes
                // "1.2" and "0.8" show as "2.0 MB". A PDFSize that is not a number makes
                // Float.parseFloat throw, which would stop this click handler.
                List<MainTable> freelist = new Select().all().from(MainTable.class).where("u_respo = ? AND EMPCode = ?  ", "Marks Saved Successfully.", Constants.Emp_code).execute();
                float prvs = 0;
                for (int ik = 0; ik < freelist.size(); ik++){
                    prvs = prvs + Float.parseFloat(freelist.get(ik).PDFSize);
                }
                txtfSpace.setText(prvs+" MB");

                // The OKAY button only closes the dialog. All deleting is done by btn_delete.
                builder.setNegativeButton("OKAY", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                    }});

                // The delete button appears only when there is something to free. With no matching
                // rows it is hidden.
                if (freelist.size() > 0) {
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.mu_icon);
                            builder.setMessage("Are you sure want to delete uploaded papers?");
                            LayoutInflater adbInflater = getActivity().getLayoutInflater();
                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Works through the list captured when the dialog opened. For
                                    // each paper it removes the question rows, then the main row,
                                    // then the local PDF named after the PaperAllocationID.
                                    for (int ik = 0; ik < freelist.size(); ik++) {
                                        new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", freelist.get(ik).PaperAllocationID).execute();
                                        new Delete().from(MainTable.class).where("PaperAllocationID = ?", freelist.get(ik).PaperAllocationID).execute();
                                        File fileOpen = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + freelist.get(ik).PaperAllocationID + ".pdf");
                                        if (fileOpen.exists()) {
                                            fileOpen.delete();
                                        }
                                    }
                                    // Queries again after deleting so the shown total reflects
                                    // what is left. Normally this reaches 0 and the button is
                                    // hidden. Rows that failed to delete would keep it visible.
                                    List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("u_respo = ? AND EMPCode = ? ", "Marks Saved Successfully.", Constants.Emp_code).execute();
                                    float prvs = 0;
                                    for (int ik = 0; ik < freelist1.size(); ik++) {
                                        prvs = prvs + Float.parseFloat(freelist1.get(ik).PDFSize);
                                    }
                                    txtfSpace.setText(prvs+" MB");
                                    if (freelist1.size() <= 0) {
                                        btn_delete.setVisibility(View.GONE);
                                    }
                                }
                            });
                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    });
                }else {
                    btn_delete.setVisibility(View.GONE);
                }
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        search = (EditText) rootView.findViewById(R.id.searchInward);
        img_click = (ImageView) rootView.findViewById(R.id.img_click);
        img_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon filters only when the trimmed, lower-cased text is not empty.
                // Pressing it with an empty box leaves the current list as it is.
                String text = search.getText().toString().toLowerCase(Locale.getDefault()).trim();
                if (text.length() > 0) {
                    filter(text);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box restores the full Constants.list by building a new
                // adapter. Typing alone does not filter; only the icon does.
                String text = search.getText().toString().toLowerCase(Locale.getDefault()).trim();
                if (text.length() == 0) {
                    mAdapter = new RemainCheckAdapter(getActivity(), Constants.list, RemainCheckFragment.this);
                    recyclerView.setAdapter(mAdapter);
                }
            }
        });

        recyclerView.setFocusable(false);
        // With a fixed size and nested scrolling off, the RecyclerView scrolls on its own instead
        // of handing scroll to a parent layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Hides the activity's header rows and title while this tab is shown. The r1 listener is
        // attached anyway, so it takes effect once r1 is made visible again.
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.GONE);
        PagerActivity.txt_a_title.setVisibility(View.GONE);
        PagerActivity.r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to the home tab by clicking it in code, then sets the shared
                // refresh flag.
                PagerActivity.ll_home.performClick();
                PagerActivity.isRefresh = 1;
            }
        });

        try {
            // Builds the list in a fixed priority order. Rows with isChecked "2" come first, then
            // incomplete rows with isChecked "y", then incomplete unchecked rows whose Status is
            // not "H". The double-brace block makes an anonymous ArrayList subclass filled in that
            // order. displayRecrods, called below, clears this list and replaces it with its own
            // query.
            List<MainTable> freelist0 = new Select().all().from(MainTable.class).where("IsCompleted = ? AND Status !=? AND isChecked = ? AND EMPCode = ?  ", "0", "H", "n", Constants.Emp_code).execute();
            List<MainTable> freelist1 = new Select().all().from(MainTable.class).where("IsCompleted = ? AND isChecked = ? AND EMPCode = ?  ", "0", "y", Constants.Emp_code).execute();
            List<MainTable> freelist2 = new Select().all().from(MainTable.class).where("isChecked = ? AND EMPCode = ? ", "2", Constants.Emp_code).execute();
            Constants.list = new ArrayList<MainTable>() {
                {
                    addAll(freelist2);
                    addAll(freelist1);
                    addAll(freelist0);
                }
            };

        } catch (Exception e) {
            printLog("Constants_list_new",e.toString());
            e.printStackTrace();
        }

        // Both progress dialogs must exist before displayRecrods runs, because it dismisses
        // mProgressDialog1.
        mProgressDialog1 = new ProgressDialog(getActivity());
        mProgressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog1.setMessage("Please wait....");

        dialog_final = new ProgressDialog(getActivity());
        dialog_final.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_final.setMessage("Please wait");

        // init must run before displayRecrods. It sets txt_empty, c_recycle and the download
        // directory, and it initialises ActiveAndroid on assessmentmain.db.
        init();
        // Resets the shared download flag each time this view is created.
        Constants.isDownloading = false;
        displayRecrods();
        // Runs last, after the list is loaded, so the backup copies the database file as it is at
        // that point.
        firstTakeBkp();

        return rootView;
    }

    @Override
    public void onResume() {
        // Marks that the home tab is no longer the one in front.
        PagerActivity.isHome = 0;

        try {
            // diff_chk works as a one-shot flag. When set, it is cleared and the time between
            // PagerActivity.startTime and endTime is stored once in PagerActivity.diff.
            if(PagerActivity.diff_chk==1) {
                PagerActivity.diff_chk = 0;
                PagerActivity.diff = PagerActivity.endTime - PagerActivity.startTime;
                printLog("PagerActivity","difference_:"+PagerActivity.diff);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Resolves the same file name that ActiveAndroid is initialised with in init, so
            // dbPath points at the live database.
            dbPath = getActivity().getDatabasePath("assessmentmain.db");

        } catch (Exception e)
        {
            printLog("dbPath",e.toString());
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }


    void init() {
        // Builds the per-employee prefix from the employee code. For example, code "E42" gives
        // "E42_".
        Constants.PREFIX = Constants.Emp_code + "_";
        ActiveAndroid.initialize(new Configuration.Builder(getActivity()).setDatabaseName("assessmentmain.db").create());
        // Inflated with no parent and given match-parent layout params so it can later fill
        // whatever container it is added to.
        empty = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null, false);
        txt_empty = (TextView) rootView.findViewById(R.id.txt_empty);
        c_recycle = (CoordinatorLayout) rootView.findViewById(R.id.c_recycle);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachListener();
    }

    void attachListener() {
        // Starts each view with an empty fastjson array. Every PDF path in this class is built
        // from the same private download directory as the one stored here.
        jsonArray = new JSONArray();
        directory = getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE);
    }

    /*----------------------------------------------Api callingstart------------------------------------- */
    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {
        // Service code 1 sends back a list of papers. For each PaperAllocationID whose local PDF
        // exists and is readable, the file is deleted, then its rows in MainTable,
        // QuestionPaperMaster and paper_master. Each delete has its own try so one failing table
        // does not stop the others. A reply with an empty array only reloads the list.
        if (serviceCode == 1) {
            p_response = response;

            // fastjson returns a List. The cast to ArrayList depends on the concrete type it
            // builds.
            mainBeanArrayList = (ArrayList<MainBean>) JSON.parseArray(p_response, MainBean.class);
            if (mainBeanArrayList.size() > 0) {
                try {
                    for(int i1=0; i1<mainBeanArrayList.size(); i1++) {
                        myCustomLog("Paper_details: "+mainBeanArrayList.get(i1).getPaperAllocationID());
                        try {
                            File file = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + mainBeanArrayList.get(i1).getPaperAllocationID() + ".pdf");
                            // Records are only removed when the local PDF was found
                            if (file.exists()&&file.canRead()) {
                                printLog("file now deleting ",file.toString());
                                myCustomLog("Paper_details: " + "file_now_deleting "+file.toString());
                                file.delete();
                                try {
                                    new Delete().from(MainTable.class).where("PaperAllocationID = ?", mainBeanArrayList.get(i1).getPaperAllocationID()).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", mainBeanArrayList.get(i1).getPaperAllocationID()).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new Delete().from(paper_master.class).where("PaperAllocationID = ?", mainBeanArrayList.get(i1).getPaperAllocationID()).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                displayRecrods();
            }

        } else if (serviceCode == 3) {
            System.out.println("here 3");
            // Service code 3 expects text whose second character starts "Id". The first five
            // characters and the last one are dropped, and the rest is split on commas. For
            // example, "[Id: 7,9]" yields the IDs "7" and "9", and each matching MainTable row is
            // marked IsUploaded = 1. The list is then reloaded and a success message shown. Any
            // other reply changes nothing.
            if (response.substring(1).startsWith("Id")) {
                String[] p_id = response.substring(5, response.length() - 1).split(",");
                for (int i = 0; i < p_id.length; i++) {
                    new Update(MainTable.class).set("IsUploaded = 1").where("PaperAllocationID = ?", p_id[i]).execute();
                    System.out.println("inside update for loop=>" + p_id.length);
                }
                displayRecrods();
                showMessage("Files uploaded Successfully");
            } else {
                System.out.println("in else part");
            }
        } else if (serviceCode == 4) {
            System.out.println("here 4");
            ArrayList<EmployeeBean> bean = new ArrayList<>();

            // Service code 4 expects an object with a "Table" array and maps its entries to
            // EmployeeBean.
            bean = (ArrayList<EmployeeBean>) JSON.parseArray(JSON.parseObject(response).getJSONArray("Table").toString(), EmployeeBean.class);

        } else if (serviceCode == 5) {
            if (response != null) {
                ArrayList<History> bean = new ArrayList<>();

                // Service code 5 parses the "Table" array into History entries. When there is at
                // least one entry, it builds an HTML table with one row per entry and opens the
                // history dialog. An empty table shows nothing.
                bean = (ArrayList<History>) JSON.parseArray(JSON.parseObject(response).getJSONArray("Table").toString(), History.class);
                if (Constants.LOG) Logger.d("history=>" + response + "\n\n and total record is" + bean.size());
                if (bean.size() > 0) {

                    html = "<HTML><BODY><Table border='1' cellspacing='0'><TR><TD><h3>"
                            + "Date"
                            + "</h3></TD><TD><h3>"
                            + "Sent By"
                            + "</h3></TD><TD><h3>"
                            + "Sent To"
                            + "</h3></TD><TD><h3>"
                            + "Status"
                            + "</h3></TD><TD><h3>"
                            + "Remarks"
                            + "</h3></TD></TR>";
                    for (int i = 0; i < bean.size(); i++) {

                        // Each name is cut just before the space that comes before its first '('.
                        // For example, "ABC (12)" has '(' at index 4, so substring(0, 3) gives
                        // "ABC". A name with no '(' makes indexOf return -1, and substring then
                        // throws, so every name must contain it.
                        html = html + "<TR><TD>" + bean.get(i).getEntryDatetime() + "</TD><TD>" + bean.get(i).getEntryByEmpName().substring(0, bean.get(i).getEntryByEmpName().indexOf('(') - 1) + "</TD><TD>" + bean.get(i).getForwardToName().substring(0, bean.get(i).getForwardToName().indexOf('(') - 1) + "</TD><TD>" + bean.get(i).getStatusV() + "</TD><TD>" + bean.get(i).getStatusRemarks() + "</TD></TR>";
                    }

                    html = html + "</BODY></HTML>";

                    if (Constants.LOG) Logger.d("html=>" + html);

                    showHistoryDialog();
                }
            }
        } else if (serviceCode == 7) {

                // Service code 7 answers one download-complete call. PagerActivity.t_call counts
                // the calls still pending and indexes t_call_list from the end. For example, with
                // t_call 3 this reply is for entry 2, t_call drops to 2, and with isloop 1 the
                // next call goes out for entry 1. When the count reaches 0, the shared progress
                // view is hidden and the home tab is clicked.
                myCustomLog("apiCallDownloadData_response:"+response);
                myCustomLog(PagerActivity.t_call_list.get(PagerActivity.t_call-1).PaperAllocationID+","+"t_call_list_response:"+response);
                PagerActivity.t_call--;
                if (PagerActivity.t_call==0) {
                    PagerActivity.l_progress.setVisibility(View.GONE);
                    PagerActivity.ll_home.performClick();
                }else {
                                    myCustomLog("t_call_isloop:"+isloop);
                if (isloop == 1) {
                    apiCallDownloadData(PagerActivity.t_call_list.get(PagerActivity.t_call-1).PaperAllocationID);
                    }
                }
      } else if (serviceCode == 33) {
            // Service code 33 answers a reject request with a JSON array. The loop overwrites
            // MsgID and Msg on each pass, so only the last element decides the outcome. A parse
            // failure leaves both empty, which takes the else branch and shows an empty message.
            printLog("apiCallrejected","response:"+response);
            String MsgID = "";
            String Msg = "";
            try {
                org.json.JSONArray jsonArray = new org.json.JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    MsgID = ""+jsonArray.getJSONObject(i).getInt("MsgID");
                    Msg = jsonArray.getJSONObject(i).getString("Msg");
                    printLog("PagerActivity_MsgID",MsgID+" "+Msg);
                }
            } catch (Exception e) {
                printLog("PagerActivity_err",e.toString());
                e.printStackTrace();
            }

            // MsgID 1 means the server accepted the rejection. The rejected paper's question rows,
            // main row and PDF are removed locally.
            if (MsgID.equals("1")) {
                for(int i1=0; i1<Constants.list.size(); i1++) {

                    try {
                        new Delete().from(QuestionPaperMaster.class).where("PaperAllocationID = ?", PagerActivity.rejectPaperId).execute();
                        new Delete().from(MainTable.class).where("PaperAllocationID = ?", PagerActivity.rejectPaperId).execute();
                        File file = new File(getActivity().getDir(Constants.FILE_DOWNLOAD_DIRECTORY, Context.MODE_PRIVATE) + "/" + PagerActivity.rejectPaperId + ".pdf");
                        printLog("PagerActivity_filepath",file.toString());
                        file.delete();
                    } catch (Exception e) {
                        printLog("PagerActivity_filepath",e.toString());
                        e.printStackTrace();
                    }
                }
                // The pending reject id and remarks must be cleared before displayRecrods. That
                // method sends a reject request whenever both are non-empty, so the same paper
                // would be sent again. On any other MsgID they stay set, and the next reload with
                // network sends them again.
                PagerActivity.rejectPaperId = "";
                PagerActivity.rejectRemarks = "";
                showMessage(Msg);
                displayRecrods();
            }else {
                showMessage(Msg);
            }
        }
    }
    
    
    @Override
    public void onTaskCompleted1(String response, int serviceCode, String paperAllocationId) throws JSONException {
    }

    void displayRecrods() {
        try {
            // The list may still be null before anything has been loaded. The resulting exception
            // is caught so the query below still runs.
            Constants.list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Loads this employee's papers that are downloaded but not completed, and replaces the
            // shared list. Other screens reading Constants.list see this new list object.
            Constants.list = new Select().all().from(MainTable.class).where("IsDownloaded  = ? AND IsCompleted = ? AND EMPCode = ? ", "1", "0", Constants.Emp_code).execute();
        } catch (Exception e) {
            printLog("Constants_list_new",e.toString());
            e.printStackTrace();
        }
        try {
            // A reject entered elsewhere is sent only when both the paper id and the remarks are
            // set and a network is available. The reply comes back as service code 33, which
            // reloads the list again.
            if (!PagerActivity.rejectPaperId.equals("") && !PagerActivity.rejectRemarks.equals("")) {
                if (Utils.isNetworkAvailable2(getActivity())) {
                    apiCallRejected(PagerActivity.rejectPaperId, PagerActivity.rejectRemarks);
                }
            }
        } catch (Exception e) {

        }
        // A new adapter is built on each reload rather than the old one being updated. filter and
        // the search box both rely on mAdapter pointing at the current one.
        mAdapter = new RemainCheckAdapter(getActivity(), Constants.list, this);
        recyclerView.setAdapter(mAdapter);
        // Closes the progress indicators that started this reload. This is also the reason
        // onCreateView must create mProgressDialog1 before calling this method.
        mProgressDialog1.dismiss();
        PagerActivity.l_progress.setVisibility(View.GONE);
    }


    public void showHistoryDialog() {

        // Shows the html built by the service-code-5 handler in a WebView. A null base URL means
        // the table is loaded as plain inline content.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Can be closed with back or by tapping outside, and has no buttons of its own.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_history);

        TextView header = (TextView) dialog.findViewById(R.id.tvTitle);
        header.setText("History");

        WebView webview = (WebView) dialog.findViewById(R.id.webView);
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        dialog.show();
    }

    private void showMessage(String value) {
        // Shows the text in a simple alert. The OK button does nothing beyond closing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.mu_icon);
        builder.setMessage(value);
        LayoutInflater adbInflater = getActivity().getLayoutInflater();
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reports one paper's download as finished under service code 7, and the reply returns to
     * onTaskCompleted. With no network nothing is sent and PagerActivity.t_call is not
     * decremented.
     */
    public void apiCallDownloadData(String paperAllocationId) {
        printLog("apiCallDownloadData",paperAllocationId);
        if (Utils.isNetworkAvailable2(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("url", Constants.WEB_URL);
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("RequestType", "AnswerSheetDownloadComplete");
            map.put("PaperAllocationID", paperAllocationId);
            // The request takes effect when constructed. The object is not kept, so there is
            // nothing here to cancel it with.
            new RequestController(this, getActivity(), map, 7, true, false);
        }
    }

    /**
     * Sends the reject request for one paper with its remarks under service code 33. With no
     * network nothing happens, and the pending values stay in PagerActivity for the next reload.
     */
    public void apiCallRejected(String paperAllocationId, String remarks) {
        if (Utils.isNetworkAvailable2(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("url", Constants.WEB_URL);
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", Constants.UserType);
            map.put("Remarks", remarks);
            map.put("RequestType", "RejectAnswerSheet");
            map.put("PaperAllocationID", paperAllocationId);
            new RequestController(this, getActivity(), map, 33);
        }
    }


    private static void printLog(String Tag, final String text) {
    }


    private void myCustomLog(String msg) {
        printLog("custom_log_2018_", msg);

    }

    /**
     * Copies assessmentmain.db from the app's database folder to backup_DB.db in the app's files
     * directory, overwriting any earlier copy. It runs only when that directory is writable and
     * the database file exists.
     */
    public void firstTakeBkp(){

        try {
            File sd = getActivity().getFilesDir();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "/data/data/" + getActivity().getPackageName() + "/databases/assessmentmain.db";

                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, "backup_DB.db");

                if (currentDB.exists()) {
                    myCustomLog("firstTakeBkp db exist");

                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies from position 0 for the source's full length, so the backup holds the
                    // whole file as it is at the moment of copying.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                } else {
                    myCustomLog("firstTakeBkp db NOT exist");
                }
            }
        } catch (Exception e) {
            // Any I/O failure is caught here, so a failed backup never stops the screen from being
            // created.
            myCustomLog("firstTakeBkp:" + e.toString());
        }
    }

    /**
     * Callback that reports taps and long presses on RecyclerView rows together with the row's
     * adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row taps and long presses using a GestureDetector.
     * It attaches nothing itself, so the caller must register it with the RecyclerView.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private RemainCheckFragment.ClickListener clickListeners;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RemainCheckFragment.ClickListener clickListener) {
            this.clickListeners = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true for a tap makes the detector report it on the finger-up
                    // event, and onInterceptTouchEvent turns that into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press goes to the row under the finger. Pressing on empty space, or
                    // having no listener, does nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every touch event is fed to the detector, but onClick fires only when it reports a
            // completed tap over a row.
            if (child != null && clickListeners != null && gestureDetector.onTouchEvent(e)) {
                clickListeners.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so touches still reach the row views and the list can still
            // scroll.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }



    /**
     * Matches the lower-cased search text as a substring of the subject, PaperAllocationID, end
     * date or subject code. For example, "math" keeps any paper whose subject contains "Math". It
     * always searches the full Constants.list, not the rows currently shown, and a null field
     * throws.
     */
    void filter(String text) {
        List<MainTable> temp = new ArrayList();
        for (MainTable d : Constants.list) {

            if (d.Subject.toLowerCase().contains(text) || d.PaperAllocationID.toLowerCase().contains(text) || d.EndDateTime.toLowerCase().contains(text)||d.GTUSubjectCode.toLowerCase().contains(text)) {
                temp.add(d);
            }
        }
        // Changes the rows shown by the current adapter without changing Constants.list, so
        // clearing the search box restores the full list.
        mAdapter.updateList(temp);
    }


    /**
     * Keeps a running total of selected PDF sizes in the shared PagerActivity.prvSize. It adds the
     * size when isMulti is 1 and subtracts it otherwise. For example, a total of 2.5 with size
     * "1.5" and isMulti 1 gives 4.0, shown as "4.0/0 MB" while megAvailables is still 0.
     */
    public void pdfsizeCount(String size, int isMulti){
        String maxSize = megAvailables + " MB";
        if (isMulti == 1) {
            prvSize = prvSize + Float.parseFloat(size);
        } else {
           prvSize =  prvSize - Float.parseFloat(size);
        }
        txtsize.setText(prvSize+"/"+maxSize);
    }

    /**
     * Starts at 0 and is only read by pdfsizeCount as the limit shown after the slash.
     */
    long megAvailables = 0;

    private boolean isTablet(Context context) {
        // Masks out the screen-size bits, so large and extra-large screens count as tablets and
        // normal and small ones do not.
        return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
}
