/*
 * Shows a splash background and holds it for a minimum time before handing off to the app.
 * onCreate builds a SplashBackgroundView from drawable1 and drawable2. init records the start time
 * and version data, then calls the initData hook. A subclass later calls delayedStartApp, which
 * runs startApp no sooner than one second after init. The back key closes the screen at once.
 */
package com.android.common.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * 活动欢迎页基类，继承此activity类，复写其中的 startApp() 方法，并调用 delayedStartApp() 就可以快速实现欢迎页面。
 */
public class SplashActivity extends Activity {
    private String versionName;
    private String modelName;
    private long startTime;// 启动时的时间戳
    private static final int DELAYMILLIS = 1000;
    public Context mContext;
    /**
     * These resource ids are read once in onCreate, so a subclass must set them before
     * super.onCreate runs. If drawable2 is 0, both slots use drawable1.
     */
    public int drawable1;
    public int drawable2;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏为了适配延伸到status_bar，实际应用中这里要和页面根部布局配合使用
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mContext = this;
        if (drawable2 != 0)
        {
            setContentView(new SplashBackgroundView(mContext, drawable1, drawable2));
        }
        else
        {
            setContentView(new SplashBackgroundView(mContext, drawable1, drawable1));
        }

        init();
    }

    private void init() {
        // The time is taken before initData, so time spent loading data counts toward the
        // one-second minimum.
        startTime = System.currentTimeMillis();
        versionName = getCurrentVersion();
        modelName = getMachineModel();
        initData();
    }


    public void initData() {
        //初始化导入数据将所有实现条件和初始化数据放在在初始化完后再启动页面
    }

    private String getCurrentVersion() {
        try {
            PackageInfo _info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // Joins versionName and versionCode; for example "1.2" with code 5 gives "1.2.5". If
            // the package lookup fails, the current field value is returned, which is null on the
            // first call.
            return _info.versionName + '.' + _info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getMachineModel() {
        return Build.MODEL;
    }

    /**
     * 延迟指定毫秒，切换界面
     */
    protected void delayedStartApp() {
        // 保证app启动根据最低等待时间正常启动
        long endTime = System.currentTimeMillis();
        // If 300 ms have passed since init, startApp is posted with a 700 ms delay, so it runs
        // about one second after init. At 1000 ms or more it runs immediately. The Handler uses
        // the calling thread's looper.
        if (endTime - startTime >= DELAYMILLIS) {
            startApp();
        } else {
            new Handler().postDelayed(new Runnable() {// 延迟跳转
                @Override
                public void run() {
                    startApp();
                }
            }, DELAYMILLIS - (endTime - startTime));
        }
    }


    protected void startApp() {}

    /**
     * 按返回键时直接结束欢迎页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed. Other keys return false without calling the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }
        return false;
    }
}
