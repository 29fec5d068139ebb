/*
 * Callback contract through which a player reports time updates and the arrival of its stream.
 */
package com.iss.zhhb.pm25.camera.Player;

public interface IPlayerListener {
    void onPlayerTime(IPlayer player, Time time);
    void onStreamArrived(IPlayer player);
}
