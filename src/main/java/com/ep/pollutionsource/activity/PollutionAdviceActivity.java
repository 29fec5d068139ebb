/*
 * Collects a pollution advice report: the user picks a two-level category from a wheel popup and a
 * location, fills in three text fields, and the form is posted. Category data is read from local
 * storage through searcAdviceType. When no top-level rows (parent id "0") are stored, the list is
 * requested over the network, saved, and read again. initWheelData turns the rows into parentArray
 * plus per-parent child names and lists keyed by parent id, and the popup callbacks index into
 * these. The chosen category code and a latitude/longitude/regionName map are held as view tags on
 * categoryStr and locationStr, and postAdvice reads them back. Storage, network and navigation are
 * supplied by subclasses through the abstract methods.
 */
package com.ep.pollutionsource.activity;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.AdviceType;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.views.CategoryWheelPopu;
import com.iss.baidumaputils.BaiduMapLocationHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * 意见箱
 *
 */
public abstract class PollutionAdviceActivity extends PollutionBaseActivity implements View.OnClickListener, BaiduMapLocationHelper.OnLocationChangeListener
{
    /**
     * Request code that onActivityResult matches to accept a location chosen on another screen.
     */
    public static final int CHENGE_LOCATION = 1;
    /**
     * Read from the "entInfo" extra on the first location fix; when it has a name, its coordinates
     * replace the device fix.
     */
    protected EntListModel entInfo;
    /**
     * Child type rows keyed by parent id, built by initWheelData; used on confirm to read the
     * selected adviceTypeCode.
     */
    protected HashMap<String, List<AdviceType>> childMap;
    /**
     * Same keys as childMap, holding the display names that feed the child wheel.
     */
    protected HashMap<String, String[]> childMapArray;
    /**
     * Top-level types; index i here matches parentArray[i] and parent wheel index i.
     */
    protected List<AdviceType> parentList;
    /**
     * 上下文变量
     */
    protected Context mContext;
    protected RelativeLayout layout_2;
    /* 类别的布局 */
    protected RelativeLayout categoryLayout;
    /* 位置的布局 */
    protected RelativeLayout locationLayout;
    /* 位置TextView */
    protected TextView locationStr;
    /* 类别TextView */
    protected TextView categoryStr;
    /* 提交按钮 */
    protected Button submitButton;
    /* 污染问题 */
    protected EditText etProblem;
    /* 污染原因 */
    protected EditText etReason;
    /* 建议 */
    protected EditText etAdvice;

    protected NumberProgressBar progressBar;

    protected CategoryWheelPopu dialog;

    /**
     * Names of the first parent's children, used as the child wheel's initial items; null until
     * initWheelData runs.
     */
    protected String[] childArray = null;
    /**
     * Stays null until initWheelData runs; onClick uses null to detect that category data has not
     * loaded.
     */
    protected String[] parentArray = null;

    /**
     * Client returned by startLocation; it is stopped after the first accepted fix and again in
     * onDestroy.
     */
    protected LocationClient mLocClient;

