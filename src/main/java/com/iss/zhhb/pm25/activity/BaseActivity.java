/*
 * Base screen for the app's activities. onCreate inflates a shared layout with a title bar, a
 * loading view and a content container that subclasses fill, and it keeps a network flag current.
 * Two receivers feed hooks. One is registered for the whole life of the activity and turns city
 * and factor change broadcasts into onCityChanged and onFactorChanged, using the values held by
 * ZHHBPM25Application. The other is registered only between onResume and onPause and reports
 * connectivity through onNetStateChanged. The permission helpers check first and either run the
 * doWrite or doForLocation hook at once or request what is missing, finishing in
 * onRequestPermissionsResult.
 */
package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.ActivityUtils;
import com.android.common.utils.NetUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private static final String ACTION_CITY_CHANGE = "com.iss.zhhb.pm25.action_city_change";
    private static final String ACTION_FACTOR_CHANGE = "com.iss.zhhb.pm25.action_factor_change";
    private static final int REQUEST_READ_WRITE_STATE = 2;
    private static final int REQUEST_LOCATION_STATE = 3;
    /**
     * Checked one by one in requestReadWritePermission, which asks only for the entries not yet
     * granted; the set covers phone state and coarse location as well as storage.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public TitleBarView baseTitleBar;
    public NoDataLoadingView baseLoading;
    public LinearLayout mainContentLayout;
    public LayoutInflater mInflater;
    /**
     * Last known connectivity, set in onCreate and refreshed by netReceiver, so subclasses can
     * read it without querying.
     */
    protected boolean netWorkState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm25_activity_base);
        baseTitleBar = (TitleBarView) findViewById(R.id.base_title_bar);
        baseLoading = (NoDataLoadingView) findViewById(R.id.base_main_nodata_loading);
        mainContentLayout = (LinearLayout) findViewById(R.id.base_main_content);
        mInflater = LayoutInflater.from(this);
        // Needs baseTitleBar, so it must come after the findViewById calls above.
        setTitleStatusPadding(baseTitleBar);
        netWorkState = NetUtil.isNetworkAvailable(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CITY_CHANGE);
        filter.addAction(ACTION_FACTOR_CHANGE);
        // Registered here and unregistered only in onDestroy, so city and factor changes also
        // reach paused activities still in the back stack.
        registerReceiver(changeReceiver, filter);
    }

    protected void setTitleStatusPadding(TitleBarView titleBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent flag lets the layout run under the status bar, and the title bar's
            // padding view takes 80% of the status bar height to clear it; for example, a 60 px
            // status bar gives 48 px, with the cast truncating any fraction.
            titleBar.setPaddingViewHeight((int) (ActivityUtils.getStatusHeight(this) * 0.8));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onPause. Connectivity broadcasts are sticky, so
        // registering here normally delivers the current state at once, and onNetStateChanged
        // fires on each resume.
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(netReceiver);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            netWorkState = NetUtil.isNetworkAvailable(context);
            onNetStateChanged(netWorkState);
        }
    };

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CITY_CHANGE.equals(intent.getAction())) {
                // The receiver reads nothing from the intent beyond its action; the new value
                // comes from the application's current city or factor.
                onCityChanged(ZHHBPM25Application.getCurrentCity());
            } else if (ACTION_FACTOR_CHANGE.equals(intent.getAction())) {
                onFactorChanged(ZHHBPM25Application.getCurrentFactor());
            }
        }
    };

    /**
     * Not called by this class; the subclasses shown call them from their own onCreate after
     * super.onCreate, once baseTitleBar, mainContentLayout and mInflater are set.
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void onNetStateChanged(boolean state);

    /**
     * No-op default; override to react to city changes broadcast while the activity exists.
     */
    protected void onCityChanged(ServerCityBean city) {
    }

    protected void onFactorChanged(FactorBean factor) {
    }

    public void setFunctionTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            baseTitleBar.setTitleVisibility(View.GONE);
        } else {
            baseTitleBar.setTitleVisibility(View.VISIBLE);
            baseTitleBar.setTitleText(title);
        }
    }

    public void setAreaTitle(String area, String finalPoint) {
        baseTitleBar.setTitleArea(area);
    }

    public void onLoading() {
        // Guarded because the loading view comes from findViewById and can be null if the layout
        // lacks it.
        if (baseLoading != null) {
            baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }

    public void onLoadingCompleted() {
        if (baseLoading != null) {
            baseLoading.stopLoading();
        }
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void requestReadWritePermission() {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // For example, if storage and phone state are granted but location is not, only
        // ACCESS_COARSE_LOCATION is requested, and doWrite waits for the result under code 2.
        if (missing.isEmpty()) {
            doWrite();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_READ_WRITE_STATE);
        }
    }

    /**
     * Hook run once every permission in PERMISSIONS_STORAGE is held, either straight from
     * requestReadWritePermission or from the permission result.
     */
    protected void doWrite() {
    }

    protected void startLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            doForLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_STATE);
        }
    }

    protected void doForLocation() {
    }

    public void sendUploadLocation(boolean flag) {
        // Starts ZHHBCoreService with the start_location action; flag travels as the "flag" extra
        // for the service to read.
        Intent intent = new Intent(this, ZHHBCoreService.class);
        intent.setAction("com.iss.zhhb.pm25.start_location");
        intent.putExtra("flag", flag);
        startService(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, returns without calling
        // either hook or showing a toast.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        boolean allGranted = true;
        // A single denial makes allGranted false; the loop does not stop early, but the outcome is
        // the same.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // Other request codes, including any that subclasses pass up through super, are ignored
        // here.
        if (requestCode == REQUEST_READ_WRITE_STATE) {
            if (allGranted) {
                doWrite();
            } else {
                Toast.makeText(this, "请务必开启请求权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION_STATE) {
            if (allGranted) {
                doForLocation();
            } else {
                Toast.makeText(this, "同意服务可正常使用app。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
