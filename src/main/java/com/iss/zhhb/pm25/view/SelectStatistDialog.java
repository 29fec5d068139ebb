/*
 * Lets the user pick monitoring points from an application-wide list and returns the choice to the
 * owner that opened the dialog. The ContrastActivity constructor reads the contrast point list,
 * and the StatisticFragment constructor reads the general point list. setSelectedPoint must be
 * called before the dialog is first shown, because onCreate hands selectedPoints to the adapter
 * then. On confirm, the adapter's selection is copied, joined into a comma-separated ID string and
 * passed to the owner.
 */
package com.iss.zhhb.pm25.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.BaseActivity;
import com.iss.zhhb.pm25.activity.ContrastActivity;
import com.iss.zhhb.pm25.adapter.StatistDialogAdapter;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.fragment.StatisticFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 对比监测点选择对话框，确定后把所选点及其ID串回传给对比页面
 */
public class SelectStatistDialog extends Dialog {

    /**
     * Passed to the adapter on every item tap. It also blocks select-all when the list holds more
     * points than this.
     */
    private static final int MAX_SELECTED = 5;

    private ContrastActivity contrastActivity;
    private StatisticFragment statisticFragment;
    private final List<PointBean2> pointList;
    private List<PointBean2> selectedPoints = new ArrayList<PointBean2>();
    private StatistDialogAdapter adapter;
    /**
     * Set only while the dialog unchecks the select-all box itself, so the listener can ignore
     * that change.
     */
    private boolean resetting;

    public SelectStatistDialog(Context context, ContrastActivity activity) {
        super(context);
        this.contrastActivity = activity;
        this.pointList = ZHHBPM25Application.getContratPointList();
    }

    public SelectStatistDialog(BaseActivity activity, StatisticFragment fragment) {
        super(activity);
        this.statisticFragment = fragment;
        this.pointList = ZHHBPM25Application.getPointList();
    }

    public void setSelectedPoint(List<PointBean2> selected) {
        // Copying means later edits to the caller's list do not change the dialog's starting
        // selection.
        selectedPoints = new ArrayList<PointBean2>(selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_select_statist_dialog);
        final CheckBox allCheckBox = (CheckBox) findViewById(R.id.statist_dialog_all);
        ListView listView = (ListView) findViewById(R.id.statist_dialog_listview);
        // A null point list becomes an empty list, so the adapter still gets a non-null source and
        // the dialog opens empty.
        adapter = new StatistDialogAdapter(getContext(), pointList == null ? new ArrayList<PointBean2>() : pointList);
        adapter.setCheckBox(allCheckBox);
        adapter.setSelectedMap(selectedPoints);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setPositionSelected(adapter.getItem(position), MAX_SELECTED);
            }
        });
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change is ignored when the adapter's getIsContinue returns false, or while
                // the dialog is resetting the box itself.
                if (!adapter.getIsContinue() || resetting) {
                    return;
                }
                // Select-all is refused for lists longer than the limit. With 8 points a toast
                // appears and the box is unchecked again; with 5 points all of them can be
                // selected.
                if (isChecked && adapter.getCount() > MAX_SELECTED) {
                    ToastUtil.showShortToast(getContext(), "请勿超过" + MAX_SELECTED + "个监测点");
                    // setChecked(false) calls this listener again synchronously, and the flag
                    // makes that nested call return at once.
                    resetting = true;
                    buttonView.setChecked(false);
                    resetting = false;
                    return;
                }
                adapter.setAllSelected(isChecked);
            }
        });
        findViewById(R.id.statist_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.statist_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying gives the owner its own list, independent of the adapter's selection.
                List<PointBean2> selected = new ArrayList<PointBean2>(adapter.getSelectedMap());
                StringBuilder ids = new StringBuilder();
                for (PointBean2 point : selected) {
                    // A comma goes only between IDs: points 3, 7 and 9 give "3,7,9", and no
                    // selection gives an empty string.
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(point.getPointId());
                }
                // Only the owner set by the constructor that was used receives the list and the ID
                // string.
                if (contrastActivity != null) {
                    contrastActivity.setSelectedMap(selected);
                    contrastActivity.setSectedDeviceIdString(ids.toString());
                } else if (statisticFragment != null) {
                    statisticFragment.setSelectedMap(selected);
                    statisticFragment.setSectedDeviceIdString(ids.toString());
                }
                dismiss();
            }
        });
    }
}
