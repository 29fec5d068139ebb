/*
 * Backs a location-picking list that shows either map POI results or search suggestions, chosen by
 * the isSuggest flag. setPois stores POIs and marks the row matching a given coordinate as
 * selected; a null POI list turns suggestion mode on. setPoiInfos stores suggestions, and a null
 * list turns suggestion mode off. getCount, getItem, getPosition and getView all read whichever
 * list the flag selects, and getView shows a check icon on the row at selectedItemId.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.iss.zhhb.pm25.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * POI adapter类
 */
public class PoiAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    // poi列表
    private List<PoiInfo> pois = new ArrayList<PoiInfo>();
    private List<SuggestionResult.SuggestionInfo> poiInfos = new ArrayList<SuggestionResult.SuggestionInfo>();
    /**
     * Position of the checked row, or -1 for none; compared with each row position in getView.
     */
    private int selectedItemId = -1;
    private boolean isSuggest = false;
    private LinearLayout linearLayout;
    /** 
     * 构造器
     */
    public PoiAdapter(Context context) {

        this.context = context;
    }

    /** 
    * poi列表setter
    */
    public void setPois(List<PoiInfo> pois, double latitude, double longitude, boolean setHaveData) {

        // A non-null list does not change isSuggest, so these POIs are shown only if suggestion
        // mode is already off.
        if (pois != null) {
            // 是否是首次加载，从而复位数据部选择项记录
            if (setHaveData) {
                selectedItemId = -1;
            }
            // Every row whose coordinates exactly equal the given pair is checked, and the last
            // match wins. With no match and a reset id, the first row is selected. With
            // setHaveData false and a previous selection of 3, a list with no match keeps 3.
            for (int i = 0; i < pois.size(); i++) {
                PoiInfo poiInfo = pois.get(i);
                if (poiInfo.location.latitude == latitude && poiInfo.location.longitude == longitude) {
                    selectedItemId = i;
                }
            }
            if (selectedItemId < 0) {
                selectedItemId = 0;
            }
            // The caller's list is kept by reference, so appdentPois later adds into it.
            this.pois = pois;
            notifyDataSetChanged();
        } else {
            isSuggest = true;
            notifyDataSetChanged();
        }
    }

    public void setPoiInfos(List<SuggestionResult.SuggestionInfo> poiInfos) {

        if (poiInfos != null) {
            // Clearing the old list before replacing it also empties whatever list the previous
            // call passed in.
            this.poiInfos.clear();
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        } else {
            isSuggest = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the POI list whatever mode is current, and leaves the selection as it is.
     */
    public void appdentPois(List<PoiInfo> pois) {

        this.pois.addAll(pois);
        notifyDataSetChanged();
    }

    public void setSelectedItemId(int selectedItemId) {

        this.selectedItemId = selectedItemId;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        if (isSuggest) {
            return poiInfos.size();
        } else {
            return pois.size();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {

        if (isSuggest) {
            return poiInfos.get(position);
        } else {
            return pois.get(position);
        }
    }

    /**
    * 按position获得poi信息
    */
    public HashMap<String, String> getPosition(int position) {

        // Both branches fill the same three keys with coordinates turned into strings, and a
        // suggestion without a point gives empty strings. For example, a POI at 31.2, 121.5 yields
        // latitude "31.2", longitude "121.5" and an empty regionName.
        HashMap<String, String> positionHashMap = new HashMap<String, String>();
        if (isSuggest) {
            SuggestionResult.SuggestionInfo poiInfo = poiInfos.get(position);
            positionHashMap.put("latitude", "" + (poiInfo.pt == null ? "" : poiInfo.pt.latitude));
            positionHashMap.put("longitude", "" + (poiInfo.pt == null ? "" : poiInfo.pt.longitude));
            positionHashMap.put("regionName", "" + poiInfo.district);
        } else {
            PoiInfo poiInfo = pois.get(position);
            positionHashMap.put("latitude", "" + poiInfo.location.latitude);
            positionHashMap.put("longitude", "" + poiInfo.location.longitude);
            positionHashMap.put("regionName", "");
        }
        return positionHashMap;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_locationpois_item, null);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.locationpois_linearlayout);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // In suggestion mode the address line joins city and district with no separator, then adds
        // a space and the key.
        if (isSuggest) {
            SuggestionResult.SuggestionInfo poiInfo = poiInfos.get(position);
            viewHolder.locationpoi_name.setText(poiInfo.key);
            viewHolder.locationpoi_address.setText(poiInfo.city + poiInfo.district + " " + poiInfo.key);

        } else {
            PoiInfo poiInfo = pois.get(position);
            viewHolder.locationpoi_name.setText(poiInfo.name);
            viewHolder.locationpoi_address.setText(poiInfo.address);
        }

        // Visibility is set on every bind because a recycled row may still carry another row's
        // check state.
        if (selectedItemId == position) {
            viewHolder.locationpoi_seclected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locationpoi_seclected.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * Finds the name, address and check views once when a row is inflated.
     */
    class ViewHolder {
        // 地点
        TextView locationpoi_name;
        // 详细地址
        TextView locationpoi_address;
        // 已选择项
        IconFontTextView locationpoi_seclected;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            locationpoi_seclected = (IconFontTextView) view.findViewById(R.id.poi_selected);
        }
    }
}
