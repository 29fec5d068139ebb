package com.iss.zhhb.pm25.camera.Player;

/**
 * A video player as seen by IPlayerListener (no members are used anywhere).
 */
public interface IPlayer {
}
