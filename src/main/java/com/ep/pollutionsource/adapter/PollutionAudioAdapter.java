/*
 * Shows recorded audio files in a list, one row per AudioModel with its duration, file name and
 * modification date. The list can be set at construction, through setDataList or through setList,
 * and only setList refreshes the view.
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

public class PollutionAudioAdapter extends BaseAdapter {

	private ArrayList<AudioModel> list = new ArrayList<AudioModel>();
	private LayoutInflater mInflater;
	private Context mContext;

	public PollutionAudioAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public PollutionAudioAdapter(Context context, ArrayList<AudioModel> list) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying the view, so the caller must refresh it or call setList
	 * instead.
	 */
	public void setDataList(ArrayList<AudioModel> list) {
		this.list = list;
	}

	/**
	 * Replaces the list and redraws the rows at once.
	 */
	public void setList(ArrayList<AudioModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int p) {
		return list.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.pollution_layout_audio_list_item, null);
			viewHodler.timeTextView = (TextView) convertView.findViewById(R.id.audio_time);
			viewHodler.dateTextView = (TextView) convertView.findViewById(R.id.audio_date);
			viewHodler.nameTextView = (TextView) convertView.findViewById(R.id.audio_name);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Duration and date become text through string concatenation, so they appear in raw form
		// with no formatting.
		viewHodler.timeTextView.setText(list.get(position).getDuration() + "");
		viewHodler.nameTextView.setText(list.get(position).getFileName());
		viewHodler.dateTextView.setText(list.get(position).getModifiedDate() + "");
		return convertView;
	}

	final class ViewHodler {
		TextView timeTextView;
		TextView dateTextView;
		TextView nameTextView;
	}

}
