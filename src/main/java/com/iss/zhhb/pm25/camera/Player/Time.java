package com.iss.zhhb.pm25.camera.Player;

/**
 * A play position as reported to IPlayerListener (no members are used anywhere).
 */
public class Time {
}
