/*
 * Both callbacks declare JSONException, so an implementation may parse the reply without catching
 * parse errors itself.
 */
package ixnenix.approvalsystem.listener;

import org.json.JSONException;

/**
 * Receives the replies of RequestController: onTaskCompleted1 also gets the paper id the request
 * was made for.
 */
public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int serviceCode) throws JSONException;

    void onTaskCompleted1(String response, int serviceCode, String p_id) throws JSONException;
}
