/*
 * Forwards each Message this Android Handler receives to an IMessageHandler held only weakly; once
 * that receiver is garbage-collected, messages are silently dropped.
 */
package com.iss.zhhb.pm25.baseclass;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {

	WeakReference<IMessageHandler> ref;

	public BaseHandler(IMessageHandler handler) {
		ref=new WeakReference<IMessageHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		if (ref != null && ref.get() != null) {
			ref.get().handlerMessage(msg);
		}
	}
}
