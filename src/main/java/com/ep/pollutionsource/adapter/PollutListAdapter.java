/*
 * Shows outport names in a list, one text row per EntOutPortModel. appendData adds to the end for
 * paging, updateData replaces the contents, and both refresh the view.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EntOutPortModel;

import java.util.ArrayList;
import java.util.List;

public class PollutListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EntOutPortModel> pollutList = new ArrayList<EntOutPortModel>();
	private LayoutInflater mInflater;

	public PollutListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list leaves the data unchanged but still triggers a refresh.
	 */
	public void appendData(List<EntOutPortModel> pollutList) {
		if (null != pollutList) {
			this.pollutList.addAll(pollutList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements into the adapter's own list, so the caller's list is not kept.
	 */
	public void updateData(List<EntOutPortModel> pollutList) {
		if (null != pollutList) {
			this.pollutList.clear();
			this.pollutList.addAll(pollutList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pollutList.size();
	}

	@Override
	public Object getItem(int position) {
		return pollutList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.pollution_layout_pollute_list_item, null);
			viewHodler.pullteTextView = (TextView) convertView.findViewById(R.id.pollut_name_tv);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		viewHodler.pullteTextView.setText(pollutList.get(position).getOutportName());
		// The outport id is stored as the text view's tag so the row's id can be read back from
		// the view later.
		viewHodler.pullteTextView.setTag(pollutList.get(position).getOutportId());
		return convertView;
	}

	final class ViewHodler {
		TextView pullteTextView;
	}
}
