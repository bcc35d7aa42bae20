/*
 * Static helpers: both network checks delegate to ConstantData.isNetworkAvailable, and one shared
 * ProgressDialog slot holds at most one dialog, because showing a dialog first dismisses whatever
 * the slot holds.
 */
package ixnenix.approvalsystem;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
	/**
	 * 1 while the selected papers are being downloaded: the download list then stops adding the
	 * ticked papers' sizes again as it redraws.
	 */
	public static int imgDownload_click = 0;
	private static ProgressDialog progressDialog;

	public static boolean isNetworkAvailable(Context context) {
		return ConstantData.isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable2(Context context) {
		return ConstantData.isNetworkAvailable(context);
	}

	public static void showProgress2(Context context) {
		hideProgressBar();
		// Indeterminate and not cancelable, so Back cannot close it; it stays until
		// hideProgressBar runs.
		progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);
	}

	public static void showProgresssBar(Context context) {
		showProgress2(context);
	}

	public static void hideProgressBar() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Cleared even when the dialog is not showing, so the slot never keeps a stale dialog.
		progressDialog = null;
	}

	/**
	 * Ends the session: the next start opens the sign-in screen.
	 */
	public static void logOutUser(Context context) {
		context.getSharedPreferences("main_pref", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
