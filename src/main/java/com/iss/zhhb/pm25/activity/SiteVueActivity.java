/*
 * Hosts a web page in a WebView and bridges it to Android. JavaScript calls on JsCallAndroid are
 * turned into message codes for mHandler, a main-looper Handler that updates the title bar, opens
 * a location picker, answers location requests or shows a photo/file dialog. For uploads, the
 * WebChromeClient stores the page's callback in mUploadMessage or mUploadCallbackAboveL. The
 * handler creates an image file and shows the dialog, and onActivityResult delivers the camera or
 * chosen URI to whichever callback is set, then clears it so it is answered once. Page ajax goes
 * through postServer via Volley, and results come back by calling a named JavaScript function.
 */
package com.iss.zhhb.pm25.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.jpushlibrary.PushManager;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.BaseHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteVueActivity extends MyJSOriWebViewActivity {
    /**
     * Set once this client has called loadUrl itself, so shouldOverrideUrlLoading and
     * onPageStarted load a URL explicitly only the first time either fires; later navigations are
     * left to the WebView.
     */
    private boolean isLoadUrl = false;
    /**
     * Refers to this activity; inner classes and the handler use it for intents, dialogs and
     * toasts.
     */
    private Context mContext = this;
    /**
     * Shares the value 1 with REQUEST_SCAN, so any result with request code 1 is handled by the
     * camera branch of onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Request code for onActivityResult, not a handler message; it has the same number as
     * MSG_WHAT_FILE_CHOOSER, but the two never meet because request codes and message codes go to
     * different dispatchers.
     */
    public static final int FILECHOOSER_RESULTCODE = 21;
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_ADDRESS = 3;
    /**
     * Message codes for mHandler; bridge methods post these instead of touching views directly.
     */
    private static final int MSG_WHAT_LOGIN = 17;

    private static final int MSG_WHAT_LOGIN_COMPLETED = 18;

    private static final int MSG_WHAT_SHOW_POPUP = 19;

    private static final int MSG_WHAT_REQUEST_LOCATION = 20;
    private static final int MSG_WHAT_VUE_UI = 25;

    private static final int MSG_WHAT_VUETYPE = 24;
    private static final int MSG_WHAT_FILE_CHOOSER = 21;
    private static final int MSG_WHAT_FILE_CHOOSER_BACK = 22;
    private static final int MSG_WHAT_ADDRESS = 23;

    /**
     * Target file for the camera; createImageUri deletes the previous one and makes a new one
     * before each chooser dialog.
     */
    private File outputImage;
    private JSONArray VueImage;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Pending WebView file callbacks: the legacy openFileChooser overloads fill the single-URI
     * one, onShowFileChooser fills the array one, and every answering path nulls whichever it
     * used.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri fileUri;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动jpush
        JPushInterface.setDebugMode(true);
        PushManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance().onPause(this);
    }


    @Override
    protected void initView() {
        // Runs before the listeners below, which attach to baseTitleBar and mWebView inherited
        // from the base activity.
        super.initView();
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues the title bar reset (MSG_WHAT_VUE_UI, 400 ms later) before navigating,
                // since handlOnBack may finish the activity.
                updateUi();
                handlOnBack();


            }
        });
        baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked radio button turns white and the other green; the page's cutState
                // receives 0 for the all button and 1 for the zikong button.
                switch (checkedId + "") {
                    case R.id.radiobutton_all + "":
                        baseTitleBar.radioAll.setTextColor(getResources().getColor(R.color.white));
                        baseTitleBar.radioZiKong.setTextColor(getResources().getColor(R.color.title_green));
                        cutState("0");
                        break;
                    case R.id.radiobutton_zikong + "":
                        baseTitleBar.radioAll.setTextColor(getResources().getColor(R.color.title_green));
                        baseTitleBar.radioZiKong.setTextColor(getResources().getColor(R.color.white));
                        cutState("1");
                        break;

                }
            }
        });

        // Clearing first keeps a single pending popup message even if initView runs again; the
        // handler's case for it does nothing.
        mHandler.removeMessages(MSG_WHAT_SHOW_POPUP);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_POPUP, 1000);
        mWebView.mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first URL is loaded explicitly; returning false lets the WebView load
                // every URL itself.
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                // Records the URL in the inherited mHtml field; the returned flag is ignored here.
                checkUrl(view, url);
                return false;
            }

            // Returns false when the URL equals the stored one, e.g. stored a.html and incoming
            // a.html; otherwise it stores the new URL and returns true.
            private boolean checkUrl(WebView view, String mHtml) {

                if (mHtml.equals(SiteVueActivity.this.mHtml)) {
                    return false;
                }
                SiteVueActivity.this.mHtml = mHtml;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Same one-time guard as shouldOverrideUrlLoading, whichever of the two callbacks
                // fires first triggers the explicit load.
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.mWebView.setWebChromeClient(new WebChromeClient() {
            // These overloads are not overrides; each stores the single-URI callback and asks the
            // handler to show the take-photo-or-file dialog.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadMessage = uploadFile;
                mHandler.sendEmptyMessage(MSG_WHAT_FILE_CHOOSER);
            }

            // android 3.0
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Log.w("webview", "openFileChooser 3.0");
                mHandler.sendEmptyMessage(MSG_WHAT_FILE_CHOOSER);
            }

            // android 4.1[4.0]
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadMessage = uploadFile;
                Log.w("webview", "openFileChooser 4.1");
                mHandler.sendEmptyMessage(MSG_WHAT_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the app owns filePathCallback and must answer it, which
                // happens in MSG_WHAT_FILE_CHOOSER_BACK, recycelImageCapture or
                // onActivityResultAboveL.
                mUploadCallbackAboveL = filePathCallback;
                mHandler.sendEmptyMessage(MSG_WHAT_FILE_CHOOSER);
                Log.w("webview", "onShowFileChooser 5.0");
                return true;
            }
        });
        // With LOAD_NO_CACHE every page is fetched from the network rather than the cache.
        mWebView.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * Starts the camera only if some app can handle the intent; fileUri must already be set by
     * createImageUri, or EXTRA_OUTPUT carries null.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

        }
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Reuses the caller's intent with its extras, only retargeting it, so each opened page
        // gets its own SiteVueActivity.
        String url = intent.getStringExtra("webview_url");
        System.out.println(" gotoActivity " + url);
        intent.setClass(this, SiteVueActivity.class);
        startActivity(intent);
    }

    public void sendtoAddress(JSONObject params) {
        // The JSON text is inserted as a JavaScript object literal argument.
        mWebView.mWebView.loadUrl("javascript:sendtoAddress(" + params.toString() + ")");

    }

    public void cutState(String state) {
        // The state is inserted unquoted, so "0" arrives in the page as the number 0.
        mWebView.mWebView.loadUrl("javascript:cutState(" + state + ")");

    }

    /*js通信接口*/
    class JsCallAndroid implements ServiceNeed {

        @JavascriptInterface
        public void init() {
        }

        @JavascriptInterface
        public void proxyAjax(String url, String type, String param, String callback) {
            postServer(url, type, param, callback);
        }

        @JavascriptInterface
        public void callHandler(String action) {
            // Unknown action strings are ignored; clearing cache and history is delayed 500 ms on
            // the WebView.
            if ("appExit".equals(action)) {
                finish();
            } else if ("appClearHistory".equals(action)) {
                mWebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.mWebView.clearCache(true);
                        mWebView.mWebView.clearHistory();
                    }
                }, 500);
            } else if ("callLocation".equals(action)) {
                // Answered asynchronously through locationCallback, unlike getLocation, which
                // returns the string synchronously.
                mHandler.sendEmptyMessage(MSG_WHAT_REQUEST_LOCATION);
            }
        }

        @JavascriptInterface
        public String getLocation() {
            System.out.println("getLocation()  调用");
            return BaseHelper.getInstance().getUserLocation(mContext);

        }

        @JavascriptInterface
        public void closeWindow() {
            System.out.println("closeWindow()  调用");
            ToastUtil.showShortToast(mContext, "提交成功");
            finish();
        }

        @JavascriptInterface
        public void getAddress(String vueResponseMessage) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_WHAT_ADDRESS;
            // The raw JSON string rides in msg.obj; the handler opens SelectLocationActivity 400
            // ms later.
            msg.obj = vueResponseMessage;
            mHandler.sendMessageDelayed(msg, 400);
        }

        @JavascriptInterface
        public void saveImage(String data) {
            // Kept in the application object so getImage can return it later, including to another
            // instance of this activity.
            ZHHBPM25Application.setVueImage(data);

        }

        @JavascriptInterface
        public String getImage() {

            return ZHHBPM25Application.getVueImage();

        }
        @JavascriptInterface
        public void popVue() {
            finish();

        }

        @JavascriptInterface
        public void changeTitle(String point) {
            // Stored application-wide before the title bar switches to its radio-button layout.
            ZHHBPM25Application.setVuemonitorType(point);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_WHAT_VUETYPE;
            mHandler.sendMessageDelayed(msg, 400);

        }

        @JavascriptInterface
        public void goBackHome() {
            updateUi();
        }

        @JavascriptInterface
        public void loading() {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_WHAT_LOGIN;
            mHandler.sendMessageDelayed(msg, 400);

        }

        @JavascriptInterface
        public void endloading() {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_WHAT_LOGIN_COMPLETED;
            mHandler.sendMessageDelayed(msg, 400);

        }

        @Override
        @JavascriptInterface
        public String getServerPath() {
            // Always returns the fixed string "TT".
            return "TT";
        }

        @Override
        @JavascriptInterface
        public void callBack() {
        }
    }

    @Override
    public ServiceNeed getServerNeedClass() {

        return new JsCallAndroid();
    }


    /**
     * Bound to the main looper so messages from the JavaScript thread and delayed posts update
     * views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_VUETYPE:
                    // Both title cases reconfigure baseTitleBar; this one also labels the two
                    // radio buttons with the air and water strings.
                    baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    baseTitleBar.setRadioButtonText(R.string.title_air, R.string.title_water);
                    break;
                case MSG_WHAT_VUE_UI:
                    baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);

                    break;
                case MSG_WHAT_ADDRESS:
                    String message = (String) msg.obj;
                    Intent intent = new Intent(mContext, SelectLocationActivity.class);

                    // Coordinates are added only when the page sent a non-empty message; if
                    // parsing fails or a key is missing, the error is logged and the picker still
                    // opens without them.
                    if (!StringUtil.isNull(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            intent.putExtra("longitude", jsonObject.getString("longitude"));
                            intent.putExtra("latitude", jsonObject.getString("latitude"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    startActivityForResult(intent, REQUEST_ADDRESS);
                    //地图搜索传递经纬度
                    break;
                case MSG_WHAT_SHOW_POPUP:
                    break;
                case MSG_WHAT_REQUEST_LOCATION:
                    JSONObject locationJson = new JSONObject();
                    try {
                        String location = BaseHelper.getInstance().getUserLocation(mContext);
                        // An empty location gives an empty data object; text that is not JSON
                        // throws before any put, so the page receives {}.
                        locationJson.put("data", location.isEmpty() ? new JSONObject() : new JSONObject(location));
                        locationJson.put("dataType", "json");
                        locationJson.put("actionType", "LocationAction");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mWebView.mWebView.loadUrl("javascript:locationCallback('" + locationJson.toString() + "')");

                    break;
                case MSG_WHAT_LOGIN:
                    onLoading();
                    break;
                case MSG_WHAT_LOGIN_COMPLETED:
                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, "保存失败");
                    break;
                case MSG_WHAT_FILE_CHOOSER:
                    // A fresh output file is created before the dialog so the camera option has a
                    // target.
                    createImageUri();
                    showTakePicOrPhotoesDialog(mContext);

                    break;
                // Arrives 4000 ms after a successful capture; fileUri goes to the array callback
                // if set, else the single one, and that callback is cleared.
                case MSG_WHAT_FILE_CHOOSER_BACK:
                    onLoadingCompleted();
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{fileUri});
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(fileUri);
                        mUploadMessage = null;
                    }
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:

                // With a pending callback, loading is shown and the URI is delivered later; with
                // none, the method returns before super.onActivityResult.
                if (resultCode == RESULT_OK && fileUri != null) {
                    if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                        onLoading();
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_FILE_CHOOSER_BACK, 4000);
                    } else {
                        return;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancel and failure both answer the pending callback with null, so the
                    // WebView can open a chooser again.
                    recycelImageCapture();
                    // cancel
                } else {
                    recycelImageCapture();
                    // failed
                }
                break;
            case FILECHOOSER_RESULTCODE: // 文件选择

                // Returns early, skipping super.onActivityResult, when no callback is waiting.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                Uri uri = null;
                // This uri is used only for the single-URI callback; the array callback reads data
                // itself.
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
                break;
        }
        // Every result reaches super except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);

        // Maps SelectLocationActivity's extras to the page's keys, sending regionName as address;
        // a result without data sends nothing.
        if (requestCode == REQUEST_ADDRESS && data != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("locationname", data.getStringExtra("locationname"));
                object.put("latitude", data.getStringExtra("latitude"));
                object.put("longitude", data.getStringExtra("longitude"));
                object.put("address", data.getStringExtra("regionName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendtoAddress(object);
        }
    }



    /**
     * Answers whichever callback is pending with null, preferring the array one; only one of the
     * two is answered per call.
     */
    private void recycelImageCapture() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {

        // Guards against being called for another request or after the callback was already
        // answered.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            // Multi-select gives one URI per ClipData item, e.g. three items yield an array of
            // three.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // When the intent also carries a data string, it replaces the ClipData array with a
            // single URI.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        // results stays null on cancel or missing data, telling the WebView nothing was chosen.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes the previous output file, makes the ZHHB_BAHS folder on external storage if needed,
     * and creates <current millis>Image.jpg; a creation error is only logged, and fileUri still
     * points at that path.
     */
    private void createImageUri(){
        if (outputImage != null) {
            outputImage.delete();
            outputImage = null;
            fileUri = null;
        }
        String path = Environment.getExternalStorageDirectory().toString() + "/ZHHB_BAHS";
        File file = new File(path);
        // 判断文件夹是否存在,如果不存在就创建所有的父级文件夹
        if (!file.exists()) {
            file.mkdirs();
        }
        outputImage = new File(path, System.currentTimeMillis() + "Image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileUri = Uri.fromFile(outputImage);
    }
    @Override
    protected void doTakePhoto() {
        dispatchTakePictureIntent();
    }

    /**
     * Shows a non-cancellable list of take photo, choose file and cancel, so a pending callback is
     * always answered by one of the three paths.
     */
    private void showTakePicOrPhotoesDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");

        List<String> mListDialog = new ArrayList<String>();
        mListDialog.add("拍照");
        mListDialog.add("选择文件");
        mListDialog.add("取消");
        builder.setItems(mListDialog.toArray(new String[mListDialog.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        takePhoto();

                        break;
                    case 1:
                        // Any MIME type is accepted; the pick comes back under
                        // FILECHOOSER_RESULTCODE.
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                        break;
                    case 2:
                        recycelImageCapture();
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alertCostType = builder.create();
        alertCostType.setCancelable(false);
        alertCostType.show();
    }

    @Override
    public void postServer(final String url, String type, String param, final String method) {
        try {
            JSONObject object;
            if (param.isEmpty()) {
                object = new JSONObject();
            } else {
                object = new JSONObject(param);
            }
            if ("post".equalsIgnoreCase(type)) {
                VolleyTool.getInstance(mContext).volleyPostRequest(url, object, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        System.out.println(url);
                        doResponse(jsonObject, method);
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if ("get".equalsIgnoreCase(type)) {
                VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        doResponse(jsonObject, method);
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }

        } catch (JSONException e) {
            Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Posted to the WebView's handler; the response is URL-encoded as UTF-8, e.g. {"a":1} becomes
     * %7B%22a%22%3A1%7D, so quotes cannot end the JavaScript string, and the page must decode it.
     * method must name a global JavaScript function.
     */
    private void doResponse(final JSONObject response, final String method) {
        mWebView.mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    String urlStr = URLEncoder.encode(response.toString(), "UTF-8");
                    String url = "javascript:" + method + "('" + urlStr + "')";
                    mWebView.mWebView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Examples: a URL ending in deviceEdit.html or in target=new finishes; deviceEdit.html?id=5
     * goes back; a newPoints URL with backurl goes back, without it finishes; an empty URL
     * finishes.
     */
    private void handlOnBack() {
        String webUrl = mWebView.getUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            if (webUrl.contains("deviceEdit.html")) {
                if (webUrl.endsWith("deviceEdit.html") || (webUrl.contains("deviceEdit.html") && webUrl.endsWith("target=new"))) {
                    finish();
                } else {
                    mWebView.goBack();
                }
            } else if (webUrl.contains("newPoints")) {
                if (webUrl.contains("backurl")) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            } else {
                mWebView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rules as the title back button but does not queue
        // the title reset.
        handlOnBack();
    }

    private void updateUi() {
        // The title bar reset runs 400 ms later on mHandler via MSG_WHAT_VUE_UI.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_VUE_UI;
        mHandler.sendMessageDelayed(msg, 400);

    }
}
