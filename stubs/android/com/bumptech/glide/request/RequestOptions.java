/*
 * Part of the stand-in for Glide, whose jar needs androidx libraries that no registry here serves:
 * it fetches an image over HttpURLConnection off the main thread and shows it, or the error drawable.
 */
package com.bumptech.glide.request;

public class RequestOptions {

    private int placeholderId;
    private int errorId;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }
}
