/*
 * Reads the id and password, rejects either one if it is blank after trimming, and posts a Login
 * request through RequestController with this activity as listener and service code 1. The reply
 * reaches onTaskCompleted as a JSON array whose first object carries MsgID; anything but "1" shows
 * the server's Msg and leaves the screen open. On success the user's fields go into the static
 * Constants, the session is saved with SessionManager, and PagerActivity opens while this screen
 * finishes. A "user_id" extra in the starting intent pre-fills the id box.
 */
package ixnenix.approvalsystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ixnenix.approvalsystem.database.SessionManager;
import ixnenix.approvalsystem.listener.AsyncTaskCompleteListener;
import ixnenix.approvalsystem.pager.PagerActivity;
import ixnenix.approvalsystem.utils.RequestController;

/**
 * Signs the examiner in with the exam server and opens the dashboard.
 */
public class Login extends AppCompatActivity implements AsyncTaskCompleteListener {
    EditText edt_user_id, edt_password;
    /**
     * Kept in a field because the reply handler saves the password into the session, and that
     * handler only receives the reply string.
     */
    String u_pass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edt_user_id = (EditText) findViewById(R.id.edt_user_id);
        edt_password = (EditText) findViewById(R.id.edt_password);
        if (getIntent().getStringExtra("user_id") != null)
            edt_user_id.setText(getIntent().getStringExtra("user_id"));

        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String u_id = edt_user_id.getText().toString().trim();
                u_pass = edt_password.getText().toString().trim();
                if (u_id.length() == 0 || u_pass.length() == 0) {
                    Toast.makeText(Login.this, "Please enter user id and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("url", Constants.WEB_URL);
                map.put("RequestType", "Login");
                map.put("UserID", u_id);
                map.put("password", u_pass);
                map.put("UT", Constants.UserType);
                new RequestController(Login.this, map, 1);
            }
        });
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {
        // A reply that is not a JSON array, or is an empty one, throws JSONException out to the
        // caller.
        JSONObject reply = new JSONArray(response).getJSONObject(0);
        if (!reply.getString("MsgID").equals("1")) {
            Toast.makeText(this, reply.getString("Msg"), Toast.LENGTH_LONG).show();
            return;
        }
        Constants.U_ID = reply.getString("UserID");
        // Emp_code mirrors the user id; HomeFragment filters the papers by it.
        Constants.Emp_code = Constants.U_ID;
        Constants.U_OBJSEC = reply.getString("ObjSec");
        Constants.U_TYPE = reply.getString("UT");
        Constants.U_NAME = reply.getString("UserName");
        SessionManager session = new SessionManager(this);
        session.createLogin(Constants.U_ID, Constants.U_OBJSEC, Constants.U_TYPE, Constants.U_NAME, u_pass);
        session.createLoginSession(Constants.U_NAME, "", Constants.U_ID);
        startActivity(new Intent(this, PagerActivity.class));
        // Finishing removes this screen, so Back from the dashboard does not return to it.
        finish();
    }

    @Override
    public void onTaskCompleted1(String response, int serviceCode, String p_id) throws JSONException {
    }
}
