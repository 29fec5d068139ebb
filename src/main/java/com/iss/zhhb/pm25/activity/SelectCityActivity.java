/*
 * Lets the user pick a city from a letter-indexed list and hands the choice back to the caller.
 * Cities come from the local database; when none are stored and the network is up, they are
 * fetched from the server, saved, and posted to the main-thread handler, which sorts them and
 * installs the list adapter. Typing in the search box runs a LIKE query on the stored table and
 * fills city_result for a second list. Picking a row from either list stores its id under the
 * current user id in preferences and finishes with result code 0 and the bean under "cityBean".
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ChineseCharToEn;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.SelectCityAdapter;
import com.iss.zhhb.pm25.adapter.SelectCityResultAdapter;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城区
 */
public class SelectCityActivity extends BaseActivity {

    private Context mContext = this;

    private SortListView mySortListView;

    private SelectCityAdapter adapter;

    private String pageFlag = null;

    private static final int MSG_WHAT_SERVICE_FAIL = 1;

    private static final int MSG_WHAT_SUCCESS = 2;
    private static final int MSG_WHAT_NET_FAIL = 4;
    /**
     * Set only by onNetStateChanged and starts false, so the initData call from onCreate never
     * asks the server; a later network callback retries.
     */
    private boolean isNetWork = false;

