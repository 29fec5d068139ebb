/*
 * Reports each download event twice: as a broadcast with the DownloaderFile.DOWNLOAD_ACTION action
 * carrying the URL and a DOWNLOAD_STATE value, and as a status-bar notification. One
 * Notification.Builder is prepared in the constructor and reused. Each event changes only its
 * title and text, then posts under the same id, so later events replace the earlier notice.
 * isNotify(false) silences the notification while the broadcasts still go out.
 */
package com.android.common.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.iss.common.R;

@SuppressWarnings("deprecation")
public class Notifier {
    /**
     * Checked only in displayContentToNotifyBar; the broadcasts ignore it.
     */
    private boolean isNotify = true;

    /**通知唯一标识*/
    public int mNotifyId;
    /**通知栏标题*/
    public String mNotifyTitle;
    /**通知栏内容*/
    public String mNotifyContent;

    private Context context;
    private FileParams mFileParams;
    
    //自定义通知栏
    private NotificationManager mNotificationManager = null;
    private Notification.Builder mNotification = null;

    public Notifier(Context context, int id, FileParams fileParams) {
        this.context = context;
        this.mNotifyId = id;
        this.mFileParams = fileParams;
        this.initNotification();
    }

    private void initNotification() {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotification = new Notification.Builder(context);

        //设置状态栏显示的小图标
        mNotification.setSmallIcon(R.drawable.indicator_arrow);
        // 状态栏滚动文字
        mNotification.setTicker("下载文件");
        //设置通知栏 展示的内容标题
        mNotification.setContentTitle("通知");
        //设置通知栏 展示的内容信息
        mNotification.setContentText("点击查看详细内容");
        // 内容栏展示时间
        mNotification.setWhen(System.currentTimeMillis());
        //设置声音铃声
        int defaluts = Notification.DEFAULT_ALL;//使用默认提醒
        mNotification.setDefaults(defaluts);
        // Together with the default sound, vibration and lights, setOnlyAlertOnce keeps repeated
        // progress updates under the same id from alerting again.
        mNotification.setOnlyAlertOnce(true);
        //设置点击通知栏后移除通知栏信息
        mNotification.setAutoCancel(true);
        
        // The content intent wraps an empty Intent that names no target.
        Intent nullIntent = new Intent();
        PendingIntent nullPendingIntent = PendingIntent.getActivity(context, 0, nullIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置内容跳转，跳转到空
        mNotification.setContentIntent(nullPendingIntent);
    }

    /**
     * 显示消息栏（创建通知，设置通知内容，显示通知）
     * @param contentTitle:通知内容标题，不为空
     * @param text:通知内容展示文字，不为空
     */
    private void displayContentToNotifyBar(String contentTitle, String text) {
        if(!isNotify){
            return;
        }
        mNotification.setContentTitle(contentTitle);
        mNotification.setContentText(text);
        // build() takes the builder's current fields. notify with the same mNotifyId replaces any
        // earlier notice from this object, so two Notifiers with the same id overwrite each other.
        Notification notification = mNotification.build();
        //展示通知信息
        mNotificationManager.notify(mNotifyId, notification);//id要保证唯一
    }
    
    public void isNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }
    
    /**
     * Each notify method sends the broadcast before updating the notification. The extra key is
     * the literal string DOWNLOAD_STATE, not the DownloaderFile constant of that name.
     */
    public void notifyStart() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_START);// 开始下载
        context.sendBroadcast(intent);
        this.displayContentToNotifyBar("下载文件："+mFileParams.mDownloadFileName, 
                "下载准备中...");
    }
    
    /**
     * Sent on each progress tick; total, current and isUploading travel as extras under those
     * exact keys, which receivers must match.
     */
    public void notifyLoading(long total, long current, boolean isUploading) {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE",
                DownloaderFile.STATE_LOADING);// 正在下载
        intent.putExtra("total", total);// 下载总大小
        intent.putExtra("current", current);// 下载进度
        intent.putExtra("isUploading", isUploading);// 是上传/下载

        context.sendBroadcast(intent);
        
        this.displayContentToNotifyBar("文件："+mFileParams.mDownloadFileName+"下载中...", 
                "进度："+ Downloader.calculatePercentage(total, current)+"%");
    }
    
    public void notifyStop() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_STOP);// 停止下载
        context.sendBroadcast(intent);
        
        this.displayContentToNotifyBar("下载文件："+mFileParams.mDownloadFileName, 
                "下载被终止");
    }
    
    public void notifyFail() {
        Intent intent = this.getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE",
                DownloaderFile.STATE_FAIL);// 下载失败
        context.sendBroadcast(intent);
        
        this.displayContentToNotifyBar("下载文件："+mFileParams.mDownloadFileName, 
                "下载失败");
    }
    
    public void notifyRedownload() {
        Intent intent = this.getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE",
                DownloaderFile.STATE_REDOWNLOAD);// 重新下载
        context.sendBroadcast(intent);
        
        this.displayContentToNotifyBar("下载文件："+mFileParams.mDownloadFileName, 
                "重新下载");
    }

    public void notifySuccess() {
        Intent intent = this.getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE",
                DownloaderFile.STATE_SUCCESS);// 下载完成
        context.sendBroadcast(intent);
        
        this.displayContentToNotifyBar("下载文件："+mFileParams.mDownloadFileName, 
                "下载已完成！");
    }

    /**
     * Every broadcast is built here, so each one carries the download URL under fileUrl and
     * receivers can tell several downloads apart.
     */
    private Intent getBroadcastIntent() {
        Intent intent = new Intent(DownloaderFile.DOWNLOAD_ACTION);
        intent.putExtra("fileUrl", this.mFileParams.mFileURL);// 文件的下载地址
        return intent;
    }
}
