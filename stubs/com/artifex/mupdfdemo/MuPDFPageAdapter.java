// Stand-in for MuPDF's MuPDFPageAdapter (the page list of a PDF viewer): one text line per
// page of its MuPDFCore, none when the core is null.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context context;
    private final MuPDFCore core;

    // The app passes null for the listener; it is not used.
    public MuPDFPageAdapter(Context context, Object listener, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core == null ? 0 : core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // MuPDF's adapter returns a rendered page view here; this stub makes a new text line each
        // time and ignores convertView.
        TextView page = new TextView(context);
        page.setText("Page " + (position + 1) + " of " + getCount());
        return page;
    }
}
