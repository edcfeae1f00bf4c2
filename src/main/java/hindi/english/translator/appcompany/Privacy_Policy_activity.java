/*
 * Opens the policy page once in onCreate and lets the user browse it in place.
 */
package hindi.english.translator.appcompany;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the privacy policy page that the privacy links name, in a WebView. */
public class Privacy_Policy_activity extends AppCompatActivity {
    public static final String PRIVACY_URL = "https://privacy.example/privacypolicy";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        webView = (WebView) findViewById(R.id.webview_privacy);
        // With a WebViewClient set, links followed on the page load in this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PRIVACY_URL);
    }

}
