package com.iss.zhhb.application;

import android.os.Environment;

public class Const {

    // SharedPreferences keys of the signed-in user
    public static final String APP_PREFERENCES_USERNAME = "app_preferences_username";
    public static final String APP_PREFERENCES_PASSWORD = "app_preferences_password";
    public static final String APP_PREFERENCES_USERID = "app_preferences_userid";
    public static final String APP_PREFERENCES_TOKEN = "app_preferences_token";
    public static final String APP_PREFERENCES_PHOTOURL = "app_preferences_photourl";

    // Same key as com.android.common.login.GuideActivity.GUIDE_INDEX
    public static final String GUIDE_INDEX = "guide_index";

    // Full path of the downloaded update .apk
    public static final String APP_NAME = Environment.getExternalStorageDirectory().getPath() + "/ZHHB_BAHS/ZHHBPM25.apk";
    // Directory of the crash log files
    public static final String APP_LOG_LOCATION = Environment.getExternalStorageDirectory().getPath() + "/ZHHB_BAHS/log/";
}
