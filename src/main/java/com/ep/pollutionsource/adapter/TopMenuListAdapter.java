/*
 * Supplies a list view with one text row per TypeMenu and highlights the row at a selected index.
 * Callers swap in a new list with updateData and move the highlight with setOnSelected. Both call
 * notifyDataSetChanged, so visible rows are rebound through getView, which reuses row views
 * through a holder kept in each view's tag.
 */
package com.ep.pollutionsource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.TypeMenu;

import java.util.ArrayList;
import java.util.List;

public class TopMenuListAdapter extends BaseAdapter {
	private List<TypeMenu> menuModels = new ArrayList<TypeMenu>();
	private LayoutInflater mInflater;
	/**
	 * Defaults to 0, so the first row shows the selected background until setOnSelected is called;
	 * it is not checked against the list size.
	 */
	private  int selectedIndex;
	private Context context;
	public TopMenuListAdapter(Context con) {
		this.context=con;
		this.mInflater = LayoutInflater.from(context);
	}
	public void updateData(List<TypeMenu> menuTemps) {
		// A null list is ignored and the old data kept; a non-null list is kept by reference, so
		// later changes to it appear on the next refresh.
		if (menuTemps != null) {
			this.menuModels = menuTemps;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount(){
		return menuModels.size();
	}
	@Override
	public TypeMenu getItem(int position) {
		return menuModels.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.pollution_layout_menu_item, null);
			viewHodler.menuName = (TextView) convertView.findViewById(R.id.menu_name);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookup in the
			// branch below.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final TypeMenu typeMenu = getItem(position);
		viewHodler.menuName.setText(typeMenu.getTypeName());
		// Tagging the text view with its TypeMenu lets code holding only the view get back the
		// bound item.
		viewHodler.menuName.setTag(typeMenu);
		if (position == selectedIndex) {
			viewHodler.menuName.setTextColor(
					context
							.getResources()
							.getColor(R.color.white));
			viewHodler.menuName.setBackgroundResource(R.drawable.menu_listselector_selected);
		} else {
			viewHodler.menuName.setTextColor(
					context
							.getResources()
							.getColor(R.color.white));
			// Clearing the background matters because a recycled row may still carry the selected
			// drawable from an earlier position.
			viewHodler.menuName.setBackground(null);
		}
		return convertView;
	}
	final class ViewHodler {
		TextView menuName;
	}
	public void  setOnSelected(final int pos){
		 this.selectedIndex = pos;
		 notifyDataSetChanged();
	}

}
