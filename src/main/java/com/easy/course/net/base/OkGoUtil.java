package com.easy.course.net.base;

/**
 * Builds the requests OkGo itself does not offer.
 */
public class OkGoUtil {

    /**
     * A PATCH request to url, sent like OkGo's own requests.
     */
    public static PatchRequest patch(String url) {
        return new PatchRequest(url);
    }
}
