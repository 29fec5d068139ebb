/*
 * Lists PM devices by name in a dialog and remembers one chosen device. The caller marks a choice
 * with setPositionSelected, which stores the device under its position and refreshes the list.
 * getFirstPositionSelected then hands that device back. Row views are recycled through a holder
 * kept in each row's tag.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PMDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DialogAdapter extends BaseAdapter {
	private List<PMDevice> pmDeviceList;
	private LayoutInflater inflater;
	/**
	 * Keyed by list position; setPositionSelected clears it first, so it holds at most one entry.
	 */
	private HashMap<Integer, PMDevice> selectedMap = new HashMap<Integer,PMDevice>();

	public DialogAdapter(Context context, List<PMDevice> pmDeviceList,List<PMDevice> bbsMdlList) {
		this.pmDeviceList = pmDeviceList;
		this.inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Looks up the device at pos at call time, so pos must be within the current list; selecting
	 * the same position twice leaves the same single entry.
	 */
	public void setPositionSelected(int pos) {
		if(!selectedMap.isEmpty()){
			selectedMap.clear();
		}
		selectedMap.put(pos, pmDeviceList.get(pos));
		notifyDataSetChanged();
	}

	/**
	 * Returns the device stored by the last setPositionSelected call, or null when nothing has
	 * been selected yet.
	 */
	public PMDevice getFirstPositionSelected() {
		if (selectedMap != null) {
			Iterator<Integer> iter = selectedMap.keySet().iterator();
			if (iter.hasNext()) {
				int key = iter.next();
				return selectedMap.get(key);
			}
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return pmDeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return pmDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag, and the name is rebound either way.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_list_item, null);
			holder = new ViewHolder();
			holder.tv_sectionname = (TextView) convertView.findViewById(R.id.textView_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_sectionname.setText(pmDeviceList.get(position).getDeviceName());
		return convertView;
	}

	private final class ViewHolder {
		TextView tv_sectionname;
	}

}
