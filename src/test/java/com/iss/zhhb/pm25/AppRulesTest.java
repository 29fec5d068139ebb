/*
 * Exercises three screen rules of the app code under Robolectric. The first is city sorting and
 * sidebar lookup in SelectCityActivity. The second is page-by-page loading in RegistCheckActivity
 * against a StubServer. The third is the "all" entry of PointTypeGvAdapter. The city test seeds
 * cities through DbHelper, and the @After method drops that table, so each test starts with no
 * saved cities.
 */
package com.iss.zhhb.pm25;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.pm25.activity.RegistCheckActivity;
import com.iss.zhhb.pm25.activity.SelectCityActivity;
import com.iss.zhhb.pm25.adapter.PointTypeGvAdapter;
import com.iss.zhhb.pm25.adapter.SelectCityAdapter;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.PointType;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * Builds a city whose id and code are both the given code, which is all the sort test needs.
     */
    private static AllCityBean city(String code, String name) {
        AllCityBean bean = new AllCityBean();
        bean.setId(code);
        bean.setCode(code);
        bean.setName(name);
        return bean;
    }

    @After
    public void dropCities() {
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).drop(AllCityBean.class);
    }

    @Test
    public void citiesAreSortedByPinyinInitialAndALetterTouchFindsItsFirstCity() throws Exception {
        // The cities are saved out of order, so the screen must read them from the database and
        // sort them by pinyin initial.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).saveAll(Arrays.asList(city("310000", "上海"),
                city("330100", "杭州"), city("110000", "北京"), city("440100", "广州"), city("510100", "成都")));
        SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Lets the screen's load finish before the adapter is read.
        Apps.idle(300);
        ListView list = (ListView) screen.findViewById(R.id.sortlist_listview);
        SelectCityAdapter adapter = (SelectCityAdapter) list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (AllCityBean bean : adapter.getData()) {
            names.add(bean.getName());
        }
        assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "上海"), names);

        View sideBar = screen.findViewById(R.id.sortlist_sidebar);
        // The y coordinate is the middle of slice 7, counted from zero, when the bar's height is
        // cut into 27 equal slices. The test expects that slice to resolve to "H".
        float y = sideBar.getHeight() * (7 + 0.5f) / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("H", ((TextView) screen.findViewById(R.id.sortlist_letter_dialog)).getText().toString());
        // In the sorted list 北京, 成都, 广州, 杭州, 上海, the first city under H is 杭州 at position 3, which
        // is what alphaIndexer must hold.
        assertEquals(Integer.valueOf(3), screen.alphaIndexer.get("H"));
    }

    @Test
    public void pullingUpAFullPageAsksForTheNextPageAndAppendsIt() throws Exception {
        // The server-i45 data answers the first page with 20 rows, a full page, which is the case
        // where pulling up loads more.
        StubServer server = StubServer.start(new File("src/test/resources/server-i45"));
        RegistCheckActivity screen = Robolectric.buildActivity(RegistCheckActivity.class).setup().get();
        Apps.idle(1500);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_expandable_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) pull.getRefreshableView().getAdapter();
        assertEquals(20, rows.getWrappedAdapter().getCount());

        pull.performPullUp();
        Apps.idle(1500);
        StubServer.Request last = server.requests().get(server.requests().size() - 1);
        // The last request must ask for page 2 with the same page size. The new rows are appended,
        // giving 40, rather than replacing the first 20.
        assertTrue(last.url, last.url.contains("currentPage=2&pageSize=20"));
        assertEquals(40, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void typesAllSavedAsSelectedStayAllSelectedAndAllThenTogglesThemOff() {
        List<PointType> types = Arrays.asList(new PointType("a", "g"), new PointType("b", "g"));
        PointTypeGvAdapter adapter = new PointTypeGvAdapter(RuntimeEnvironment.getApplication(), types);
        // MainActivity.setPointTypeData: each saved type, then "all" when every type of the group was saved
        adapter.setPositionSelected(1);
        adapter.setPositionSelected(2);
        adapter.setPositionSelected(0);
        // Position 0 is the "all" entry. After both types and then "all" are selected, the map
        // still holds just the two types.
        assertEquals(2, adapter.getSelectedMap().size());
        // Selecting "all" again while everything is selected clears every entry.
        adapter.setPositionSelected(0);
        assertEquals(0, adapter.getSelectedMap().size());
    }
}
