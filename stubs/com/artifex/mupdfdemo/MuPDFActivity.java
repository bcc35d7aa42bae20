// Stand-in for MuPDF's MuPDFActivity (a PDF viewer screen): shows the paper's name and page
// count and leads, by a "Marks" button, to FenvotorDemo; closes when FenvotorDemo returns.
// Opened from the check list, it also offers "Reject": with a reason it leaves the paper id and the
// reason in PagerActivity.rejectPaperId / rejectRemarks, which the check list sends as
// RejectAnswerSheet, and closes.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotor.FenvotorDemo;

import ixnenix.approvalsystem.pager.PagerActivity;

public class MuPDFActivity extends Activity {

    private static final int REQUEST_MARKS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // MuPDF's activity renders the pages through its reader view; here each page becomes a
        // plain line of text.
        MuPDFReaderView readerView = new MuPDFReaderView(this);
        TextView line = new TextView(this);
        readerView.addView(line);
        root.addView(readerView);

        String path = getIntent().getData().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            MuPDFCore core = new MuPDFCore(this, path);
            line.setText(name + ": " + core.countPages() + " pages");
            readerView.setAdapter(new MuPDFPageAdapter(this, null, core));
            Button marks = new Button(this);
            marks.setText("Marks");
            marks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarks();
                }
            });
            if ("JORDAN".equals(getIntent().getStringExtra("FROM"))) {
                Button reject = new Button(this);
                reject.setText("Reject");
                reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askReason();
                    }
                });
                root.addView(reject);
            }
            root.addView(marks);
        } catch (Exception e) {
            line.setText("Cannot open " + name);
        }
        setContentView(root);
    }

    private void openMarks() {
        Intent intent = new Intent(this, FenvotorDemo.class);
        intent.putExtra("p_id", getIntent().getStringExtra("p_id"));
        intent.putExtra("e_id", getIntent().getStringExtra("e_id"));
        intent.putExtra("mini_marks", getIntent().getStringExtra("mini_marks"));
        startActivityForResult(intent, REQUEST_MARKS);
    }

    private void askReason() {
        final EditText reason = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Reason for rejection").setView(reason)
                .setPositiveButton("Reject", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remarks = reason.getText().toString().trim();
                        if (!remarks.isEmpty()) {
                            PagerActivity.rejectPaperId = getIntent().getStringExtra("p_id");
                            PagerActivity.rejectRemarks = remarks;
                            finish();
                        }
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MARKS && data != null) {
            String divy = data.getStringExtra("DIVY");
            if ("close".equals(divy) || "submit".equals(divy)) {
                finish();
            }
        }
    }
}
