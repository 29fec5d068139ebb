/*
 * Shows the user's saved cities as a swipe-to-delete list, with each row's weather filled in from
 * a remote lookup. onCreate builds the views, then initData reads the stored CityWeather rows
 * newest first, joins their city codes and asks PointHelper for weather. The callback merges that
 * weather into the local rows and hands them to CityAdapter. Tapping a row moves that city to the
 * front and closes the screen. Swiping deletes a city by rewriting the stored set and reloading
 * through initData, which also turns list clicks back on.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.baseui.swipemenulistview.SwipeMenu;
import com.android.common.baseui.swipemenulistview.SwipeMenuCreator;
import com.android.common.baseui.swipemenulistview.SwipeMenuItem;
import com.android.common.baseui.swipemenulistview.SwipeMenuListView;
import com.android.common.utils.ResourceUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.WeatherInfo;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.PMUtil;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.WeatherFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加城市
 */
public class AddCityAcivity extends BaseActivity {
    /**
     * Request code for the city picker; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int AREA_REQUEST_CODE = 0x30;

    private LinearLayout layout;
    private SwipeMenuListView swipeMenuListView;

    /**
     * Set when the instance is created, so it is the activity itself and is usable before onCreate
     * runs.
     */
    private Context mContext = this;

    private CityAdapter mCityAdapter;

