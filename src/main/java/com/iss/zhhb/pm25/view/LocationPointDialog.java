/*
 * Shows a dialog listing monitoring points with their distances. The constructor inflates the list
 * layout into an AlertDialog once. Each setData call wraps the given list in a new adapter and
 * shows the dialog. Tapping a row passes its position and PointDistance to the caller's listener
 * and then dismisses the dialog. Distances appear in metres below 1000 and otherwise in kilometres
 * with one decimal.
 */
package com.iss.zhhb.pm25.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointDistance;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 任意点位置信息点击后弹出的邻近监测点位dialog
 */
public class LocationPointDialog {
    private Context mContext;
    private AlertDialog mAlertDialog;
    private PointListAdapter pointListAdapter;
    private ListView pointListView;
    /**
     * The pattern gives exactly one fractional digit and is used only for kilometre values.
     */
    private DecimalFormat df = new DecimalFormat("####.0");

    @SuppressLint("NewApi")
    public LocationPointDialog(Context context, final OnPointDistanceListClick onItemClickListener) {
        mContext = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_location_point, null);
        pointListView = (ListView) view
                .findViewById(R.id.dialog_location_point_list);

        pointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter stays null until setData receives a non-null list. The dialog is
                // dismissed on every tap, even when no listener was given.
                if (pointListAdapter != null && onItemClickListener != null) {
                    onItemClickListener.onListItemClick(position, pointListAdapter.getItem(position));
                }
                dismissDialog();
            }
        });

        builder.setView(view);
        mAlertDialog = builder.create();
    }

    /**
     * 每次显示都重新设置数据
     */
    public void setData(
            List<PointDistance> distanceList) {
        // A null list keeps whichever adapter was set before, and the dialog is still shown.
        if (distanceList != null) {
            pointListAdapter = new PointListAdapter(mContext, distanceList);
            pointListView.setAdapter(pointListAdapter);
        }
        showDiaglog();
    }

    /**
     * 格式化距离，不足1000米以米显示，否则以千米显示
     *
     * @param distance
     * @return
     */
    private String formatDistance(int distance) {
        // For example, 850 gives "850m", while 1234 becomes 1.234 and is formatted as "1.2km".
        if (distance < 1000) {
            return distance + "m";
        }
        return df.format(distance / 1000d) + "km";
    }

    /**
     * The caller implements this to receive the tapped row, and it is invoked before the dialog is
     * dismissed.
     */
    public interface OnPointDistanceListClick {
        /**
         * 列表项点击
         */
        void onListItemClick(int position, PointDistance distance);
    }

    public void showDiaglog() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Adapter over the caller's list, held by reference. Each row shows the point name and the
     * formatted distance.
     */
    class PointListAdapter extends BaseAdapter {
        private List<PointDistance> pointList;
        private LayoutInflater mInflater;

        public PointListAdapter(Context context, List<PointDistance> pointList) {
            super();
            this.mInflater = LayoutInflater.from(context);
            this.pointList = pointList;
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            ViewHodler hodler;
            // Recycles row views: a new row is inflated once and its two TextViews are cached in
            // its tag. Reused rows read the cached views back.
            if (view == null) {
                hodler = new ViewHodler();
                view = mInflater.inflate(R.layout.dialog_pointlocation_list_item, null);
                hodler.pointTextView = (TextView) view.findViewById(R.id.textView_point);
                hodler.distanceTextView = (TextView) view.findViewById(R.id.textView_point_distance);
                view.setTag(hodler);
            } else {
                hodler = (ViewHodler) view.getTag();
            }
            PointDistance tmp = getItem(index);
            hodler.pointTextView.setText(tmp.getPointName());
            hodler.distanceTextView.setText(formatDistance(tmp.getDistance()));
            return view;
        }

        final class ViewHodler {
            TextView pointTextView;
            TextView distanceTextView;
        }
    }

}
