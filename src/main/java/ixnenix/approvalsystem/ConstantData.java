/*
 * Holds process-wide static state: the logged-in user, UI navigation markers, the API key and
 * token, and notification text, together with their persistence in the default SharedPreferences.
 * The get methods load preference values into the static fields. The set methods write those
 * fields out, so a field must be assigned before its setter is called. clearUserData erases every
 * preference except the token. getApplicationType maps a file extension to a MIME type.
 */
package ixnenix.approvalsystem;

import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class ConstantData {


	
	/**
	 * Source for setUserData; while this is null, setUserData writes nothing.
	 */
	public static UserPrefrance loginuser = null;
	/**
	 * Mirrors the "NOTIFICATIONTEXT" preference: loaded by getNotificationData and written by
	 * setNotificationData.
	 */
	public static String NOTIFICATIONTEXT="";
	public static final String TAG = "iCollage";

		public static int MainMenuSelected = 0;
	public static int CurrentMainMenuSelected = -1;
	public static TabActivity CurrentTabActivity = null;
	public static int CURRENTTAB = 0;

	public static int CLOSEACTIVITY = 77;

	public static int SWITCHTAB = 1230;
	public static int SUBTAB = 0;
	
	public static String WHICHSCREENOPEN = "00";
	public static String MYROUTE = "00";
	public static String HomeContainConstant = "00";
	public static String ECONTENTFILTERTYPE = "0";
	
	public static String APIKEY = "";
	/**
	 * Mirrors the "TOKENIS" preference, which is the one value that survives clearUserData.
	 */
	public static String TOKENIS = "";

	/**
	 * Returns true only when there is an active network and it reports being connected; with no
	 * active network the result is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	protected static final String WEBURL = null;

	public static void setUserData(Context context) {
		// With no login user, the existing preferences are left untouched.
		if(loginuser==null) return;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferences_action = preferences.edit();

		preferences_action.putString("IsLogin", loginuser.IsLogin);
		preferences_action.putString("LoginType", loginuser.LoginType);
		preferences_action.putString("UserID", loginuser.UserID);
		preferences_action.putString("UserName", loginuser.UserName);
		preferences_action.putString("UserDispName", loginuser.userDispName);

		preferences_action.putString("FinalAPIKEY",loginuser.FinalAPIKEY);
		preferences_action.putString("SEARCHBOOKARRAYDATACONSTANT",loginuser.SEARCHBOOKARRAYDATACONSTANT);
		preferences_action.putString("LIBRARY_SEARCH_EDITTEXT",loginuser.LIBRARY_SEARCH_EDITTEXT);
		preferences_action.putString("LIBRARY_SEARCH_RADIOBUTTON",loginuser.LIBRARY_SEARCH_RADIOBUTTON);

		// commit writes synchronously, so the values are stored before this method returns.
		preferences_action.commit();
	}

	public static void clearUserData(Context context){
		// loginuser is replaced by a fresh object rather than set to null, so a later setUserData
		// call writes that object's fields.
		loginuser = new UserPrefrance();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The token is read before clear() so that setTokenId can write it back after every other
		// key is erased.
		String Token = preferences.getString("TOKENIS", "");
		TOKENIS = Token;
		SharedPreferences.Editor preferences_action = preferences.edit();
		preferences_action.clear();
		preferences_action.commit();
		setTokenId(context);
	}

	public static void setTokenId(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferences_action = preferences.edit();
		preferences_action.putString("TOKENIS", TOKENIS);
		preferences_action.commit();
		Log.i("token", " pref time : "+ TOKENIS);
	}

	/**
	 * Loads the stored token into TOKENIS; a missing key gives "".
	 */
	public static void getTokenId(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String Token = preferences.getString("TOKENIS", "");
		TOKENIS = Token;
	}

	public static void setNotificationData(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferences_action = preferences.edit();
		preferences_action.putString("NOTIFICATIONTEXT", NOTIFICATIONTEXT);
		preferences_action.commit();
		Log.i("Notification", " pref time : "+ NOTIFICATIONTEXT);
	}
	
	public static void getNotificationData(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String NotifyText = preferences.getString("NOTIFICATIONTEXT", "");
		NOTIFICATIONTEXT = NotifyText;
	}

	public static void clearNotificationData(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferences_action = preferences.edit();
		// Stores an empty string rather than removing the key; the NOTIFICATIONTEXT field itself
		// keeps its value until getNotificationData reloads it.
		preferences_action.putString("NOTIFICATIONTEXT", "");
		preferences_action.commit();
	}

	public static File direct_icon;

	/**
	 * Compares the whole argument, ignoring case, with an extension that includes its leading dot.
	 * So ".PDF" gives "application/pdf", while "report.pdf" falls through to "application/null".
	 * The argument must not be null, since equalsIgnoreCase is called on it.
	 */
	public static String getApplicationType(String filename){

		String returnString = "";

		
		if(filename.equalsIgnoreCase(".doc") || filename.equalsIgnoreCase(".docx")){
			returnString = "application/msword";
		}else if(filename.equalsIgnoreCase(".pdf")){
			returnString = "application/pdf";
		}else if(filename.equalsIgnoreCase(".ppt") || filename.equalsIgnoreCase(".pptx")){
			returnString = "application/vnd.ms-powerpoint";
		}else if(filename.equalsIgnoreCase(".xls") || filename.equalsIgnoreCase(".xlsx")){
			returnString = "application/vnd.ms-excel";
		}else if(filename.equalsIgnoreCase(".zip") || filename.equalsIgnoreCase(".rar")){
			returnString = "application/zip";
		}else if(filename.equalsIgnoreCase(".rtf")){
			returnString = "application/rtf";
		}else if(filename.equalsIgnoreCase(".wav")){
			returnString = "audio/x-wav";
		}else if(filename.equalsIgnoreCase(".mp3")){
			returnString = "audio/mpeg";
		}else if(filename.equalsIgnoreCase(".gif")){
			returnString = "image/gif";
		}else if(filename.equalsIgnoreCase(".jpg") || filename.equalsIgnoreCase(".jpeg")){
			returnString = "image/jpeg";
		}else if(filename.equalsIgnoreCase(".png")){
			returnString = "image/png";
		}else if(filename.equalsIgnoreCase(".tif") || filename.equalsIgnoreCase(".tiff")){
			returnString = "image/tif";
		}else if(filename.equalsIgnoreCase(".txt")){
			returnString = "text/plain";
		}else if(filename.equalsIgnoreCase(".3gp") || filename.equalsIgnoreCase(".mpg") || 
				filename.equalsIgnoreCase(".mpeg") || filename.equalsIgnoreCase(".mpe") || filename.equalsIgnoreCase(".mp4") || filename.equalsIgnoreCase(".avi")){
			// Every listed video extension shares the same wildcard type.
			returnString = "video/*";
		}else{
			// Any extension not listed above, including an empty string, gets this value.
			returnString = "application/null";
		}

		return returnString;
	}
}
