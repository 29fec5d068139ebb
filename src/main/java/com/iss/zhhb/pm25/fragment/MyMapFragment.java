/*
 * Embeds a map view in the fragment, forwards the lifecycle callbacks it needs, and reloads its
 * factor data when the fragment becomes visible or when the factor, city or network state changes.
 * The map view is built in onCreateView, so initView, initData and setListener rely on it already
 * existing. startTime is shared by updateTopFactors and setNetWorkState, so a network-triggered
 * reload happens only after 20 minutes have passed since the last refresh.
 */
package com.iss.zhhb.pm25.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.view.MyBaiduMapView;

public class MyMapFragment extends BaseFragment implements
		MyBaiduMapView.SetTitleTextListener {

	private MapView mapView;
	public MyBaiduMapView myBaduMapView;
	
	private Marker currentMarker;
	/**
	 * Time of the last data refresh in milliseconds; it starts at 0, so the first visible,
	 * network-available callback always passes the interval check.
	 */
	private long startTime;
	private static final int MSG_WHAT_UPDATE_TOP_FACTOR = 8;
	/**
	 * 1000 * 60 * 20 = 1,200,000 ms.
	 */
	private static final int DELAYMILLIS = 1000 * 60 * 20; //每20分钟刷新一次
	public MyBaiduMapView getMyMapView(){
		return myBaduMapView;
	}
	/**
	 * Bound to the main looper so updateTopFactors runs on the UI thread; only
	 * MSG_WHAT_UPDATE_TOP_FACTOR is acted on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_UPDATE_TOP_FACTOR:
				updateTopFactors();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		myBaduMapView = new MyBaiduMapView(getActivity(),savedInstanceState);
		myBaduMapView.setmBaseActivity(mBaseActivity);

		return myBaduMapView;
	}

	@Override
	protected void initView() {
		mapView = myBaduMapView.getMapView();
	}

	@Override
	protected void initData() {
		myBaduMapView.init();
		
	}

	@Override
	protected void setListener() {
		myBaduMapView.setSetTitleTextListenter(this);
	}

	@Override
	public void onResume() { //针对百度地图
		super.onResume();
		mapView.onResume();
		currentMarker = myBaduMapView.getCurrentMarker();

	}

	@Override
	public void onPause() { //针对百度地图
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		myBaduMapView.mapDestory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void setTitleText(String strTitle) {
		mBaseActivity.setFunctionTitle(strTitle);
	}
	@Override
	public void setAreaTitle(String strAreaName, String strFinalPoint) {
		mBaseActivity.setAreaTitle(strAreaName,strFinalPoint);
	}
	/**
	 * 网络状态变化的回调，网络恢复且距上次刷新超过间隔时重新获取数据
	 * @param isNetWork 网络是否可用
	 */
	@Override
	public void setNetWorkState(boolean isNetWork) {
		this.isNetWork = isNetWork;
		mBaseActivity.baseTitleBar.setNetWorkState(isNetWork);
        myBaduMapView.setNetWorkState(this.isNetWork);
		long currentTime = System.currentTimeMillis();
		// Example: if the last refresh was 1,000,000 ms ago, 1,000,000 < 1,200,000, so nothing is
		// reloaded even though the network came back.
		if (isNetWork && isVisible() && currentTime-startTime>=DELAYMILLIS) {
			//重新刷新数据
			myBaduMapView.getLastFactorData();
			startTime = currentTime;
		}
	}
	@Override
	public void onFragmentShow(boolean isShow) {
		myBaduMapView.setFragmentShow(isShow);//地图是否可见
		// A repeated "shown" call returns early, but setFragmentShow above has already passed the
		// state to the map.
		if (this.isShow&&isShow) {
			return;
		}
		this.isShow = isShow;
		if (isShow) {
			// The 150 ms delay lets the fragment become visible first, because updateTopFactors
			// does nothing while isVisible() is false.
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TOP_FACTOR, 150);
		}
		// Runs on hide and on the first show, but not on a repeated show.
		myBaduMapView.setMapViewRenderPause();
	}
	@Override
	public void onFactorChanged(FactorBean bean) {
		myBaduMapView.hideInfoWindow();
		 updateTopFactors();
	}
	
	public void updateTopFactors() {
		if (isVisible()) {
			myBaduMapView.updateTopFactors(mContext);
			myBaduMapView.getLastFactorData();
			// Resets the throttle used by setNetWorkState.
			startTime = System.currentTimeMillis();
		}
	}
	@Override
	public void onCityChanged(ServerCityBean bean) {
		myBaduMapView.hideInfoWindow();
		// A city change reloads data only when the fragment is shown and the network flag is set;
		// otherwise the next show reloads it.
		if (isShow&&isNetWork) {
	    	myBaduMapView.getLastFactorData();
		}
	}

}
