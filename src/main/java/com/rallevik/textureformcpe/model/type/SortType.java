/*
 * SearchBody.isDefault treats DEFAULT the same as having no sort set.
 */
package com.rallevik.textureformcpe.model.type;

public enum SortType {
    DEFAULT, OLD_TIME, HIGH_VIEW, LOW_VIEW
}
