/*
 * Shows a web page inside a pager fragment, using the same WebView setup as WebActivity:
 * JavaScript is enabled and followed links stay in the WebView. It hides PagerActivity's three
 * shared views and loads the URL held in PagerActivity.l_drawer.
 */
package ixnenix.approvalsystem.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ixnenix.approvalsystem.R;

public class WebFragment extends Fragment {
    View rootView;
    private WebView mWebview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.web_frgment_view, container, false);
        mWebview  = (WebView) rootView.findViewById(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // These static views belong to PagerActivity and must already be assigned before this
        // fragment builds its view, or these calls throw.
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.GONE);
        mWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.e("TAG", "Processing webview url click...");
                // Loading the link in the same view and returning true keeps navigation inside the
                // fragment.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.e("TAG", "Finished loading URL: " + url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Failures are only logged; no message is shown to the user.
                Log.e("erre", "Error: " + description);
            }
        });
        // l_drawer is read once, when the view is created. Changing it later has no effect until
        // onCreateView runs again.
        mWebview.loadUrl(PagerActivity.l_drawer);
        return rootView;
    }
    /**
     * The progress bar becomes visible as soon as the client is built and is hidden after each
     * finished page, so the client should be created right before a load.
     */
    public class AppWebViewClients extends WebViewClient {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar = progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
