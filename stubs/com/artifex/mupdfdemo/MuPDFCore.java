// Stand-in for MuPDF's MuPDFCore (a PDF renderer): opens the file it is given and counts its
// pages by their "/Type /Page" objects; it renders nothing.
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    private final int pageCount;

    public MuPDFCore(Context context, String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // MuPDF takes the count from the parsed document; this stub counts text matches in the raw
        // file bytes.
        Matcher matcher = PAGE.matcher(out.toString("ISO-8859-1"));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        pageCount = count;
    }

    public int countPages() {
        return pageCount;
    }

    /** Releases the document; the stand-in has read and closed the file already. */
    public void onDestroy() {
    }
}
