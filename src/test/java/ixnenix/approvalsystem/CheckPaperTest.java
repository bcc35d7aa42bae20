package ixnenix.approvalsystem;

import static ixnenix.approvalsystem.ExamServer.waitFor;
import static ixnenix.approvalsystem.SignInDashboardTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.fenvotor.FenvotorDemo;
import ixnenix.approvalsystem.pager.PagerActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckPaperTest {
    @Rule
    public ExamServer server = new ExamServer();

    static void fields(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void explore() throws Exception {
        PagerActivity main = DownloadTest.openDownloads(100);
        String[] a = DownloadTest.downloadTwo(main);
        main.findViewById(R.id.l_remain_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] b = DownloadTest.downloadTwo(main);
        System.out.println("IDS " + a[0] + a[1] + b[0] + b[1]);
        main.findViewById(R.id.l_remain_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        System.out.println("CHILDREN " + list.getChildCount());
        ((EditText) main.findViewById(R.id.searchInward)).setText("database");
        main.findViewById(R.id.img_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("COUNT " + list.getAdapter().getItemCount()+" "+list.getChildCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.l_paper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + i);
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, i).setup().get();
        List<Button> bs = new ArrayList<>();
        ViewGroup root = (ViewGroup) viewer.findViewById(android.R.id.content);
        Button marks = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        marks.performClick();
        Intent j = shadowOf(viewer).getNextStartedActivity();
        FenvotorDemo f = Robolectric.buildActivity(FenvotorDemo.class, j).setup().get();
        waitFor(() -> { List<EditText> l = new ArrayList<>(); fields(f.findViewById(R.id.layout), l); return l.size() > 0; });
        List<EditText> l = new ArrayList<>(); fields(f.findViewById(R.id.layout), l);
        for (EditText e : l) System.out.println("FIELD " + e.getId() + " " + e.isEnabled() + " '" + e.getText() + "'");
        System.out.println("TOTAL " + text(f, R.id.txt_total) + " " + text(f, R.id.txt_pf));
        l.get(0).requestFocus();
        System.out.println("FOCUS " + l.get(0).hasFocus());
        l.get(0).setText("5");
        l.get(1).requestFocus();
        System.out.println("FOCUS " + l.get(0).hasFocus() + l.get(1).hasFocus());
        System.out.println("TOTAL " + text(f, R.id.txt_total) + " " + text(f, R.id.txt_pf));
    }
}
