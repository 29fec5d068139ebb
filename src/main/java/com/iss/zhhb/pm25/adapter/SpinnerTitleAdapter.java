/*
 * Feeds a spinner with FactorBean names, using the same item layout for the closed view and the
 * drop-down list. The closed view gets white text and the drop-down rows get green text. setList
 * swaps in the caller's list object, while appendList adds to whatever list is current, which may
 * be that caller's list. getView builds a fresh view on every call and hides the divider under the
 * last item.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;

import java.util.ArrayList;
import java.util.List;

public class SpinnerTitleAdapter extends BaseAdapter {

    private List<FactorBean> factorList = new ArrayList<>();

    private Context context;

    public SpinnerTitleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored. Otherwise the list is kept by reference, so later edits by the caller
     * change what the spinner shows on its next redraw.
     */
    public void setList(List<FactorBean> list) {
        if (list != null) {
            this.factorList = list;
            notifyDataSetChanged();
        }
    }

    public List<FactorBean> getList() {
        return factorList;
    }

    /**
     * Has no null check, unlike setList: addAll with a null argument throws NullPointerException.
     */
    public void appendList(List<FactorBean> list) {
        factorList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return factorList.size();
    }

    @Override
    public Object getItem(int position) {
        return factorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView; text and color are rewritten every time, so a reused view never
        // keeps another item's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_spinner);
        tv.setText(factorList.get(position).getFactorName());
        tv.setTextColor(context.getResources().getColor(R.color.title_green));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on each call and ignores convertView, so divider visibility never
        // carries over from another item.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, null);
        ViewHolder vh = new ViewHolder(view);
        FactorBean officeInfo = factorList.get(position);
        vh.office_name.setText(officeInfo.getFactorName());
        vh.office_name.setTextColor(Color.WHITE);
        // Only the last item's divider is hidden. For example, with 3 factors, position 2 gets an
        // invisible line that still keeps its space.
        if (position == factorList.size() - 1) {
            vh.line.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    class ViewHolder {
        TextView office_name;
        View line;

        public ViewHolder(View view) {
            office_name = (TextView) view.findViewById(R.id.tv_spinner);
            line = view.findViewById(R.id.popu_line);
        }
    }

}
