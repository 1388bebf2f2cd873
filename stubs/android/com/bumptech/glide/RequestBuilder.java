/*
 * Part of the stand-in for Glide, whose jar needs androidx libraries that no registry here serves:
 * it fetches an image over HttpURLConnection off the main thread and shows it, or the error drawable.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {

    private final String url;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * Replaces any earlier options, where Glide merges them.
     */
    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /** Shows the placeholder, then the fetched image, or the error drawable when that fails. */
    public void into(final ImageView view) {
        view.setImageResource(options.getPlaceholderId());
        // A recycled row may be handed a newer request before this one ends: only the newest shows.
        view.setTag(url);
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap bitmap = fetch();
            main.post(() -> {
                if (view.getTag() != url) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(options.getErrorId());
                }
            });
        });
    }

    private Bitmap fetch() {
        // There is no memory or disk cache: every call downloads and decodes the whole image
        // again.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
