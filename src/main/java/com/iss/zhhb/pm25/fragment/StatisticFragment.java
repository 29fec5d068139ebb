/*
 * Shows a chart drawn by a local HTML page in a web view, comparing the selected monitoring points
 * for the current factor by hour, day or month. The selected point IDs are kept as a
 * comma-separated string (deviceIds) stored through BaseHelper. They are resolved against the
 * application's point list into tempSelectedMap1, and setJsData serialises them with the period
 * type and factor name to JSON for the page's jsDrawEchart function. Most triggers post
 * MSG_WHAT_DRAW_ECHARTS to a main-looper handler with a short delay instead of drawing at once.
 * The loading indicator ends when the page calls console("endLoading") or when there is nothing to
 * draw.
 */
package com.iss.zhhb.pm25.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.webviewtookit.JSWebView;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.WebViewUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.view.SelectStatistDialog;
import com.iss.zhhb.pm25.view.magicindicator.FactorSelectFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticFragment extends BaseFragment{
   private static final int MSG_WHAT_GET_SUCCESS = 1;
   private static final int MSG_WHAT_GET_FAIL = 0; 
   private static final int MSG_WHAT_GET_FAIL_NET = 2; //网络正常，数据获取异常
   private static final int MSG_WHAT_NETWORK_FAILURE = 3;
   private static final int MSG_WHAT_NODATA_SHOW = 4;
   private static final int MSG_WHAT_NODATA_DISMISS = 5;
   /**
    * Rebuilds the selection from deviceIds and redraws; posted 150 ms after the fragment is shown.
    */
   private static final int MSG_WHAT_UPDATE_TOP_FACTOR = 8;
   private static final int MSG_WHAT_DRAW_ECHARTS = 9;
   private static final int MSG_WHAT_DISMISS_LOADING = 10;
   private  JSWebView mWebView;
   private  NoDataLoadingView noDataLoading;
   private View rootView;
   private FactorSelectFrameLayout selectFactorLayout;
   /**
    * Points currently drawn; when rebuilt from deviceIds they follow the order of the application
    * point list, not the order of the IDs.
    */
   private List<PointBean2> tempSelectedMap1 = new ArrayList<PointBean2>();
   /**
    * Sent to the page as "type"; only "hour", "day" or "month" is assigned.
    */
   private String type = "hour";  //月/天/小时
   private boolean isNetWork = false;
   /**
    * Null until initData or onFragmentShow reads it, and the empty string when nothing is
    * selected.
    */
   private  String deviceIds;
   private RadioGroup radioGroup;
   private RadioButton leftRadioButton;
   private RadioButton centerRadioButton;
   private RadioButton rightRadioButton;
   
   private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_GET_FAIL_NET:
				mBaseActivity.onLoadingCompleted();
				ToastUtil.showLongToast(mContext, R.string.service_fail);
				break;
			case MSG_WHAT_GET_FAIL:
				mBaseActivity.onLoadingCompleted();
				break;
			case MSG_WHAT_NODATA_DISMISS:
				case MSG_WHAT_NETWORK_FAILURE:
					case MSG_WHAT_NODATA_SHOW:
						// All three codes simply hide the no-data view.
						noDataLoading.setVisibility(View.GONE);
						break;
			case MSG_WHAT_DISMISS_LOADING:
				mBaseActivity.onLoadingCompleted();
				break;
			case MSG_WHAT_UPDATE_TOP_FACTOR:
				updateTopFactor();
				break;
			case MSG_WHAT_DRAW_ECHARTS:
				// With no points, the page is cleared and loading ends here, because no chart is
				// drawn to report "endLoading".
				if (tempSelectedMap1.size()==0) {
					mWebView.loadHtml("javascript:clearPage()");
					mBaseActivity.onLoadingCompleted();
				} else {
					// The JSON object is spliced in as the literal JS argument, e.g.
					// jsDrawEchart({"type":"hour",...}).
					mWebView.loadHtml("javascript:jsDrawEchart("+ setJsData()+ ")");
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_statistics_layout, null);
		return rootView;
	}
	@Override
	protected void initView() {
		mWebView = (JSWebView) rootView.findViewById(R.id.static_webview);
		mWebView.loadHtml(WebViewUtil.getPMH5Path(mContext, "DownloadH5/CompareAndDetail/air/appraise/Appcompare.html"));
		// Page script reaches this object under the name "JsCallAndroid", and only its methods
		// marked @JavascriptInterface can be called from it.
		mWebView.mWebView.addJavascriptInterface(new JsCallAndroid(),"JsCallAndroid");
		selectFactorLayout = (FactorSelectFrameLayout) rootView.findViewById(R.id.pm_tabLayout);
		selectFactorLayout.setFactorSelector(mContext);
		noDataLoading = (NoDataLoadingView) rootView.findViewById(R.id.common_base_nodata_loading);
		// Puts the view into its no-data state up front; the handler codes only ever hide it.
		noDataLoading.loadFailed(R.string.icon_no_data,getResources().getString(R.string.common_no_data));
		
		radioGroup = (RadioGroup) rootView.findViewById(R.id.static_radiogroup);
		leftRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_day);
		centerRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_week);
		rightRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_month);
	}
	
	@Override
	protected void initData() {
		mBaseActivity.onLoading();
		// Draws with whatever tempSelectedMap1 holds at this point, before deviceIds is read
		// below.
		mWebView.loadHtml("javascript:jsDrawEchart("+ setJsData()+ ")");
		deviceIds = BaseHelper.getInstance().getStatisticPoint(mContext);
	}
	class JsCallAndroid implements ServiceNeed{
		@Override
		public void callBack() {
			
		}

		@Override
		@JavascriptInterface
		public String getServerPath() {
			return "http://server.example/eoms";
		}

		@JavascriptInterface
		public void proxyAjax(String type, String url, String data,
				String cbackfunc) {

		}

		// 页面加载完毕后结束加载动画
		@JavascriptInterface
		public void console(String data) {
			if ("endLoading".equals(data)) {
				// The 200 ms delay keeps the loading indicator up briefly after the page reports
				// it is done.
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_LOADING, 200);
			}
		}
	}
	
	
	/**
	 * 显示对比点的对话框
	 */
	public void setDialog() {
		SelectStatistDialog dialog=new SelectStatistDialog(mBaseActivity,this);
		//将已选中的传递过去
		dialog.setSelectedPoint(tempSelectedMap1);
		dialog.show();
	}
	@Override
	protected void setListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch sets the period and colours the checked button white and the other
				// two grey.
				switch (checkedId) {
				case R.id.radiobutton_day:
					type = "hour"; //小时
					leftRadioButton.setTextColor(getResources().getColor(R.color.white));
					centerRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					rightRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					break;
				case R.id.radiobutton_week:
					type = "day";  //天
					leftRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					centerRadioButton.setTextColor(getResources().getColor(R.color.white));
					rightRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					break;
				case R.id.radiobutton_month:
					type = "month";  //月
					leftRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					centerRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
					rightRadioButton.setTextColor(getResources().getColor(R.color.white));
					break;

				default:
					break;
				}
				if (tempSelectedMap1.size()>0) {//没有选择点时不更新数据
					mBaseActivity.onLoading();
					mWebView.loadHtml("javascript:jsDrawEchart("+ setJsData()+ ")");
				}
			}
		});
	}

	public boolean isNetWork() {
		return isNetWork;
	}

	
	@Override
	public void setNetWorkState(boolean isNetWork) {	
		this.isNetWork = isNetWork;
		// Needs deviceIds to be non-null, so this must not run before initData.
		if (isNetWork&&isShow&&deviceIds.length()>0)
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS,100);// 延迟刷新

	}
	
	/**
	 * 图表上选择的点回传过来
	 * @param pointBean2s
	 */
	public void setSelectedMap(List<PointBean2> pointBean2s){
		// Clears and refills the same list object, so anything already holding tempSelectedMap1
		// sees the new points.
		tempSelectedMap1.clear();
		tempSelectedMap1.addAll(pointBean2s);
	}
	
	/**
	 *  从统计点选择的对话框回调过来的已选择的点ID
	 * @param deviceIds
	 */
	public void setSectedDeviceIdString(String deviceIds){
		// Saved before drawing, so a later onFragmentShow reads back the same selection.
		this.deviceIds = deviceIds;
		BaseHelper.getInstance().saveStatisticPoint(mContext, this.deviceIds);//存入缓存文件
		mBaseActivity.onLoading();
		mWebView.loadHtml("javascript:jsDrawEchart("+ setJsData()+ ")");
		
	}
	
	/**
	 * 将缓存中选择好的点加入tempSelectedMap1
	 */
	private void setMemoryData(){  //通过内存应用中的数据，
		List<PointBean2> list =ZHHBPM25Application.getPointList();
		if (deviceIds.length()>0) {
			// Example: "a,b" splits into ["a","b"], and matching is by exact equality; an ID
			// listed twice adds its point twice.
			String[] tempString = deviceIds.split(",");
			// Without a point list nothing is added and the selection stays empty.
			if (list==null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				PointBean2 optionsEntity = list.get(i);
					for (int j = 0; j < tempString.length; j++) {
						String devIdString = tempString[j];
						if (devIdString.equals(optionsEntity.getPointId())) {//找到与内存中相同ID的
							tempSelectedMap1.add(optionsEntity);
							}
				    }
				}
			}
		
	}

	@Override
	public void onFragmentShow(boolean isShow) {
		if (this.isShow&&isShow) {
			return;
		}
		this.isShow = isShow;
		if (!isShow) {
			// Hiding the fragment ends any loading indicator still running.
			mBaseActivity.onLoadingCompleted();
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TOP_FACTOR, 150);
			// With no region code, only the 150 ms factor update above is scheduled.
			if (ZHHBPM25Application.getCurrentRegionCode()==null) {
				return;
			}
			deviceIds = BaseHelper.getInstance().getStatisticPoint(mContext);
			// An empty stored selection clears the points and shows a one-time tip instead of
			// drawing.
			if (deviceIds.length()<=0) {
				tempSelectedMap1.clear();
				deviceIds = "";
				BaseHelper.getInstance().checkAndShowStatisticTip(mContext, mBaseActivity, R.layout.activity_statisticfragment_tip);
				return;
			} else {
				mBaseActivity.onLoading();
				tempSelectedMap1.clear();
				// The draw at 100 ms uses these points; the factor update at 150 ms then rebuilds
				// them and posts a second draw.
				setMemoryData();
				if (!StringUtil.isEmpty(deviceIds)){
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 100);// 延迟刷新
				}
			}
			
		}
	}
	@Override
	public void onFactorChanged(FactorBean bean) {
		// The bean is only a guard; setJsData reads the current factor from the application.
		if (bean==null) {
			return;
		}
		if (isShow && !StringUtil.isEmpty(deviceIds)) {
			mBaseActivity.onLoading();
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 100);// 延迟刷新
		}
	}

	@Override
	public void onCityChanged(ServerCityBean bean) {
		if (bean==null) {
			return;
		}
		if (isNetWork&&isShow) {
			// The factor selector is rebuilt for the new city before the chart is redrawn.
			selectFactorLayout.setFactorSelector(mContext);
			if (!StringUtil.isEmpty(deviceIds)){
				mBaseActivity.onLoading();
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 100);// 延迟刷新
			}
		}
	}
	
	/**
	 * Builds {"type", "factor", "pointArray", "pointsString"}; pointsString is always empty.
	 */
	private String setJsData() {
		Map<String, Object> map = new HashMap<String, Object>();
		List<Object> list = new ArrayList<Object>();
		for (PointBean2 fanObj : tempSelectedMap1) {
			list.add(fanObj);
		}
		//JS端观察的因子名称条件
		String factorString = ZHHBPM25Application.getCurrentFactor().getFactor_name().toLowerCase().replace(".", "");
		map.put("type", type);//月/天/小时
		map.put("factor", factorString);//因子名称
		map.put("pointArray", list);
		map.put("pointsString", "");
		return JSON.toJSONString(map).toString();
	}
	
	public void updateTopFactor(){
		// Rebuilds the selection from deviceIds and drops IDs that are not in the point list.
		// Example: deviceIds "b,x,a" with points [a,b,c] gives "a,b".
		tempSelectedMap1.clear();
		StringBuffer bufferString = new StringBuffer();
		List<PointBean2> pointList = ZHHBPM25Application.getPointList();
		// 按完整ID匹配，避免一个ID是另一个ID的子串时误选
		List<String> selectedIds = Arrays.asList(deviceIds.split(","));
		for (PointBean2 pointBean2 : pointList) {
			if (selectedIds.contains(pointBean2.getPointId())) {
				// The comma goes only before the second and later IDs, so the string has no
				// leading separator.
				if (!(bufferString.toString()).isEmpty()) {
					bufferString.append(",");
				}
				bufferString.append(pointBean2.getPointId()); 
				tempSelectedMap1.add(pointBean2);	
			}
		}
		deviceIds = bufferString.toString();
		// The rewritten deviceIds is kept either way, but the redraw happens only while the
		// fragment is visible.
		if (isVisible()) {
			selectFactorLayout.setFactorSelector(mContext);
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS, 100);// 延迟刷新
		}
	}
}
