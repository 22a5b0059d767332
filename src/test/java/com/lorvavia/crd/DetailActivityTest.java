/*
 * Robolectric tests of DetailActivity and the parts it hosts, plus the shared helpers that
 * CommentActivityTest and Start import statically. start builds an activity from an intent and
 * sets it up. open and click then poll with waitFor, idling the main looper between checks, until
 * the screen finishes loading, an activity is started or a new toast appears. started, toast,
 * text, texts and html read results back through Robolectric shadows. The static Config flags, the
 * NativeAd fill switch and Glide are reset after each test.
 */
package com.lorvavia.crd;

import static com.lorvavia.crd.DetailActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lorvavia.crd.webview.WebAppInterface;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/* Runs the screens against the local WordPress of stubs/wordpress.sh (posts 4 to 7). */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * setClass sets the component, so both a bare intent from post() and a captured started intent
     * can be replayed. setup() takes the activity from create through resume.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static Intent post(int id) {
        return new Intent().putExtra(ARG_POSTID, id);
    }

    /**
     * The toast count is taken first, so only a toast shown by this load can end the wait. A
     * successful load ends the wait once loadingView is GONE; a failed load ends it through its
     * new toast.
     */
    static DetailActivity open(Intent intent) {
        int toasts = ShadowToast.shownToastCount();
        DetailActivity a = start(DetailActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.loadingView).getVisibility() == View.GONE || ShadowToast.shownToastCount() > toasts);
        return a;
    }

    /**
     * Marks the intent offline with post id 99, which the tests use whenever no post should load.
     * The save action then reports "Post not loaded".
     */
    static DetailActivity notLoaded(Intent intent) {
        return start(DetailActivity.class, intent.putExtra(ARG_OFFLINE, true).putExtra(ARG_POSTID, 99));
    }

    /**
     * Polls up to 200 times, parking 50 ms each time, for about ten seconds in all. Each round
     * idles the paused main looper so that posted Retrofit callbacks run. On timeout it returns
     * quietly and leaves the caller's assertions to fail.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An id with no matching view is clicked as an options-menu item instead.
     */
    static Intent click(Activity a, int id) {
        int toasts = ShadowToast.shownToastCount();
        if (a.findViewById(id) != null) {
            a.findViewById(id).performClick();
        } else {
            shadowOf(a).clickMenuItem(id);
        }
        // Peeking leaves the intent queued, so the later take still returns it. The result is null
        // when the tap started nothing, for example when only a toast appeared.
        waitFor(() -> started(false) != null || ShadowToast.shownToastCount() > toasts);
        return started(true);
    }

    /**
     * With take set to true the intent is removed from the queue, so each started activity is read
     * once; false only looks at it.
     */
    static Intent started(boolean take) {
        return take ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String texts(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i)).getText()).append("; ");
        }
        return s.toString();
    }

    /**
     * Returns the data passed to the latest loadDataWithBaseURL, which is the page HTML the
     * activity built.
     */
    static String html(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * A Glide request tag on the featured image view shows that an image load was started into it.
     */
    static Object glideRequest(Activity a) {
        return a.findViewById(R.id.postFeatImageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    @After
    public void reset() {
        // These flags are static and outlive the activity, so a value set by one test would
        // otherwise carry into the next.
        Config.nightModeOn = false;
        Config.rtlLayout = false;
        com.facebook.ads.NativeAd.fill = false;
        Glide.tearDown();
    }

    @Test
    public void opensPostById() {
        DetailActivity a = open(post(4));
        assertEquals("First Post", text(a, R.id.postTitleView));
        assertEquals("Posted on Jan 10, 2024 10:00:00 AM", text(a, R.id.autorDateView));
        assertEquals("2 comments", text(a, R.id.commentCountTextView));
        assertNotNull(glideRequest(a));
        String html = html(a);
        // The page must contain neither "alert" nor "srcset". Content images get imageClicked
        // handlers by index, site links go through siteUrlClicked, and outside links keep a plain
        // href.
        assertFalse(html, html.contains("alert") || html.contains("srcset"));
        assertTrue(html, html.contains("href=\"defaultstyles.css\"") && html.contains("src=\"script.js\"")
                && html.contains("rss.png\" onclick=\"imageClicked(0)\"")
                && html.contains("onclick=\"siteUrlClicked('http://localhost:8080/second-post/')\"")
                && html.contains("href=\"https://example.com/\""));
        // Loading online also adds the related-posts fragment under the tag relatedPost.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("relatedPost"));
    }

    @Test
    public void dropsFirstImageEqualToFeaturedImage() {
        // Post 7's content image is left out of the page when it is the same as the featured
        // image.
        assertFalse(html(open(post(7))).contains("<img"));
    }

    @Test
    public void showsPartialDataFromIntent() {
        // The intent extras alone fill the header. The title entity is decoded, the date string is
        // parsed and reformatted, and a count of 1 gives the singular "1 comment".
        DetailActivity a = notLoaded(new Intent().putExtra(ARG_TITLE, "A &amp; B").putExtra(ARG_COMMENT_COUNT, 1)
                .putExtra(ARG_DATESTRING, "Wed, 10 Jan 2024").putExtra(ARG_IMAGE, "http://localhost:8080/x.png"));
        assertEquals("A & B", text(a, R.id.postTitleView));
        assertTrue(text(a, R.id.autorDateView).startsWith("Posted on Wed Jan 10 00:00:00"));
        assertEquals("1 comment", text(a, R.id.commentCountTextView));
        assertNotNull(glideRequest(a));
    }

    @Test
    public void opensPostBySlugAndItsComments() {
        DetailActivity a = open(new Intent().putExtra(ARG_POST_SLUG, "third-post"));
        assertEquals("Third Post", text(a, R.id.postTitleView));
        // The comment intent carries 6, the id of the post found by slug; the starting intent held
        // no id.
        assertEquals(6, click(a, R.id.action_comment).getIntExtra("comment_post", 0));
    }

    @Test
    public void showsLoadErrors() {
        // Each failure ends open's wait through its toast. The id error is the site's JSON
        // message, and the slug error comes from GetPost.
        open(post(999));
        assertEquals("Error: Invalid post ID.", toast());
        open(new Intent().putExtra(ARG_POST_SLUG, "no-such-post"));
        assertEquals("Error: No post found: no-such-post", toast());
    }

    @Test
    public void savesLoadedPostOnlyAndOpensItOffline() {
        // Saving before a post has loaded only shows a toast; after an online load the same action
        // stores the post.
        click(notLoaded(new Intent()), R.id.action_save);
        assertEquals("Post not loaded", toast());
        click(open(post(4)), R.id.action_save);
        assertEquals("Saved successfully", toast());
        // The log is cleared so that get(0) below is the first ImageView entry of the offline
        // load.
        ShadowLog.clear();
        DetailActivity a = open(post(4).putExtra(ARG_OFFLINE, true));
        assertEquals("First Post", text(a, R.id.postTitleView));
        assertTrue(html(a).contains("imageClicked(0)"));
        // Offline, the image is logged with a path ending in /uploads/logo.png, and no
        // related-posts fragment is added.
        assertTrue(ShadowLog.getLogsForTag("ImageView").get(0).msg.endsWith("/uploads/logo.png"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("relatedPost"));
    }

    @Test
    public void sharesImageOrLink() {
        // Post 4 shares through an intent wrapped in EXTRA_INTENT. It carries an image stream from
        // the app's content provider plus the title and link as text. Post 5's started intent is
        // read directly: it is text/plain, in the same title-newline-link form.
        Intent share = click(open(post(4)), R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.lorvavia.crd.provider/"));
        assertEquals("First Post\nhttp://localhost:8080/first-post/", share.getStringExtra(Intent.EXTRA_TEXT));
        share = click(open(post(5)), R.id.action_share);
        assertEquals("text/plain Second Post\nhttp://localhost:8080/second-post/",
                share.getType() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readsPostAloud() {
        DetailActivity a = open(post(4));
        click(a, R.id.fab);
        // Tapping the fab speaks the post text. Calling onInit directly with SUCCESS then reports
        // an unsupported language. After post 5's tap, the last TextToSpeech instance holds two
        // spoken texts.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("Hi see Second"));
        a.onInit(TextToSpeech.SUCCESS);
        assertTrue(toast().startsWith("This Language is not supported"));
        click(open(post(5)), R.id.fab);
        assertEquals(2, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
    }

    @Test
    public void listsRelatedPostsAndOpensOne() {
        DetailActivity a = open(post(4));
        ViewGroup frame = a.findViewById(R.id.relatedPostsFrame);
        waitFor(() -> frame.getChildCount() > 0 && ((ViewGroup) frame.getChildAt(0)).getChildCount() > 0);
        // Advances the main looper by two seconds so that any delayed work runs before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relatedPostsLayout).getVisibility());
        ViewGroup list = (ViewGroup) frame.getChildAt(0);
        // Post 4 itself is left out of its own related list.
        assertEquals("Fourth Post; Third Post; Second Post; ", texts(list));
        list.getChildAt(1).performClick();
        Intent i = started(true);
        assertEquals("6 Third Post", i.getIntExtra(ARG_POSTID, 0) + " " + i.getStringExtra(ARG_TITLE));
    }

    @Test
    public void handlesTapsInContent() {
        WebView web = open(post(4)).findViewById(R.id.postWebView);
        // The interface is looked up by its JavaScript name, so its methods are called the way the
        // page script calls them.
        WebAppInterface android = (WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        android.imageClicked(0);
        assertEquals("http://localhost:8080/wp-includes/images/rss.png", started(true).getDataString());
        android.siteUrlClicked("http://localhost:8080/second-post/");
        assertEquals("second-post", started(true).getStringExtra(ARG_POST_SLUG));
        // A URL the WebView would load is handed to a browser VIEW intent, and returning true
        // stops the WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
        Intent browser = started(true);
        assertEquals(Intent.ACTION_VIEW + " https://example.com/", browser.getAction() + " " + browser.getDataString());
    }

    @Test
    public void showsAdsThroughStandIns() {
        // With no ad fill, the native ad container stays hidden. The banner container still holds
        // an AdView, and the interstitial logs its placement id.
        DetailActivity a = notLoaded(new Intent().putExtra("pos", "3"));
        assertTrue(((ViewGroup) a.findViewById(R.id.banner_container1)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, a.findViewById(R.id.fb_native_ad_container).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("INTERSTITIAL_PLACEMENT_ID"));
        // Setting fill before starting a new activity makes the native ad container visible.
        com.facebook.ads.NativeAd.fill = true;
        assertEquals(View.VISIBLE, notLoaded(new Intent()).findViewById(R.id.fb_native_ad_container).getVisibility());
    }

    @Test
    public void appliesThemeDirectionNightModeAndBack() {
        // commit() writes synchronously, so the activity reads theme index 1 when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit()
                .putInt("arg_theme_color", 1).commit();
        Config.rtlLayout = true;
        Config.nightModeOn = true;
        DetailActivity a = open(post(5));
        TypedValue color = new TypedValue();
        a.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, color, true);
        // Index 1 selects the second entry of Config.themes, whose colorPrimary is checked here.
        // rtlLayout flips the decor view, and night mode changes the page background.
        assertEquals(0xFF1565C0, color.data);
        assertEquals(View.LAYOUT_DIRECTION_RTL, a.getWindow().getDecorView().getLayoutDirection());
        assertTrue(html(a).contains("background-color:#33343B"));
        ((Toolbar) a.findViewById(R.id.toolbarPost)).getChildAt(0).performClick();
        // Tapping the toolbar's first child finishes the activity.
        assertTrue(a.isFinishing());
    }
}
