/*
 * Shows a fixed list of eco-redline zone types as an overlay inside a caller-supplied
 * RelativeLayout, not in a PopupWindow. The constructor clears that layout and adds the inflated
 * list centered, 420 dp tall with 32 dp side margins. It then fills the list with eleven labels
 * and makes the layout visible. Tapping a row sends its position to onEcoRedLineTypeSelected and
 * hides the layout, while tapping the layout around the list only hides it.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;

import java.util.ArrayList;
import java.util.List;

public class EcoRedlineSourcePopu {

    private BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack;

    /**
     * show and dismiss toggle this container's visibility. Anything it held before is removed at
     * construction.
     */
    private RelativeLayout outLayout;
    private EcoPopuListAdapter adapter;
    private List<String> list = new ArrayList<>();
    private ListView popListView;

    public EcoRedlineSourcePopu(Context context, RelativeLayout outLayout,
                                BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack) {
        this.outLayout = outLayout;
        this.gotoDataSourceCallBack = gotoDataSourceCallBack;

        // Clearing first keeps repeated constructions from stacking several lists in the same
        // container.
        outLayout.removeAllViews();
        final View view = View.inflate(context, R.layout.pollution_layout_map_popuwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_up));

        popListView = (ListView) view.findViewById(R.id.popu_listview);
        adapter = new EcoPopuListAdapter(context);
        popListView.setAdapter(adapter);

        int listHeight = DensityUtil.dip2px(context, 420);
        int margin = DensityUtil.dip2px(context, 32);

        outLayout.addView(view);
        // This cast holds because addView gave the inflated view RelativeLayout params from
        // outLayout. The view was inflated with no parent, so it had none before that.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.height = listHeight;

        initData();
        setListener();
    }

    /**
     * Replaces the list reference and the adapter's rows. A null list leaves the shown rows as
     * they were.
     */
    public void setList(List<String> list) {
        this.list = list;
        adapter.updateData(list);
    }

    /**
     * The order here fixes the position each label reports: 0 for "全部", then 1 through 10 for the
     * rest in sequence.
     */
    private void initData() {
        list.add("全部");
        list.add("自然保护区");
        list.add("风景名胜区");
        list.add("森林公园");
        list.add("湿地公园");
        list.add("饮用水水源保护区");
        list.add("海洋特别保护区");
        list.add("重要湿地");
        list.add("清水通道维护区");
        list.add("生态公益园");
        list.add("特殊物种保护区");
        adapter.updateData(list);

        // The overlay becomes visible as soon as it is built, so no separate show call is needed.
        show();
    }

    private void setListener() {

        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // Only the raw row position is passed, so the receiver must map it using the order
                // set in initData.
                gotoDataSourceCallBack.onEcoRedLineTypeSelected(positon);
                dismiss();
            }
        });
    }

    public void show() {
        this.outLayout.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        this.outLayout.setVisibility(View.GONE);
    }

    /**
     * Holds its own copy of the rows, because updateData clears and refills dataList. Later
     * changes to the list passed in do not show until updateData runs again.
     */
    class EcoPopuListAdapter extends BaseAdapter {

        private List<String> dataList;
        private Context mContext;

        public EcoPopuListAdapter(Context context) {
            this.dataList = new ArrayList<>();
            this.mContext = context;
        }

        public void updateData(List<String> mList) {
            if (mList != null) {
                dataList.clear();
                dataList.addAll(mList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given, so findViewById runs only for
         * newly inflated rows. The label is also stored as the text view's tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_popu_list_item, null);
                holder.tvName = (TextView) view.findViewById(R.id.popu_textview);
                holder.totalLL = (LinearLayout) view.findViewById(R.id.popu_list_ll);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tvName.setText(dataList.get(position));
            holder.tvName.setTag(dataList.get(position));

            return view;
        }

        class ViewHolder {
            TextView tvName;
            LinearLayout totalLL;
        }

    }
}
