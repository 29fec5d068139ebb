/*
 * Lists data sources in a popup 90 percent of the display wide. On construction it gives the
 * adapter an empty list and then asks OnGotoDataSourceCallBack for the sources. It shows them only
 * when the result code is "1", and setList can replace the rows later. A tapped row's position
 * goes back to the same callback, first to UpdateDataSource and then to ItemClickListener.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PopuListAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.EntDataSourceModel;

import java.util.ArrayList;
import java.util.List;

public class DataSourcePopu extends PopupWindow {

    private BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack;

    private Context mContext;
    private PopuListAdapter adapter;
    /**
     * Starts empty so the adapter has something to show before data arrives. Both setList and the
     * request result replace this reference.
     */
    private List<EntDataSourceModel> list = new ArrayList<>();
    private ListView popListView;

    public DataSourcePopu(Context context, View parent,
                          BasePollutionSourceHelper.OnGotoDataSourceCallBack gotoDataSourceCallBack) {
        super(context);

        mContext = context;
        this.gotoDataSourceCallBack = gotoDataSourceCallBack;

        View view = View.inflate(mContext, R.layout.pollution_layout_map_popuwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_up));

        popListView = (ListView) view.findViewById(R.id.popu_listview);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        this.setWidth((int) (width * 0.9));
        // An empty background drawable is still needed for outside touches to close the popup on
        // older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        initData();
        setListener();
    }

    /**
     * This and the data request both overwrite the rows, so whichever runs last is what the list
     * shows.
     */
    public void setList(List<EntDataSourceModel> list) {
        this.list = list;
        adapter.updateData(list);
    }

    private void initData() {
        adapter = new PopuListAdapter(mContext, list);
        popListView.setAdapter(adapter);

        // Any result code other than "1" leaves the current rows unchanged. When this runs depends
        // on the callback implementation.
        gotoDataSourceCallBack.getDataSource(new BasePollutionSourceHelper.OnEntSourceListCallBack() {
            @Override
            public void getEntSourceListCallBack(String resultCode, List<EntDataSourceModel> dataSourceList) {
                if ("1".equals(resultCode)) {//请求成功
                    list = dataSourceList;
                    adapter.updateData(dataSourceList);
                }
            }
        });
    }

    private void setListener() {
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // The popup stays open after a tap. Closing it is left to the callback or to an
                // outside touch.
                gotoDataSourceCallBack.UpdateDataSource(positon);
                gotoDataSourceCallBack.ItemClickListener(parent, view, positon, id);
            }
        });
    }
}
