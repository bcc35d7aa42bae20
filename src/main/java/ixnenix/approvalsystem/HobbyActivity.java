/*
 * Shows PaperActivity's static firstName and hobby in the layout's tvusername and tvpassword
 * views, reading them once when the activity is created.
 */
package ixnenix.approvalsystem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class HobbyActivity extends AppCompatActivity {

    private TextView tvName,tvPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);
        tvName = (TextView)findViewById(R.id.tvusername);
        tvPass = (TextView)findViewById(R.id.tvpassword);
        tvName.setText(PaperActivity.firstName);
        tvPass.setText(PaperActivity.hobby);
    }
}
