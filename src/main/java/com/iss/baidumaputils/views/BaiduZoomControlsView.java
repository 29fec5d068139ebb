/*
 * A LinearLayout that inflates a zoom-in and zoom-out button pair and steps a BaiduMap's zoom
 * level by one per click. setMapView must be called before any click: it supplies the map, caches
 * its zoom limits and registers a status listener. After each click and each map status change,
 * controlZoomShow compares the current zoom with the cached limits and disables and restyles any
 * button that has reached its bound.
 */
package com.iss.baidumaputils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.iss.baidumaputils.R;

public class BaiduZoomControlsView extends LinearLayout implements OnClickListener{
	
	private BaiduMap baiduMap;
	private MapStatus mapStatus;
	
	private float maxZoomLevel;
	private float minZoomLevel;
	
	private ImageButton inBtn,outBtn;
	
	public BaiduZoomControlsView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public BaiduZoomControlsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		// Inflated with no parent, then attached through addView so the layout sits inside this
		// LinearLayout.
		RelativeLayout Zoom = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.baiduutil_layout_map_zoom, null);

		inBtn = (ImageButton)Zoom.findViewById(R.id.map_zoomin_btn);
		outBtn = (ImageButton)Zoom.findViewById(R.id.map_zoomout_btn);
		
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		
		addView(Zoom);
		
	}
	
	@Override
	public void onClick(View v) {
		
		// baiduMap is only set by setMapView, so this needs that call first.
		mapStatus = baiduMap.getMapStatus();
		
		int id = v.getId();
		if (id == R.id.map_zoomin_btn) {
			// zoomTo takes an absolute level, so 15.0 becomes 16.0; the animation keeps running
			// after this call and onMapStatusChange re-checks the buttons as the map changes.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom+1));
			controlZoomShow();
		} else if (id == R.id.map_zoomout_btn) {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom-1));
			controlZoomShow();
		}
	
		mapStatus = baiduMap.getMapStatus();
		
	}

	
	public void setMapView(MapView mapView){
		baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		// Limits are read once here and reused by every controlZoomShow call.
		maxZoomLevel = baiduMap.getMaxZoomLevel();
		minZoomLevel = baiduMap.getMinZoomLevel();
		
		controlZoomShow();
		
	}
	
	OnMapStatusChangeListener onMapStatusChangeListener = new OnMapStatusChangeListener() {
		
		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			
		}
		
		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			
		}
		
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			controlZoomShow();
		}
	};
	
	
	private void controlZoomShow(){
		
		float nowZoom = baiduMap.getMapStatus().zoom;
		
		// A float comparison with >=, so with a maximum of 19, a zoom of 19.0 or above disables
		// zoom-in.
		if(nowZoom >= maxZoomLevel){
			inBtn.setBackgroundResource(R.drawable.icon_zoom_in_off);
			inBtn.setEnabled(false);
		}else{
			inBtn.setBackgroundResource(R.drawable.seletor_button_zoomin_bg);
			inBtn.setEnabled(true);
		}
		
		if(nowZoom <= minZoomLevel){
			outBtn.setBackgroundResource(R.drawable.icon_zoom_out_off);
			outBtn.setEnabled(false);
		}else{
			outBtn.setBackgroundResource(R.drawable.seletor_button_zoomout_bg);
			outBtn.setEnabled(true);
		}
	}
}
