/*
 * Turns taps inside a post's WebView into activity starts. An image index opens the URL at that
 * index of the images list in another app. A site link opens DetailActivity, using the link's last
 * path segment as the slug.
 */
package com.lorvavia.crd.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorvavia.crd.DetailActivity;

import java.util.List;

/* The page's JavaScript interface "Android": script.js hands image and site-link taps on to it. */
public class WebAppInterface {

    private final Context context;
    private final List<String> images;

    public WebAppInterface(Context context, WebView webView, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @JavascriptInterface
    public void imageClicked(int i) {
        // i indexes the list the page was built with; an index outside that list throws. The
        // NEW_TASK flag lets the start work from a context that is not an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(i)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @JavascriptInterface
    public void siteUrlClicked(String url) {
        context.startActivity(new Intent(context, DetailActivity.class)
                .putExtra(DetailActivity.ARG_POST_SLUG, Uri.parse(url).getLastPathSegment())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
