/*
 * Part of the stand-in for Glide, whose jar needs androidx libraries that no registry here serves:
 * it fetches an image over HttpURLConnection off the main thread and shows it, or the error drawable.
 */
package com.bumptech.glide;

public class RequestManager {

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
