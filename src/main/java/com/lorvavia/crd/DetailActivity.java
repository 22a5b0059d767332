package com.lorvavia.crd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvavia.crd.database.PostsDatabase;
import com.lorvavia.crd.fragments.RelatedPostsFragment;
import com.lorvavia.crd.models.post.Post;
import com.lorvavia.crd.network.ApiClient;
import com.lorvavia.crd.network.ApiInterface;
import com.lorvavia.crd.network.GetPost;
import com.lorvavia.crd.webview.CustomWebViewClient;
import com.lorvavia.crd.webview.WebAppInterface;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_EXCERPT = "ARG_EXCERPT";
    public static final String ARG_IMAGE = "ARG_IMAGE";
    public static final String ARG_POST_URL = "ARG_URL";
    public static final String ARG_POST_SLUG = "ARG_SLUG";
    public static final String ARG_DATESTRING = "ARG_DATESTRING";
    public static final String ARG_POSTID = "ARG_POSTID";
    public static final String ARG_COMMENT_COUNT = "ARG_COMMENT_COUNT";
    public static final String ARG_OFFLINE = "ARG_OFFLINE";
    @BindView(R.id.relatedPostsLayout)
    public LinearLayout relatedPostLayout;
    @BindView(R.id.relatedPostsFrame)
    public FrameLayout relatedPostsFrame;
    @BindView(R.id.post_app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.commentCountTextView)
    TextView commentCountTextView;
    @BindView(R.id.aboveWebview)
    ImageView aboveWebview;
    @BindView(R.id.belowWebview)
    ImageView belowWebview;
    private TextView titleView;
    private TextView authorDateView;
    private WebView postWebView;
    private ImageView featImageView;
    private String title;
    private String imgUrl;
    private ProgressBar progressBar;
    private LinearLayout loadingView;
    private String dateAuthorString;
    private Post currentpost;
    private TextToSpeech tts;
    private int postId;
    private int commentCount;
    private String slug;
    private boolean offlinePost = false;
    private com.google.android.gms.ads.AdView mAdView;
    private List<String> images = new ArrayList<>();

    private AdView fAdView1;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    boolean loaded, isActive;

    TextView nativeAdTitle;
    MediaView nativeAdMedia;
    TextView nativeAdSocialContext;
    TextView nativeAdBody;
    Button nativeAdCallToAction;
    LinearLayout adChoicesContainer;
    AdIconView nativeAdIcon;
    LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences themePrefs = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        int color = themePrefs.getInt("arg_theme_color", 0);
        setTheme(Config.themes[color]);
        Config.switchLayoutDirection(getApplicationContext());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        tts = new TextToSpeech(this, this);


        Toolbar backToolBar = findViewById(R.id.toolbarPost);
        setSupportActionBar(backToolBar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setHomeAsUpIndicator(getResources()
                .getDrawable(R.drawable.ic_chevron_left));


        if (getIntent() != null) {
            title = getIntent().getStringExtra(ARG_TITLE);
            imgUrl = getIntent().getStringExtra(ARG_IMAGE);
            dateAuthorString = getIntent().getStringExtra(ARG_DATESTRING);
            postId = getIntent().getIntExtra(ARG_POSTID, 0);
            offlinePost = getIntent().getBooleanExtra(ARG_OFFLINE, false);
            slug = getIntent().getStringExtra(ARG_POST_SLUG);
            commentCount = getIntent().getIntExtra(ARG_COMMENT_COUNT, 0);
        }


        try {
            int index = Integer.parseInt(getIntent().getStringExtra("pos"));
            if (index % 2 == 0) { // Even
                showInterstitialAds();
            } else { // Odd
                showInterstitialAds();
            }
        }catch (Exception ex){

        }

        if (imgUrl == null) {
            appBarLayout.setExpanded(false);
        }
        titleView = findViewById(R.id.postTitleView);
        authorDateView = findViewById(R.id.autorDateView);
        postWebView = findViewById(R.id.postWebView);
        featImageView = findViewById(R.id.postFeatImageView);
        progressBar = findViewById(R.id.postProgressBar);
        loadingView = findViewById(R.id.loadingView);


        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        nativeAdIcon = findViewById(R.id.native_ad_icon);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdMedia = findViewById(R.id.native_ad_media);
        nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = findViewById(R.id.ad_choices_container);

        loaded = false;
        setNewNative();

        postWebView.setHapticFeedbackEnabled(false);
        loadPartialData();

        if (offlinePost) {
            new fetchFromDatabase().execute(postId);
        } else {
            sendRequest();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readPost();
            }
        });

        loadBannerAds();
    }


    private void loadBannerAds() {
        fAdView1 = new AdView(DetailActivity.this, getResources().getString(R.string.fb_banner_ad_plcaement_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);
        adContainer1.addView(fAdView1);
        fAdView1.loadAd();
    }

    private void loadImgAds() {
        Glide.with(this)
                .load("http://i.imgur.com/1ALnB2s.gif")
                .into(aboveWebview);
        Glide.with(this)
                .load("http://i.imgur.com/1ALnB2s.gif")
                .into(belowWebview);
    }

    private void sendRequest() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        GetPost gp = new GetPost(api, getApplicationContext());
        gp.setPostId(postId);
        gp.setSlug(slug);
        gp.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post p) {
                loadingView.setVisibility(View.GONE);
                currentpost = p;
                postId = p.getId();
                loadPartialData(p);
                writeWebView(p);
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(getApplicationContext(), "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        gp.execute();
    }

    private void writeWebView(Post p) {

        String stylesheet = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >";
        if (Config.nightModeOn) {
            stylesheet += "<script src=\"script.js\"></script><style>*{background-color:#33343B;color:#fff!important;}</style>";
        } else
            stylesheet += "<script src=\"script.js\"></script>";
        Document doc = Jsoup.parse(p.getContent().getRendered());
        removeScriptContent(doc);
        doc.head().prepend(stylesheet);

        Elements imgs = doc.select("img");
        for (int i = 0; i < imgs.size(); i++) {
            String src = imgs.get(i).attr("src");
            images.add(src);
            imgs.get(i).attr("onclick", "imageClicked(" + i + ")");
        }

        // Route internal links through the JS interface
        Elements links = doc.select("a[href^=\"" + Config.SITE_URL + "\"]");
        for (Element link : links) {
            link.attr("onclick", "siteUrlClicked('" + escapeJsString(link.attr("href")) + "')");
            link.attr("href", "#");
        }

        Elements siteImgs = doc.select("img[srcset]");
        for (Element x : siteImgs) {
            x.removeAttr("srcset");
            Log.e("Tag", "Tag; " + x.toString());
        }
        if (p.getBetterFeaturedImage() != null) {
            Element top = doc.selectFirst("img");


            if (top != null && top.attr("src").equals(p.getBetterFeaturedImage().getSourceUrl())) {
                top.remove();
            }

        }

        float defaultTextSize = getResources().getDimension(R.dimen.default_text_size);
        postWebView.getSettings().setDefaultFontSize((int) defaultTextSize);
        postWebView.setWebViewClient(new CustomWebViewClient(getApplicationContext(), images));
        postWebView.addJavascriptInterface(new WebAppInterface(getApplicationContext(), postWebView, images), "Android");
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(false);
        postWebView.getSettings().setAllowContentAccess(true);
        postWebView.getSettings().setAppCacheEnabled(true);


        postWebView.loadDataWithBaseURL("file:///android_asset/", doc.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);

        loadRelatedPosts();
    }

    private static void removeScriptContent(Document doc) {
        doc.select("script").remove();
        for (Element el : doc.getAllElements()) {
            String tag = el.tagName().toLowerCase(Locale.ROOT);
            boolean framed = tag.equals("iframe") || tag.equals("frame")
                    || tag.equals("object") || tag.equals("embed");
            List<String> toRemove = new ArrayList<>();
            for (Attribute a : el.attributes()) {
                String key = a.getKey().toLowerCase(Locale.ROOT);
                String value = a.getValue().replaceAll("[\\s\\u0000-\\u001f]", "")
                        .toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || key.equals("srcdoc")
                        || value.startsWith("javascript:") || value.startsWith("vbscript:")
                        || (framed && value.startsWith("data:"))) {
                    toRemove.add(a.getKey());
                }
            }
            for (String key : toRemove) {
                el.removeAttr(key);
            }
        }
    }

    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }


    private String getCategoryString() {

        if (currentpost.getCategories() != null) {
            Integer[] cats = currentpost.getCategories().toArray(new Integer[currentpost.getCategories().size()]);
            String str = Arrays.toString(cats);
            str = str.substring(1, str.length() - 1);
            Log.e("Categories", "" + str);
            return str;
        } else {
            return null;
        }
    }

    private void loadRelatedPosts() {

        if (offlinePost) {
            return;
        }

        replaceFragment(R.id.relatedPostsFrame, RelatedPostsFragment.newInstance(10, getCategoryString(), "" +
                currentpost.getId()), "relatedPost", null);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                relatedPostLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    private void loadPartialData() {

        if (title != null) {
            titleView.setText(Jsoup.parse(title).text());
        }

        if (dateAuthorString != null) {
            DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
            try {
                Date d = df.parse(dateAuthorString);
                authorDateView.setText(getString(R.string.posted_on_meta, d.toString()));
            } catch (ParseException e) {
                e.printStackTrace();
                authorDateView.setText(getString(R.string.posted_on_meta, dateAuthorString));
            }
        }

        if (commentCount == 1) {
            commentCountTextView.setText(getString(R.string.comment_count, commentCount));
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, commentCount));
        }

        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentpost != null) {
                    Intent i = new Intent(getApplicationContext(), CommentActivity.class);
                    if (currentpost.getComment_status().equals("open")) {
                        i.putExtra("allow_comments", true);
                    }
                    i.putExtra("comment_post", postId);
                    startActivity(i);
                }
            }
        });

        if (imgUrl != null) {
            Glide.with(getApplicationContext())
                    .load(imgUrl)
                    .into(featImageView);
        }
    }

    private void loadPartialData(Post p) {
        titleView.setText(Jsoup.parse(p.getTitle().getRendered()).text());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {

            Date d = df.parse(p.getDate());
            DateFormat df1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH);
            String date = df1.format(d);
            authorDateView.setText(getString(R.string.posted_on_meta, date));
        } catch (ParseException e) {
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, p.getDate()));
        }

        if (p.getCommentCount() == 1) {
            commentCountTextView.setText(getString(R.string.comment_count, p.getCommentCount()));
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, p.getCommentCount()));
        }

        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentpost != null) {
                    Intent i = new Intent(getApplicationContext(), CommentActivity.class);
                    if (currentpost.getComment_status().equals("open")) {
                        i.putExtra("allow_comments", true);
                    }
                    i.putExtra("comment_post", postId);
                    startActivity(i);
                }
            }
        });


        if (p.getBetterFeaturedImage() != null) {
            Glide.with(getApplicationContext()).load(p.getBetterFeaturedImage().getPostThumbnail()).into(featImageView);

            Log.e("ImageView", "Loading image " + p.getBetterFeaturedImage().getPostThumbnail());
        } else {
            Glide.with(getApplicationContext()).load(R.color.md_red_100).into(featImageView);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);

        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_comment).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                if (currentpost != null && currentpost.getBetterFeaturedImage() != null && currentpost.getBetterFeaturedImage().getSourceUrl() != null) {

                    new ShareTask(getApplicationContext()).execute(currentpost.getBetterFeaturedImage().getSourceUrl());
                } else {
                    shareLink();
                }
                break;
            case R.id.action_comment:
                if (currentpost == null) {
                    break;
                }

                Intent i = new Intent(getApplicationContext(), CommentActivity.class);
                if (currentpost.getComment_status().equals("open")) {
                    i.putExtra("allow_comments", true);
                }
                i.putExtra("comment_post", postId);
                startActivity(i);
                break;
            case R.id.action_save:
                savePost();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void savePost() {
        if (currentpost != null) {
            new addToDatabase().execute(currentpost);
        } else {
            Toast.makeText(getApplicationContext(), "Post not loaded", Toast.LENGTH_SHORT).show();
        }
    }

    private void readPost() {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            if (currentpost != null) {
                String text = Jsoup.parse(currentpost.getContent().getRendered()).text();
                for (int i = 0; i < text.length(); i += TextToSpeech.getMaxSpeechInputLength()) {
                    tts.speak(text.substring(i, Math.min(text.length(), i + TextToSpeech.getMaxSpeechInputLength())),
                            i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
                }
                Toast.makeText(getApplicationContext(), "Initializing the reader...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            Locale language = Locale.getDefault();
            int result = tts.setLanguage(language);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech
                    .LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported: "
                        + Locale.getDefault(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (fAdView1 != null) {
            fAdView1.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    private void shareLink() {
        if (currentpost != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, currentpost.getTitle().getRendered()
                    + "\n" + currentpost.getLink());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /* Wrap the context with ViewPump. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    public class fetchFromDatabase extends AsyncTask<Integer, Integer, Post> {
        @Override
        protected void onPostExecute(Post p) {
            super.onPostExecute(p);

            if (p != null) {
                loadingView.setVisibility(View.GONE);
                currentpost = p;
                loadPartialData(p);
                writeWebView(p);
            }
        }

        @Override
        protected Post doInBackground(Integer... ints) {

            PostsDatabase pd = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");

            return pd.postsDao().findByPostId(ints[0]);
        }
    }

    public class addToDatabase extends AsyncTask<Post, Integer, Void> {

        @Override
        protected Void doInBackground(Post... posts) {

            if (posts.length > 0) {
                PostsDatabase pd = PostsDatabase.getAppDatabase(getApplicationContext());
                pd.postsDao().insertAll(posts[0]);
                Log.e("PostsDao", "Added " + posts.length + " posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
        }
    }

    private void showInterstitialAds() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_placement_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();

    }

    class ShareTask extends AsyncTask<String, Void, File> {

        private final Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... urls) {
            String imageUrl = urls[0];
            try {
                return Glide.with(context)
                        .downloadOnly()
                        .load(imageUrl)
                        .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                        .get();
            } catch (Exception exception) {
                Log.w("SHARE", "Sharing  failed", exception);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                return;
            }
            Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();
            final Uri contentUri = FileProvider
                    .getUriForFile(context, context.getPackageName() + ".provider", result);
            share(contentUri);
        }

        private void share(Uri uri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Intent.EXTRA_SUBJECT, currentpost.getTitle().getRendered())
                    .putExtra(Intent.EXTRA_TEXT, currentpost.getTitle().getRendered()
                            + "\n" + currentpost.getLink())
                    .putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share post"));
        }
    }

    private void setNewNative() {


        nativeAd = new NativeAd(this, getString(R.string.fb_native_ad_placement_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                nativeAdContainer.setVisibility(View.GONE);
                Log.e("abc", "============DetailNativeadError==========" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (ad != nativeAd) {
                    return;
                }

                nativeAdContainer.setVisibility(View.VISIBLE);


                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                AdOptionsView adOptionsView = new AdOptionsView(DetailActivity.this, nativeAd, null);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                ((ViewGroup) nativeAdTitle.getParent()).removeView(nativeAdTitle);
                ((ViewGroup) nativeAdCallToAction.getParent()).removeView(nativeAdCallToAction);
                nativeAdMedia.addView(nativeAdTitle);
                nativeAdMedia.addView(nativeAdCallToAction);

                // Register the native ad view and its components for interactions
                nativeAd.registerViewForInteraction(
                        nativeAdContainer,
                        nativeAdMedia,
                        nativeAdIcon);

                loaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Set the Listener
        nativeAd.setAdListener(nativeAdListener);

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

}