    @Override
    protected void initView()
    {
        mContext = this;
        // The form is added into the base layout's content area; layout_2 also anchors the
        // category popup.
        layout_2 = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_advice, null);
        mainContentLayout.addView(layout_2);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);

        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setTitleText(R.string.bodyguard_advice);

        categoryLayout = (RelativeLayout) layout_2.findViewById(R.id.layout_advice_category);
        locationLayout = (RelativeLayout) layout_2.findViewById(R.id.layout_advice_location);
        locationStr = (TextView) layout_2.findViewById(R.id.tv_location);
        categoryStr = (TextView) layout_2.findViewById(R.id.tv_category);
        submitButton = (Button) layout_2.findViewById(R.id.button_advice_submit);
        submitButton.setBackgroundResource(R.drawable.selector_button_bg);

        etProblem = (EditText) layout_2.findViewById(R.id.et_problem);
        etReason = (EditText) layout_2.findViewById(R.id.et_reason);
        etAdvice = (EditText) layout_2.findViewById(R.id.et_advice);

    }

    @Override
    protected void initData()
    {
        // Stored rows are used first and the network is asked only when none exist, e.g. an empty
        // store leads to requestTypeList.
        parentList = searcAdviceType(AdviceType.class, "adviceTypeParentId", "0");
        if (parentList != null && parentList.size() > 0)
        {
            initWheelData(parentList);
        } else
        {
            requestTypeList();
        }
    }

    @Override
    protected void setUpView()
    {
        // Fixes arrive in LocationChangeListener, which fills the location row.
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);

        categoryLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        baseTitleBar.setLeftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A back key event is injected from a worker thread because Instrumentation's
                // synchronous key methods cannot run on the main thread; the event then goes
                // through normal back handling.
                new Thread()
                {
                    public void run()
                    {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }

                }.start();
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean netWorkState)
    {
        baseTitleBar.setNetWorkState(netWorkState);
    }

    @Override
    protected void onDestroy()
    {
        if (mLocClient != null)
        {
            BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
        }
        super.onDestroy();
    }

    @Override
    public void LocationChangeListener(BDLocation location, MyLocationData locationData)
    {

        // A null fix is ignored and location keeps running, so the next callback can fill the row.
        if (null == location)
            return;

        // The enterprise passed in the intent takes priority over the device's own position.
        entInfo = (EntListModel) getIntent().getSerializableExtra("entInfo");
        if (null != entInfo && null != entInfo.getEntName())
        {
            locationStr.setText(entInfo.getEntName());
            HashMap map = new HashMap<String, String>();
            map.put("latitude", entInfo.getLatitude());
            map.put("longitude", entInfo.getLongitude());
            map.put("regionName", entInfo.getRegionName());
            // The map holds strings only; postAdvice copies all its entries into the request body.
            locationStr.setTag(map);
        } else
        {
            locationStr.setText(location.getLocationDescribe());
            HashMap map = new HashMap<String, String>();
            map.put("latitude", location.getLatitude() + "");
            map.put("longitude", location.getLongitude() + "");

            // regionName is added only when the fix carries an address, so the map may hold just
            // the two coordinates.
            if (null != location.getAddress())
            {
                map.put("regionName", location.getAddress().district);
            }

            locationStr.setTag(map);
        }

        // Stopping after one fix keeps later fixes from replacing a place the user picked through
        // onActivityResult.
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
    }

    private void requestTypeList()
    {
        HashMap<String, Object> postMap = new HashMap<String, Object>();
        postAdviceTypeList(mContext, postMap, new BasePollutionSourceHelper.OnAdviceTypeListCallback()
        {
            @Override
            public void AdviceTypeListCallback(String status, List<AdviceType> list)
            {
                // The received list is stored first and the parents are then re-queried, so the
                // wheel is built from stored rows.
                saveOrUpdateAll(list);
                parentList = searcAdviceType(AdviceType.class, "adviceTypeParentId", "0");
                initWheelData(parentList);
            }
        });
    }

    public void initWheelData(List<AdviceType> parentList)
    {
        // With null input parentArray stays null, and tapping the category row shows the
        // load-failure toast.
        if (parentList == null) return;

        parentArray = new String[parentList.size()];

        childMapArray = new HashMap<String, String[]>();
        childMap = new HashMap<String, List<AdviceType>>();

        int m = 0;
        // Example: parents A(id 1) and B(id 2), where A has children a1 and a2, give parentArray
        // ["A","B"], childMapArray {"1":["a1","a2"], "2":[B's names]} and childArray ["a1","a2"].
        for (AdviceType name : parentList)
        {

            String parentId = name.getId();
            parentArray[m] = name.getAdviceType();

            // One store query per parent for the rows whose adviceTypeParentId equals that
            // parent's id.
            List<AdviceType> child = searcAdviceType(AdviceType.class, "adviceTypeParentId", parentId);

            String[] childName = new String[child.size()];
            for (int i = 0; i < child.size(); i++)
            {
                childName[i] = child.get(i).getAdviceType();
            }
            // Only the first parent's names become childArray, matching the parent wheel's initial
            // index 0.
            if (m == 0)
            {
                childArray = childName;
            }
            childMapArray.put(parentId, childName);
            childMap.put(parentId, child);
            m++;
        }

        String firstCity = parentArray.length > 0 ? parentArray[0] : null;
        String firstAera = childArray != null && childArray.length > 0 ? childArray[0] : null;
        // The selection is reset; the null tag is what the submit check treats as no category
        // chosen.
        categoryStr.setText("请选择污染类别");
        categoryStr.setTag(null);

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.layout_advice_category)
        {
            // No category data is loaded yet, either from storage or from the network.
            if (parentArray == null)
            {
                ToastUtil.showShortToast(mContext, "请求污染分类信息失败！");
                return;
            }

            dialog = new CategoryWheelPopu(mContext, new CategoryWheelPopu.OnItemSelectedListener()
            {
                @Override
                public void onParentItemSelectedListener(int index)
                {
                    AdviceType model = parentList.get(index);
                    dialog.getWheelChild().setItems(Arrays.asList(childMapArray.get(model.getId())));
                    dialog.getWheelChild().setSeletion(0);
                }

                @Override
                public void onChildItemSelectedListener(int parentIndex, int childIndex)
                {
                    parentList.get(parentIndex).getId();
                }

                @Override
                public void onSureListener(int parentIndex, int childIndex)
                {
                    String parentId = parentList.get(parentIndex).getId();
                    // A parent with no children closes the popup without changing the category
                    // text or tag.
                    if (childMap.get(parentId).isEmpty())
                    {
                        dialog.dismiss();
                        return;
                    }
                    // A childIndex past the end is taken to mean the last entry, e.g. 3 children
                    // and childIndex 3 selects index 2.
                    if (childIndex >= childMap.get(parentId).size())
                    {
                        categoryStr.setText(parentArray[parentIndex] + "/" + childMapArray.get(parentId)[childIndex - 1]);
                        categoryStr.setTag(childMap.get(parentId).get(childIndex - 1).getAdviceTypeCode());
                    } else
                    {
                        // The shown text is "Parent/Child", while the tag stores the child's
                        // adviceTypeCode that postAdvice sends.
                        categoryStr.setText(parentArray[parentIndex] + "/" + childMapArray.get(parentId)[childIndex]);
                        categoryStr.setTag(childMap.get(parentId).get(childIndex).getAdviceTypeCode());
                    }

                    dialog.dismiss();

                }
            }, parentArray, childArray);

            dialog.showAtLocation(layout_2, Gravity.BOTTOM, 0, 0);
        }

        if (v.getId() == R.id.layout_advice_location)
        {
            // The current location map is passed on, and it may be null before any fix arrives.
            gotoLocationActivityForResult((HashMap<String, String>) locationStr.getTag());
        }

        if (v.getId() == R.id.button_advice_submit)
        {
            // The checks run in this order, and the first failure shows its toast and stops the
            // submit.
            if (categoryStr.getTag() == null)
            {
                ToastUtil.showLongToast(mContext, R.string.bodyguard_catorynull);
                return;
            }
            if (TextUtils.isEmpty(locationStr.getText().toString()))
            {
                ToastUtil.showShortToast(this, R.string.bodyguard_location_content);
                return;
            }
            if (etProblem.getText().toString().length() < 1)
            {
                ToastUtil.showShortToast(this, R.string.advice_problem);
                return;
            }
            if (etReason.getText().toString().length() < 1)
            {
                ToastUtil.showShortToast(this, R.string.advice_source);
                return;
            }
            if (etAdvice.getText().toString().length() < 1)
            {
                ToastUtil.showShortToast(this, R.string.advice_you_advice);
                return;
            }

            // netWorkState is kept by the base activity; without a network nothing is posted.
            if (!netWorkState)
            {
                ToastUtil.showShortToast(mContext, R.string.ps_common_net_failed);
                return;
            }

            postAdvice();
        }
    }

    private void postAdvice()
    {
        String problem = etProblem.getText().toString();
        String reason = etReason.getText().toString();
        String advice = etAdvice.getText().toString();
        // These locals shadow the fields of the same name, so the views are reached through this.
        String categoryStr = this.categoryStr.getText().toString();
        String categoryCode = this.categoryStr.getTag().toString();
        String locationStr = this.locationStr.getText().toString();

        HashMap<String, String> postMap = new HashMap<String, String>();
        // The location map entries go in first, and the fixed keys below are then added beside
        // them.
        postMap.putAll((HashMap<String, String>) this.locationStr.getTag());
        postMap.put("pollutionTypeCode", categoryCode);
        postMap.put("pollutionType", categoryStr);
        postMap.put("userId", "");
        postMap.put("pollutionAddress", locationStr);
        postMap.put("pollutionSources", problem);
        postMap.put("pollutionReason", reason);
        postMap.put("pollutionAdvice", advice);

        postSaveMassAdvice(mContext, postMap, new BasePollutionSourceHelper.OnSaveMassAdviceCallBack()
        {
            @Override
            public void onSaveMassAdvice(String result, String data)
            {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only location results that carry data are handled; other request codes go only to super.
        if (requestCode == CHENGE_LOCATION && null != data)
        {
            String address = data.getStringExtra("locationname");

            // The whole tag map is replaced, and a missing extra becomes a null value in it.
            HashMap map = new HashMap<String, String>();
            map.put("latitude", data.getStringExtra("latitude"));
            map.put("longitude", data.getStringExtra("longitude"));
            map.put("regionName", data.getStringExtra("regionName"));

            locationStr.setTag(map);
            locationStr.setText(address);
        }

    }

    protected abstract void setReportSelectedTab(int type);

    /**
     * Subclasses open the picker; the result is read with CHENGE_LOCATION and the extras
     * "locationname", "latitude", "longitude" and "regionName".
     */
    protected abstract void gotoLocationActivityForResult(HashMap<String, String> map);

    protected abstract void setRequestDataFlag(boolean mFlag);//设置数据请求标志位

    /**
     * Called with the network list before the store is queried again.
     */
    protected abstract void saveOrUpdateAll(List<AdviceType> list);//保存（合并）数据

    protected abstract void postAdviceTypeList(Context context, HashMap<String, Object> map, BasePollutionSourceHelper.OnAdviceTypeListCallback callback);//请求数据

    protected abstract void postSaveMassAdvice(Context context, HashMap<String, String> map, BasePollutionSourceHelper.OnSaveMassAdviceCallBack callback);//提交数据

    /**
     * Returns stored rows whose key column equals value; here it is always queried by
     * "adviceTypeParentId".
     */
    protected abstract List<AdviceType> searcAdviceType(Class<AdviceType> clz, String key, String value);
}
