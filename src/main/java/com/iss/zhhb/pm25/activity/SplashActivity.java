/*
 * Shows a full-screen splash image, copies bundled custom configuration to external storage and
 * registers push handling, then routes the user onward after about one second. onCreate calls
 * init, which records startTime and at once schedules startApp through delayedStartApp, so the
 * wait is measured from that timestamp. startApp picks the guide, login or main screen from
 * BaseHelper state, clears web caches on a first run, starts ZHHBCoreService and finishes this
 * activity. A Back press can finish the activity early, and startApp then does nothing because it
 * checks isFinishing.
 */
package com.iss.zhhb.pm25.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.common.appupdate.ApkUpdateH5Manager;
import com.android.common.utils.FileUtils;
import com.android.common.utils.NetUtil;
import com.android.jpushlibrary.PushManager;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.SplashBackgroundView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	
    private Context mContext;
    /**
     * Set in init just before delayedStartApp reads it, so the splash delay is computed relative
     * to this moment.
     */
    private long startTime;//记录动画开始时间
    private static final String APP_CACAHE_DIRNAME = "/webcache"; //web缓存目录
    /**
     * Minimum time in milliseconds the splash stays up before startApp runs.
     */
    private static final int DELAYMILLIS = 1000;
    private String modelName; 
    private String versionName; 

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
        
        // When the launcher sends MAIN/LAUNCHER to an activity that is not the task root, the app
        // is already running in that task, so the splash finishes at once and leaves the existing
        // screens in front instead of restarting the flow.
        if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
				finish();
				return;
			}
		}
        
        mContext = this;
        SplashBackgroundView splashView = new SplashBackgroundView(mContext, R.drawable.welcome, R.drawable.welcome_logo);
        setContentView(splashView);

        // The posted startApp runs on this thread's looper, so it cannot fire before onCreate
        // returns, even if setData takes a while.
        init();
        setData();
    }

    private void init() {
    	startTime = System.currentTimeMillis();
    	versionName = getCurrentVersion();
        modelName = getMachineModel(); //获取手机机型信息
        // Called right after startTime is set, so diff is near 0 and startApp is posted roughly
        // 1000 ms later.
        delayedStartApp();
        PushManager.getInstance().init(mContext);
    }
    
    private void setData(){
    	String customDir;
    	// getExternalFilesDir returns null when shared storage is unavailable, and the asset copy
    	// is then skipped.
    	File customFile = mContext.getExternalFilesDir("custom");
    	if (customFile == null) {
    		return;
    	}
    	customDir = customFile.getAbsolutePath()+File.separator;
    	FileUtils.copyAssetFileToSDCard(mContext, "custom_config", customDir);
    }
    
    private String getCurrentVersion() {
    	try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// Joins versionName and versionCode with a dot, e.g. name "2.1" with code 15 gives
			// "2.1.15".
			return info.versionName + "." + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to the field's current value, which is still null when this is called from
		// init.
		return versionName;
	}
    
    public String getMachineModel(){
    	return Build.MODEL;
    }
    
    private void startApp() {
        // Guards the delayed call: if Back already finished the splash, no next screen is opened
        // and no service is started.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        // For a returning user, no stored user means SMS login. The fixed login name checked next
        // reaches MainActivity only when checkExperenceAcc passes. Any other user reaches
        // MainActivity only if isLoggedIn reports true.
        if (!BaseHelper.getInstance().isFirstTime(mContext)) {
            User user = BaseHelper.getInstance().getCurrentUser(mContext);
            if (user == null) {
                intent.setClass(getApplicationContext(), APPSMSLoginActivity.class);
            } else {
                if (user.getLoginName().equals("13000000000")) {
                    if (user.getLoginName().equals("13000000000") && BaseHelper.getInstance().checkExperenceAcc(mContext)) {
                        intent.setClass(getApplicationContext(), MainActivity.class);
                    } else {
                        intent.setClass(getApplicationContext(), APPSMSLoginActivity.class);
                    }
                } else {
                    boolean isLoggedIn = BaseHelper.getInstance().isLoggedIn(mContext);
                    if (isLoggedIn) {
                        intent.setClass(getApplicationContext(), MainActivity.class);
                    } else {
                        intent.setClass(getApplicationContext(), APPSMSLoginActivity.class);
                    }
                }
            }
        } else {
            // A first launch opens the guide at index 1 and wipes cached H5 pages, WebView data
            // and the saved facility selections.
            intent.setClass(this, APPGuideActivity.class);
            intent.putExtra(Const.GUIDE_INDEX, 1);
            clearWebViewCache();
        }
        
        // The core service is started with action messageH5 on every path, before the next
        // activity launches.
        Intent raiseServiceIntent = new Intent(ZHHBPM25Application.getContext(), ZHHBCoreService.class);
        raiseServiceIntent.setAction("messageH5");
        startService(raiseServiceIntent);

        startActivity(intent);
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // come back here.
        finish();
    }
    
    public void clearWebViewCache(){
    	/*h5包*/
    	File h5Dir=mContext.getExternalFilesDir("h5Pages");
    	// When external storage is unavailable the path stays empty and the H5 deletion is
    	// skipped.
    	String path=h5Dir==null?"":h5Dir.getAbsolutePath();
    	if("".equals(path)){
    	}else{
    		File f=new File(path);
    		ApkUpdateH5Manager.getInstance(mContext).deleteH5File(f);
    	}
    	
        // deleteDatabase returns false for a missing database rather than throwing; the catch lets
        // cleanup continue to the cache directories if anything else fails.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
        Log.e(TAG, "appCacheDir path="+appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");
        Log.e(TAG, "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if(webviewCacheDir.exists()){
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if(appCacheDir.exists()){
            deleteFile(appCacheDir);
        }
        // 删除当前选中的设施绑定关系
       BaseHelper.getInstance().setSelectCurrentTypeNames(mContext,"");
       BaseHelper.getInstance().setSelectCurrentTypeJSONStr(mContext,"");
       BaseHelper.getInstance().setSelectCurrentTypeIds(mContext,"");

    }
    
    /**
     * 递归删除文件夹
     * @param dir 文件
     *
     */
    public void deleteFile(File dir) {
        Log.i(TAG,"delete file path=" + dir.getAbsolutePath());
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. A missing path is only logged.
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error; the loop is then skipped and the final
                // delete may leave the directory in place.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            dir.delete();
        } else {
            Log.e(TAG,"delete file no exists " + dir.getAbsolutePath());
        }
    }

    private void delayedStartApp() {
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - startTime;
        // If at least DELAYMILLIS has already passed, navigation happens at once; otherwise only
        // the remainder is waited, e.g. diff 300 ms posts startApp after 700 ms.
        if (diff >= DELAYMILLIS) {
            startApp();
        } else {
            long delayedMillis = DELAYMILLIS - diff;
            // The Handler binds to the calling thread's looper, here the main thread, so startApp
            // runs on the UI thread.
            Handler timer = new Handler();
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟启动
                    startApp();
                }
            }, delayedMillis);
        }
    }
    
    private void delayWork(){
    	List<AllCityBean> cities = DbHelper.getInstance(this).search(AllCityBean.class);
        if ((cities == null || cities.size() == 0) && NetUtil.isNetworkAvailable(mContext)) {
           BaseHelper.getInstance().requestAllCity(mContext,new BaseHelper.OnAllCityCallBack() {

                @Override
                public void onAllCityCallBack(String code,List<AllCityBean> allCityBeans) {
                   if("1".equals(code)&&allCityBeans!=null&&allCityBeans.size()>0){
                	   List<ServerCityBean> serverCityBeans = new ArrayList<>();
                       for (AllCityBean temp: allCityBeans) {
                           ServerCityBean serverCityBean = new ServerCityBean();
                           serverCityBean.setCenterLatitude(temp.getCenterLatitude());
                           serverCityBean.setCenterLongitude(temp.getCenterLongitude());
                           serverCityBean.setCode(temp.getCode());
                           serverCityBean.setId(temp.getId());
                           serverCityBean.setName(temp.getName());
                           serverCityBean.setPinyin(temp.getPinyin());
                           serverCityBean.setParentId(temp.getParentId());
                           serverCityBean.setServerUrl("http://demo.example/eoms");
                           serverCityBeans.add(serverCityBean);
                       }
                       DbHelper.getInstance(mContext).deleteCriteria(ServerCityBean.class, "name", "!=", "null");
                       DbHelper.getInstance(mContext).saveOrUpdateAll(serverCityBeans);
                       DbHelper.getInstance(mContext).deleteCriteria(AllCityBean.class, "name", "!=", "null");
                       DbHelper.getInstance(mContext).saveOrUpdateAll(allCityBeans);
                   }
                }
            });
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event finishes the splash; held-key repeats and other keys return
		// false so default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		// The push SDK hooks run before super; onPause keeps the same order.
		PushManager.getInstance().onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PushManager.getInstance().onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}
	
}
