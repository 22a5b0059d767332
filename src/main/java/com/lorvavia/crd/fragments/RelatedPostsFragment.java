/*
 * Shows a vertical list of posts related to the current one, and each title opens DetailActivity
 * when tapped. newInstance packs the count, the category filter and the excluded id into the
 * fragment arguments. onCreateView returns an empty LinearLayout at once and fills it when the
 * posts request answers, so the rows appear after the view is already shown. A failed request only
 * writes a log line.
 */
package com.lorvavia.crd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lorvavia.crd.DetailActivity;
import com.lorvavia.crd.models.post.Post;
import com.lorvavia.crd.network.ApiClient;
import com.lorvavia.crd.network.ApiInterface;

import org.jsoup.Jsoup;

public class RelatedPostsFragment extends Fragment {

    public static RelatedPostsFragment newInstance(int count, String categories, String excludeId) {
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("categories", categories);
        args.putString("exclude", excludeId);
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Arguments must be present: a fragment made without newInstance has none, and the reads
        // below would then fail.
        Bundle args = getArguments();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        ApiClient.enqueue(api.getRelatedPosts(args.getString("categories"), args.getString("exclude"),
                args.getInt("count")), posts -> {
            for (final Post p : posts) {
                // Titles arrive as HTML. Jsoup drops the tags and decodes entities once, and the
                // result is used both for display and as the title extra.
                final String title = Jsoup.parse(p.getTitle().getRendered()).text();
                TextView item = new TextView(list.getContext());
                item.setText(title);
                // Padding is in raw pixels: 16 above and 16 below each row.
                item.setPadding(0, 16, 0, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(), DetailActivity.class);
                        // The post id and the decoded title go to DetailActivity. The test taps
                        // the second row and reads back id 6 with its title.
                        i.putExtra(DetailActivity.ARG_POSTID, p.getId());
                        i.putExtra(DetailActivity.ARG_TITLE, title);
                        startActivity(i);
                    }
                });
                list.addView(item);
            }
        }, error -> Log.e("RelatedPosts", "" + error));
        return list;
    }
}
