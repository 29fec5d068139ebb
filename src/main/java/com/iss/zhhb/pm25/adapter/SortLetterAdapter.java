/*
 * Subclasses supply name and pinyin, and optionally a mark. This class derives each item's first
 * letter from those and uses it for row headers and for a letter-to-first-position map. list is
 * protected so result subclasses can swap it. Nothing here sorts, so headers and the map reflect
 * the list order exactly as given.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.common.utils.ChineseCharToEn;
import com.iss.zhhb.pm25.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按拼音首字母分组的名称列表（列表需已按拼音排序）；每组第一项上方显示字母
 */
abstract class SortLetterAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected List<T> list;
    private final boolean showLetter;

    SortLetterAdapter(Context context, List<T> list, boolean showLetter) {
        this.mContext = context;
        // A null list becomes empty, so counts start at 0.
        this.list = list == null ? new ArrayList<T>() : list;
        this.showLetter = showLetter;
    }

    protected abstract String getName(T item);

    protected abstract String getPinyin(T item);

    /** 右侧标记文字，null为不显示 */
    protected String getMark(T item) {
        return null;
    }

    /** 大写首字母，非字母为"#" */
    protected String getLetter(T item) {
        // Stored pinyin is preferred. When it is null or empty, the name is converted instead, and
        // an empty name leads to "#".
        String pinyin = getPinyin(item);
        if (TextUtils.isEmpty(pinyin)) {
            String name = getName(item);
            pinyin = TextUtils.isEmpty(name) ? "" : ChineseCharToEn.convertHanzi2Pinyin(name, true);
        }
        if (pinyin.length() == 0) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase();
        // Only A to Z survive. A pinyin starting "b" gives "B", and a name starting with a digit
        // gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * 各字母在列表中第一次出现的位置
     */
    public HashMap<String, Integer> setMap() {
        // The map is rebuilt on every call and keeps the first index of each letter. For example,
        // letters A, A, B, C give {A:0, B:2, C:3}.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++) {
            String letter = getLetter(list.get(i));
            if (!map.containsKey(letter)) {
                map.put(letter, i);
            }
        }
        return map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
        }
        T item = list.get(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.sort_item_letter);
        String letter = getLetter(item);
        // A header appears on the first row and wherever the letter differs from the previous
        // row's. It is hidden otherwise, because recycled rows may still show one.
        if (showLetter && (position == 0 || !letter.equals(getLetter(list.get(position - 1))))) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(letter);
        } else {
            letterView.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.sort_item_name)).setText(getName(item));
        TextView markView = (TextView) convertView.findViewById(R.id.sort_item_mark);
        String mark = getMark(item);
        // A null mark hides the view, and setText(null) leaves it empty.
        markView.setVisibility(mark == null ? View.GONE : View.VISIBLE);
        markView.setText(mark);
        return convertView;
    }
}
