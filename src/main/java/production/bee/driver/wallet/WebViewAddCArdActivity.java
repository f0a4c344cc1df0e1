/*
 * Sets the title from the title extra, fills the screen with a WebView and loads the URL extra. A
 * plain WebViewClient keeps links and redirects inside this WebView rather than handing them to a
 * browser.
 */
package production.bee.driver.wallet;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import production.bee.driver.utils.BaseFragmentActivity;

/**
 * Shows the payment page whose link AddFundsActivity hands over, under the title it gives.
 */
public class WebViewAddCArdActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
