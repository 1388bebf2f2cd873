/*
 * Part of the stand-in for Glide, whose jar needs androidx libraries that no registry here serves:
 * it fetches an image over HttpURLConnection off the main thread and shows it, or the error drawable.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * Ignores the context and makes a new manager on each call, where Glide ties one manager to
     * the context's lifecycle.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
