/*
 * Shows monitoring points in a list grouped under first-letter headers. Each point name is passed
 * through CharacterParser.getSelling and reduced by getAlpha to an upper-case initial or '#'. A
 * header appears on a row only when its initial differs from the row above. The constructor also
 * records, for each initial, the index where its run starts, which setMap exposes; that index is
 * built once from the constructor's list and updateListView does not rebuild it.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointBean;
import com.iss.zhhb.pm25.view.CharacterParser;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DialogAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<PointBean> list;
	private CharacterParser characterParser;
	/**
	 * Maps an initial to the position of the row that starts its group.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Sized to the list; holds an initial only at positions that start a new group, while other
	 * slots stay null.
	 */
	private String[] sections;

	public DialogAdapter2(Context mContext, List<PointBean> list) {
		this.mContext = mContext;
		this.list = list;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		characterParser=CharacterParser.getInstance();
		// Each row's initial is compared with the previous row's; row 0 is compared with a single
		// space, which getAlpha never returns, so row 0 always starts a group. For initials A, A,
		// B this stores A->0 and B->2; if a letter reappears after a different one, put overwrites
		// it with the later start.
		for (int i = 0; i < list.size(); i++) {
			String currentStr = getAlpha(characterParser.getSelling(list.get(i).getPointname()));
			String previoStr = (i - 1) >= 0 ? getAlpha(characterParser.getSelling(list.get(i - 1).getPointname())) : " ";
			if (!previoStr.equals(currentStr)) {
				String name = getAlpha(characterParser.getSelling(list.get(i).getPointname()));
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}
	
	public HashMap<String, Integer> setMap(){
		return alphaIndexer;
	}

	public void updateListView(List<PointBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder viewHolder = null;
		final PointBean mContent = list.get(position);
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.city_catelog);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvTitle.setText(this.list.get(position).getPointname());
		String currentStr = getAlpha(characterParser.getSelling(list.get(position).getPointname()));
		// Same rule as the constructor: the header is shown on the first row of each initial and
		// set to GONE, taking no space, on the rest. Both cases must be set because rows are
		// recycled.
		String previousStr = (position - 1) >= 0 ? getAlpha(characterParser.getSelling(list.get(position - 1).getPointname())) : " ";
		if (!previousStr.equals(currentStr)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(currentStr);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		return convertView;

	}

	/**
	 * Returns the upper-cased first non-blank character when it is a Latin letter, so 'beijing'
	 * gives 'B'; null or blank input gives '#'.
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else if (str.equals("0")) {
			return "定位";
		} else if (str.equals("1")) {
			return "最近";
		} else if (str.equals("2")) {
			return "热门";
		} else if (str.equals("3")) {
			return "全部";
		} else {
			return "#";
		}

	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;

	}
}
