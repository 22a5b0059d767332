/*
 * Runs a scripted walk through DetailActivity and prints what each step shows. The open property
 * is split on spaces and defaults to "4". A number opens that post id, and "offline:" plus a
 * number opens that post offline. A view or menu id name taps it on the current activity, and any
 * other text opens a post by slug. After a tap, the started intent and the last spoken text are
 * printed. After an open, the header, page HTML and related titles are printed.
 */
package com.lorvavia.crd;

import static com.lorvavia.crd.DetailActivity.*;
import static com.lorvavia.crd.DetailActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/* The README's start command: for each step of -Dopen, opens DetailActivity or taps it, then prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        DetailActivity a = null;
        for (String step : System.getProperty("open", "4").split(" ")) {
            int toasts = ShadowToast.shownToastCount();
            // getIdentifier returns 0 for an unknown name, so "fab" taps while "third-post" opens
            // that slug. Numbers never count as ids, and the first step always opens a post.
            int id = a == null || step.matches("\\d+") ? 0 : a.getResources().getIdentifier(step, "id", a.getPackageName());
            System.out.println("== " + step);
            if (id != 0) {
                Intent i = click(a, id);
                // When the started intent wraps another in EXTRA_INTENT, the inner one is printed
                // instead.
                i = i != null && i.hasExtra(Intent.EXTRA_INTENT) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
                System.out.println("Started: " + (i == null ? "" : i + " " + i.getExtras()) + "\nSpoken: "
                        + shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            } else {
                boolean offline = step.startsWith("offline:");
                // substring(8) drops the eight characters of "offline:", so "offline:4" opens post
                // 4 offline.
                a = open(step.matches("\\d+") ? post(Integer.parseInt(step)) : offline
                        ? post(Integer.parseInt(step.substring(8))).putExtra(ARG_OFFLINE, true)
                        : new Intent().putExtra(ARG_POST_SLUG, step));
                ViewGroup related = a.findViewById(R.id.relatedPostsFrame);
                // An offline open stops waiting at once; otherwise the wait ends when a new toast
                // appears or the related list has rows.
                waitFor(() -> offline || ShadowToast.shownToastCount() > toasts
                        || related.getChildCount() > 0 && ((ViewGroup) related.getChildAt(0)).getChildCount() > 0);
                System.out.println("Title: " + text(a, R.id.postTitleView) + "\nDate: " + text(a, R.id.autorDateView)
                        + "\nComments: " + text(a, R.id.commentCountTextView) + "\nWebView: "
                        + (a.findViewById(R.id.postWebView).getVisibility() == 0 ? html(a) : "")
                        + "\nRelated: " + (related.getChildCount() > 0 ? texts((ViewGroup) related.getChildAt(0)) : ""));
            }
            // Comparing toast counts means only a toast shown during this step is printed.
            System.out.println("Toast: " + (ShadowToast.shownToastCount() > toasts ? toast() : ""));
        }
    }
}
