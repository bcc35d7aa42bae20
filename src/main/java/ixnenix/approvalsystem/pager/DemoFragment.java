/*
 * Shows a static demo screen in the pager by inflating the demo_screen layout, and asks the
 * hosting activity's window to keep the display awake.
 */
package ixnenix.approvalsystem.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ixnenix.approvalsystem.R;

public class DemoFragment extends Fragment {

    public static DemoFragment newInstance(int index) {
        DemoFragment f = new DemoFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag goes on the activity's window, not the fragment's view, and nothing here clears
        // it, so it stays set after this fragment leaves the screen.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // get the layout of rootview
        rootView = inflater.inflate(R.layout.demo_screen, container, false);
        return rootView;
    }
}
