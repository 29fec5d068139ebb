/*
 * Declares an empty class with no fields or methods.
 */
package com.iss.zhhb.pm25.view;

public class LocalTileProvider {
}
