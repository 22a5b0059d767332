<?php
// Stand-in for the site's REST plugin (a must-use plugin of the local WordPress, stubs/wordpress.sh):
// adds the post fields comment_count and better_featured_image, and lets anonymous REST comments through.
add_filter('rest_allow_anonymous_comments', '__return_true');
remove_action('check_comment_flood', 'check_comment_flood_db');
add_action('rest_api_init', function () {
    register_rest_field('post', 'comment_count', ['get_callback' => fn($p) => (int) get_comments_number($p['id'])]);
    register_rest_field('post', 'better_featured_image', ['get_callback' => function ($p) {
        if (!$i = get_post_thumbnail_id($p['id'])) return null;
        $thumb = ['source_url' => wp_get_attachment_image_url($i, 'post-thumbnail')];
        return ['id' => $i, 'source_url' => wp_get_attachment_url($i), 'media_details' => ['sizes' => ['post-thumbnail' => $thumb]]];
    }]);
});
