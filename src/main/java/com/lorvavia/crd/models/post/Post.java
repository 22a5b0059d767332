/*
 * One post, decoded by Gson from the REST API and stored as a Room row in the posts table, keyed
 * by id. The title and content are embedded as prefixed columns. The category list and the
 * featured image are stored through PostsDatabase's converters. getPostThumbnail picks a smaller
 * image size when one is present.
 */
package com.lorvavia.crd.models.post;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;
import java.util.Map;

@Entity(tableName = "posts")
public class Post {

    @PrimaryKey
    public int id;
    public String date;
    public String link;
    /**
     * Both embedded objects have a field named rendered, so the prefixes give the columns
     * title_rendered and content_rendered.
     */
    @Embedded(prefix = "title_")
    public Rendered title;
    @Embedded(prefix = "content_")
    public Rendered content;
    public String comment_status;
    public List<Integer> categories;
    public int comment_count;
    public BetterFeaturedImage better_featured_image;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public String getComment_status() {
        return comment_status;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public BetterFeaturedImage getBetterFeaturedImage() {
        return better_featured_image;
    }

    public static class Rendered {
        public String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public static class BetterFeaturedImage {
        public String source_url;
        public MediaDetails media_details;

        public String getSourceUrl() {
            return source_url;
        }

        public String getPostThumbnail() {
            // Falls back to the full image when media_details is missing or has no
            // "post-thumbnail" entry. For example, sizes holding only "medium" gives source_url.
            // When media_details is set, its sizes map must not be null.
            BetterFeaturedImage size = media_details == null ? null : media_details.sizes.get("post-thumbnail");
            return size == null ? source_url : size.source_url;
        }
    }

    public static class MediaDetails {
        public Map<String, BetterFeaturedImage> sizes;
    }
}
