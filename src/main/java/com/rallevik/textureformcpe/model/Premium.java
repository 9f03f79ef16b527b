/*
 * An empty class with no fields or methods.
 */
package com.rallevik.textureformcpe.model;

public class Premium {
}
