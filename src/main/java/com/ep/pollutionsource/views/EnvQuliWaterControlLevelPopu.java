/*
 * Builds a level-filter list inside a RelativeLayout that the caller supplies, rather than in a
 * PopupWindow. The constructor clears that layout, inflates and animates the list panel, centres
 * it with fixed margins and height, fills it with four fixed labels and wires the clicks. Picking
 * a row forwards the raw click to the caller's OnGotoDataSourceCallBack and then hides the outer
 * layout. show and dismiss only toggle that layout's visibility, so the panel stays attached
 * between uses.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

public class EnvQuliWaterControlLevelPopu {

    private ListView popListView;
    private EcoPopuListAdapter adapter;
    private BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack;
    private List<String> list = new ArrayList<String>();
    private RelativeLayout outLayout;



    public EnvQuliWaterControlLevelPopu(final Context context,RelativeLayout imgLayout,
                                        BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack) {
        this.outLayout = imgLayout;
        this.gotoDataSourceCallBack = gotoDataSourceCallBack;

        // Clearing first means each new instance replaces whatever an earlier panel left in the
        // same container.
        outLayout.removeAllViews();
        View view = View.inflate(context, R.layout.pollution_layout_map_popuwindow, null); ///填充布局
        Animation popu_in = AnimationUtils.loadAnimation(context, R.anim.pop_up); ///pop动画
        view.startAnimation(popu_in); ///动画效果加载到布局里面

        popListView = (ListView) view.findViewById(R.id.popu_listview);
        adapter = new EcoPopuListAdapter(context);
        popListView.setAdapter(adapter);

        int popHorizontalMargin = DensityUtil.dip2px(context, 32);
        int popVerticalHeight = DensityUtil.dip2px(context, 200);

        imgLayout.addView(view);
        RelativeLayout.LayoutParams rlp;
        // The params are read after addView because the panel was inflated with a null parent and
        // so has no params of its own. Here the container has supplied RelativeLayout params, and
        // editing them in place takes effect at the next layout pass.
        rlp = (RelativeLayout.LayoutParams)view.getLayoutParams();

        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 设置水平方向左右间距
        rlp.leftMargin = popHorizontalMargin;
        rlp.rightMargin = popHorizontalMargin;
        rlp.height = popVerticalHeight;

        ///数据显示
        initData();
        // initData and setListener run only after the adapter is attached, since initData pushes
        // the labels straight into it.
        setListener();
    }


    /**
     * The field is replaced by reference while the adapter copies the contents. Later changes to
     * the caller's list are not shown until setList is called again.
     */
    public void setList(List<String> list) {
        this.list = list;
        adapter.updateData(list);
    }

    private void initData() {
        list.add("全部");
        list.add("国控");
        list.add("省控");
        list.add("市控");
        adapter.updateData(list);
    }

    private void setListener() {
        // A tap on the container that the list does not consume hides everything, and the panel
        // stays hidden until show is called.
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The callback gets the adapter view and position unchanged, so it must map
                // position 0 to the first label itself. The panel hides only after the callback
                // returns.
                gotoDataSourceCallBack.ItemClickListener(parent,view,position,id);
                dismiss();
            }
        });
    }


    //--------------------数据适配器----------------------------

    class EcoPopuListAdapter extends BaseAdapter {

        private List<String> dataList = new ArrayList<String>();
        private Context mContext;


        public EcoPopuListAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        /**
         * A null argument leaves the current rows as they are. Otherwise the rows are copied, so
         * the adapter never shares the caller's list.
         */
        public void updateData(List<String> data) {
            if (data != null) {
                dataList.clear();
                dataList.addAll(data);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            if (dataList != null) {
                count = dataList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view = null;
            // 优化listview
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
            // The label itself is stored as the text view's tag so that click code can read it
            // back from the view.
            holder.tvName.setTag(dataList.get(position));

            return view;
        }

        class ViewHolder {
            TextView tvName;
            LinearLayout totalLL;
        }
    }
    //----------------------------------结束--------------------------------

    // 展示
    public void show() {
        outLayout.setVisibility(View.VISIBLE);
    }

    //消失
    public void dismiss() {
        // GONE rather than INVISIBLE, so the container takes no space while hidden.
        outLayout.setVisibility(View.GONE);
    }
}
