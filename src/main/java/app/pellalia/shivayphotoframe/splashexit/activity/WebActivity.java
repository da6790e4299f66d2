/*
 * Shows the page at AppPrefs.privacyLink in a WebView with JavaScript enabled, with a back icon
 * that finishes the activity. http and https navigation stays inside the view, other schemes go to
 * system apps, and load errors appear as toasts.
 */
package app.pellalia.shivayphotoframe.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

public class WebActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = webView.getSettings();
        // Scripts may also open windows without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            // The four-argument form of onReceivedError; its description string becomes the toast
            // text.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay inside the WebView. Any other scheme is handed to the
                // system, and a toast says so when no app can handle it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        Log.e("privacy", " " + AppPrefs.privacyLink);
        // privacyLink is the static value parseSplashJson copies from the cached splash JSON;
        // whatever it holds when this activity starts is loaded once.
        webView.loadUrl(AppPrefs.privacyLink);

    }
}
