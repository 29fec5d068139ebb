/*
 * Lists data source names in a ListView from a private list the adapter owns. updateData copies
 * the given models into that list and always refreshes the view. getView attaches each row's model
 * to its name view as a tag so click code can read the model back.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EntDataSourceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源列表 adapter
 */

public class DataSourceListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and starts empty, so getCount is 0 until updateData is called.
     */
    private List<EntDataSourceModel> dataSourceModels = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public DataSourceListAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Copies rather than keeps the argument, so later changes to the caller's list do not reach
     * the view; a null argument keeps the old rows but still triggers a refresh.
     */
    public void updateData(List<EntDataSourceModel> list){
        if(list != null){
            dataSourceModels.clear();
            dataSourceModels.addAll(list);
        }
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return dataSourceModels.size();
    }

    @Override
    public Object getItem(int i) {
        return dataSourceModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if (view == null) {
            viewHodler = new ViewHodler();
            view = mInflater.inflate(R.layout.pollution_layout_datasource_list_item, null);
            viewHodler.pullteTextView = (TextView) view.findViewById(R.id.datasource_name_tv);
            viewHodler.totalLL = (RelativeLayout) view.findViewById(R.id.datasource_list_ll);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        viewHodler.pullteTextView.setText(dataSourceModels.get(i).getSourceName());
        // Tagging the text view with the row's model lets a listener on that view get the
        // EntDataSourceModel without knowing the position.
        viewHodler.pullteTextView.setTag(dataSourceModels.get(i));

        return view;
    }


    final class ViewHodler {
        TextView pullteTextView;
        RelativeLayout totalLL;
    }
}
