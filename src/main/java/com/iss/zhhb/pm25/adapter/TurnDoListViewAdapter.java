/*
 * Lists OfficeUser entries, showing each user's name and login name in a two-text row. The list is
 * shared with the caller and is swapped through setDeviceList without a redraw, so the caller must
 * notify afterward. isGride and currentType are stored by their setters but not read anywhere in
 * this class.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.OfficeUser;

import java.util.List;

public class TurnDoListViewAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private List<OfficeUser> userList;
    private Context context;
    private boolean isGride = false;
    private String currentType = "";

    /**
     * Sets no inflater, list or context, so getView and getCount need the two-argument
     * constructor.
     */
    public TurnDoListViewAdapter() {
        super();
    }

    public TurnDoListViewAdapter(Context context, List<OfficeUser> userList) {
        super();
        mInfalter = LayoutInflater.from(context);
        this.userList = userList;
        this.context = context;
    }

    public List<OfficeUser> getFactorIssBeanList() {
        return userList;
    }

    public void setCurrentType(String tag) {
        this.currentType = tag;
    }

    /**
     * Replaces the list reference only; the list view keeps showing old rows until
     * notifyDataSetChanged is called.
     */
    public void setDeviceList(List<OfficeUser> userList) {
        this.userList = userList;
    }

    public void setisGride(boolean isGride) {
        this.isGride = isGride;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listHolder;
        if (convertView == null) {
            listHolder = new ViewHolder();
            // Views are looked up once per new row and cached in the tag, so scrolling does not
            // repeat findViewById.
            convertView = mInfalter.inflate(R.layout.layout_turn_do_list_item, null);
            listHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            listHolder.numberView = (TextView) convertView.findViewById(R.id.item_number);
            convertView.setTag(listHolder);
        } else {
            listHolder = (ViewHolder) convertView.getTag();
        }
        OfficeUser officeUser = userList.get(position);

        listHolder.nameView.setText(officeUser.getName());
        // The number view shows the login name, not a count. Both texts are rewritten on each
        // call, so a recycled row never shows a previous user.
        listHolder.numberView.setText(officeUser.getLoginName());
        return convertView;
    }


    class ViewHolder {
        TextView nameView;
        TextView numberView;
    }

}
