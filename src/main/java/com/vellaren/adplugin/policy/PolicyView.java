/*
 * Policy screen that inflates activity_policy and loads a fixed page into its idWebView; back
 * closes it.
 */
package com.vellaren.adplugin.policy;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.vellaren.adplugin.R;

public class PolicyView extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        load();
    }

    private void load() {
        // Relies on the layout containing idWebView; otherwise findViewById returns null.
        WebView webView = findViewById(R.id.idWebView);
        webView.loadUrl("http://policy.example:8887/");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
