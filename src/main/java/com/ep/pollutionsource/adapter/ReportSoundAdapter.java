/*
 * Lists audio recordings, one row per AudioModel, each showing the recording's duration as plain
 * text; rows are recycled through a holder kept in the view's tag.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.AudioModel;

import java.util.ArrayList;

public class ReportSoundAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AudioModel> list = new ArrayList<AudioModel>();
	private LayoutInflater mInflater;

	public ReportSoundAdapter(Context context, ArrayList<AudioModel> list) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDataList(ArrayList<AudioModel> list) {
		// Only swaps the list and does not call notifyDataSetChanged, so the caller must call it
		// for the list view to redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View audioView = convertView;
		final ViewHodler holder;

		if (convertView == null) {
			audioView = mInflater.inflate(R.layout.pollution_layout_report_list_item, null);
			holder = new ViewHodler();
			holder.timeTextView = (TextView) audioView.findViewById(R.id.tv_sound_time);
			audioView.setTag(holder);
		} else {
			holder = (ViewHodler) audioView.getTag();
		}
		// The duration is shown as its raw number, with no units or formatting.
		holder.timeTextView.setText("" + list.get(position).getDuration());
		return audioView;
	}

	final class ViewHodler {
		TextView timeTextView;
	}
}
