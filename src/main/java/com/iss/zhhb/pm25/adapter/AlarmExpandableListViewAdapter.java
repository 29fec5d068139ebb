/*
 * Group rows summarise a rule from the stored bean. The single child row edits a draft bean,
 * pointInfo, which is bound to one group through editGroup. A child row reads each field from the
 * draft when its group is the one being edited, and from the stored rule otherwise. Touching
 * another group's type or value moves the draft to that group and drops the previous one.
 * Point-layout and delete clicks go to exClickListener with their positions, and the page sends a
 * picked station back through setPointInfo.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AlarmSetBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警规则列表：每组一条规则，展开后的子项用于修改对比类型、对比站点与数值，或删除规则。
 * 修改内容暂存在getPointInfo()返回的对象里，提交时由页面读取。
 */
public class AlarmExpandableListViewAdapter extends BaseExpandableListAdapter {

    public interface exClickListener {
        void clickListener(View v, int pointGroup, int pointChild);
    }

    private final Context context;
    private final exClickListener listener;
    private List<AlarmSetBean> list = new ArrayList<AlarmSetBean>();
    /**
     * Draft of pending edits. It is replaced, not merged, whenever a different group starts
     * editing.
     */
    private AlarmSetBean pointInfo = new AlarmSetBean();
    /**
     * -1 means no group is being edited, so every child row starts from a fresh empty bean.
     */
    private int editGroup = -1;

    public AlarmExpandableListViewAdapter(Context context, exClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateData(List<AlarmSetBean> list) {
        // A null list becomes an empty one, so the group count is 0 rather than failing.
        this.list = list == null ? new ArrayList<AlarmSetBean>() : list;
        notifyDataSetChanged();
    }

    /**
     * 设置某组的待提交修改；同一组选择对比站点时只更新站点
     */
    public void setPointInfo(int groupPosition, AlarmSetBean bean) {
        // Merge case for a station pick. Example: the draft for this group is {type "2", value
        // "1.5"} and the picker returns a bean holding only a country id and name. The draft keeps
        // type and value and gains that id and name. Any other bean replaces the draft and takes
        // over editGroup.
        if (groupPosition == editGroup && bean.getCountryId() != null && bean.getType() == null
                && bean.getValue() == null) {
            pointInfo.setCountryId(bean.getCountryId());
            pointInfo.setCountryName(bean.getCountryName());
        } else {
            editGroup = groupPosition;
            pointInfo = bean;
        }
        notifyDataSetChanged();
    }

    public AlarmSetBean getPointInfo() {
        return pointInfo;
    }

    /**
     * Maps "1", "2" and "3" to labels. Any other value, including null, gives "".
     */
    private static String typeName(String type) {
        if ("1".equals(type)) {
            return "市均值";
        } else if ("2".equals(type)) {
            return "国控站";
        } else if ("3".equals(type)) {
            return "固定值";
        }
        return "";
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each rule has exactly one editing child.
        return 1;
    }

    @Override
    public AlarmSetBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public AlarmSetBean getChild(int groupPosition, int childPosition) {
        // The child is the same rule bean as its group. Edits are not written to it but to the
        // draft.
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_group, null);
        }
        AlarmSetBean bean = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.alarm_group_factor)).setText(bean.getFactorName());
        String rule;
        // Type "3" shows the fixed value alone. Other types show label, station name and
        // multiplier; for example, type "1" with no name and value "2" gives "市均值 2倍".
        if ("3".equals(bean.getType())) {
            rule = "固定值 " + bean.getValue();
        } else {
            String name = bean.getCountryName() == null ? "" : bean.getCountryName();
            rule = typeName(bean.getType()) + name + " " + bean.getValue() + "倍";
        }
        ((TextView) convertView.findViewById(R.id.alarm_group_rule)).setText(rule);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_child, null);
        }
        final AlarmSetBean rule = list.get(groupPosition);
        // Only the edited group reads the draft. Other groups get a throwaway bean whose null
        // fields fall back to the stored rule.
        final AlarmSetBean edit = groupPosition == editGroup ? pointInfo : new AlarmSetBean();
        String type = edit.getType() != null ? edit.getType() : rule.getType();
        String pointName = edit.getCountryName() != null ? edit.getCountryName() : rule.getCountryName();
        String value = edit.getValue() != null ? edit.getValue() : rule.getValue();

        final View pointLayout = convertView.findViewById(R.id.contrast_point_layout1);
        final TextView valueLabel = (TextView) convertView.findViewById(R.id.alarm_child_value_label);
        final ServerCityBean city = ZHHBPM25Application.getCurrentCity();
        ((TextView) convertView.findViewById(R.id.alarm_child_point)).setText(
                "1".equals(type) ? (city == null ? "" : city.getName()) : pointName);
        // A fixed value needs no contrast point, so type "3" hides the point row.
        pointLayout.setVisibility("3".equals(type) ? View.GONE : View.VISIBLE);
        valueLabel.setText("3".equals(type) ? "固定值：" : "预警倍数：");

        RadioGroup typeGroup = (RadioGroup) convertView.findViewById(R.id.alarm_child_type_group);
        // The listener is detached before check() so that setting the button while binding does
        // not fire onCheckedChanged, overwrite the draft and trigger another redraw.
        typeGroup.setOnCheckedChangeListener(null);
        // A null or unknown type selects the fixed-value button.
        typeGroup.check("1".equals(type) ? R.id.alarm_child_type_city
                : "2".equals(type) ? R.id.alarm_child_type_country : R.id.alarm_child_type_fixed);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // City type takes the current city's code as the point. Country type clears id and
                // name so a new station must be picked. Fixed type clears only the id.
                if (checkedId == R.id.alarm_child_type_city) {
                    edit.setType("1");
                    edit.setCountryId(city == null ? null : city.getCode());
                } else if (checkedId == R.id.alarm_child_type_country) {
                    edit.setType("2");
                    edit.setCountryId(null);
                    edit.setCountryName(null);
                } else {
                    edit.setType("3");
                    edit.setCountryId(null);
                }
                // Changing type makes this row's bean the draft and redraws, so the row re-binds
                // with the new type's layout.
                editGroup = groupPosition;
                pointInfo = edit;
                notifyDataSetChanged();
            }
        });

        EditText valueEdit = (EditText) convertView.findViewById(R.id.alarm_child_value);
        // The tag holds the watcher from the row's previous binding. It is removed before setText
        // so a recycled view does not write the new text into another group's bean.
        TextWatcher oldWatcher = (TextWatcher) valueEdit.getTag();
        if (oldWatcher != null) {
            valueEdit.removeTextChangedListener(oldWatcher);
        }
        // No watcher is attached yet, so filling the field does not alter the draft.
        valueEdit.setText(value);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change is stored and claims the draft, without a redraw.
                edit.setValue(s.toString());
                editGroup = groupPosition;
                pointInfo = edit;
            }
        };
        valueEdit.addTextChangedListener(watcher);
        valueEdit.setTag(watcher);

        // One listener serves both the point row and the delete button; the receiver tells them
        // apart by the clicked view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(v, groupPosition, childPosition);
                }
            }
        };
        pointLayout.setOnClickListener(clickListener);
        // This runs after setOnClickListener because that call makes the view clickable; only type
        // "2" leaves the point row clickable.
        pointLayout.setClickable("2".equals(type));
        convertView.findViewById(R.id.tv_delet).setOnClickListener(clickListener);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
