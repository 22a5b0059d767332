/*
 * The shape Gson fills for one comment: the author's name and the content as a rendered HTML
 * string.
 */
package com.lorvavia.crd.models;

import com.lorvavia.crd.models.post.Post;

public class Comment {
    public String author_name;
    public Post.Rendered content;
}
