/*
 * Runs a three-step network check on one screen: download a fixed PDF from the server, post a form
 * request to the JSON endpoint, then upload the downloaded PDF and ask the server to confirm it.
 * The start button launches DownloadansPDF, whose onPostExecute calls getPendingQuestion for an
 * AsyncHttpRequest, whose onPostExecute starts UploadFileToServer, whose onPostExecute calls
 * checkPDFExist for a second AsyncHttpRequest. Each step's UI callback starts the next, while
 * java.util.Timer ticks posted to the UI thread count the shared seconds field and stop a step at
 * 30 ticks. The isUpload flag and the shared map tell AsyncHttpRequest which request it is
 * serving. onCreate also writes a small PDF to external storage, shows connection type and
 * bandwidth, and asks for storage permission.
 */
package ixnenix.approvalsystem.TestUtility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.upload.AndroidMultiPartEntity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all test state in fields, because the AsyncTasks, timers and click handlers are inner
 * classes that read and reset the same counters, flags and views.
 */
public class TestActivity extends AppCompatActivity {
     RelativeLayout r_1,r_2,r_3;
     TextView txt_1,txt_2,txt_3;
     TextView txt_1_1,txt_2_1,txt_3_1;
     TextView txt_result_1,txt_result_2,txt_result_3;
     TextView txt_r1,txt_r2,txt_r3,txt_uti,txt_uti1,txt_network,txt_result,txt_uti2,txt_results_time,txt_results;
     ImageView img_1,img_2,img_3,img_back;
     /**
      * Form endpoint used by both AsyncHttpRequest calls and probed by isServerReachable.
      */
     String WEB_URL1 = "https://portal.example/jwsExamPaper.aspx";
     /**
      * Parameters of the next AsyncHttpRequest: getPendingQuestion and checkPDFExist clear and
      * refill it on the UI thread, and doInBackground reads every entry on a worker thread.
      */
     Map<String, String> map =new HashMap<>();
     /**
      * Kept in fields so the timer callbacks, onCancelled and the JSON handler can cancel
      * whichever task is running.
      */
     DownloadansPDF downloadadtask;
     UploadFileToServer uploadtask;
     /**
      * 20-second countdown created in UploadFileToServer.onPreExecute; it is cancelled only when
      * the PDF check returns MsgID "1".
      */
     CountDownTimer Ctimer;
    /**
     * Selects the branch in AsyncHttpRequest: 0 means the pending-question response (test 2), 1
     * means the PDF-check response (test 3).
     */
    int isUpload=0;
     /**
      * Status texts for rows 1 and 2; error paths overwrite them before showing them.
      */
     String test_1 ="",test_2 ="";
    /**
     * Each timer ticks once a second while its step runs and advances the shared seconds counter.
     */
    Timer t_download,t_upload;
      /**
       * Multipart upload endpoint; uploadFile probes it with a short connect before posting.
       */
      String FILE_UPLOAD_URL = "http://portal.example/jwsAnswerSheetUpload.aspx";
     ProgressBar p1,p2,p3;
     /**
      * Start-button state: 0 means idle and a tap starts the test, 1 means running and a tap
      * restarts the activity. Timeouts and failures set it back to 0.
      */
     int isstop=0;
     Typeface mont_face,f_light,list_face;
    /**
     * Path returned by stringtopdf in onCreate, or "" when no PDF was written.
     */
    String filePath="";
     /**
      * Destination of the download; set at the start of DownloadansPDF.doInBackground and checked
      * with exists() by every later step to decide whether there is a file to report or upload.
      */
     File outputFile;
     /**
      * Shared tick counter for whichever timer is running. Each hand-off between steps and each
      * timeout resets it to 0, so the value shown for a step counts only that step's ticks.
      */
     int seconds=0;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Permits every operation on the main thread, including the disk write stringtopdf does
        // below, without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // checkPermission is true only when read and write are both denied, so a request is made
        // only in that case.
        if (checkPermission()) requestPermissionAndContinue();
        // Writes a one-page PDF before any view is bound; the returned path is "" when writing
        // fails or the API level is below KITKAT.
        filePath = stringtopdf("This is test file.This is test file.This is test file." +
                "This is test file.This is test file.This is test file.This is test file." +
                "This is test file.This is test file.This is test file.This is test file." +
                "This is test file.This is test file.This is test file.This is test file." +
                "This is test file.");
        r_1 = (RelativeLayout) findViewById(R.id.r_1);
        r_2 = (RelativeLayout) findViewById(R.id.r_2);
        r_3 = (RelativeLayout) findViewById(R.id.r_3);
        txt_result = (TextView) findViewById(R.id.txt_result);
        mont_face = Typeface.createFromAsset(getAssets(),"fonts/login_montserrat.ttf");
        f_light = Typeface.createFromAsset(getAssets(),"fonts/robotoLight.ttf");
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_1_1 = (TextView) findViewById(R.id.txt_1_1);
        txt_2_1= (TextView) findViewById(R.id.txt_2_1);
        txt_3_1 = (TextView) findViewById(R.id.txt_3_1);
        txt_r1 = (TextView) findViewById(R.id.txt_r1);
        txt_r2 = (TextView) findViewById(R.id.txt_r2);
        txt_r3 = (TextView) findViewById(R.id.txt_r3);
        txt_uti2 = (TextView) findViewById(R.id.txt_uti2);
        txt_results = (TextView) findViewById(R.id.txt_results);
        txt_results_time = (TextView) findViewById(R.id.txt_results_time);
        txt_r1.setTypeface(mont_face);
        txt_r2.setTypeface(mont_face);
        txt_r3.setTypeface(mont_face);
        txt_results.setTypeface(mont_face);
        txt_uti2.setTypeface(mont_face);
        txt_1.setTypeface(mont_face);
        txt_2.setTypeface(mont_face);
        txt_3.setTypeface(mont_face);
        txt_1_1.setTypeface(f_light);
        txt_2_1.setTypeface(f_light);
        txt_3_1.setTypeface(f_light);
        txt_uti = (TextView) findViewById(R.id.txt_uti);
        txt_uti1 = (TextView) findViewById(R.id.txt_uti1);
        txt_result_1 = (TextView) findViewById(R.id.txt_result_1);
        txt_result_2 = (TextView) findViewById(R.id.txt_result_2);
        txt_network = (TextView) findViewById(R.id.txt_network);
        txt_result_3 = (TextView) findViewById(R.id.txt_result_3);
        txt_result_1.setTypeface(f_light);
        txt_result_2.setTypeface(f_light);
        txt_result_3.setTypeface(f_light);
        txt_uti.setTypeface(mont_face);
        // Captured once here, so the time written to txt_results_time on each start tap is when
        // the screen opened, not when the test began.
        final String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss aa").format(new Date());
        Log.e("currentDateandTime ",currentDateandTime);
        try {
            if (Utils.isNetworkAvailable(TestActivity.this)) {
                String downSpeed="",upSpeed="",networkName="";
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Joins the telephony generation label with the subtype name and number; this text
                // is shown only when the active network is mobile.
                String states = checkNetworkType()+ ", " + networkInfo.getSubtypeName()+ ", " + networkInfo.getSubtype();
                if (networkInfo!=null){
                    // Other types leave networkName empty.
                    if (networkInfo.getType()== ConnectivityManager.TYPE_WIFI){
                        networkName = "Wi-Fi";
                    }else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                        networkName = "Mobile Data";
                    }
                }
               // Bandwidth estimates need API 23; on older devices downSpeed and upSpeed stay
               // empty. The kbps numbers go through formatFileSize, which scales by 1024 and
               // appends byte units.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                   NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                   int downSpeedkbps = nc.getLinkDownstreamBandwidthKbps();
                   int upSpeedkbps = nc.getLinkUpstreamBandwidthKbps();
                   downSpeed = formatFileSize(downSpeedkbps);
                   upSpeed = formatFileSize(upSpeedkbps);
                   Log.e("downSpeed", downSpeed + ", upSpeed : " + upSpeed);
               }
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String operatorName = manager.getSimOperatorName();
                // Mobile connections show the generation and subtype text; any other type shows
                // networkName, which is "Wi-Fi" or empty.
                if (networkInfo.getType()== ConnectivityManager.TYPE_MOBILE){
                    txt_network.setText("Operator Name: "+operatorName+", network Type : "+states+"\n(Download: "+downSpeed+", Upload: "+upSpeed+")");
                } else {
                    txt_network.setText("Operator Name: "+operatorName+", network Type : "+networkName+"\n(Download: "+downSpeed+", Upload: "+upSpeed+")");
                }
            } else {
                // Non-cancelable notice whose only button closes it; the test can still be
                // started, and the click handler checks the network again.
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.mu_icon);
                builder.setMessage("Please check your internet connection");
                builder.setCancelable(false);
                builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        txt_uti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network on every tap, since the state seen in onCreate may be stale.
                if (isNetworkAvailable(TestActivity.this)){
                    if (isstop==0) {
                        isstop=1;
                        txt_uti.setText("STOP");
                        txt_results_time.setText(currentDateandTime);
                        // All three markers are reset before a new run; the green tick replaces a
                        // marker only when its step succeeds.
                        img_1.setImageResource(R.drawable.ic_dbl_tick);
                        img_2.setImageResource(R.drawable.ic_dbl_tick);
                        img_3.setImageResource(R.drawable.ic_dbl_tick);
                        txt_result_1.setText("RESULT");
                        txt_result_2.setText("RESULT");
                        txt_result_3.setText("RESULT");
                        txt_result_1.setTextColor(getResources().getColor(R.color.txt_normal_color));
                        txt_result_2.setTextColor(getResources().getColor(R.color.txt_normal_color));
                        txt_result_3.setTextColor(getResources().getColor(R.color.txt_normal_color));
                        downloadadtask = new DownloadansPDF();
                        // Runs on the thread pool so the download does not wait behind any other
                        // AsyncTask in the default serial queue.
                        downloadadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Give the download test 30 seconds before reporting a timeout
                        t_download = new Timer();
                        // Delay 0 and period 1000 ms make the first tick immediate, so seconds
                        // reaches 30 on the 30th tick, about 29 s after the tap.
                        t_download.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                // The Timer thread only posts to the UI thread, so seconds and the
                                // views change only on the UI thread, the same thread as the
                                // AsyncTask callbacks that reset them.
                                TestActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("downloadadtask",""+seconds);
                                        seconds++;
                                        // Timeout for the download: cancel the task and the timer,
                                        // reset the counter, mark row 1 red and let the button
                                        // start a new run.
                                        if (seconds == 30) {
                                            seconds = 0;
                                            downloadadtask.cancel(true);
                                            t_download.cancel();
                                            seconds=0;
                                            downloadadtask.cancel(true);
                                            txt_result_1.setTextColor(Color.RED);
                                            txt_result_1.setText("Server not responding");
                                            p1.setVisibility(View.GONE);
                                            txt_uti.setText("START TEST");
                                            isstop=0;
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } else {
                        // A second tap stops the test by recreating the screen from its own
                        // intent, which drops the running tasks' views and resets every field.
                        isstop=0;
                        txt_uti.setText("START TEST");
                        finish();
                        startActivity(getIntent());
                    }
                } else {
                   Toast.makeText(TestActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
                    txt_result.setText("Please check internet connection");
                    txt_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // These views are bound after the click listener above is set; that is enough because the
        // listener reads them only on a tap, after onCreate has returned.
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        p1 = (ProgressBar) findViewById(R.id.loader);
        p2 = (ProgressBar) findViewById(R.id.loader2);
        p3 = (ProgressBar) findViewById(R.id.loader3);
        // Shows the inline warning in addition to the dialog, so the reason stays visible after
        // the dialog is closed.
        if (!isNetworkAvailable(TestActivity.this)){
            Toast.makeText(TestActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
            txt_result.setText("Please check internet connection");
            txt_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps four telephony network types to labels; any other value returns an empty string.
     */
    public String checkNetworkType(){
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G network type";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "4G network type";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS network type";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G network type";
        }
        return "";
    }

    /**
     * Copies every root asset into the app's external files directory under the same name. A
     * failed listing copies nothing; a failed file is logged and the loop moves to the next one.
     */
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                File outFile = new File(getExternalFilesDir(null), filename);
                out = new FileOutputStream(outFile);
                copyFile(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            } finally {
                // Each stream is closed separately, so a failure closing one still lets the other
                // close; close errors are ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                } if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Copies in 1 KB chunks until read returns -1; closing either stream is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's storage request.
     */
    private final static int PERMISSION_REQUEST_CODE = 200;
    private boolean checkPermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // True only when both permissions are missing; if one of them is granted the result is
        // false.
        return writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermissionAndContinue() {
        int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED
                && readPermission != PackageManager.PERMISSION_GRANTED ) {
            // The rationale dialog appears only when the system asks for a rationale for both
            // permissions; its Yes button issues the same request as the direct branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle(getString(R.string.app_name));
                alertBuilder.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(TestActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
                Log.e("", "permission denied, show dialog");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            // Reached when at least one of the two permissions is already granted.
            openActivity();
        }
    }
    private void openActivity() {
        // Hook for work that needs the storage permission.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Empty arrays mean the request was interrupted; that closes the screen, like any
                // denial.
                if (permissions.length > 0 && grantResults.length > 0) {
                    boolean flag = true;
                    // Every entry must be granted; one denial makes flag false and finishes the
                    // activity.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        openActivity();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Repeats the offline warning from onCreate: a toast plus the inline message.
     */
    private void doYourUpdate() {
        if (!isNetworkAvailable(TestActivity.this)){
            Toast.makeText(TestActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
            txt_result.setText("Please check internet connection");
            txt_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a download on the default serial executor with a 30 s watchdog posted to this thread's
     * looper. If the task is still RUNNING when the watchdog fires, it is cancelled and a blocking
     * dialog offers Retry, which calls loadData again, or Exit, which ends the process.
     */
    public void loadData(){
        final DownloadansPDF downloadansPDF = new DownloadansPDF();
        downloadansPDF.execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(downloadansPDF.getStatus()== AsyncTask.Status.RUNNING){
                    downloadansPDF.cancel(true);
                    new AlertDialog.Builder(TestActivity.this).setTitle("Error..!")
                            .setMessage("Sorry you dont have proper net connectivity..!\nCheck your internet settings or retry.").setCancelable(false)
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadData();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    }).show();
                }
            }
        }, 30000);
    }

    /**
     * Returns true only when a network is connected and the endpoint answers HTTP 200. The connect
     * timeout is 150 ms and the read timeout 15 s; any IOException or other status gives false.
     */
    public boolean isServerReachable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = netInfo != null && netInfo.isConnected();
        if (connected) {
            try {
                URL url = new URL(WEB_URL1);
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(150);
                urlc.setReadTimeout(15000);
                urlc.connect();
                if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Static so it can be called from any context; connected means an active network reports
     * isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Starts test 2. With a network it posts five fields (url, RequestType, UserID, ObjSec, UT);
     * without one it writes the error to row 2 and the chain stops.
     */
    public void getPendingQuestion(){
        if (isNetworkAvailable(TestActivity.this)) {
            // Routes this request's response and errors to row 2.
            isUpload=0;
            img_1.setVisibility(View.VISIBLE);
            map.clear();
            map.put("url", WEB_URL1);
            map.put("RequestType", "GetPendingAnswerSheetData");
            map.put("UserID", Constants.U_ID);
            map.put("ObjSec", Constants.U_OBJSEC);
            map.put("UT", "U2");
            new AsyncHttpRequest().execute(map.get("url"));
        } else {
            test_2 = "Network Issue. Please check internet connection";
            txt_result_2.setText(test_2);
        }
    }

    /**
     * Starts the server-side check for test 3 with six fields, the five of getPendingQuestion plus
     * FileName. Setting isUpload to 1 sends the response to the JSON branch of
     * AsyncHttpRequest.onPostExecute.
     */
    public void checkPDFExist(){
        if (isNetworkAvailable(TestActivity.this)) {
            isUpload=1;
            img_1.setVisibility(View.VISIBLE);
            map.clear();
            map.put("url", WEB_URL1);
            map.put("RequestType","PDFUploadCheck");
            map.put("UserID",Constants.U_ID);
            map.put("ObjSec",Constants.U_OBJSEC);
            map.put("UT","U2");
            map.put("FileName","testFile.pdf");
            new AsyncHttpRequest().execute(map.get("url"));
        } else {
            test_2 = "Network Issue. Please check internet connection";
            txt_result_2.setText(test_2);
        }
    }

    /**
     * Scales by powers of 1024 and rounds half up by adding 0.5 before truncating to int: 1000
     * gives "1000Bytes", 1536 gives 1.5 + 0.5 = 2 and so "2kB", 1572864 gives "2MB". The units
     * carry no space.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "Bytes";
        }
        if (size < 1024 * 1024) {
            return (int) (size / 1024.0 + 0.5) + "kB";
        }
        if (size < 1024 * 1024 * 1024) {
            return (int) (size / (1024.0 * 1024.0) + 0.5) + "MB";
        }
        return (int) (size / (1024.0 * 1024.0 * 1024.0) + 0.5) + "GB";
    }

    /**
     * Chooses the largest unit whose value is strictly above 1 and formats it with two decimals:
     * 1536 gives k = 1.5 and "1.50 KB", while exactly 1024 gives k = 1.0, fails the test and
     * prints "1024.00 Bytes". The decimal separator follows the default locale of DecimalFormat.
     */
    public static String formatFileSize1(long size) {
        String hrSize;
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);
        double t = ((((size/1024.0)/1024.0)/1024.0)/1024.0);
        DecimalFormat dec = new DecimalFormat("0.00");
        if ( t>1 ) {
            hrSize = dec.format(t).concat(" TB");
        } else if ( g>1 ) {
            hrSize = dec.format(g).concat(" GB");
        } else if ( m>1 ) {
            hrSize = dec.format(m).concat(" MB");
        } else if ( k>1 ) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(size).concat(" Bytes");
        }
        return hrSize;
    }

    /**
     * Writes testFile.pdf at the root of external storage as one 100 x 100 point page with the
     * text drawn at (10, 10). drawText does not wrap, so text wider than the page is cut off.
     * Returns the file path, or "" when an exception is logged or the API level is below KITKAT;
     * in that case the file may still exist but empty.
     */
    public String stringtopdf(String data){
        String outpath="";
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            File dir = new File(path);
            if(!dir.exists())
                dir.mkdir();
            File file = new File(dir, "testFile.pdf");
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PdfDocument document = new PdfDocument();
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(100, 100, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                Paint paint = new Paint();
                canvas.drawText(data, 10, 10, paint);
                document.finishPage(page);
                // write the document content
                document.writeTo(fOut);
                // close the document
                document.close();
                outpath = String.valueOf(file);
            }
        }
        catch (Exception e) {
            Log.i("error",e.getLocalizedMessage());
        }
        return outpath;
    }

    /**
     * One AsyncTask type serves both JSON requests. It reads the shared map at run time, and
     * onPostExecute branches on isUpload to treat the response as test 2 or test 3.
     */
    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        /**
         * Starts false and is not set anywhere in this class, so both requests take the POST
         * branch.
         */
        boolean isGetMethod = false;
        @Override
        protected void onPreExecute() {
            // p2 is the spinner for row 2; every outcome of both requests hides it again.
            p2.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = null;
            try {
                if (isGetMethod) {
                    httpClient = new DefaultHttpClient();
                    HttpParams httpParameters = httpClient.getParams();
                    // Only the connection timeout is set, at 30 s.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                    HttpGet httpGet = new HttpGet(params[0]);
                    return EntityUtils.toString(httpClient.execute(httpGet).getEntity());
                } else {
                    HttpPost httpPost = new HttpPost(params[0]);
                    httpClient = new DefaultHttpClient();
                    HttpParams httpParameters = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                    String tempLog = params[0];
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    for (String key : map.keySet()) {
                        // Logs each parameter with ObjSec masked and adds every map entry as a
                        // form field, the "url" entry included; for getPendingQuestion the log
                        // ends with a total of 5.
                        tempLog += ("\n" + key + " ==> " + ("ObjSec".equals(key) ? "****" : map.get(key)));
                        nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
                    }
                    System.out.println(tempLog + "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map.size());
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // The memory class is the per-app heap limit in megabytes; below 25 a
                    // collection is requested before the call.
                    int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
                    if (memClass < 25) {
                        System.gc();
                    }
                    // Returns the whole response body as text; a thrown exception goes to the
                    // handlers below and the method ends with null.
                    return EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                }
            } catch (OutOfMemoryError e1) {
                // the client is shut down below
            } catch (final Exception e) {
                // Errors go to row 2 for the pending-question call and to row 3 for the PDF check,
                // on the UI thread.
                TestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isUpload==0){
                            test_2 = "Error: "+e.toString();
                            txt_result_2.setText(test_2);
                            p2.setVisibility(View.GONE);
                            e.printStackTrace();
                        } else {
                            test_2 = "Error: "+e.toString();
                            txt_result_3.setText(test_2);
                            p2.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
            } finally {
                if (httpClient != null) {
                    // Runs on every path, including after a return, so the client's connections
                    // are released each time.
                    httpClient.getConnectionManager().shutdown();
                }
            }
            // Reached after an OutOfMemoryError or any other exception; onPostExecute then gets
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // isUpload is not 1 for the pending-question response; a null result here does nothing
            // more, since doInBackground already showed the error in row 2.
            if (isUpload != 1) {
                if (result != null) {
                    try {
                        txt_result.setVisibility(View.INVISIBLE);
                        img_2.setVisibility(View.VISIBLE);
                        img_2.setImageResource(R.drawable.ic_dbl_green_tick);
                        p2.setVisibility(View.GONE);
                        // Hands the spinner from row 2 to row 3 because the upload step starts
                        // right away.
                        p3.setVisibility(View.VISIBLE);
                        test_2 = "Test 2 completed";
                        txt_result_2.setText(test_2);
                         try {
                             if (isNetworkAvailable(TestActivity.this)) {
                                 // Set before the upload so the later checkPDFExist response takes
                                 // the JSON branch.
                                 isUpload=1;
                                 AssetManager assetManager = getAssets();
                                 String[] files = null;
                                 try {
                                     files = assetManager.list("");
                                 } catch (IOException e) {
                                     Log.e("tag", "Failed to get asset file list.", e);
                                 }
                                 if (files != null) for (String filename : files) {
                                     try {
                                         assetManager.open(filename);
                                     } catch (Exception e){
                                     }
                                 }
                                 // Uploads the file DownloadansPDF saved, not the PDF written by
                                 // stringtopdf; a missing file ends the run in the else branch.
                                 if (outputFile.exists()){
                                     uploadtask = new UploadFileToServer();
                                     // Passes the file path as the only parameter; the thread pool
                                     // lets the upload run alongside the AsyncHttpRequest still
                                     // finishing here.
                                     uploadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(outputFile));
                                     // Resets the counter and stops the download timer so that
                                     // only t_upload advances seconds from here on.
                                     seconds=0;
                                     t_download.cancel();
                                     // Give the upload test 30 seconds before reporting a timeout
                                     t_upload = new Timer();
                                     // Same 30-tick limit as the download, but the 20 s
                                     // CountDownTimer in UploadFileToServer.onPreExecute normally
                                     // fires first.
                                     t_upload.scheduleAtFixedRate(new TimerTask() {
                                         @Override
                                         public void run() {
                                             TestActivity.this.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Log.e("uploadtask",""+seconds);
                                                     seconds++;
                                                     if (seconds == 30) {
                                                         seconds = 0;
                                                         uploadtask.cancel(true);
                                                         t_upload.cancel();
                                                         uploadtask.cancel(true);
                                                         txt_result_3.setTextColor(Color.RED);
                                                         txt_result_3.setText("Server not responding");
                                                         p3.setVisibility(View.GONE);
                                                         txt_uti.setText("START TEST");
                                                         isstop=0;
                                                     }
                                                 }
                                             });
                                         }
                                     }, 0, 1000);
                                 } else {
                                     // No downloaded file to upload: row 3 turns red and the
                                     // button goes back to START TEST.
                                     txt_result_3.setTextColor(Color.RED);
                                     txt_result_3.setText("PDF not generated");
                                     txt_uti.setText("START TEST");
                                     isstop=0;
                                     seconds=0;
                                     uploadtask.cancel(true);
                                     t_upload.cancel();
                                     uploadtask.cancel(true);
                                     p3.setVisibility(View.GONE);
                                 }
                             } else {
                                 Toast.makeText(TestActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
                                 txt_result.setText("Please check internet connection");
                                 txt_result.setVisibility(View.VISIBLE);
                             }
                        } catch (Exception e){e.printStackTrace();}
                    } catch (IllegalArgumentException e) {
                        p2.setVisibility(View.GONE);
                        e.printStackTrace();
                        test_2 = "Error: " + e.toString();
                        t_upload.cancel();
                        seconds = 0;
                        txt_result_2.setText(test_2);
                    } catch (Exception e) {
                        test_2 = "Error_1: " + e.toString();
                        txt_result_2.setText(test_2);
                        txt_result.setText(e.toString());
                        t_upload.cancel();
                        seconds = 0;
                        txt_result.setVisibility(View.VISIBLE);
                        p2.setVisibility(View.GONE);
                        Log.e("onsrvice_1", e.toString());
                        e.printStackTrace();
                    }
                }
            } else {
                // Reset first so the next response is treated as a pending-question response
                // again.
                isUpload=0;
                try {
                    // Expects a JSON array of objects with MsgID and Msg strings. MsgID "1" counts
                    // as success, for example after 7 ticks row 3 reads "Test 3 Completed 7
                    // Seconds"; any other value shows Msg in red. With several elements the last
                    // one decides the final text.
                    JSONArray json = new JSONArray(result);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        String msgstr = e.getString("MsgID");
                        String res_msg = e.getString("Msg");
                        if (msgstr.equals("1")){
                            res_msg = "Test 3 Completed "+seconds+" Seconds";
                            uploadtask.cancel(true);
                            img_3.setImageResource(R.drawable.ic_dbl_green_tick);
                            txt_uti.setText("START TEST");
                            // Stops the 20 s countdown so its onFinish cannot overwrite the
                            // success text.
                            Ctimer.cancel();
                            t_upload.cancel();
                            seconds = 0;
                            isstop=0;
                            // Removing the download means the next run's exists() check passes
                            // only if that run's download writes the file again.
                            if (outputFile.exists()){
                                Log.e("outputFile","deleted");
                                outputFile.delete();
                            }
                        } else {
                            txt_result_3.setTextColor(Color.RED);
                            t_upload.cancel();
                            seconds = 0;
                        }
                        txt_result_3.setText(res_msg);
                        p1.setVisibility(View.GONE);
                        p2.setVisibility(View.GONE);
                        p3.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    t_upload.cancel();
                    seconds = 0;
                    e.printStackTrace();
                }
            }
        }
    }

    class DownloadansPDF extends AsyncTask<String, String, String> {
        /**
         * Target folder on external storage; the directory is created just before writing.
         */
        String PATH = Environment.getExternalStorageDirectory()+"/download/";
        File file = new File(PATH);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... string) {
            try {
                // Set before connecting, so that onPostExecute finds no file after a failure.
                outputFile = new File(file, "testFile.pdf");
                // Fixed remote PDF used as the download payload.
                URL url = new URL("http://portal.example/WebAccessData/AnswerSheet/testFile.pdf");
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.connect();
                // getContentLength returns -1 when the server sends no length; the division below
                // then gives negative percentages, and a length of 0 throws, which lands in the
                // catch.
                int lenghtOfFile = connection.getContentLength();
                // Opens a second connection for the data; the connect() above serves only to read
                // the length.
                InputStream inputS = new BufferedInputStream(url.openStream(), 8192);
                file.mkdirs();
                OutputStream outps = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long totalx = 0;
                int count;
                while ((count = inputS.read(data)) != -1) {
                    totalx += count;
                    // Publishing the Progress....
                    publishProgress("" + (int) ((totalx * 100) / lenghtOfFile));
                    outps.write(data, 0, count);
                }
                outps.flush();            // Close Streams and OutputStreams  ..
                outps.close();
                inputS.close();
            } catch (final Exception e) {
                // Views may only change on the UI thread; this shows the error and stops the
                // timer, and onPostExecute still runs afterwards with null.
                TestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        t_download.cancel();
                        seconds=0;
                        test_1 = "file Issue: "+e.toString();
                        txt_result.setText(e.toString());
                        txt_result.setVisibility(View.VISIBLE);
                        p1.setVisibility(View.GONE);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // Success is judged only by the file existing on disk.
                if (outputFile.exists()){
                    txt_result.setVisibility(View.INVISIBLE);
                    // The download timer stops here, so the reported time leaves out the 10 s
                    // delay below and the 30-tick timeout cannot fire during it.
                    t_download.cancel();
                    Handler handler = new Handler();
                    // Row 1 waits 10 s before reporting and starting test 2; during that time
                    // seconds stays frozen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // test_1 shows first and is replaced by the completion text below when
                            // a network is available.
                            txt_result_1.setText(test_1);
                            if (isNetworkAvailable(TestActivity.this)) {
                                r_2.setVisibility(View.VISIBLE);
                                img_2.setVisibility(View.VISIBLE);
                                img_1.setImageResource(R.drawable.ic_dbl_green_tick);
                                txt_result_1.setText("Test 1 Completed in "+seconds+" Seconds");
                                p2.setVisibility(View.VISIBLE);
                                p1.setVisibility(View.GONE);
                                // Starts test 2 before resetting seconds; the reported time was
                                // read from seconds just above.
                                getPendingQuestion();
                                t_download.cancel();
                                seconds=0;
                            } else {
                                txt_result_2.setText("No internet connection");
                                txt_result.setText("Please check internet connection");
                                txt_result.setVisibility(View.VISIBLE);
                            }
                            if (outputFile.exists()) {
                                Log.e("pdf_urlsss", "exist: " + outputFile);
                            }
                        }
                    }, 10000);
                } else {
                    // No file after the download: stop timing and report a file access problem in
                    // row 1.
                    t_download.cancel();
                    seconds=0;
                    p1.setVisibility(View.GONE);
                    test_1 = "file Issue: Need to check file access";
                    txt_result_1.setText(test_1);
                }
            } catch (final Exception e) {
                t_download.cancel();
                seconds=0;
                test_1 = "file Issue:"+e.toString();
                txt_result_1.setText(test_1);
                txt_result.setText(e.toString());
                txt_result.setVisibility(View.VISIBLE);
                p2.setVisibility(View.GONE);
                p1.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the downloaded PDF as a multipart POST and, when the response mentions a PDF, asks the
     * server to confirm it through checkPDFExist. A 20 s countdown and the 30-tick t_upload timer
     * both guard it.
     */
    private class UploadFileToServer extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 20 s total with 1 s ticks that only log the remaining milliseconds. onFinish cancels
            // the upload and marks row 3 as not responding.
            Ctimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long l) {
                    Log.e("ticking",""+l);
                }
                @Override
                public void onFinish() {
                    uploadtask.cancel(true);
                    txt_result_3.setTextColor(Color.RED);
                    txt_result_3.setText("Server not responding");
                    p3.setVisibility(View.GONE);
                    txt_uti.setText("START TEST");
                    t_upload.cancel();
                    seconds = 0;
                    isstop = 0;
                }
            }.start();
        }
        @Override
        protected String doInBackground(String... paths) {
            // With the single path passed in, the loop sleeps 1 s once and publishes 1 / 1 * 100 =
            // 100 before uploading.
            int count = paths.length;
            int total = 0;
            List<String> ary = new ArrayList<String>(count);
            for (String each : paths) {
                ary.add(each);
                try {
                    // Sleep for a while to simulate a long-running operation.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                total++;
                publishProgress("" + (int) ((total / (float) count) * 100));
                // After cancellation this returns "", and AsyncTask calls onCancelled instead of
                // onPostExecute.
                if (isCancelled()) {
                    // This block gets called when your AsyncTask is cancelled.
                    TestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadtask.cancel(true);
                            txt_result_3.setTextColor(Color.RED);
                            txt_result_3.setText("Server not responding");
                            p3.setVisibility(View.GONE);
                            t_upload.cancel();
                            seconds=0;
                            t_download.cancel();
                            txt_uti.setText("START TEST");
                            isstop = 0;
                        }
                    });
                    return "";
                }
            }
            // Only the first path is uploaded.
            return uploadFile(paths[0]);
        }
        @Override
        protected void onCancelled() {
            uploadtask.cancel(true);
            txt_result_3.setTextColor(Color.RED);
            txt_result_3.setText("Server not responding");
            p1.setVisibility(View.GONE);
            p2.setVisibility(View.GONE);
            p3.setVisibility(View.GONE);
            t_upload.cancel();
            seconds=0;
            t_download.cancel();
            isUpload=0;
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(String file) {
            String responseString = null;
            try {
                Log.e("canclev","canclet");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(FILE_UPLOAD_URL);

                // A short connect probe with a 150 ms timeout; its failure is only printed and the
                // multipart POST below runs anyway.
                try {
                    URL url = new URL(FILE_UPLOAD_URL);
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(150);
                    urlc.setReadTimeout(15000);
                    urlc.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                            new AndroidMultiPartEntity.ProgressListener() {

                                @Override
                                public void transferred(long num) {
                                }
                            });
                    File sourceFile = new File(file);
                    // Adding file data to http body
                    entity.addPart("image", new FileBody(sourceFile));
                    httppost.setEntity(entity);
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    Log.e("statusCode ", "" + statusCode);
                    // Only status 200 returns the body; onPostExecute then treats any result
                    // containing ".pdf" as an accepted upload.
                    if (statusCode == 200) {
                        // Server response
                        responseString = EntityUtils.toString(r_entity);
                    } else {
                        responseString = "Error occurred! Http Status Code: " + statusCode;
                    }
                } catch (ClientProtocolException e) {
                    responseString = e.toString();
                } catch (IOException e) {
                    responseString = e.toString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                System.out.println("xyz Response from server: " + result);
                Log.e("result",result);
                super.onPostExecute(result);
                // A result that contains ".pdf" starts test 3's confirmation; any other text,
                // error messages included, is shown in red and ends the run. A null result fails
                // inside this try and is only logged.
                if (result.contains(".pdf")) {
                    r_3.setVisibility(View.VISIBLE);
                    checkPDFExist();
                } else {
                    txt_result_3.setTextColor(Color.RED);
                    txt_result_3.setText(result);
                    t_upload.cancel();
                    seconds = 0;
                    t_download.cancel();
                    p3.setVisibility(View.GONE);
                    txt_uti.setText("START TEST");
                    isstop=0;
                }
                Log.e("result",result);
            } catch (Exception e) {
                Log.e("onupload",e.toString());
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }
    }
}
