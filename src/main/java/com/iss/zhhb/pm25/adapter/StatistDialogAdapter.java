/*
 * Backs a dialog list where the user picks monitoring points. The choice is held as a list of
 * PointBean2 objects matched with contains, so selection follows the beans rather than positions.
 * setPositionSelected toggles one bean within a caller-given cap and shows a toast when the cap is
 * reached. Each getView call also keeps an external select-all CheckBox in step with the
 * selection, so setCheckBox must be called before the list draws.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointBean2;

import java.util.ArrayList;
import java.util.List;

public class StatistDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<PointBean2> selectedMap = new ArrayList<>();
    private List<PointBean2> modelList;
    private LayoutInflater inflater;
    /**
     * External select-all box. getView reads and sets it, so it must be set before the first row
     * is drawn, or isChecked throws NullPointerException.
     */
    private CheckBox checkBox;
    /**
     * False when the latest getView call changed the select-all box itself. Code reacting to the
     * box's change can read it through getIsContinue to tell that from a user tap.
     */
    private boolean isContinue;

    public boolean getIsContinue() {
        return isContinue;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setModelList(List<PointBean2> list) {
        this.modelList = list;
        notifyDataSetChanged();
    }

    public StatistDialogAdapter(Context context, List<PointBean2> list) {
        this.modelList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public List<PointBean2> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(List<PointBean2> selectedMap) {
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
    }

    // 改变选中状态
    public void setPositionSelected(PointBean2 pointBean2,int size) {
        // contains and remove rely on PointBean2.equals, so matching follows however that class
        // defines equality.
        if (selectedMap.contains(pointBean2)) {
            selectedMap.remove(pointBean2);
        } else {
            // A new pick is refused once size beans are already selected. For example, with size 5
            // and five selected, a sixth tap shows the toast and returns before
            // notifyDataSetChanged. Deselecting is never capped.
            if (selectedMap.size() >= size) {
                ToastUtil.showShortToast(mContext, "请勿超过"+size+"个监测点");
                return;
            }
            selectedMap.add(pointBean2);
        }
        notifyDataSetChanged();
    }

    // 选择全部或全不选
    public void setAllSelected(boolean all) {
        // Clearing first means select-all ends up holding exactly the current modelList; this path
        // does not apply the cap used by setPositionSelected.
        selectedMap.clear();
        if (all) {
            selectedMap.addAll(modelList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public PointBean2 getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.statist_check_item, null);
            holder = new ViewHolder();
            holder.tv_sectionname = (TextView) convertView.findViewById(R.id.statist_item_tv);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.statist_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointBean2 pointBean2 = modelList.get(position);
        holder.tv_sectionname.setText(pointBean2.getPointName());
        if (selectedMap.contains(pointBean2)) {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.radiobutton_on));
        } else {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.radiobutton_off));
        }
        boolean checked = checkBox.isChecked();
        // Reset for every row drawn, so the flag reflects only the most recent getView call.
        isContinue = true;
        // With every row selected but the box unchecked, the box is checked, for example with 4 of
        // 4 selected.
        if ((selectedMap.size() == modelList.size()) && (selectedMap.size() > 0) && !checked) {
            isContinue = false;
            checkBox.setChecked(true);
        }
        // With some but not all rows selected and the box checked, the box is unchecked, for
        // example with 2 of 4 selected. With nothing selected, the box is left as it is.
        if (selectedMap.size() < modelList.size() && selectedMap.size() > 0 && checked) {
            isContinue = false;
            checkBox.setChecked(false);
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_sectionname;
        ImageView checkbox;
    }
}
