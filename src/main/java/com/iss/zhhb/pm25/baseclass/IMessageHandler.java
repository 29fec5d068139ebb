/*
 * Target that BaseHandler calls with each Message while the target is still reachable.
 */
package com.iss.zhhb.pm25.baseclass;

import android.os.Message;

/**
 * 
 * Description    : Handler操作接口
 *
 */
public interface IMessageHandler {

	public abstract void handlerMessage(Message msg);
}
