/*
 * Feeds a list view with either nearby POI results or search suggestions, and the isSuggest flag
 * decides which list is used. setPois fills the POI list and picks which row shows the selected
 * marker. setPoiInfos fills the suggestion list. getCount, getItem, getPosition and getView all
 * read whichever list the flag selects. Calling setPois with null turns suggestion mode on, and
 * calling setPoiInfos with null turns it off; passing real lists does not change the mode.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.views.PollutionSourceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 定位附近的信息列表
 *
 */
public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> pois = new ArrayList<PoiInfo>();
    private List<SuggestionInfo> poiInfos = new ArrayList<SuggestionInfo>();
    private LinearLayout linearLayout;
    /**
     * Index of the row whose selection marker is visible; -1 means no row has been chosen yet.
     */
    private int selectedItemId = -1;
    /**
     * When true every read uses poiInfos; otherwise every read uses pois.
     */
    private boolean isSuggest = false;

    public PoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Marks the row whose coordinates equal the current position exactly, and the last match wins.
     * If nothing matches and no row was chosen before, row 0 is picked. For example, if the
     * current point equals the third POI, selectedItemId becomes 2. When isPositioned is false, an
     * earlier selection index is kept unless a match replaces it. The list is stored by reference,
     * not copied.
     */
    public void setPois(List<PoiInfo> pois, double currentLatitude, double currentLongitude,
                        boolean isPositioned) {
        if (pois != null) {
            if (isPositioned) {
                selectedItemId = -1;
            }
            for (int i = 0; i < pois.size(); i++) {
                PoiInfo poiInfo = pois.get(i);
                if (poiInfo.location.latitude == currentLatitude && poiInfo.location.longitude ==
                        currentLongitude) {
                    selectedItemId = i;
                }
            }
            if (selectedItemId < 0) {
                selectedItemId = 0;
            }

            this.pois = pois;
            notifyDataSetChanged();
        } else {
            isSuggest = true;
            notifyDataSetChanged();
        }
    }

    public void setPoiInfos(List<SuggestionInfo> poiInfos) {
        if (poiInfos != null) {
            this.poiInfos.clear();
            // The adapter keeps the caller's list object itself rather than a copy.
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        } else {
            isSuggest = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the current POI list without changing the selection, so the marker index still
     * points to the same row.
     */
    public void appdentPois(List<PoiInfo> pois) {
        this.pois.addAll(pois);
        notifyDataSetChanged();
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView locationpoi_name;
        TextView locationpoi_address;
        PollutionSourceTextView locationpoi_seclected;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            locationpoi_seclected = (PollutionSourceTextView) view.findViewById(R.id.poi_selected);
        }
    }

    @Override
    public int getCount() {
        if (isSuggest) {
            return poiInfos.size();
        }
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        if (isSuggest)
            return poiInfos.get(position);
        return pois.get(position);
    }

    /**
     * Returns the chosen row's coordinates and region as strings. In suggestion mode the region is
     * the district; otherwise it is the POI's address. The + "" conversion turns a null field into
     * the text "null" rather than failing.
     */
    public HashMap<String, String> getPosition(int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isSuggest) {
            SuggestionInfo poiInfo = poiInfos.get(position);
            map.put("latitude", poiInfo.pt.latitude + "");
            map.put("longitude", poiInfo.pt.longitude + "");
            map.put("regionName", poiInfo.district + "");
        } else {
            PoiInfo poiInfo = pois.get(position);
            map.put("latitude", poiInfo.location.latitude + "");
            map.put("longitude", poiInfo.location.longitude + "");
            map.put("regionName", poiInfo.address + "");
        }
        return map;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled, and the holder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .pollution_layout_locationpois_item, null);
            linearLayout = (LinearLayout) convertView.findViewById(R.id
                    .locationpois_linearlayout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isSuggest) {
            SuggestionInfo info = poiInfos.get(position);
            holder.locationpoi_name.setText(info.key);
            // The address line joins city and district with no separator, then adds a space and
            // the keyword.
            holder.locationpoi_address.setText(info.city + info.district + " " + info.key);
        } else {
            PoiInfo info = pois.get(position);
            holder.locationpoi_name.setText(info.name);
            holder.locationpoi_address.setText(info.address);
        }

        // Visibility is set in both branches because a recycled row may still carry the marker
        // from another position.
        if (selectedItemId == position) {
            holder.locationpoi_seclected.setVisibility(View.VISIBLE);
        } else {
            holder.locationpoi_seclected.setVisibility(View.GONE);
        }

        return convertView;
    }
}
