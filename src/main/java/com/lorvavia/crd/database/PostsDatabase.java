/*
 * Gives one process-wide Room database that holds the posts table, built lazily on the first
 * request from the application context. Room cannot store two Post fields directly, the featured
 * image and the list of category ids. Both go through the Gson converters below as JSON text and
 * are read back the same way.
 */
package com.lorvavia.crd.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavia.crd.models.post.Post;

import java.util.List;

@Database(entities = {Post.class}, version = 1, exportSchema = false)
@TypeConverters(PostsDatabase.Converters.class)
public abstract class PostsDatabase extends RoomDatabase {

    private static PostsDatabase instance;

    public abstract PostsDao postsDao();

    // Synchronized so that two threads asking at once cannot build two instances. The application
    // context is used, so the database never holds the caller's activity.
    public static synchronized PostsDatabase getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PostsDatabase.class, "posts.db").build();
        }
        return instance;
    }

    public static class Converters {
        private static final Gson gson = new Gson();

        @TypeConverter
        public static String fromImage(Post.BetterFeaturedImage image) {
            return gson.toJson(image);
        }

        @TypeConverter
        public static Post.BetterFeaturedImage toImage(String json) {
            // Gson returns null for null input, so an empty column gives a null image.
            return gson.fromJson(json, Post.BetterFeaturedImage.class);
        }

        @TypeConverter
        public static String fromCategories(List<Integer> categories) {
            return gson.toJson(categories);
        }

        @TypeConverter
        public static List<Integer> toCategories(String json) {
            // The TypeToken keeps the element type, so the JSON array is read back as a List of
            // Integer.
            return gson.fromJson(json, new TypeToken<List<Integer>>() { }.getType());
        }
    }
}
