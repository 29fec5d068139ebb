/*
 * Supplies the Android View used for display through getDispalyView.
 */
package com.iss.zhhb.pm25.camera.Player;

import android.view.View;

public interface IWindow {
    View getDispalyView();
}
