/*
 * Receiver side of events that carry an integer id and a Bundle.
 */
package com.iss.zhhb.pm25.baseclass;

import android.os.Bundle;

/**
 * Description    : 从Fragmenet到Activity
 *
 */
public interface IEventHandler {
    public void handleFragmentEvent(int eventId, Bundle args);
}
