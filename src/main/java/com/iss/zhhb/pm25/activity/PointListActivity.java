/*
 * Lets the user pick one point from a list and hands it back to the calling screen. The points are
 * fetched through PointHelper, each is copied into a PointDistance that holds only its id and
 * name, and the list is then shown. A tap returns the chosen PointDistance as the result under
 * result code 34 and closes the screen. Rows show the point name with a fixed icon and keep the
 * distance text hidden.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.PointDistance;
import com.iss.zhhb.pm25.util.PointHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseActivity {

	private Context mContext = this;
	private ListView listView;
	private PointListAdapter pointListAdapter;
	/**
	 * Filled only by the fetch callback; the adapter and the click handler both index into this
	 * same list.
	 */
	private List<PointDistance> resultList;
	/**
	 * One digit after the decimal point, used to format kilometre values.
	 */
	private DecimalFormat df = new DecimalFormat("####.0");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		initView();
		initData();
		setListener();
	}
	@Override
	protected void initView() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.layout_list,null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(getResources().getString(R.string.detial_point_select));
		listView = (ListView) rootView.findViewById(R.id.task_list);
	}

	@Override
	protected void initData() {
		resultList = new ArrayList<PointDistance>();
		requestPointList();
	}

	private void requestPointList(){
		onLoading();
		PointHelper.getInstance().getGuoPointList(mContext, new PointHelper.OnPointListCallBack() {
			
			@Override
			public void onPointList(String isSuccess, List<PointBean2> pointlist) {
				onLoadingCompleted();
				// A failed request or a null list leaves the screen empty, since no adapter is
				// set.
				if("1".equals(isSuccess) && pointlist!=null){
					for(PointBean2 point : pointlist){
						PointDistance pointDistance = new PointDistance();
						// Only the id and name are copied; no distance is set on these entries.
						pointDistance.setPointId(point.getId());
						pointDistance.setPointName(point.getPointName());
						resultList.add(pointDistance);
					}
					// The adapter is created after the list is filled, so clicks cannot occur
					// before data exists.
					pointListAdapter = new PointListAdapter(mContext, resultList);
					listView.setAdapter(pointListAdapter);
				}
			}
		});
	}
	
	@Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();          
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reuses the intent that started this activity as the result carrier; the cast
				// requires PointDistance to implement Serializable.
				Intent intent = getIntent();
				intent.putExtra("PointDistance", (Serializable) resultList.get(position));
				// The caller has to check for result code 34 and read the "PointDistance" extra.
				setResult(34,intent);
				PointListActivity.this.finish();
			}
		});

    }

	/**
	 * 距离格式化：不足1000米显示米，否则显示公里
	 */
	private String formatDistance(int distance) {
		// For example, 999 gives "999m", while 1500 gives 1.5 and "1.5km", and 1000 gives "1.0km".
		if (distance < 1000) {
			return distance + "m";
		}
		// Dividing by 1000.0 keeps the fraction; integer division would turn 1500 into 1.
		return df.format(distance / 1000.0) + "km";
	}

	@Override
    protected void onNetStateChanged(boolean isNetConnected) {
    }
	class PointListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<PointDistance> pointList;

		public PointListAdapter(Context contex, List<PointDistance> points) {
			this.mInflater = LayoutInflater.from(contex);
			pointList = points;
		}

		@Override
		public int getCount() {
			return pointList.size();
		}

		@Override
		public PointDistance getItem(int position) {
			return pointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = mInflater.inflate(R.layout.dialog_pointlocation_list_item, null);
				holder.pointTextView = (TextView) convertView.findViewById(R.id.textView_point);
				holder.distanceTextView = (TextView) convertView.findViewById(R.id.textView_point_distance);
				// The distance view is hidden once when the row is first inflated, and recycled
				// rows keep that state.
				holder.distanceTextView.setVisibility(View.GONE);
				holder.pointIv = (ImageView) convertView.findViewById(R.id.iv_station);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			
			PointDistance pointDistance = this.getItem(position);
			holder.pointTextView.setText(pointDistance.getPointName());
			// Every row shows the same station icon, whatever the point.
			holder.pointIv.setImageResource(R.drawable.station_0_1);

			return convertView;
		}

		final class ViewHodler {
			TextView pointTextView; // 站点名称
			TextView distanceTextView; // 距离
			ImageView pointIv;
		}
	}
}
