/*
 * Builds its WebView in code as the whole content view and loads the URL extra in onCreate, so a
 * recreated activity loads the page again; the title extra becomes the activity's title.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page at EXTRA_URL under the title EXTRA_TITLE.
 */
public class OnlineWebViewer extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getCharSequenceExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
