package com.rallevik.textureformcpe.model;

/**
 * One page of the shop pager: title, description and a drawable resource id, as an intro page.
 */
public class ShopItem extends IntroItem {

    public ShopItem(String title, String description, int image) {
        super(title, description, image);
    }
}
