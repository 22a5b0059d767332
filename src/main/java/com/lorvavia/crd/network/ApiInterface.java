/*
 * Declares the WordPress REST endpoints the app calls, relative to ApiClient's base path. They
 * fetch one post by id; posts filtered by slug; posts filtered by categories with one id excluded
 * and a page size; and a post's comments. The last one sends a comment as a form-encoded post.
 */
package com.lorvavia.crd.network;

import com.lorvavia.crd.models.Comment;
import com.lorvavia.crd.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("posts/{id}")
    Call<Post> getPost(@Path("id") int postId);

    /**
     * A slug filter returns a list, which is empty when nothing matches; GetPost uses its first
     * entry.
     */
    @GET("posts")
    Call<List<Post>> getPostsBySlug(@Query("slug") String slug);

    @GET("posts")
    Call<List<Post>> getRelatedPosts(@Query("categories") String categories, @Query("exclude") String excludeId,
                                     @Query("per_page") int count);

    @GET("comments")
    Call<List<Comment>> getComments(@Query("post") int postId);

    @FormUrlEncoded
    @POST("comments")
    Call<Comment> postComment(@Field("post") int postId, @Field("author_name") String name,
                              @Field("author_email") String email, @Field("content") String content);
}
