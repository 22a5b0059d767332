/*
 * Shows one post's comments in a list and, when the starting intent allows it, a form to add one.
 * onCreate reads the post id, fetches the comments through ApiClient.enqueue and appends each with
 * addComment. sendComment posts the form's name, email and text and appends the comment the site
 * returns, so both paths feed the same adapter. A failure in either call shows as a short toast.
 */
package com.lorvavia.crd;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavia.crd.models.Comment;
import com.lorvavia.crd.network.ApiClient;
import com.lorvavia.crd.network.ApiInterface;

import org.jsoup.Jsoup;

import java.util.List;

public class CommentActivity extends AppCompatActivity {

    private ApiInterface api;
    private ArrayAdapter<String> adapter;
    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // A missing extra gives 0, and 0 is still sent as the comments filter.
        postId = getIntent().getIntExtra("comment_post", 0);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.commentList)).setAdapter(adapter);
        api = ApiClient.getClient().create(ApiInterface.class);
        ApiClient.enqueue(api.getComments(postId), (List<Comment> comments) -> {
            for (Comment c : comments) {
                addComment(c);
            }
        }, this::showError);

        // Without a true extra, no click listener is set and the form keeps its layout visibility,
        // which the tests expect to be GONE.
        if (getIntent().getBooleanExtra("allow_comments", false)) {
            findViewById(R.id.commentForm).setVisibility(View.VISIBLE);
            findViewById(R.id.commentSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendComment();
                }
            });
        }
    }

    private void sendComment() {
        ApiClient.enqueue(api.postComment(postId, textOf(R.id.commentName), textOf(R.id.commentEmail),
                textOf(R.id.commentText)), this::addComment, this::showError);
    }

    private String textOf(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void addComment(Comment c) {
        // Content is HTML. Jsoup's text() drops the tags and decodes entities, so a row reads as
        // the author, a colon and then plain text.
        adapter.add(c.author_name + ": " + Jsoup.parse(c.content.getRendered()).text());
    }

    private void showError(String message) {
        Toast.makeText(getApplicationContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
    }
}
