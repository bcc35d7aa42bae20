/*
 * Keeps login details, a cached dashboard payload, paper counts and a checked-item list in Android
 * SharedPreferences, so they survive app restarts. Every setter writes through an Editor and calls
 * commit, which writes synchronously, so a value can be read as soon as the method returns. Login,
 * dashboard and count values all live in the main_pref file. The checked list lives in com_pref.
 * logoutUser resets only the login flag and then restarts at PagerActivity.
 */
package ixnenix.approvalsystem.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import ixnenix.approvalsystem.pager.PagerActivity;

public class SessionManager {
    private static final String PREF_NAME = "main_pref";
    private static final String COMPLETE_PREF_NAME = "com_pref";

    /**
     * This is the same file name as PREF_NAME, so pref_list and its editors write to the very file
     * that pref reads. That is why getTotalPaper can read through pref.
     */
    private static final String TOTAL_PREF_NAME = "main_pref";



    /**
     * These strings are the stored key names. Renaming one leaves values saved under the old name
     * unreachable.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";
    public static final String KEY_PAPER_ID = "paper_id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_UID = "u_id";
    public static final String KEY_OBJSEC = "objSec";
    public static final String KEY_UT = "uType";
    public static final String KEY_PASS = "u_password";
    public static final String KEY_LASTUPDATE = "last_update";
    public static final String KEY_DATA = "datas";
    public static final String KEY_TOTAL_PAPER = "tot_papers";
    public static final String KEY_COMPLETED_PAPER = "completed_papers";

    public static final String CHECKED_ITEM = "checked_item";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    SharedPreferences pref_check_list;
    SharedPreferences pref_list;

    SharedPreferences.Editor editor_check_list;

    SharedPreferences.Editor editor_total;
    SharedPreferences.Editor editor_completed;
    SharedPreferences.Editor editor_pending;


    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, which limits the files to this app.
     */
    int PRIVATE_MODE = 0;

    public SessionManager(Context context) {

        // If a preference file cannot be obtained, the trace is printed and the remaining fields
        // stay null. Later calls would then throw NullPointerException.
        try {
            this._context = context;
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();

            pref_check_list = _context.getSharedPreferences(COMPLETE_PREF_NAME, PRIVATE_MODE);

            pref_list = _context.getSharedPreferences(TOTAL_PREF_NAME, PRIVATE_MODE);
            editor_check_list = pref_check_list.edit();
            editor_total = pref_list.edit();
            editor_completed = pref_list.edit();
            editor_pending = pref_list.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the login flag and stores id under KEY_PAPER_ID, which getClickID reads back.
     */
    public void createLoginSession(String name, String email, String id) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PAPER_ID, id);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void createDashData(String date, String data) {
        editor.putString(KEY_DATA, data);
        editor.putString(KEY_LASTUPDATE, date);
        editor.commit();
    }


    /**
     * This does not set IS_LOGIN, so isLoggedIn stays false until createLoginSession runs. Both
     * methods write KEY_NAME, so whichever runs last decides the stored name.
     */
    public void createLogin(String u_id, String objSec, String uType, String u_name, String u_pass) {
        editor.putString(KEY_UID, u_id);
        editor.putString(KEY_OBJSEC, objSec);
        editor.putString(KEY_UT, uType);
        editor.putString(KEY_NAME, u_name);
        editor.putString(KEY_PASS, u_pass);
        editor.commit();
    }
    public String getClickID() {
        // Returns "0" when no id has been stored yet.
        String id = pref.getString(KEY_PAPER_ID, "0");
        return id;
    }


    /*
        To set in total papers count
    */
    public void createTotalpapers(int total) {
        editor_total.putInt(KEY_TOTAL_PAPER, total);
        editor_total.commit();
    }

    public int getTotalPaper() {
        // Returns 0 before createTotalpapers has ever run.
        return pref.getInt(KEY_TOTAL_PAPER, 0);
    }

    /*
    To set in completed papers count
    */
    public void createCompletedpapers(int tot) {
        // Writes through editor_total. Because that editor also points at main_pref, the value
        // lands where getCompletedpapers reads it.
        editor_total.putInt(KEY_COMPLETED_PAPER, tot);
        editor_total.commit();
    }

    public int getCompletedpapers() {
        return pref.getInt(KEY_COMPLETED_PAPER, 0);
    }


    /**
     * This and remain_list write the same CHECKED_ITEM entry, each replacing the whole string.
     */
    public void createCheckSession(String check_list) {
        editor_check_list.putString(CHECKED_ITEM, check_list);
        editor_check_list.commit();
    }

    public String getCheckedList() {
        // Returns an empty string when nothing has been checked yet.
        return pref_check_list.getString(CHECKED_ITEM, "");
    }

    public void remain_list(String remain_list) {
        editor_check_list.putString(CHECKED_ITEM, remain_list);
        editor_check_list.commit();
    }

    public boolean checkLogin() {
        return isLoggedIn();
    }

    /* Get stored session data */
    public HashMap<String, String> getUserDetails() {
        // Missing keys map to null, so the map always contains these five keys, even before any
        // login.
        HashMap<String, String> user = new HashMap<>();

        user.put(KEY_UID, pref.getString(KEY_UID, null));

        user.put(KEY_UT, pref.getString(KEY_UT, null));

        user.put(KEY_OBJSEC, pref.getString(KEY_OBJSEC, null));

        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        user.put(KEY_PASS, pref.getString(KEY_PASS, null));

        return user;
    }

    public HashMap<String, String> getDashDetails() {
        HashMap<String, String> user = new HashMap<>();

        user.put(KEY_LASTUPDATE, pref.getString(KEY_LASTUPDATE, null));

        user.put(KEY_DATA, pref.getString(KEY_DATA, null));


        return user;
    }

    /**
     * _context must be an Activity, or the cast throws ClassCastException after the flag has
     * already been saved. Only IS_LOGIN is reset, so the id, password and other entries stay in
     * main_pref.
     */
    public void logoutUser() {
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();

        Intent i = new Intent(_context, PagerActivity.class);
        // CLEAR_TOP removes activities above an existing PagerActivity. NEW_TASK allows the start
        // to proceed from a context outside an activity stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
        ((Activity) _context).finish();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
