/*
 * Sender side of integer-id events with a Bundle, addressed to an activity.
 */
package com.iss.zhhb.pm25.baseclass;

import android.os.Bundle;

public interface IEventSender {
    public void sendToActivity(int eventId, Bundle args);
}
