/*
 * Builds one shared Retrofit client for the site's WordPress REST base path and wraps asynchronous
 * calls so that callers deal with just two callbacks. enqueue turns every outcome into either the
 * decoded body or a message string. The client's callback executor posts to the main looper, so
 * both callbacks run on the UI thread and may touch views.
 */
package com.lorvavia.crd.network;

import android.os.Handler;
import android.os.Looper;

import com.lorvavia.crd.Config;

import org.json.JSONObject;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Built once and then reused. The method is synchronized, so concurrent first calls
            // still share one instance.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.SITE_URL + "wp-json/wp/v2/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /* Hands on the body of a successful call, else the site's message or the failure's. */
    public static <T> void enqueue(Call<T> call, final Consumer<T> onSuccess, final Consumer<String> onError) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    onSuccess.accept(response.body());
                    return;
                }
                String message;
                try {
                    // WordPress error bodies carry a JSON message, such as "Invalid post ID." in
                    // the tests. If parsing fails or the key is missing, the status line is used
                    // instead, for example "404 Not Found".
                    message = new JSONObject(response.errorBody().string()).getString("message");
                } catch (Exception e) {
                    message = response.code() + " " + response.message();
                }
                onError.accept(message);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network and conversion failures end up here; getMessage may be null and is
                // passed on as it is.
                onError.accept(t.getMessage());
            }
        });
    }
}