    /**
     * Replaced by the database result, the server result and the handler in turn; main-list clicks
     * index into it, so it must stay in the order the adapter shows.
     */
    private List<AllCityBean> areaBeanList = new ArrayList<>();
    public HashMap<String, Integer> alphaIndexer;
    private SelectCityResultAdapter resultListAdapter;
    /**
     * Search hits; cleared and refilled on each non-empty query and shared with resultListAdapter
     * and the result-list click handler.
     */
    private ArrayList<AllCityBean> city_result;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_city,
                null);
        mainContentLayout.addView(view);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle(getResources().getString(R.string.pm_citylist));

        mySortListView = (SortListView) view.findViewById(R.id.selectcity_listview);

        city_result = new ArrayList<>();
        resultListAdapter = new SelectCityResultAdapter(this, city_result);
        mySortListView.setSearchResultListAdapter(resultListAdapter);

        // Placeholder adapter over the still-empty list, so the index-letter callback has an
        // adapter before the handler installs the filled one; it is not attached to the list here.
        adapter = new SelectCityAdapter(mContext, areaBeanList);

    }


    @Override
    protected void initData() {
        pageFlag = getIntent().getStringExtra("pageName");
        int type = getIntent().getIntExtra("type", 0);
        mySortListView.setSelectedType(type);
        ServerCityBean city = ZHHBPM25Application.getCurrentCity();
        // With no current city the current-city row is hidden; otherwise it shows that city's name
        // with a position icon.
        if (city == null) {
            mySortListView.setCurrentVisiable(View.GONE);
        } else {
            mySortListView.setCurrent(getString(R.string.current_city), R.string.icon_line_position, city == null ? "" : city.getName());
        }

        // Stored cities are used first; the server is asked only when the table is empty and the
        // network is known to be up.
        areaBeanList = DbHelper.getInstance(this).search(AllCityBean.class);
         if (areaBeanList == null || areaBeanList.size() == 0) {
             if (isNetWork) {
                 onLoading();
                 BaseHelper.getInstance().requestAllCity(mContext, new BaseHelper.OnAllCityCallBack() {
                     @Override
                     public void onAllCityCallBack(String state, List<AllCityBean> allCityBeanList) {
                         // The loading indicator is cleared whatever the state; only state "1"
                         // counts as success, and any other state leaves the list empty with no
                         // message.
                         onLoadingCompleted();
                         if ("1".equals(state)) {
                             areaBeanList = allCityBeanList;
                             // Saved before posting, because searches query the database rather
                             // than this list.
                             saveDataToDb();
                             // Both paths go through the main-looper handler, so sorting and
                             // adapter setup run on the UI thread even if this callback arrives on
                             // another thread.
                             Message msg = Message.obtain();
                             msg.obj = areaBeanList;
                             msg.what = MSG_WHAT_SUCCESS;
                             mHandler.sendMessage(msg);
                         }
                     }
                 });
             }
         } else {
             Message msg = Message.obtain();
             msg.obj = areaBeanList;
             msg.what = MSG_WHAT_SUCCESS;
             mHandler.sendMessage(msg);
         }
    }

    @Override
    protected void setListener() {

        mySortListView.setSortListViewListener(new SortListView.SortListViewListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The map comes from whichever adapter is current when the letter is touched; a
                // letter with no entry leaves the selection unchanged.
                alphaIndexer = adapter.setMap();
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get(s);
                    mySortListView.setListViewSelection(position);
                }

            }

            @Override
            public void onTextChanged(String s) {
                // An empty query resets the search view instead of running SQL.
                if (s.toString() != null && !"".equals(s.toString())) {
                    city_result.clear();
                    getResultList(s.toString());
                    // Zero hits switch the view to its no-data state and leave the result adapter
                    // untouched.
                    if (city_result.size() <= 0) {
                        mySortListView.setShowNoData(true);
                    } else {
                        mySortListView.setShowNoData(false);
                        resultListAdapter.setResultList(city_result);
                        resultListAdapter.notifyDataSetChanged();
                    }
                } else {
                    mySortListView.searchReset();
                }
            }

            @Override
            public void onResultListItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                AllCityBean allCityBean = city_result.get(position);
                // The chosen city id is stored under the current user id, so each user keeps a
                // separate choice.
                PreferencesUtils.putSharePre(mContext, BaseHelper.getInstance().getCurrentUserId(mContext), allCityBean.getId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityBean", city_result.get(position));
                intent.putExtras(bundle);
                setResult(0, intent);
                finish();

            }

            @Override
            public void onListItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                // areaBeanList is the same sorted list the handler gave the adapter, so list
                // positions line up with it.
                AllCityBean allCityBean = areaBeanList.get(position);
                PreferencesUtils.putSharePre(mContext, BaseHelper.getInstance().getCurrentUserId(mContext), allCityBean.getId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityBean", allCityBean);
                intent.putExtras(bundle);
                setResult(0, intent);
                finish();
            }

            @Override
            public void onCurrentClick(String currentName) {
                // Show type 0 scans the full adapter's data and scrolls the main list; any other
                // type scans city_result and scrolls the result list. Only the first exact name
                // match is used.
                List<AllCityBean> allCityBeens = mySortListView.getShowType() == 0 ? adapter.getData() : city_result;
                for (int i = 0; i < allCityBeens.size(); i++) {
                    if (allCityBeens.get(i).getName().equals(currentName)) {
                        if (mySortListView.getShowType() == 0) {
                            mySortListView.getShowListView().setSelection(i);
                        } else {
                            mySortListView.getResultListView().setSelection(i);
                        }
                        break;
                    }
                }
            }
        });

        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    /**
     * Orders cities by the first character of their pinyin, converting the name when pinyin is
     * null or empty and converting "z" in place of a null name. Cities sharing an initial compare
     * equal, and Collections.sort is stable, so they keep their incoming order. Example: pinyin
     * "beijing" and "baoding" both reduce to "b" and return 0.
     */
    Comparator comparator = new Comparator<AllCityBean>() {
        @Override
        public int compare(AllCityBean lhs, AllCityBean rhs) {
            String a = lhs.getPinyin() == null || lhs.getPinyin().isEmpty() ? ChineseCharToEn.convertHanzi2Pinyin(lhs.getName() == null ? "z" : lhs.getName(), true) : lhs.getPinyin();
            String b = rhs.getPinyin() == null || rhs.getPinyin().isEmpty() ? ChineseCharToEn.convertHanzi2Pinyin(rhs.getName() == null ? "z" : rhs.getName(), true) : rhs.getPinyin();
            a = a.substring(0, 1);
            b = b.substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };


    /**
     * Removes, in place, each later entry whose name equals an earlier one, keeping the first.
     * Example: names [A, B, A, A] leave [A, B]. Names must be non-null because equals is called on
     * the earlier entry's name.
     */
    public void removeRepeat(List<AllCityBean> list) {
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = i + 1; j < list.size(); j++) {
                    if (list.get(i).getName().equals(list.get(j).getName())) {
                        list.remove(j);
                        // the next element has shifted into index j
                        j--;
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper. A success message carries the list in obj; it is sorted in place
     * and a new adapter replaces the placeholder, so letter lookups and item clicks see the sorted
     * list. A null or empty list leaves the previous adapter in place.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SUCCESS:
                    areaBeanList = (List<AllCityBean>) msg.obj;
                    if (areaBeanList != null && areaBeanList.size() > 0) {


                        Collections.sort(areaBeanList, comparator);
                        adapter = new SelectCityAdapter(mContext,
                                areaBeanList);
                        mySortListView.setListAdapter(adapter);
                    }
                    break;
                case MSG_WHAT_SERVICE_FAIL:
                    onLoadingCompleted();
                    ToastUtil.showLongToast(mContext, R.string.service_fail);
                    break;
                case MSG_WHAT_NET_FAIL:
                    ToastUtil.showLongToast(mContext, R.string.login_net_fail);
                    break;
            }
        }
    };

    @Override
    protected void onNetStateChanged(boolean available) {
        baseTitleBar.setNetWorkState(available);
        isNetWork = available;
        // initData is retried only while the list is still empty, so regaining the network after
        // cities are loaded causes no second fetch.
        if (isNetWork && (areaBeanList == null || areaBeanList.size() <= 0)) {
            initData();
        }
    }


    public void saveDataToDb() {
        // A null or empty list skips both steps and keeps what is stored; otherwise old rows are
        // deleted through a name criterion before the fresh list is saved.
        if (areaBeanList != null && areaBeanList.size() > 0) {
            DbHelper.getInstance(this).deleteCriteria(AllCityBean.class, "name", "!=", "null");
            DbHelper.getInstance(this).saveOrUpdateAll(areaBeanList);
        }
    }

    /**
     * Appends to city_result rather than replacing it, so callers clear it first, as onTextChanged
     * does. Rows whose name or pinyin contains the text are read column by column into new beans
     * and sorted with the main list's comparator; a null cursor adds nothing.
     */
    public void getResultList(String s) {
        // double quotes are doubled so the search text stays inside the literal
        String escaped = s.replace("\"", "\"\"");
        // Example: the query bei builds a WHERE clause of name like "%bei%" or pinyin like
        // "%bei%".
        String sql = "select * from t_all_city1 where name like \"%" + escaped + "%\" or pinyin like \"%" + escaped + "%\"";
        Cursor c = DbHelper.getInstance(this).execQuerySQL(sql);
        if (c != null) {
            while (c.moveToNext()) {
                AllCityBean allCityBean = new AllCityBean();
                allCityBean.setId(c.getString(c.getColumnIndex("id")));
                allCityBean.setCenterLongitude(c.getDouble(c.getColumnIndex("centerLongitude")));
                allCityBean.setCenterLatitude(c.getDouble(c.getColumnIndex("centerLatitude")));
                allCityBean.setParentId(c.getString(c.getColumnIndex("parentId")));
                allCityBean.setName(c.getString(c.getColumnIndex("name")));
                allCityBean.setPinyin(c.getString(c.getColumnIndex("pinyin")));
                city_result.add(allCityBean);
            }
            c.close();
            Collections.sort(city_result, comparator);
        }
    }
}
