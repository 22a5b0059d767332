/*
 * Robolectric tests of the comments screen, reached the way a user would reach it. Each test opens
 * a post in DetailActivity, taps the comment action, then starts CommentActivity with the intent
 * that tap produced. items flattens the list into one string for comparison. send fills in and
 * submits the form, then waits for either the new row or a toast.
 */
package com.lorvavia.crd;

import static com.lorvavia.crd.DetailActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    static CommentActivity comments(int postId) {
        // The intent comes from the real tap, so any post id or allow_comments extra is whatever
        // DetailActivity sets.
        return start(CommentActivity.class, click(open(post(postId)), R.id.action_comment));
    }

    static String items(CommentActivity a) {
        ListView list = a.findViewById(R.id.commentList);
        String s = "";
        for (int i = 0; i < list.getCount(); i++) {
            s += list.getItemAtPosition(i) + "; ";
        }
        return s;
    }

    static void send(CommentActivity a, String comment) {
        ((EditText) a.findViewById(R.id.commentName)).setText("Cy");
        ((EditText) a.findViewById(R.id.commentEmail)).setText("cy@example.com");
        ((EditText) a.findViewById(R.id.commentText)).setText(comment);
        a.findViewById(R.id.commentSend).performClick();
        // Waiting on either outcome means a refused comment ends the wait at its toast instead of
        // running the full ten-second poll.
        waitFor(() -> items(a).contains("Cy: " + comment + ";") || toast() != null);
    }

    @Test
    public void listsPostComments() {
        CommentActivity a = comments(4);
        waitFor(() -> !items(a).isEmpty());
        // Rows keep the site's order, and the entity in the content arrives decoded as "&".
        assertEquals("Bob: Hi from Bob & co; Ann: Hi from Ann & co; ", items(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentForm).getVisibility());
    }

    @Test
    public void sendsComment() {
        CommentActivity a = comments(7);
        // nanoTime makes the text unique on each run, so the contains check cannot match a comment
        // left by an earlier run.
        String comment = "Nice post " + System.nanoTime();
        send(a, comment);
        assertTrue(items(a), items(a).contains("Cy: " + comment + ";"));
    }

    @Test
    public void showsSiteRefusal() {
        // The site refuses an empty comment, and the toast shows the JSON message that ApiClient
        // extracted.
        send(comments(7), "");
        assertEquals("Error: Invalid comment content.", toast());
    }

    @Test
    public void hasNoFormWhenCommentsAreClosed() {
        Intent i = click(open(post(5)), R.id.action_comment);
        // Post 5 does not allow comments, so DetailActivity adds no allow_comments extra and the
        // form stays GONE.
        assertFalse(i.hasExtra("allow_comments"));
        assertEquals(View.GONE, start(CommentActivity.class, i).findViewById(R.id.commentForm).getVisibility());
    }
}
