package com.rallevik.textureformcpe.model.type;

/**
 * Where a news item comes from: the server, or the saved (bookmark) list.
 */
public enum SourceType {
    ONLINE, SAVED
}
