/*
 * Three integer status codes, held in public static fields.
 */
package com.iss.zhhb.pm25.camera.Player;

public class Err {
    public static int OK = 0;
    public static int NG = 1;
    public static int Err = 2;
}
