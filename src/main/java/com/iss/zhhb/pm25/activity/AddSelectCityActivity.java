/*
 * Lets the user pick a city from a pinyin-sorted list of all cities, or from search results, and
 * saves the choice as a weather city before returning it to the caller. The full list comes from
 * the local database if present. Otherwise it comes from a server request, which is made only
 * while the network is up. Either way the list reaches the main-thread handler as a
 * MSG_WHAT_SUCCESS message, which sorts it, binds the adapter and then marks saved cities and the
 * current city. Searches query the city table directly and sort with the same comparator. A pick
 * replaces any saved CityWeather of that name, then finishes with the bean under "cityBean".
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ChineseCharToEn;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.AddSelectCityAdapter;
import com.iss.zhhb.pm25.adapter.AddSelectCityResultAdapter;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSelectCityActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous handler and callbacks can reach the activity, where this
     * would mean the inner object.
     */
    private Context mContext = this;
    private static final int MSG_WHAT_SERVICE_FAIL = 1;
    private static final int MSG_WHAT_SUCCESS = 2;
    private static final int MSG_WHAT_NET_FAIL = 6;
    private static final int MSG_WHAT_SET_LIMIT = 3;
    private static final int MSG_WHAT_SET_RESULT = 4;// 设置搜索结果
    /**
     * Passed to setResult as the result code both on a pick and on back navigation; only a pick
     * adds the "cityBean" extra.
     */
    private static final int AREA_REQUEST_CODE = 0x30;
    private SortListView mySortListView;
    private AddSelectCityAdapter adapter;
    /**
     * Refilled from the adapter on every index-letter touch rather than kept up to date.
     */
    public HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * List positions from onListItemClickListener index into this list, so it must stay the same
     * sorted list the adapter was built from.
     */
    private List<AllCityBean> areaBeanList = new ArrayList<AllCityBean>();
    /**
     * The same instance is handed to resultListAdapter in initView; each search clears and refills
     * it in place.
     */
    private ArrayList<AllCityBean> city_result;
    private AddSelectCityResultAdapter resultListAdapter;
    private int selectType;
    /**
     * Stays false until onNetStateChanged reports a connection; while false, initData makes no
     * server request.
     */
    private boolean isNetWork = false;

    /**
     * Bound to the main looper so adapter and view updates run on the UI thread even when posted
     * from the server callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SERVICE_FAIL:
                    onLoadingCompleted();
                    ToastUtil.showLongToast(mContext,
                            R.string.service_fail);
                    break;
                case MSG_WHAT_SUCCESS:
                    // 数据加载成功
                    areaBeanList = (List<AllCityBean>) msg.obj;
                    if (areaBeanList != null && areaBeanList.size() > 0) {
                        // Sorting before the adapter is built keeps adapter rows and areaBeanList
                        // in the same order, and the comparator stores any pinyin it computes into
                        // the beans.
                        Collections.sort(areaBeanList, comparator);
                        adapter = new AddSelectCityAdapter(mContext,
                                areaBeanList);
                        mySortListView.setListAdapter(adapter);
                        // Marking is posted as a further message so it runs after the adapter
                        // exists; that case calls methods on adapter without a null check.
                        mHandler.sendEmptyMessage(MSG_WHAT_SET_LIMIT);
                    }

                    break;
                case MSG_WHAT_NET_FAIL:
                    ToastUtil.showLongToast(mContext,
                            R.string.login_net_fail);
                    break;
                case MSG_WHAT_SET_LIMIT:// 设置城市列表中已选和不可编辑的城市
                    List<String> selectedList = new ArrayList<String>();
                    List<String> uneditableList = new ArrayList<String>();
                    List<CityWeather> weatherCities = DbHelper.getInstance(mContext).search(CityWeather.class);

                    ServerCityBean curServerCity = ZHHBPM25Application.getCurrentCity();
                    for (CityWeather cityWeather : weatherCities) {
                        // The current city is left out of the selected list and placed alone in
                        // the uneditable list. With saved cities A and B and current city B,
                        // selected is [A] and uneditable is [B].
                        if (cityWeather.getCityName().equals(curServerCity.getName())) {
                            continue;
                        }
                        selectedList.add(cityWeather.getCityName());
                    }
                    uneditableList.add(curServerCity.getName());

                    adapter.setSelected2UneditableList(selectedList, uneditableList);
                    adapter.notifyDataSetChanged();
                    // The loading indicator ends here, after the marks are applied.
                    onLoadingCompleted();
                    break;
                // Same marking as MSG_WHAT_SET_LIMIT, applied to the search result adapter,
                // without touching the loading indicator.
                case MSG_WHAT_SET_RESULT:// 设置搜索结果中已选和不可编辑的城市
                    List<String> resultselectedList = new ArrayList<String>();
                    List<String> resultuneditableList = new ArrayList<String>();
                    List<CityWeather> resultweatherCities = DbHelper
                            .getInstance(mContext).search(
                                    CityWeather.class);

                    ServerCityBean currentServerCity = ZHHBPM25Application
                            .getCurrentCity();
                    for (CityWeather cityWeather : resultweatherCities) {
                        if (cityWeather.getCityName().equals(
                                currentServerCity.getName())) {
                            continue;
                        }
                        resultselectedList.add(cityWeather.getCityName());
                    }
                    resultuneditableList.add(currentServerCity.getName());

                    resultListAdapter.setSelected2UneditableList(
                            resultselectedList, resultuneditableList);
                    resultListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // initView must run first, because initData and setListener use mySortListView and
        // initData posts work that needs it.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        View mMainLayout = LayoutInflater.from(this).inflate(
                R.layout.activity_select_city, null);
        mainContentLayout.addView(mMainLayout);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle(getResources().getString(R.string.pm_citylist));
        mySortListView = (SortListView) mMainLayout
                .findViewById(R.id.selectcity_listview);
        city_result = new ArrayList<AllCityBean>();
        resultListAdapter = new AddSelectCityResultAdapter(this, city_result);
        mySortListView.setSearchResultListAdapter(resultListAdapter);
    }

    @Override
    protected void initData() {
        // The location is stored as JSON whose "city" field is shown as the current city. If the
        // field is missing or empty, or the JSON fails to parse, a fixed default city name is
        // shown instead.
        String currentCity = "";
        String mUserLoc = BaseHelper.getInstance().getUserLocation(mContext);
        if (!mUserLoc.isEmpty()) {
            try {
                JSONObject mJson = new JSONObject(mUserLoc);
                currentCity = mJson.optString("city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mySortListView.setSelectedType(selectType);
        mySortListView.setCurrent(getString(R.string.current_city),
                R.string.icon_line_position,
                TextUtils.isEmpty(currentCity) ? "北京市" : currentCity);
        // The local table is tried first; the server is asked only when it returns null or
        // nothing.
        areaBeanList = DbHelper.getInstance(this).search(AllCityBean.class);

        if (areaBeanList == null || areaBeanList.size() == 0) {
            // With no cached cities and no network nothing loads here; onNetStateChanged calls
            // initData again once a connection is reported.
            if (isNetWork) {
                onLoading();
                BaseHelper.getInstance().requestAllCity(mContext,
                        new BaseHelper.OnAllCityCallBack() {
                            @Override
                            public void onAllCityCallBack(String isSuccess,
                                                          List<AllCityBean> items) {
                                onLoadingCompleted();
                                // Only "1" counts as success; any other value leaves the list
                                // empty and posts no message.
                                if ("1".equals(isSuccess)) {
                                    areaBeanList = items;
                                    // The field is assigned before saving, because saveDataToDb
                                    // reads areaBeanList rather than a parameter.
                                    saveDataToDb();
                                    Message msg = Message.obtain();
                                    msg.obj = areaBeanList;
                                    msg.what = MSG_WHAT_SUCCESS;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
            }
        } else {
            // The cached path also goes through the handler, so the adapter is built after
            // onCreate has returned.
            Message msg = Message.obtain();
            msg.obj = areaBeanList;
            msg.what = MSG_WHAT_SUCCESS;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void setListener() {
        mySortListView
                .setOnClearClickListener(new SortListView.OnClearClickListener() {

                    @Override
                    public void onClearClick() {
                        // Clearing the search re-applies the marks on the full list; this is
                        // skipped until the list adapter exists.
                        if (adapter != null) {
                            mHandler.sendEmptyMessage(MSG_WHAT_SET_LIMIT);
                        }
                    }
                });
        mySortListView
                .setSortListViewListener(new SortListView.SortListViewListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        if (adapter == null) {
                            return;
                        }
                        // Letters with no entry in the map are ignored, so the list does not move.
                        alphaIndexer = adapter.setMap();
                        if (alphaIndexer.get(s) != null) {
                            int position = alphaIndexer.get(s);
                            mySortListView.setListViewSelection(position);
                        }
                    }

                    @Override
                    public void onTextChanged(String content) {
                        // Non-empty text starts a new search and empty text resets to the full
                        // list. city_result is cleared first because getResultList only appends.
                        if (content.toString() != null && !"".equals(content.toString())) {
                            city_result.clear();
                            getResultList(content.toString());
                            if (city_result.size() <= 0) {
                                mySortListView.setShowNoData(true);
                            } else {
                                mySortListView.setShowNoData(false);
                                resultListAdapter
                                        .setResultList(city_result);
                                mHandler.sendEmptyMessage(MSG_WHAT_SET_RESULT);
                            }
                        } else {
                            mySortListView.searchReset();
                        }
                    }

                    @Override
                    public void onResultListItemClickListener(
                            AdapterView<?> parent, View view, int position,
                            long id) {
                        // The position indexes city_result, the same list the result adapter
                        // shows.
                        AllCityBean dto = city_result.get(position);
                        ZHHBPM25Application.getCurrentCity();

                        // Same save steps as onClickCity, except that the H5 tag is not set on
                        // this path.
                        boolean isExist = false;
                        List<CityWeather> weatherCities = DbHelper
                                .getInstance(mContext).search(
                                        CityWeather.class);
                        for (CityWeather cityWeather : weatherCities) {
                            if (cityWeather.getCityName().equals(
                                    dto.getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        CityWeather weather = new CityWeather();
                        // When the bean has no code, its id is used as the code. The bean itself
                        // is changed, so the returned "cityBean" carries it too.
                        if (TextUtils.isEmpty(dto.getCode())) {
                            dto.setCode(dto.getId());
                        }
                        weather.setCityCode(dto.getCode());
                        weather.setCityName(dto.getName());

                        // Deleting by name before saving leaves one row per city name, and that
                        // row is rewritten with the current code.
                        if (isExist) {
                            DbHelper.getInstance(mContext).deleteCriteria(
                                    CityWeather.class, "cityName",
                                    dto.getName());
                        }

                        DbHelper.getInstance(mContext).save(weather);
                        Intent intent = new Intent();
                        intent.putExtra("cityBean", dto);
                        setResult(AREA_REQUEST_CODE, intent);
                        finish();
                    }

                    @Override
                    public void onListItemClickListener(AdapterView<?> parent,
                                                        View view, int position, long id) {
                        // Relies on areaBeanList being the list the adapter was built from, in the
                        // same order.
                        AllCityBean dto = areaBeanList.get(position);
                        ZHHBPM25Application.getCurrentCity();
                        onClickCity(dto);
                    }

                    @Override
                    public void onCurrentClick(String cityname) {
                        if (adapter == null) {
                            return;
                        }
                        // The first adapter entry whose name equals cityname is picked; if none
                        // matches, nothing happens.
                        List<AllCityBean> data = adapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            AllCityBean dto = data.get(i);
                            if (dto.getName().equals(cityname)) {
                                // The city is selected directly in every show type.
                                if (mySortListView.getShowType() == 0) {
                                    onClickCity(dto);
                                } else {
                                    onClickCity(dto);
                                }
                                break;
                            }
                        }
                    }
                });
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActivityBack();
            }
        });
    }

    private void onActivityBack() {
        // Back navigation returns an intent with no extras under the same result code.
        setResult(AREA_REQUEST_CODE, new Intent());
        finish();
    }

    /**
     * Orders cities by the first letter of their pinyin, then by the whole pinyin string, using
     * plain String.compareTo, which compares by character code. For example, "baoding" and
     * "beijing" tie on "b", then "baoding" sorts first. Missing pinyin is computed from the name
     * ("z" for a null name) and stored on the bean, so later comparisons reuse it.
     */
    Comparator comparator = new Comparator<AllCityBean>() {

        @Override
        public int compare(AllCityBean o1, AllCityBean o2) {
            String jc1 = "";
            String jc2 = "";

            if (o1.getPinyin() != null && !o1.getPinyin().isEmpty()) {
                jc1 = o1.getPinyin();
            } else {
                jc1 = ChineseCharToEn
                        .convertHanzi2Pinyin(
                                o1.getName() == null ? "z" : o1.getName(),
                                true);
                o1.setPinyin(jc1);
            }
            String fc1 = jc1.substring(0, 1);

            if (o2.getPinyin() != null && !o2.getPinyin().isEmpty()) {
                jc2 = o2.getPinyin();
            } else {
                jc2 = ChineseCharToEn
                        .convertHanzi2Pinyin(
                                o2.getName() == null ? "z" : o2.getName(),
                                true);
                o2.setPinyin(jc2);
            }
            String fc2 = jc2.substring(0, 1);
            Log.d("addcity", o1.getName() + ":" + fc1 + "----" + o2.getName()
                    + ":" + fc2);
            int result = fc1.compareTo(fc2);
            if (result == 0) {
                result = jc1.compareTo(jc2);
            }
            return result;
        }
    };

    /**
     * Keeps the first entry of each name and removes later ones in place. Decrementing j re-checks
     * the element shifted into slot j, so [A, B, A, A] becomes [A, B]. Names are compared with
     * equals, so a null name at i throws.
     */
    public void removeRepeat(List<AllCityBean> kList) {
        if (kList.isEmpty()) {
            return;
        }
        for (int i = 0; i < kList.size(); i++) {
            for (int j = (i + 1); j < kList.size(); j++) {
                if (kList.get(i).getName().equals(kList.get(j).getName())) {
                    kList.remove(j);
                    j--;
                }
            }
        }
    }

    @Override
    protected void onNetStateChanged(boolean isNetstate) {
        // The title bar shows the new state before the flag is stored.
        baseTitleBar.setNetWorkState(isNetstate);
        isNetWork = isNetstate;
        // Going online reloads through initData only when no city list is held yet.
        if (isNetWork) {
            if (areaBeanList != null && areaBeanList.size() > 0) {

            } else {
                initData();
            }
        }
    }

    /**
     * Copies each AllCityBean into a ServerCityBean and replaces the stored server cities with
     * them. All rows are built before the delete, so a null or empty list deletes nothing.
     */
    public void saveDataToDb() {
        if (areaBeanList != null) {
            if (areaBeanList.size() > 0) {
                List<ServerCityBean> lst = new ArrayList<ServerCityBean>();
                for (AllCityBean bean : areaBeanList) {
                    ServerCityBean city = new ServerCityBean();
                    city.setCenterLatitude(bean.getCenterLatitude());
                    city.setCenterLongitude(bean.getCenterLongitude());
                    city.setCode(bean.getCode());
                    city.setId(bean.getId());
                    city.setName(bean.getName());
                    city.setPinyin(bean.getPinyin());
                    city.setParentId(bean.getParentId());
                    // Every row gets the same fixed server address, whatever the source bean
                    // holds.
                    city.setServerUrl("http://server.example/eoms");
                    lst.add(city);
                }
                // 删除原来的数据
                DbHelper.getInstance(mContext).deleteCriteria(
                        ServerCityBean.class, "name", "!=", "null");
                // 添加数据进数据库中
                DbHelper.getInstance(mContext).saveOrUpdateAll(lst);
            }

        }
    }

    /**
     * Finds cities whose name or pinyin contains the text, appending them to city_result and
     * sorting it. For example, "bei" matches any row whose pinyin contains "bei". Columns are read
     * by name. A null cursor adds nothing and skips the sort.
     */
    public void getResultList(String cityname) {
        // 转义双引号，防止输入内容改变查询语句
        String escaped = cityname.replace("\"", "\"\"");
        String sql = "select * from t_all_city1 where name like \"%"
                + escaped + "%\" or pinyin like \"%" + escaped + "%\"";
        Cursor cursor = DbHelper.getInstance(this).execQuerySQL(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AllCityBean dto = new AllCityBean();
                dto.setId(cursor.getString(cursor.getColumnIndex("id")));
                dto.setCenterLongitude(cursor.getDouble(cursor
                        .getColumnIndex("centerLongitude")));
                dto.setCenterLatitude(cursor.getDouble(cursor
                        .getColumnIndex("centerLatitude")));
                dto.setParentId(cursor.getString(cursor
                        .getColumnIndex("parentId")));
                dto.setName(cursor.getString(cursor.getColumnIndex("name")));
                dto.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                dto.setCode(cursor.getString(cursor.getColumnIndex("code")));
                city_result.add(dto);
            }
            cursor.close();
            // Uses the same comparator as the full list, so results appear in index order.
            Collections.sort(city_result, comparator);
        }
    }

    /**
     * Saves the picked city as a CityWeather, replacing a row of the same name, sets the
     * application's H5 tag to "1", and finishes with the bean as the result.
     */
    private void onClickCity(AllCityBean dto) {
        boolean isExist = false;
        List<CityWeather> weatherCities = DbHelper
                .getInstance(mContext).search(
                        CityWeather.class);
        for (CityWeather cityWeather : weatherCities) {
            if (cityWeather.getCityName().equals(dto.getName())) {
                isExist = true;
                break;
            }
        }
        CityWeather weather = new CityWeather();
        if (TextUtils.isEmpty(dto.getCode())) {
            dto.setCode(dto.getId());
        }
        weather.setCityCode(dto.getCode());
        weather.setCityName(dto.getName());

        if (isExist) {
            DbHelper.getInstance(mContext).deleteCriteria(
                    CityWeather.class, "cityName", dto.getName());
        }

        DbHelper.getInstance(mContext).save(weather);
        ZHHBPM25Application.get().setH5Tag("1");
        Intent intent = new Intent();
        intent.putExtra("cityBean", dto);
        setResult(AREA_REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // onActivityBack sets the result and finishes before the default back handling runs.
        onActivityBack();
        super.onBackPressed();
    }

}
