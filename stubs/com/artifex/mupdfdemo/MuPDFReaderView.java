// Stand-in for MuPDF's MuPDFReaderView (a PDF page view): a vertical list of the views its
// adapter gives for the pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class MuPDFReaderView extends LinearLayout {

    public MuPDFReaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * MuPDF's reader shows one page at a time and swipes between pages; this stub adds every page
     * view at once.
     */
    public void setAdapter(Adapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