    private int index;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registers the activity with the application before the views are built; initView must
        // run before initData and setListener, because both use swipeMenuListView and
        // mCityAdapter.
        ZHHBPM25Application.addActivity(this);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        layout = (LinearLayout) mInflater.inflate(R.layout.activity_add_city, null);
        mainContentLayout.addView(layout);

        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.add_city_title);
        baseTitleBar.setAddMode();

        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.add_city_listView);

        // 数据
        mCityAdapter = new CityAdapter(mContext);
        swipeMenuListView.setAdapter(mCityAdapter);

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stamps the chosen city with the current time and replaces its stored row by
                // name, so the next descending timeStamp query lists it first.
                CityWeather target = mCityAdapter.getItem(position);
                target.setTimeStamp(System.currentTimeMillis());
                DbHelper.getInstance(mContext)
                        .deleteCriteria(CityWeather.class, "cityName", target.getCityName());
                DbHelper.getInstance(mContext).save(target);
                // Sets the application's H5 tag to "1" right before closing.
                ZHHBPM25Application.get().setH5Tag("1");
                finish();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // Each row gets one swipe action, a delete icon 72 dp wide; setOnMenuItemClickListener
            // handles it.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(mContext);
                item.setBackground(R.drawable.icon_delete_2);
                item.setWidth(dp2px(72));
                menu.addMenuItem(item);
            }
        };
        swipeMenuListView.setMenuCreator(creator);

    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        baseTitleBar.setStatisticOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 9 cities: with 9 rows the toast shows and the picker does not
                // open.
                if (mCityAdapter.getCount() >= 9) {
                    ToastUtil.showShortToast(mContext, R.string.add_city_count_limit);
                    return;
                }
                Intent intent = new Intent(mContext, AddSelectCityActivity.class);
                intent.putExtra("locationStr", "");
                intent.putExtra("type", 1);
                startActivityForResult(intent, AREA_REQUEST_CODE);
            }
        });

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Row clicks stay off while a delete runs. Each early return below turns them back
                // on itself; the normal path leaves that to initData.
                swipeMenuListView.setClickable(false);

                // The last remaining city cannot be deleted.
                if (mCityAdapter.getCount() == 1) {
                    ToastUtil.showShortToast(mContext, R.string.add_city_one_tip);
                    swipeMenuListView.setClickable(true);
                    return false;
                }

                CityWeather targetCity = mCityAdapter.getItem(position);
                ServerCityBean currentCity = ZHHBPM25Application.getCurrentCity();
                // The current city is matched by exact name and cannot be removed.
                if (targetCity.getCityName().equals(currentCity.getName())) {
                    ToastUtil.showShortToast(mContext, R.string.add_city_not_delete_current);
                    swipeMenuListView.setClickable(true);
                    return false;
                }

                onLoading();
                // removeTargetItem returns the adapter's own list, not a copy, so the loop below
                // walks the rows that are still shown.
                List<CityWeather> cityNames = mCityAdapter.removeTargetItem(position);

                // Clears the stored rows matched by this criterion, then saves back each remaining
                // city whose name is found in ServerCityBean, with that bean's code. A city with
                // no match is not saved again and drops out on reload. Each saved row keeps its
                // timeStamp, so the order is preserved.
                DbHelper.getInstance(mContext)
                        .deleteCriteria(CityWeather.class, "cityName", "!=", "");
                for (CityWeather cityWeather : cityNames) {
                    ServerCityBean cityBean = (ServerCityBean) DbHelper.getInstance(mContext).searchOneCriteria(
                            ServerCityBean.class, "name", cityWeather.getCityName());
                    if (cityBean != null) {
                        cityWeather.setCityCode(cityBean.getCode());
                        DbHelper.getInstance(mContext).save(cityWeather);
                    }
                }
                // Reloads from the database, so the list shows what was actually saved.
                initData();
                return false;
            }
        });
    }

    /**
     * Joins the codes with commas and strips the last comma. Codes 101 and 102 give "101,102"; an
     * empty list gives an empty string.
     */
    private String cityList2Str(List<CityWeather> cityCodes) {
        StringBuffer sb = new StringBuffer("");
        for (CityWeather code : cityCodes) {
            sb.append(code.getCityCode());
            sb.append(",");
        }
        String codeStr = sb.toString();
        if (!TextUtils.isEmpty(codeStr)) {
            if (codeStr.endsWith(",")) {
                codeStr = codeStr.substring(0, codeStr.length() - 1);
            }
        }
        return codeStr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AREA_REQUEST_CODE) {
            if (data != null) {
                if (data.getExtras() != null) {
                    // The screen closes only when the picker returns a non-null "cityBean" extra.
                    // A cancelled or empty result leaves the list open.
                    AllCityBean alBean = (AllCityBean) data.getExtras().getSerializable("cityBean");
                    if (alBean != null) {
                        finish();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        onLoading();
        // The true flag is passed to searchDesc to get the rows sorted by timeStamp, newest first;
        // that order decides the list order.
        final List<CityWeather> cityNames = DbHelper.getInstance(mContext).searchDesc(
                CityWeather.class, "timeStamp", true);
        if (cityNames != null && cityNames.size() > 0) {
            String cityCode = cityList2Str(cityNames);
            PointHelper.getInstance().getCityWeather(mContext, cityCode,
                    new PointHelper.OnCityWeatherCallBack() {
                        @Override
                        public void cityWeather(String flag, List<CityWeather> cityWeatherList) {
                            // Weather is merged only when flag is "1". A local name matches a
                            // remote one either exactly or with "市" added: remote "北京" matches
                            // local "北京市".
                            if ("1".equals(flag)) {
                                for (CityWeather local : cityNames) {
                                    for (CityWeather remote : cityWeatherList) {
                                        if (local.getCityName().equals(remote.getCityName())
                                                || local.getCityName().equals(
                                                remote.getCityName() + "市")) {
                                            local.setWeatherInfo(remote.getWeatherInfo());
                                        }
                                    }
                                }
                            }
                            // Runs whatever the flag is, so a failed lookup still lists the city
                            // names with whatever weather the local rows already held.
                            mCityAdapter.updateData(cityNames);
                            onLoadingCompleted();

                            swipeMenuListView.setClickable(true);
                        }
                    });
        } else {
            // With no stored cities, the adapter is not updated and keeps its previous rows; only
            // the loading state and clickability are reset.
            onLoadingCompleted();
            swipeMenuListView.setClickable(true);
        }
    }

    @Override
    protected void onNetStateChanged(boolean isAvaliable) {
        baseTitleBar.setNetWorkState(isAvaliable);
    }

    /**
     * Holds the rows shown in the list and formats each row's weather level for display.
     */
    class CityAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private List<CityWeather> cityWeathers = new ArrayList<CityWeather>();

        public CityAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * Null input is ignored. Otherwise the rows are replaced and each weather level, parsed
         * here as an integer, is overwritten in place with PMUtil's display text. The level must
         * therefore be numeric text when it arrives, or Integer.valueOf throws
         * NumberFormatException.
         */
        public void updateData(List<CityWeather> cityWeatherList) {
            if (cityWeatherList != null) {
                cityWeathers.clear();
                cityWeathers.addAll(cityWeatherList);
                for (CityWeather cityWeather : cityWeatherList) {
                    WeatherInfo info = cityWeather.getWeatherInfo();
                    if (info != null) {
                        String level = PMUtil.getLevelNum2Str(mContext,
                                Integer.valueOf(info.getLevel()));
                        info.setLevel(level);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return cityWeathers.size();
        }

        @Override
        public CityWeather getItem(int position) {
            return cityWeathers.get(position);
        }

        public List<CityWeather> removeTargetItem(int position) {
            cityWeathers.remove(position);
            notifyDataSetChanged();
            return cityWeathers;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types over one layout: getItemViewType gives position % 3, so a recycled
            // row is only reused for positions with the same remainder.
            return 3;
        }

        @Override
        public int getItemViewType(int pos) {
            return pos % 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ViewHolder pattern: the child views are looked up once per inflated row and cached
            // in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_select_city_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.city_item_name);
                holder.tempView = (TextView) convertView.findViewById(R.id.item_temp);
                holder.stateView = (TextView) convertView.findViewById(R.id.city_item_state);
                holder.weatherView = (WeatherFontTextView) convertView
                        .findViewById(R.id.city_item_weather);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CityWeather cityWeather = getItem(position);
            holder.nameView.setText(cityWeather.getCityName());

            if (cityWeather.getWeatherInfo() != null) {
                WeatherInfo dayWeather = cityWeather.getWeatherInfo();
                if (dayWeather != null) {
                    // Shows max then min, such as "30~22℃". The level text set in updateData also
                    // picks the badge background.
                    holder.tempView.setText(dayWeather.getTempMax() + "~"
                            + dayWeather.getTempMin() + "℃");
                    holder.stateView.setText(dayWeather.getLevel());
                    holder.stateView.setBackground(PMUtil.getLevelBackgroundByText(mContext,
                            dayWeather.getLevel()));
                }

                // The day weather code is looked up as the name of a string resource for the
                // weather font. If no resource matches, the icon text is left as it was; a null
                // code shows the icon_add glyph.
                String weatherCode = dayWeather.getDayWeaCode();
                if (weatherCode != null) {
                    int resId = ResourceUtil.getIdByName(mContext, "string", weatherCode);
                    if (resId != 0) {
                        holder.weatherView.setText(resId);
                    }
                } else {
                    holder.weatherView.setText(R.string.icon_add);
                }
            } else {
                // Clears every field so a recycled row does not show another city's weather.
                holder.tempView.setText("");
                holder.stateView.setText("");
                holder.stateView.setBackground(null);
                holder.weatherView.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView tempView;
            TextView stateView;
            WeatherFontTextView weatherView;
        }
    }

    /**
     * Converts dp to pixels with the display density; 72 dp at density 2.0 gives 144 px, cut down
     * to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
}
