/*
 * Describes one shader entry: image resource arrays, labels, a rating, a title and a URL. All
 * fields are set only through the constructor, and only the title and URL have getters.
 */
package com.rallevik.textureformcpe.model;

import app.ui.AppUtils;

public class Shader {

    private int[] bigImages;
    private String blueAreaText;
    private int description;
    private int[] descriptionImages;
    private String id;
    private int rating;
    private String redAreaText;
    private int smallImage;
    private String title;
    private String url;

    public Shader(int[] bigImages, String blueAreaText, int description, int[] descriptionImages, String id, int rating, String redAreaText, int smallImage, String title, String url) {
        this.bigImages = bigImages;
        this.blueAreaText = blueAreaText;
        this.description = description;
        this.descriptionImages = descriptionImages;
        this.id = id;
        this.rating = rating;
        this.redAreaText = redAreaText;
        this.smallImage = smallImage;
        this.title = title;
        this.url = url;
    }
    /**
     * Concatenates title and url with no separator before hashing, so title "A" with url "B" gives
     * the same input "AB" as title "AB" with an empty url. A null field is appended as the text
     * "null".
     */
    public String generateKey(){
        String hash = this.title+this.url;

        return AppUtils.hash(hash);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
