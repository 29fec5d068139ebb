/*
 * Manages the alarm rules of one monitoring point, whose id comes from the starting intent.
 * requestList fetches that point's entries and splits them. Entries with a type become rules,
 * shown as groups of the expandable list. Entries without a type supply the factor names still
 * free for a new rule, and these decide whether the title bar's add button shows. The add button
 * opens a form (isClose true), while expanding a group edits that rule; both send a map through
 * updateAlarmSet, which reloads the list on success.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.baseui.popupwindow.SingleWheelPopu;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.AlarmExpandableListViewAdapter;
import com.iss.zhhb.pm25.adapter.TaskPopAdapter;
import com.iss.zhhb.pm25.bean.AlarmSetBean;
import com.iss.zhhb.pm25.bean.PointDistance;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预警设置
 */
public class EarlyAlarmSetActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Activity context captured at construction and passed to every helper, adapter and popup
     * below.
     */
    private Context mContext = this;
    private LinearLayout bottomLayout;
    private NestedExpandaleListView expandListView;
    RelativeLayout layout;
    private AlarmExpandableListViewAdapter expandAdapter;
    private TextView tvFactorName;
    private TextView tvType;
    // 新增
    private LinearLayout addLayout;
    private RelativeLayout factorLayout;
    private List<AlarmSetBean> alarmList = new ArrayList<AlarmSetBean>();
    private RelativeLayout typeLayout;
    private TextView tvPointName;
    private RelativeLayout conPointLayout;
    private EditText etGu;
    private EditText etMultiple;
    private Button cancalButton;
    private Button submitButton;
    private LinearLayout pointLayout;
    private RelativeLayout guLayout;
    private IconFontTextView iconFontTv;
    /**
     * True while the add form is open: it blocks group expansion, makes submit build a new rule
     * instead of an edit, and lets a successful update drop the chosen factor from nowFactorList.
     */
    private boolean isClose = false;
    /**
     * Index of the group most recently expanded; the edit branch of submit reads the rule at this
     * index from alarmList.
     */
    private int currentPostion;
    private String pointId;
    /**
     * Id of the comparison station picked for the add form through request 23; required when the
     * type is 国控站 and cleared each time the form opens.
     */
    private String countryId;
    private ImageView imageTip;
    private PointDistance distance;
    /**
     * Factor names returned without a type, meaning factors that have no rule yet; the factor
     * picker offers exactly these, and an empty list keeps the add button hidden.
     */
    private List<String> nowFactorList = new ArrayList<String>();
    /**
     * Index chosen in the factor picker; it can index nowFactorList directly because the picker
     * lists a copy in the same order.
     */
    private int factorPosition;
    private HashMap<String,String> hashMap = new HashMap<String,String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // initView has to run before initData and setListener, since both use the views it looks
        // up.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onNetStateChanged(boolean connected) {

    }
    @Override
    protected void initView() {
        // Inflated without a parent and then added to the content container inherited from
        // BaseActivity.
        layout = (RelativeLayout) mInflater.inflate(R.layout.activity_alarm_set,
                null);
        mainContentLayout.addView(layout);
        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.set_alarm_rules);
        // The add button starts visible; requestList hides it once the reply holds no free factor.
        baseTitleBar.setAddMode();
        bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom_layout);
        addLayout = (LinearLayout) layout.findViewById(R.id.add_layout);
        expandListView = (NestedExpandaleListView) layout
                .findViewById(R.id.alarm_expand_listview);
        guLayout = (RelativeLayout) layout.findViewById(R.id.gu_layout);
        pointLayout = (LinearLayout) layout.findViewById(R.id.point_layout);
        factorLayout = (RelativeLayout) layout.findViewById(R.id.factor_layout);
        typeLayout = (RelativeLayout) layout.findViewById(R.id.type_layout);
        tvFactorName = (TextView) layout.findViewById(R.id.fctor_tv);
        tvType = (TextView) layout.findViewById(R.id.contrast_type_tv);
        conPointLayout = (RelativeLayout) layout
                .findViewById(R.id.contrast_point_layout);
        cancalButton = (Button) layout.findViewById(R.id.button_return);
        submitButton = (Button) layout.findViewById(R.id.button_commit);
        etGu = (EditText) layout.findViewById(R.id.gu_et);
        etMultiple = (EditText) layout.findViewById(R.id.multiple_et);
        tvPointName = (TextView) layout.findViewById(R.id.point_tv);
        iconFontTv = (IconFontTextView) layout
                .findViewById(R.id.right_iconfonttv4);
        imageTip = (ImageView) layout.findViewById(R.id.image_tips);

    }

    @Override
    protected void initData() {
        distance = new PointDistance();
        // Every request made here uses this point id; a missing extra leaves it null.
        pointId = getIntent().getStringExtra("pointId");
        alarmList = new ArrayList<AlarmSetBean>();
        // The adapter reports clicks inside a group's rows with the group index: the
        // comparison-point row opens the point list with request code 24 and carries the index
        // along, and the delete row removes the rule at that index of alarmList.
        expandAdapter = new AlarmExpandableListViewAdapter(mContext,
                new AlarmExpandableListViewAdapter.exClickListener() {
                    public void clickListener(View v, int pointGroup,
                                              int pointChild) {
                        switch (v.getId()) {
                            case R.id.contrast_point_layout1:
                                Intent intent = new Intent(mContext,
                                        PointListActivity.class);
                                intent.putExtra("groupPosition", pointGroup);
                                startActivityForResult(intent, 24);
                                break;
                            case R.id.tv_delet:
                                deletAlarmSet(alarmList.get(pointGroup).getId(),
                                        pointGroup);

                                break;
                        }
                    }
                });
        expandListView.setAdapter(expandAdapter);
        // The list is loaded once here and again after each successful update.
        requestList();

    }

    // 更新预警规则
    private void updateAlarmSet(HashMap<String,String> hashMap) {

        // Sends the add or edit map; a reply of "1" counts as success, after which the form is
        // closed, isClose reset, the rules reloaded and every group collapsed.
        PointHelper.getInstance().updateAlarmSet(mContext, hashMap,
                new PointHelper.onAlarmSetListCallback() {

                    @Override
                    public void onAlarmSetList(String ret, List<AlarmSetBean> Valid) {
                        if ("1".equals(ret)) {
                            // Only an added rule uses up its factor; an edit leaves the list as
                            // it is. Bounds check keeps remove() from throwing on a stale index.
                            // requestList rebuilds this list anyway when it succeeds.
                            if (isClose && factorPosition < nowFactorList.size()) {
                                nowFactorList.remove(factorPosition);
                            }
                            // The add button comes back only while some factor is still free; for
                            // example with [PM10, SO2] and SO2 added from index 1, PM10 remains
                            // and the button returns.
                            if (nowFactorList.size() > 0) {
                                baseTitleBar.setAddMode();
                            }
                            addLayout.setVisibility(View.GONE);
                            isClose = false;
                            requestList();
                            bottomLayout.setVisibility(View.GONE);
                            collapseGroup();
                        } else {
                            // On failure the submit and cancel bar stays visible, so the same
                            // entries can be sent again.
                            bottomLayout.setVisibility(View.VISIBLE);
                        }

                    }

                });
    }

    // 删除预警规则
    private void deletAlarmSet(String id, final int position) {

        // Deletes by rule id, then on success drops the row at that group position locally instead
        // of reloading; nowFactorList is left as it is until requestList runs again.
        PointHelper.getInstance().deletAlarmSet(mContext, id,
                new PointHelper.onAlarmSetListCallback() {

                    @Override
                    public void onAlarmSetList(String ret, List<AlarmSetBean> Valid) {
                        if ("1".equals(ret)) {
                            alarmList.remove(position);
                            expandAdapter.updateData(alarmList);
                        }

                    }

                });
    }

    private void requestList() {
        onLoading();
        // Passes the fixed arguments "1" and "20" with the point id, and rebuilds both alarmList
        // and nowFactorList from the reply.
        PointHelper.getInstance().getAlarmSetList(mContext, pointId, "1",
                "20", new PointHelper.onAlarmSetListCallback() {

                    @Override
                    public void onAlarmSetList(String ret, List<AlarmSetBean> Valid) {
                        onLoadingCompleted();
                        if ("1".equals(ret)) {
                            // Both lists are cleared before refilling, so repeated loads never
                            // duplicate rows.
                            alarmList.clear();
                            nowFactorList.clear();
                            // An entry with a type such as "1" goes to alarmList as a rule, while
                            // one with an empty type adds only its factor name; a reply of PM2.5
                            // typed and PM10 untyped yields one group and one free factor.
                            for (AlarmSetBean alarmSetBean : Valid) {
                                if (!StringUtil.isEmpty(alarmSetBean.getType())) {
                                    alarmList.add(alarmSetBean);
                                } else {
                                    nowFactorList.add(alarmSetBean.getFactorName());
                                }
                            }
                            if (nowFactorList.size() <= 0) {
                                baseTitleBar.setAddModeGone();
                            }
                            expandAdapter.updateData(alarmList);
                            // The placeholder image shows when no rule exists or when the request
                            // failed.
                            if (expandAdapter.getGroupCount() == 0) {
                                imageTip.setVisibility(View.VISIBLE);
                            } else {
                                imageTip.setVisibility(View.GONE);
                            }

                        } else {
                            imageTip.setVisibility(View.VISIBLE);
                        }
                        // Collapsing runs after both outcomes, so no group stays open over rebuilt
                        // data.
                        collapseGroup();
                    }

                });

    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The add button opens the add form: it sets isClose, hides the add button, hides the
        // station and fixed-value rows until a type is chosen, collapses any open rule and clears
        // every input, including the previously chosen station id.
        baseTitleBar.setStatisticOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClose = true;

                imageTip.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.VISIBLE);
                pointLayout.setVisibility(View.GONE);
                guLayout.setVisibility(View.GONE);
                baseTitleBar.setAddModeGone();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (expandListView.isGroupExpanded(i)) {
                        expandListView.collapseGroup(i);
                    }
                }
                tvPointName.setText("");
                countryId = null;
                tvFactorName.setText("");
                tvType.setText("");
                etGu.setText("");
                etMultiple.setText("");
            }
        });

        factorLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        conPointLayout.setOnClickListener(this);
        cancalButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // While the add form is open, returning true consumes the click so no rule can be
                // expanded. Otherwise false lets the list toggle the group; the bar is hidden
                // here, and onGroupExpand shows it again when the tap expands a group, so
                // collapsing leaves it hidden.
                if (!isClose) {
                    if (nowFactorList.size() > 0) {
                        baseTitleBar.setAddMode();
                    }
                    bottomLayout.setVisibility(View.GONE);
                    return false;
                } else {
                    return true;
                }
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Child clicks are consumed so the list itself does nothing; row actions arrive
                // through the adapter's own callback.
                return true;
            }

        });
        expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Remembers the edited rule, shows the submit bar and keeps only this group open.
                // It also hands the adapter a new empty bean for this group, so at submit a null
                // type falls back to the stored rule's type.
                currentPostion = groupPosition;
                baseTitleBar.setAddModeGone();
                bottomLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandListView.collapseGroup(i);
                    }
                }
                AlarmSetBean alarmsetbean = new AlarmSetBean();
                expandAdapter.setPointInfo(groupPosition, alarmsetbean);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factor_layout:
                // The picker gets a copy of nowFactorList, so the index it returns lines up with
                // nowFactorList as long as that list is not rebuilt while the picker is open.
                final List<String> list = new ArrayList<String>();
                for (int i = 0; i < nowFactorList.size(); i++) {
                    list.add(nowFactorList.get(i));
                }
                new SingleWheelPopu(mContext,
                        new SingleWheelPopu.OnItemSelectedListener() {
                            @Override
                            public void onItemSelectedListener(int index) {
                                factorPosition = index;
                                tvFactorName.setText(list.get(index).toString());
                            }
                        }, list, false).showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.type_layout:
                // The type popup shows itself from its constructor.
                new PopupWindows(mContext, layout);
                break;
            case R.id.contrast_point_layout:
                Intent intent3 = new Intent(mContext, PointListActivity.class);
                // Request code 23 marks the pick as the add form's comparison station.
                startActivityForResult(intent3, 23);
                break;
            // Cancel closes the add form or an open edit. It restores the add button only if a
            // free factor remains, and the placeholder only if no rule exists.
            case R.id.button_return:
                if (nowFactorList.size() > 0) {
                    baseTitleBar.setAddMode();
                }
                bottomLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.GONE);
                isClose = false;
                collapseGroup();
                if (alarmList.size() == 0) {
                    imageTip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_commit:
                HashMap<String,String> hashMap = new HashMap<String,String>();
                String factorName = tvFactorName.getText().toString();
                String type = tvType.getText().toString();
                String guValue = etGu.getText().toString();
                String multipleCount = etMultiple.getText().toString();
                // Validation covers the add form only: factor and type must be chosen, and the
                // per-type checks below return early with a toast, so nothing is sent.
                if (isClose && factorName.equals("")) {
                    ToastUtil.showShortToast(mContext, "请选择因子名称");
                } else if (isClose && type.equals("")) {
                    ToastUtil.showShortToast(mContext, "请选择对比类型");
                } else {
                    if (isClose) {
                        hashMap.put("factorName", factorName);
                        hashMap.put("pointId", pointId);
                        // The label must match one of PopupWindows' strings exactly. 市均值 sends
                        // type "1" with the multiple and the current city's code as countryId, 国控站
                        // sends "2" with the multiple and the picked station, which is required,
                        // and 固定值 sends "3" with the fixed value.
                        if ("市均值".equals(type)) {
                            if (multipleCount.equals("")) {
                                ToastUtil.showShortToast(mContext, "请输入预警倍数");
                                return;
                            }
                            hashMap.put("type", "1");
                            hashMap.put("value", multipleCount);
                            hashMap.put("countryId", ZHHBPM25Application.getCurrentCity()
                                    .getCode());
                        } else if ("国控站".equals(type)) {
                            if (multipleCount.equals("")) {
                                ToastUtil.showShortToast(mContext, "请输入预警倍数");
                                return;
                            }
                            if (StringUtil.isEmpty(countryId)) {
                                ToastUtil.showShortToast(mContext, "请选择对比站点");
                                return;
                            }
                            hashMap.put("type", "2");
                            hashMap.put("value", multipleCount);
                            hashMap.put("countryId", countryId);
                        } else if ("固定值".equals(type)) {
                            if (guValue.equals("")) {
                                ToastUtil.showShortToast(mContext, "请输入固定值");
                                return;
                            }
                            hashMap.put("type", "3");
                            hashMap.put("value", guValue);
                        }
                        hashMap.put("userId", BaseHelper.getInstance().getCurrentUserId(
                                mContext));
                    } else {
                        // 动态更改对比类型
                        AlarmSetBean beans = expandAdapter
                                .getPointInfo();
                        // Edit mode uses the pending values the adapter holds for the open group,
                        // and a null type falls back to the stored rule's type. Factor, point and
                        // rule id come from alarmList at currentPostion; value and countryId come
                        // from the pending bean as they are.
                        if (beans.getType() != null) {
                            hashMap.put("type", beans.getType());
                        } else {
                            hashMap.put("type",
                                    alarmList.get(currentPostion).getType());
                        }
                        hashMap.put("value", beans.getValue());
                        hashMap.put("factorName", alarmList.get(currentPostion)
                                .getFactorName());
                        hashMap.put("pointId", pointId);
                        hashMap.put("id", alarmList.get(currentPostion).getId());
                        hashMap.put("countryId", beans.getCountryId());
                    }
                    // The add form is reset in the update callback once the server accepts the
                    // request, so a failed attempt can be sent again the same way.
                    updateAlarmSet(hashMap);
                }
                break;
        }
    }

    /**
     * Full-screen popup listing the three comparison types; picking one writes its label to
     * tvType, shows the inputs that type needs, then dismisses.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            super(mContext);

            View view = View
                    .inflate(mContext, R.layout.task_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // With a background drawable set and the window focusable and outside-touchable, it
            // closes on the back key and on touches outside its content.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            RelativeLayout relativeLayout = (RelativeLayout) view
                    .findViewById(R.id.pop_relativelayout);
            ListView listView = (ListView) view.findViewById(R.id.pop_list);
            Button cancelButton = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            final List<String> listAll = new ArrayList<String>();
            listAll.add("市均值");
            listAll.add("国控站");
            listAll.add("固定值");
            final TaskPopAdapter adapter = new TaskPopAdapter(mContext, listAll);

            listView.setAdapter(adapter);

            // Tapping the root layout dismisses without changing the type.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String item = listAll.get(position);
                    tvType.setText(item);
                    // Positions follow listAll. 0 fills the station row with the current city's
                    // name, makes it unclickable and hides its icon; 1 makes the row clickable
                    // with the icon shown so a station can be picked; 2 swaps in the fixed-value
                    // input.
                    switch (position) {
                        case 0:
                            guLayout.setVisibility(View.GONE);// 固定值
                            pointLayout.setVisibility(View.VISIBLE);
                            conPointLayout.setClickable(false);
                            String name = ZHHBPM25Application.getCurrentCity().getName();
                            tvPointName.setText(name);
                            iconFontTv.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            guLayout.setVisibility(View.GONE);// 固定值
                            pointLayout.setVisibility(View.VISIBLE);
                            conPointLayout.setClickable(true);
                            iconFontTv.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            guLayout.setVisibility(View.VISIBLE);
                            pointLayout.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }

                    dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing.
        if (data == null)
            return;
        AlarmSetBean alarmsetbean;
        // Both request codes expect a PointDistance extra carrying the picked point's name and id.
        distance = (PointDistance) data.getSerializableExtra("PointDistance");
        if (requestCode == 23) {
            tvPointName.setText(distance.getPointName());
            countryId = distance.getPointId();
        } else if (requestCode == 24) {
            // The group index is read back from the result, or -1 if absent, and the picked
            // station becomes that group's pending comparison point in the adapter, later read at
            // submit through getPointInfo.
            int groupPosition = data.getIntExtra("groupPosition", -1);

            alarmsetbean = new AlarmSetBean();
            alarmsetbean.setCountryName(distance.getPointName());
            alarmsetbean.setCountryId(distance.getPointId());

            expandAdapter.setPointInfo(groupPosition, alarmsetbean);
        }
    }

    /**
     * Collapses every group index covered by alarmList; it runs after loads, updates and cancel so
     * no rule stays open for editing.
     */
    private void collapseGroup() {

        for (int i = 0; i < alarmList.size(); i++) {
            if (expandListView.isGroupExpanded(i)) {
                expandListView.collapseGroup(i);
            }
        }
    }

}
