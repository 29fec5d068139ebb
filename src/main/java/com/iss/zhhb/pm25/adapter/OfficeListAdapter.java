package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.Office;

import java.util.ArrayList;
import java.util.List;

/** 
 * 营业厅adapter类
 */
public class OfficeListAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    // 数据源
    private List<Office> officeList = new ArrayList<Office>();

    /** 
     * 构造器
     */
    public OfficeListAdapter(Context context) {

        this.context = context;
    }

    /** 
    * 数据源setter
    */
    public void setOfficeList(List<Office> officeList) {

        // Unless the same list is passed again, the old list is cleared and then replaced by the
        // caller's list itself, or by a new empty list for null. Clearing also
        // empties the list passed in the previous call, and appendOffiecs later adds into the new
        // one.
        if (this.officeList != null) {
            if (officeList != this.officeList) {
                this.officeList.clear();
            }
            this.officeList = officeList != null ? officeList : new ArrayList<Office>();
            notifyDataSetChanged();
        }
    }

    /**
     * 数据源getter
     * @return
     */
    public List<Office> getOfficeList() {

        return this.officeList;
    }

    public void appendOffiecs(List<Office> offices) {

        // offices must not be null, since addAll throws on null.
        this.officeList.addAll(offices);
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        return officeList.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {

        return officeList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        // The id is just the position, so it is not stable when rows are added or removed.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        // A ViewHolder is built once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_officelist_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Office office = officeList.get(position);
        viewHolder.office_name.setText(office.getName());
        viewHolder.office_address.setText(office.getAddress());
        return convertView;
    }

    class ViewHolder {
        // 名称
        TextView office_name;
        // 地址
        TextView office_address;

        public ViewHolder(View convertView) {
            this.office_name = (TextView) convertView.findViewById(R.id.office_name);
            this.office_address = (TextView) convertView.findViewById(R.id.office_address);
        }
    }
}
