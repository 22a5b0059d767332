package com.lorvavia.crd.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

/* Opens a link of the post's page outside the app, in the browser, instead of in the post's WebView. */
public class CustomWebViewClient extends WebViewClient {

    private final Context context;

    public CustomWebViewClient(Context context, List<String> images) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
