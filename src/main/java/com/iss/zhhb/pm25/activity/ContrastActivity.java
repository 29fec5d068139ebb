/*
 * Draws a chart comparing readings at a chosen set of monitoring points, inside an HTML page
 * hosted in a WebView, by hour, day or month and for the current factor. The activity first loads
 * the full point list into application state. When the network state changes, it reads the saved
 * comma-separated point ids, matches them to point beans and posts a delayed draw message to a
 * main-thread handler. The handler turns granularity, factor, points, id string and unit into JSON
 * and passes it to the page's jsDrawEchart, or calls clearPage when nothing is selected. The page
 * sends "endLoading" through the JavaScript bridge, and that hides the loading indicator.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.common.baseui.webviewtookit.JSWebView;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.WebViewUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.SelectStatistDialog;
import com.iss.zhhb.pm25.view.magicindicator.FactorSelectFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContrastActivity extends BaseActivity {
    /**
     * This is reassigned in onCreate to the same activity instance and is used as the context for
     * helpers, toasts and dialogs.
     */
    private Context mContext = this;

    private final static int MSG_WHAT_GET_FAIL = 0;
    private final static int MSG_WHAT_GET_SUCCESS = 1;
    private final static int MSG_WHAT_GET_FAIL_NET = 2;
    private final static int MSG_WHAT_NETWORK_FAILURE = 3;//请求过程中网络连接断开
    private final static int MSG_WHAT_NODATA_SHOW = 4;//显示没有数据提示
    private final static int MSG_WHAT_NODATA_DISMISS = 5;//去除没有数据提示

    /**
     * Handled by mHandler: draws the chart for the current selection, or clears the page when the
     * selection is empty.
     */
    private final static int MSG_WHAT_DRAW_ECHARTS = 9;//画echarts图形
    private final static int MSG_WHAT_UPDATE_TOP_FACTOR = 8;//更新主菜单选中factor
    private final static int MSG_WHAT_DISMISS_LOADING = 10;//隐藏loading框


    private View rootView;
    private JSWebView mWebView;
    //上部因子
    private FactorSelectFrameLayout selectFactorLayout;
    private RadioGroup radioGroup;
    private RadioButton leftRadioButton, centerRadioButton, rightRadioButton;

    /**
     * Comma-separated point ids, saved through BaseHelper, split in setMemoryData and sent
     * unchanged to the page as pointsString.
     */
    private String deviceIds;//存入sp的站点id
    /**
     * Selected points; whether it is empty decides between drawing and clearing, and its beans are
     * sent as pointArray.
     */
    private List<PointBean2> tempSelectedMap1 = new ArrayList<PointBean2>();
    /**
     * Granularity sent to the page: the day button gives "hour", week gives "day" and month gives
     * "month".
     */
    private String type = "hour";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list.
        ZHHBPM25Application.addActivity(ContrastActivity.this);
        mContext = this;
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.text_statistic);
        baseTitleBar.setAddMode();
        rootView = mInflater.inflate(R.layout.fragment_statistics_layout, null);
        mainContentLayout.addView(rootView);

        mWebView = (JSWebView) rootView.findViewById(R.id.static_webview);
        // The bridge added on the next line is exposed to the page's scripts under the name
        // "JsCallAndroid".
        mWebView.loadHtml(WebViewUtil.getPMH5Path(mContext, "DownloadH5/CompareAndDetail/air/appraise/Appcompare.html"));
        mWebView.mWebView.addJavascriptInterface(new JsCallAndroid(), "JsCallAndroid");
        selectFactorLayout = (FactorSelectFrameLayout) rootView.findViewById(R.id.pm_tabLayout);
        selectFactorLayout.setFactorSelector(mContext);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.static_radiogroup);
        leftRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_day);
        centerRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_week);
        rightRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_month);
    }


    @Override
    protected void initData() {
        // With no region code the point list is not fetched, so setMemoryData later finds no list
        // and the selection stays empty.
        if (ZHHBPM25Application.getCurrentRegionCode() == null) {
            return;
        }
        getAllPointListByTypes();
    }

    private void getAllPointListByTypes() {
        PointHelper.getInstance().getAllPointList(mContext, new PointHelper.OnPointListCallBack() {
            @Override
            public void onPointList(String re_flag, List<PointBean2> list) {
                // Only flag "1" with a non-null list replaces the stored list; otherwise the
                // previous list is kept.
                if ("1".equals(re_flag) && list != null) {
                    ZHHBPM25Application.setContratPointList(list);
                }
            }
        });
    }


    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ContrastActivity.this.finish();
            }

        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets the granularity and colours the checked button white and the
                // other two gray.
                switch (checkedId) {
                    case R.id.radiobutton_day:
                        type = "hour";
                        leftRadioButton.setTextColor(getResources().getColor(R.color.white));
                        centerRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        rightRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        break;

                    case R.id.radiobutton_week:
                        type = "day";
                        leftRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        centerRadioButton.setTextColor(getResources().getColor(R.color.white));
                        rightRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        break;

                    case R.id.radiobutton_month:
                        type = "month";
                        leftRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        centerRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                        rightRadioButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                // Redraws at once, without the handler, only when points are selected; otherwise
                // the new type takes effect at the next draw.
                if (tempSelectedMap1.size() > 0){
                    onLoading();
                    mWebView.loadHtml("javascript:jsDrawEchart(" + setJsData() + ")");
                }
            }
        });

        baseTitleBar.setStatisticOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SelectStatistDialog selectstatistdialog = new SelectStatistDialog(mContext, ContrastActivity.this);
                selectstatistdialog.setSelectedPoint(tempSelectedMap1);
                selectstatistdialog.show();
            }
        });

        selectFactorLayout.setOnTabSelectedListener(new FactorSelectFrameLayout.OnTabSelectedListener() {           @Override
        public void selectTab(int i) {
            // With no saved ids there is nothing to compare, so the factor change triggers no
            // redraw; the draw reads the current factor from the application when the message is
            // handled, 100 ms later.
            if (StringUtil.isEmpty(deviceIds)) {
                return;
            }
            onLoading();
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 100);
        }
        });
    }


    @Override
    protected void onNetStateChanged(boolean isConnected) {
        // Runs on both connect and disconnect: it rebuilds the selection from the saved ids and
        // draws 1600 ms later.
        deviceIds = BaseHelper.getInstance().getStatisticPoint(mContext) ;
        tempSelectedMap1.clear();
        setMemoryData();
        onLoading();
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 1600);


    }

    /**
     * Does not draw; the draw scheduled by setSectedDeviceIdString reads this list when its
     * message fires, so this should be called before that message is handled.
     */
    public void setSelectedMap(List<PointBean2> selectedMap) {
        tempSelectedMap1.clear();
        tempSelectedMap1.addAll(selectedMap);
    }

    /**
     * Saves the ids first so that the next network-state rebuild restores this selection, then
     * schedules a draw 200 ms later.
     */
    public void setSectedDeviceIdString(String deviceIdString) {
        deviceIds = deviceIdString;
        BaseHelper.getInstance().saveStatisticPoint(mContext, deviceIds);
        onLoading();
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 200);
    }

    /**
     * Requires deviceIds to be non-null and the selection to be cleared beforehand. Matching walks
     * the full point list in its own order. For example, ids "A,B" against points [B, C, A] give
     * the selection [B, A].
     */
    private void setMemoryData(){
        List<PointBean2> mAllPointBeanList = ZHHBPM25Application.getContratPointList();
        // An empty id string adds nothing, which leaves the selection empty so the chart is
        // cleared.
        if (deviceIds.length()>0){
            String[] deviceIdTemp = deviceIds.split(",");
            if (mAllPointBeanList == null){
                return;
            }
            for (PointBean2 pointBean:mAllPointBeanList) {
                for (String deviceid:deviceIdTemp) {
                    // This is checked before matching: once the selection holds as many points as
                    // there are ids, every remaining point is skipped. With duplicate ids such as
                    // "A,A" the count is never reached, and the whole list is scanned.
                    if (deviceIdTemp.length == tempSelectedMap1.size()){
                        break;
                    }
                    if (deviceid.equals(pointBean.getPointId())){
                        tempSelectedMap1.add(pointBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the JSON argument for jsDrawEchart. The factor name is lowercased with dots removed,
     * so "PM2.5" becomes "pm25".
     */
    private String setJsData(){
        Map mapJson = new HashMap();
        List list = new ArrayList();
        for (PointBean2 point : tempSelectedMap1) {
            list.add(point);
        }

        String factorUnit = ZHHBPM25Application.getCurrentFactor().getUnit();
        String factorClass = ZHHBPM25Application.getCurrentFactor().getFactor_name().toLowerCase().replace(".","");
        mapJson.put("type", type);
        mapJson.put("factor", factorClass);
        mapJson.put("pointArray", list);
        mapJson.put("pointsString",deviceIds);
        mapJson.put("unit",factorUnit);
        String jsonString = JSON.toJSONString(mapJson).toString();
        return jsonString;
    }

    /**
     * Bound to the main looper, so drawing, loading changes and toasts run on the UI thread even
     * when they are posted from bridge calls, which WebView runs off the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_DRAW_ECHARTS:
                    // No chart is drawn here, so the loading indicator is hidden directly rather
                    // than left for "endLoading".
                    if (tempSelectedMap1.size() == 0) {
                        mWebView.loadHtml("javascript:clearPage()");
                        onLoadingCompleted();
                        break;
                    }
                    // Loading stays visible until the page reports "endLoading" through console.
                    mWebView.loadHtml("javascript:jsDrawEchart(" + setJsData() + ")");
                    break;

                case MSG_WHAT_DISMISS_LOADING:
                    onLoadingCompleted();
                    break;

                case MSG_WHAT_GET_FAIL:
                    //暂不做解析
                    onLoadingCompleted();
                    break;
                // Network failure: hides loading and shows a long toast.
                case MSG_WHAT_GET_FAIL_NET:
                    onLoadingCompleted();
                    ToastUtil.showLongToast(mContext, R.string.service_fail);
                    break;
            }
        }
    };

    class JsCallAndroid implements ServiceNeed {

        @Override
        @JavascriptInterface
        public String getServerPath(){
            // Base server address handed to the page.
            return "http://demo.example/eoms";
        }


        @JavascriptInterface
        public void proxyAjax(String url, String type, String param, String callback){

        }

        @JavascriptInterface
        public void console(String txt){
            // Other text is ignored; "endLoading" hides the loading indicator 200 ms later through
            // the main-thread handler.
            if ("endLoading".equals(txt)){
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_LOADING, 200);
            }
        }

        @Override
        public void callBack() {
        }

    }

}
