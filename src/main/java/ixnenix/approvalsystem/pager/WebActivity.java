/*
 * Shows a web page inside a WebView. The base URL comes from the "urls" extra, and query
 * parameters a, b and c, taken from Constants, are added to it. JavaScript is enabled and every
 * followed link loads in the same WebView. The back image finishes the activity.
 */
package ixnenix.approvalsystem.pager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ixnenix.approvalsystem.Constants;
import ixnenix.approvalsystem.R;

public class WebActivity extends AppCompatActivity {
    private WebView mWebview;
    /**
     * Without extras this keeps its initial value and is loaded as it stands.
     */
    String urls="";
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_frgment_view);
        mWebview  = (WebView) findViewById(R.id.webview);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            urls = extras.getString("urls");
            // The parameters are joined with "?" and added without encoding, so a base URL
            // ".../page" becomes ".../page?a=U_ID&b=U_TYPE&c=U_OBJSEC" with the values of those
            // constants in place.
            urls = urls+"?a="+Constants.U_ID+"&b="+Constants.U_TYPE+"&c="+Constants.U_OBJSEC;
        }
        mWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.e("TAG", "Processing webview url click...");
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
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
                // Load errors are only logged; the user sees whatever the WebView shows for the
                // failed page.
                Log.e("erre", "Error: " + description);
            }
        });
        mWebview.loadUrl(urls);
    }
    /**
     * The constructor shows the progress bar at once and onPageFinished hides it, so an instance
     * should be created just before a load starts.
     */
    public class AppWebViewClients extends WebViewClient
    {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar)
        {
            this.progressBar = progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
