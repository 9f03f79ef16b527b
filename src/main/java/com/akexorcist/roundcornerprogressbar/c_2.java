package com.akexorcist.roundcornerprogressbar;

import com.rallevik.textureformcpe.connection.RestAdapter;

/**
 * App helper (kept under this package name): builds the URL of a news image on the API server.
 */
public class c_2 {

    /**
     * A name starting with "http" is already a URL and is returned unchanged, as is a null or
     * empty name. Otherwise the result is base URL + "uploads/news/" + name.
     */
    public static String A(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name;
        }
        return RestAdapter.baseUrl() + "uploads/news/" + name;
    }
}
