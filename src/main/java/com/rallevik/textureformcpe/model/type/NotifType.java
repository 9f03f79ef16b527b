package com.rallevik.textureformcpe.model.type;

/**
 * Kinds of push message: NEWS carries a news image file name, IMAGE a full image URL.
 */
public enum NotifType {
    NEWS, IMAGE, NORMAL
}
