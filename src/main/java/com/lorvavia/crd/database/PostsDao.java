/*
 * Room access to saved posts: it looks up one post by id, giving null when there is none, and
 * inserts posts, replacing any row that has the same id.
 */
package com.lorvavia.crd.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lorvavia.crd.models.post.Post;

@Dao
public interface PostsDao {

    @Query("SELECT * FROM posts WHERE id = :postId")
    Post findByPostId(int postId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Post... posts);
}
