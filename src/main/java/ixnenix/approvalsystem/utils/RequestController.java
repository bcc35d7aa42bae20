/*
 * Sends one HTTP request per controller on an AsyncTask and hands the response text back through
 * AsyncTaskCompleteListener. Each constructor stores the form map, the service code and the
 * display flags. It starts the task, with the map's "url" entry as the address, only when the
 * network is available; with no network nothing is sent and no callback happens. The background
 * step removes "url" from the map, then either issues a GET or posts the remaining entries as a
 * URL-encoded form. The UI-thread step hides the progress indicator and then either calls the
 * listener or shows a connection error dialog. Requests built with p_id use a second task that
 * passes p_id back through onTaskCompleted1.
 */
package ixnenix.approvalsystem.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.Utils;
import ixnenix.approvalsystem.listener.AsyncTaskCompleteListener;
import ixnenix.approvalsystem.pager.PagerActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class RequestController
{
	/**
	 * Passed back to the listener to tell which request finished; the value 11 gets no callback at
	 * all.
	 */
	private int service_code;
	private Map<String, String> map;
	private boolean showProgress;
	Context context;
	/**
	 * Used for the progress indicator, dialogs, toasts and the memory check; when it is null,
	 * those steps fall back to context where they can.
	 */
	Activity activity;
	/**
	 * Read only by AsyncHttpRequest1, which passes it to onTaskCompleted1.
	 */
	private String p_id;

	private AsyncTaskCompleteListener listener;
	/**
	 * When true, the request is a plain GET to the url and the other map entries are not sent.
	 */
	private boolean isGetMethod = false;

	public RequestController(Activity activity, Map<String, String> map,
							 int service_code)
	{
		super();
		this.map = map;
		this.service_code = service_code;
		this.showProgress = true;
		this.activity=activity;
		isGetMethod = false;
		
		if (Utils.isNetworkAvailable(activity))
		{
			// The activity must implement AsyncTaskCompleteListener, or this cast throws
			// ClassCastException. The listener is assigned only when a request is actually
			// started.
			this.listener = (AsyncTaskCompleteListener) activity;
			// The url is read from the map here; the task later removes that key so it is not
			// posted as a form field.
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}
	public RequestController(Activity activity,Map<String, String> map,
							 int service_code,String p_id) {
		this.map = map;
		this.service_code = service_code;
		isGetMethod = false;
		this.activity=activity;
		this.showProgress = true;
		this.p_id=p_id;

		if (Utils.isNetworkAvailable(activity))
		{
			this.listener = (AsyncTaskCompleteListener) activity;
			new AsyncHttpRequest1().execute(map.get("url"));
		}
	}
	public RequestController(Activity activity, Map<String, String> map,
							 int service_code, boolean showProgress)
	{
		super();
		this.map = map;
		this.service_code = service_code;
		isGetMethod = false;
		this.activity=activity;
		this.showProgress = showProgress;

		if (Utils.isNetworkAvailable(activity)) {
			this.listener = (AsyncTaskCompleteListener) activity;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	public RequestController(Activity activity, Map<String, String> map,
							 int service_code, boolean showProgress, boolean isGetMethod) {
		super();
		this.map = map;
		this.service_code = service_code;
		this.isGetMethod = isGetMethod;
		this.activity = activity;
		this.showProgress = showProgress;

		if (Utils.isNetworkAvailable(activity)) {
			this.listener = (AsyncTaskCompleteListener) activity;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	/**
	 * In this context-only form, activity stays null, so the progress indicator and the memory
	 * lookup use context, and no listener is assigned.
	 */
	public RequestController(Context context, Map<String, String> map,
							 int service_code, boolean showProgress)
	{
		super();
		this.map = map;
		this.service_code = service_code;
		isGetMethod = false;
		this.showProgress = showProgress;
		this.context=context;

		if (Utils.isNetworkAvailable(context))
		{
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	public RequestController(Fragment fragment, Activity activity, Map<String, String> map,
							 int service_code)
	{
		super();
		this.map = map;
		this.service_code = service_code;
		this.showProgress = true;
		this.activity=activity;
		isGetMethod = false;
		
		if (Utils.isNetworkAvailable(activity))
		{
			// The fragment receives the result while the activity supplies the UI, so the fragment
			// must implement AsyncTaskCompleteListener.
			this.listener = (AsyncTaskCompleteListener) fragment;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	public RequestController(Fragment fragment, Activity activity, Map<String, String> map,
							 int service_code, boolean showProgress)
	{
		super();
		this.map = map;
		this.service_code = service_code;
		isGetMethod = false;
		this.activity=activity;
		this.showProgress = showProgress;

		if (Utils.isNetworkAvailable(activity)) {
			this.listener = (AsyncTaskCompleteListener) fragment;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	public RequestController(Fragment fragment, Activity activity, Map<String, String> map,
							 int service_code, boolean showProgress, boolean isGetMethod) {
		super();
		this.map = map;
		this.service_code = service_code;
		this.isGetMethod = isGetMethod;
		this.activity = activity;
		this.showProgress = showProgress;

		if (Utils.isNetworkAvailable(activity)) {
			this.listener = (AsyncTaskCompleteListener) fragment;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}

	public RequestController(Fragment fragment, FragmentActivity fragActivity, Map<String, String> map,
							 int service_code, boolean showProgress, boolean isGetMethod) {
		super();
		this.map = map;
		this.service_code = service_code;
		this.isGetMethod = isGetMethod;
		this.activity = fragActivity;
		this.showProgress = showProgress;

		if (Utils.isNetworkAvailable(fragActivity)) {
			this.listener = (AsyncTaskCompleteListener) fragment;
			new AsyncHttpRequest().execute(map.get("url"));
		}

	}
	/**
	 * Works like the fragment form above but runs AsyncHttpRequest1, so the result comes back
	 * through onTaskCompleted1 together with p_id.
	 */
	public RequestController(Fragment fragment, FragmentActivity fragActivity, Map<String, String> map,
							 int service_code, boolean showProgress, boolean isGetMethod,String p_id) {
		super();
		this.map = map;
		this.service_code = service_code;
		this.isGetMethod = isGetMethod;
		this.activity = fragActivity;
		this.showProgress = showProgress;
		this.p_id =p_id;

		if (Utils.isNetworkAvailable(fragActivity)) {
			this.listener = (AsyncTaskCompleteListener) fragment;
			new AsyncHttpRequest1().execute(map.get("url"));
		}

	}



	private void showToast(String message)
	{
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a dialog that the back key cannot cancel, headed by the app_name string and mu_icon,
	 * which only its OKAY button dismisses.
	 */
	private void showOkDialog(String title, String message,Activity c)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(c);
		builder.setMessage(message).setTitle(R.string.app_name).setIcon(R.drawable.mu_icon).setCancelable(false);
		builder.setNegativeButton("OKAY",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.show();

	}

	class AsyncHttpRequest extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		/**
		 * Runs on the UI thread before the request. The indicator goes on the activity's
		 * grandparent when the activity sits two levels inside parent activities. Otherwise the
		 * NullPointerException from a null parent falls back to the activity itself, or to context
		 * when activity is null.
		 */
		protected void onPreExecute() {
			try {
				if (showProgress)
				{
					try {
						Utils.showProgress2(activity.getParent().getParent());
					} catch (NullPointerException e) {
						if(activity!=null)
							Utils.showProgress2(activity);
						else
							Utils.showProgress2(context);
					}
				}

			} catch (IllegalArgumentException ia) {
				ia.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... param) {

			HttpClient httpclient = null;
			// This changes the caller's map: afterwards it holds only the form fields, which is
			// why the url has to arrive through param[0].
			map.remove("url");
			try {

				if (isGetMethod) {
					httpclient = new DefaultHttpClient();
					// 30 * 1000 ms gives a 30-second limit for opening the connection; it does not
					// limit the time spent reading.
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000 * 30);
					HttpGet httpget = new HttpGet(param[0]);
					return EntityUtils.toString(httpclient.execute(httpget).getEntity());
				}

				HttpPost httppost = new HttpPost(param[0]);
				httpclient = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000 * 30);

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				String tempLog = param[0];
				// Each remaining entry becomes one form field and one line of the logged text. For
				// a map of {id=7, status=ok}, the log ends with the count 2.
				for (String s : map.keySet()) {
					tempLog += "\n" + s + " ==> " + map.get(s);
					nameValuePairs.add(new BasicNameValuePair(s, map.get(s)));
				}
				System.out.println(tempLog
						+ "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map.size());
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				ActivityManager activityManager = (ActivityManager) (activity != null ? activity.getSystemService(Context.ACTIVITY_SERVICE) : context.getSystemService(Context.ACTIVITY_SERVICE));
				// getMemoryClass gives the per-app heap limit in megabytes. Below 25, a garbage
				// collection is requested before the whole response body is read into one String.
				int memoryClass = activityManager.getMemoryClass();

				// Low-memory devices: try to free memory before reading the response
				if (memoryClass < 25)
					System.gc();

				// Any Exception is printed and falls through to return null, which onPostExecute
				// treats as a connection error.
				return EntityUtils.toString(httpclient.execute(httppost).getEntity());

			} catch (Exception e) {
				e.printStackTrace();

			} catch (OutOfMemoryError er) {
				// OutOfMemoryError is not an Exception, so it reaches this branch. The user is
				// told on the UI thread and null is returned.
				System.gc();

				showOutOfMemory();

			} finally {
				if (httpclient != null) {
					// Runs on every path, including the early GET return, to shut down the
					// client's connections. httpclient is still null only if the failure came
					// before it was built.
					httpclient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the doInBackground result. A non-null response goes to
		 * onTaskCompleted unless service_code is 11. A null response shows the connection dialog
		 * and hides PagerActivity's shared l_progress view. Exceptions here, including any from
		 * the listener, are only printed.
		 */
		@Override
		protected void onPostExecute(String response) {
			try {
				if (showProgress)
					Utils.hideProgressBar();

				if (response != null) {
					System.out.println(" Response => " + response);

					if (service_code != 11)
						listener.onTaskCompleted(response, service_code);
				}
				else {
					showOkDialog("Error!", "Please check your internet connection", activity);
					PagerActivity.l_progress.setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException ia) {
				ia.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}
	/**
	 * Does the same as AsyncHttpRequest, except that the result goes to onTaskCompleted1 with p_id
	 * and exceptions in onPostExecute are also logged under the onsrvice_1_2 tag.
	 */
	class AsyncHttpRequest1 extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		protected void onPreExecute() {
			try {
				if (showProgress)
				{
					try {
						Utils.showProgress2(activity.getParent().getParent());
					} catch (NullPointerException e) {
						if(activity!=null)
							Utils.showProgress2(activity);
						else
							Utils.showProgress2(context);
					}
				}

			} catch (IllegalArgumentException ia) {
				ia.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... param) {

			HttpClient httpclient = null;
			map.remove("url");
			try {

				if (isGetMethod) {
					httpclient = new DefaultHttpClient();
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000 * 30);
					HttpGet httpget = new HttpGet(param[0]);
					return EntityUtils.toString(httpclient.execute(httpget).getEntity());
				}

				HttpPost httppost = new HttpPost(param[0]);
				httpclient = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000 * 30);

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				String tempLog = param[0];
				for (String s : map.keySet()) {
					tempLog += "\n" + s + " ==> " + map.get(s);
					nameValuePairs.add(new BasicNameValuePair(s, map.get(s)));
				}
				System.out.println(tempLog
						+ "\nTOTAL NUMBER OF PARAMTER PASSED ==>" + map.size());
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				ActivityManager activityManager = (ActivityManager) (activity != null ? activity.getSystemService(Context.ACTIVITY_SERVICE) : context.getSystemService(Context.ACTIVITY_SERVICE));
				int memoryClass = activityManager.getMemoryClass();

				// Low-memory devices: try to free memory before reading the response
				if (memoryClass < 25)
					System.gc();

				return EntityUtils.toString(httpclient.execute(httppost).getEntity());

			} catch (Exception e) {
				e.printStackTrace();

			} catch (OutOfMemoryError er) {
				System.gc();

				showOutOfMemory();

			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				if (showProgress)
					Utils.hideProgressBar();

				if (response != null) {
					System.out.println(" Response => " + response);

					if (service_code != 11)
						listener.onTaskCompleted1(response, service_code,p_id);
				}
				else {
					showOkDialog("Error!", "Please check your internet connection", activity);
					PagerActivity.l_progress.setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException ia) {
				ia.printStackTrace();

			} catch (Exception e) {
				Log.e("onsrvice_1_2", e.toString());
				e.printStackTrace();

			}

		}

	}

	/** Tells the user that the request ran out of memory, on the UI thread. */
	private void showOutOfMemory() {
		// doInBackground runs off the UI thread, so the toast is posted through runOnUiThread,
		// which needs a non-null activity. Nothing is shown when showProgress is false. The
		// grandparent-then-activity fallback works as in onPreExecute.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (showProgress)
				{
					try {
						Toast.makeText(activity.getParent().getParent(),
								"Run out of memory please colse the other background apps and try again!",
								Toast.LENGTH_LONG).show();
						Utils.showProgresssBar(activity.getParent().getParent());
					} catch (NullPointerException e) {
						Toast.makeText(activity,
								"Run out of memory please colse the other background apps and try again!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
}
