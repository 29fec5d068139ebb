// Nearby-point picker of TaskReportActivity: lists points near "latitude"/"longitude", returns the chosen "pointDistance".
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
import com.iss.zhhb.pm25.bean.PointDistance;
import com.iss.zhhb.pm25.util.PointHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Points are fetched once in initData, and a row tap hands the chosen one back to the caller.
 */
public class TaskCheckPointActivity extends BaseActivity {

    /**
     * The activity itself, used as the context for the point lookup and for inflating rows.
     */
    private Context mContext = this;
    private ListView listView;
    /**
     * Starts empty and is replaced wholesale by a successful lookup. The adapter and the
     * item-click listener both index this same list, so positions match.
     */
    private List<PointDistance> resultList = new ArrayList<PointDistance>();
    /**
     * Keeps one decimal for kilometres. Because only values of 1000 m or more reach it, the result
     * is at least "1.0".
     */
    private DecimalFormat df = new DecimalFormat("####.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // initView must come first, because initData and setListener both use listView.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_task_check_point, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle(getResources().getString(R.string.detial_point_select));
        listView = (ListView) rootView.findViewById(R.id.task_check_point_list);
    }

    @Override
    protected void initData() {
        // Paired with onLoadingCompleted in the lookup callback.
        onLoading();
        PointHelper.getInstance().getPointListByLocation(mContext, getIntent().getStringExtra("latitude"),
                getIntent().getStringExtra("longitude"), new PointHelper.onPointListByLocationCallback() {
                    @Override
                    public void onPointListByLocation(String status, List<PointDistance> groupList) {
                        // Loading ends whatever the status, including failure.
                        onLoadingCompleted();
                        // Only status "1" with a non-null list fills the screen. Otherwise no
                        // adapter is set, so no rows appear and no item can be tapped.
                        if ("1".equals(status) && groupList != null) {
                            resultList = groupList;
                            listView.setAdapter(new PointListAdapter());
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller receives the default cancelled
                // result.
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped point goes back under "pointDistance" with RESULT_OK, and the
                // activity closes.
                intent.putExtra("pointDistance", resultList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
    }

    /**
     * Under 1000 the metres are shown as a whole number, so 850 gives "850m". Otherwise the
     * distance becomes kilometres, so 1234 gives "1.2km".
     */
    private String formatDistance(int distance) {
        if (distance < 1000) {
            return distance + "m";
        }
        return df.format(distance / 1000.0) + "km";
    }

    class PointListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public PointDistance getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pointlocation_list_item, null);
            }
            PointDistance point = getItem(position);
            ((TextView) convertView.findViewById(R.id.textView_point)).setText(point.getPointName());
            ((TextView) convertView.findViewById(R.id.textView_point_distance)).setText(formatDistance(point.getDistance()));
            ((ImageView) convertView.findViewById(R.id.iv_station)).setImageResource(R.drawable.station_0_1);
            return convertView;
        }
    }
}
