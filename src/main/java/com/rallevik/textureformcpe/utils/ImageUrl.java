package com.rallevik.textureformcpe.utils;

import com.rallevik.textureformcpe.connection.RestAdapter;

/**
 * Builds the URL of a news image on the API server.
 */
public final class ImageUrl {

    private ImageUrl() {
    }

    /**
     * A name starting with "http" is already a URL and is returned unchanged, as is a null or
     * empty name. Otherwise the result is base URL + "uploads/news/" + name.
     */
    public static String of(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name;
        }
        return RestAdapter.baseUrl() + "uploads/news/" + name;
    }
}
