/*
 * Shows a PDF full screen. onCreate reads a path from the "pdf_url" extra, opens it with
 * MuPDFCore, and places a MuPDFReaderView with a page adapter inside mupdf_wrapper. The close
 * image finishes the activity. The core opened in onCreate is held in a field so onDestroy can
 * release it.
 */
package ixnenix.approvalsystem.pager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;

import ixnenix.approvalsystem.R;

public class QueActivity extends AppCompatActivity {

    private MuPDFCore core;
    ImageView img_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_activity);
        img_close = (ImageView)findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // urls keeps its initial value when there are no extras. The try/catch logs any failure
        // while reading the intent instead of letting onCreate stop.
        String urls="";
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                urls = extras.getString("pdf_url");
                Log.e("pdf_url_question",urls);
            }
        }catch (Exception e){
            Log.e("onintent",e.toString());
        }

        final RelativeLayout mupdf_wrapper = (RelativeLayout) findViewById(R.id.mupdf_wrapper);
        core = null;
        // If opening fails, core stays null and a toast is shown. The reader view is still added
        // without an adapter, so the screen opens with no pages rather than closing.
        try {
            core = new MuPDFCore(this,urls);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot open document", Toast.LENGTH_LONG).show();
        }
        MuPDFReaderView mDocView = new MuPDFReaderView(this);
        if (core != null)
            mDocView.setAdapter(new MuPDFPageAdapter(this, null, core));
        mupdf_wrapper.addView(mDocView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroy() {
        // core is null when the document could not be opened, so release only happens when opening
        // succeeded.
        if (core != null)
            core.onDestroy();
        super.onDestroy();
    }

    /**
     * On success this replaces the core field and clears the stored outline so the previous
     * document's outline is not reused. On failure it returns null and leaves the core field
     * holding its previous value.
     */
    private MuPDFCore openFile(String path)
    {
        int lastSlashPos = path.lastIndexOf('/');
        String tempString = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
        tempString = new String(tempString);
        Log.e("Trying to open ", path);
        try
        {
            core = new MuPDFCore(this, path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        }
        catch (Exception e)
        {
            System.out.println(e);
            return null;
        }

        return core;
    }
}
