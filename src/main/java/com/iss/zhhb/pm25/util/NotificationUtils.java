/*
 * Builds and posts status-bar notifications through one shared instance that holds the system
 * NotificationManager and a screen wake lock. Callers obtain it with getInstance, then post a
 * custom-layout alert, a persistent status notification or a plain alert, and
 * clearAllNotifications removes them all. Custom and plain alerts take ids from a shared counter,
 * so each stays as its own entry. Resident notifications use the caller's status as their id, so
 * posting the same status again replaces the earlier one. Each posting call rebuilds mBuilder and
 * mNotification.
 */
package com.iss.zhhb.pm25.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.common.utils.PreferencesUtils;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.MainActivity;

public class NotificationUtils {
	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private NotificationCompat.Builder mBuilder;
	private PowerManager.WakeLock mWakeLock;
	private static NotificationUtils mInstance;
	/**
	 * Next id for custom and plain alerts. For example, a first showNotify posts id 160, and a
	 * following showSimpleNotify posts id 161.
	 */
	private int mNotifyId = 160;

	private NotificationUtils(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PowerManager pm = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		// Acquiring this lock turns the screen on bright, and ON_AFTER_RELEASE keeps it lit for a
		// short time after release.
		mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "bright");
	}

	/**
	 * The instance is created lazily on the first call. Later calls ignore their context argument
	 * and return the instance bound to the first context.
	 */
	public static NotificationUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NotificationUtils(context);
		}
		return mInstance;
	}

	/**
	 * 显示全定制通知
	 * 
	 * @param iconImageValue
	 * @param tickerText
	 *            tickerText即跑马灯效果的通知
	 * @param txtOne
	 * @param txtTwo
	 * @param txtThree
	 * @param pendingIntent
	 */
	public void showNotify(int iconImageValue, String tickerText, String txtOne,
			String txtTwo, String txtThree, PendingIntent pendingIntent) {
		// 全定制通知
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);
		contentView.setImageViewResource(R.id.item_icon, iconImageValue); // icon
		// The layout shows only tickerText and txtOne.
		contentView.setTextViewText(R.id.left_one, tickerText);
		contentView.setTextViewText(R.id.left_two, txtOne);
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContent(contentView).setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis()).setTicker(tickerText)
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				.setSmallIcon(iconImageValue);
		mNotification = mBuilder.build();
		// Auto-cancel removes the alert when it is tapped, and the alert adds the default sound,
		// vibration and lights.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		mNotification.defaults |= Notification.DEFAULT_LIGHTS;
		// The LED blinks green, on for 500 ms and off for 1000 ms. FLAG_SHOW_LIGHTS turns on these
		// custom light settings.
		mNotification.ledARGB = Color.GREEN;
		mNotification.ledOnMS = 500; // 闪光时间，毫秒
		mNotification.ledOffMS = 1000;
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// Assigns the custom layout directly to the built notification as well as through the
		// builder.
		mNotification.contentView = contentView;
		mNotificationManager.notify(mNotifyId, mNotification);
		mNotifyId++;
		// Acquiring and then releasing at once only wakes the screen, and ON_AFTER_RELEASE keeps
		// it on briefly.
		mWakeLock.acquire();
		mWakeLock.release();
	}

	/**
	 * 常驻通知
	 */
	public void showResidentNotify(int status, int tickerTextRid,
			int contentTitleRid, int contentTextRid, boolean sound) {
		PendingIntent pendingIntent = null;
		Intent intent = new Intent();
		String suc = PreferencesUtils.getSharePreStr(mContext, "success");
		// The offline ticker sends a broadcast with a custom action when tapped. Every other
		// status opens MainActivity.
		if (tickerTextRid == R.string.notification_off_line) {
			suc.equals("0");
			intent.setAction("com.iss.zhhb.monitor.start_welcomeactivity");
			pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
					0);
		} else {
			intent.setClass(mContext, MainActivity.class);
			pendingIntent = PendingIntent
					.getActivity(mContext, 0, intent, 0);
		}
		// Ongoing notifications cannot be swiped away, so this one stays until it is cancelled or
		// replaced.
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setTicker(mContext.getString(tickerTextRid))
				.setContentTitle(mContext.getString(contentTitleRid))
				.setContentText(mContext.getString(contentTextRid))
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotification = mBuilder.build();
		if (sound) {
			mNotification.defaults |= Notification.DEFAULT_SOUND; // 声音
		}
		// Because status is the id, each status value keeps a single notification slot.
		mNotificationManager.notify(status, mNotification);
	}

	/**
	 * 显示简单通知
	 */
	public void showSimpleNotify(String tickerText) {
		// 简单通知
		Intent intent = new Intent(mContext, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);

		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis()).setTicker(tickerText)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mContext.getString(R.string.notification_onservice))
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotification = mBuilder.build();
		mNotification.defaults |= Notification.DEFAULT_SOUND; // 声音

		mNotificationManager.notify(mNotifyId, mNotification);
		mNotifyId++;
	}

	/**
	 * 清除通知
	 */
	public void clearAllNotifications() {
		// Cancels all of this app's notifications, including resident ones, and drops the last
		// builder and notification.
		mNotificationManager.cancelAll();
		mNotification = null;
		mBuilder = null;
	}
}
