/*
 * Loads one post, either by id or by slug, and reports it to a Listner. Callers set the id or the
 * slug, and the listener, before calling execute. A non-zero id wins over the slug. A slug search
 * with no match becomes an error that names the slug.
 */
package com.lorvavia.crd.network;

import android.content.Context;

import com.lorvavia.crd.models.post.Post;

public class GetPost {

    private final ApiInterface api;
    private int postId;
    private String slug;
    private Listner listner;

    public GetPost(ApiInterface api, Context context) {
        this.api = api;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void execute() {
        // 0 is the field's default and means that no id was set.
        if (postId != 0) {
            ApiClient.enqueue(api.getPost(postId), listner::onSuccess, listner::onError);
            return;
        }
        ApiClient.enqueue(api.getPostsBySlug(slug), posts -> {
            if (posts.isEmpty()) {
                listner.onError("No post found: " + slug);
            } else {
                // Only the first match is used.
                listner.onSuccess(posts.get(0));
            }
        }, listner::onError);
    }

    public interface Listner {
        void onSuccess(Post p);

        void onError(String errorMessage);
    }
}
