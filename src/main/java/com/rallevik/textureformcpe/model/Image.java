/*
 * Holds one image name, which starts as an empty string rather than null.
 */
package com.rallevik.textureformcpe.model;

public class Image {

    public String name ="";
    public Image() {

    }

}
