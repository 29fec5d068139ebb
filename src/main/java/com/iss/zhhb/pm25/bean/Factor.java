/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.iss.zhhb.pm25.bean;

public class Factor {
}
