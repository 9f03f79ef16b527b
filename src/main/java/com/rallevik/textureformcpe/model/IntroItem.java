/*
 * Immutable page data: title, description and drawable id are set once in the constructor and only
 * read back. ShopItem reuses it for the shop slides.
 */
package com.rallevik.textureformcpe.model;

/**
 * One onboarding page: title, description and a drawable resource id.
 */
public class IntroItem {

    private final String title;
    private final String description;
    private final int image;

    public IntroItem(String title, String description, int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }
}
