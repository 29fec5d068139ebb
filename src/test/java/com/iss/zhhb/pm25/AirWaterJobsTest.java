/*
 * Robolectric tests that drive the app's screens, its home-page JavaScript bridge and its map
 * against a StubServer. Each test checks both what the screens show and which request URLs reached
 * the server. login() runs before every test and stores a user and a current city both in the
 * database and in ZHHBPM25Application's static state. Most tests then build MainActivity through
 * startMain(), act on views or call bridge methods by name through call(), and then pass through
 * Apps.idle before asserting. The started intents come from Apps.nextStarted, and the request log
 * is read through requested() after an optional server.clear(). Reflection helpers read private
 * map overlays and fields and walk view trees to find web views or a view showing given text.
 */
package com.iss.zhhb.pm25;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.common.baseui.webviewtookit.JSWebView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.AddCityAcivity;
import com.iss.zhhb.pm25.activity.AlarmDetailAcivity;
import com.iss.zhhb.pm25.activity.AddSelectCityActivity;
import com.iss.zhhb.pm25.activity.BackPlayActivity;
import com.iss.zhhb.pm25.activity.ContrastActivity;
import com.iss.zhhb.pm25.activity.EarlyAlarmSetActivity;
import com.iss.zhhb.pm25.activity.MessageCenterActivity;
import com.iss.zhhb.pm25.activity.MessageDetailAcivity;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.activity.PointListActivity;
import com.iss.zhhb.pm25.activity.SelectServerCityActivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.WaterInfoActivity;
import com.iss.zhhb.pm25.adapter.PointTypeGvAdapter;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.activity.FirstJSWebViewActivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.fragment.MyMapFragment;
import com.iss.zhhb.pm25.view.MyBaiduMapView;
import com.iss.zhhb.pm25.view.SharePopu;
import com.iss.zhhb.pm25.view.SortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirWaterJobsTest {

    /**
     * The stub server whose request log requested() and the body checks read. The water test
     * replaces it with a server started from its own resource directory, and requested() then
     * reads that one.
     */
    private StubServer server;
    /**
     * The Robolectric application, cast to the app's own type. It is used as the context for
     * helpers, to send broadcasts, to open assets and to reach the shadow's latest popup window.
     */
    private ZHHBPM25Application app;

    /**
     * Runs before each test, so every test starts logged in with user "7". The user is saved to
     * the database and also set on the application, and BaseHelper records the login. Only after
     * that is the current city set, from BaseHelper's default city.
     */
    @Before
    public void login() throws Exception {
        server = Apps.server();
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        // This area id is the "110000" that later shows up as map[regionCode] in the ranking
        // request URLs.
        user.setAreaId("110000");
        DbHelper.getInstance(app).save(user);
        ZHHBPM25Application.setUser(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
    }

    /**
     * Builds MainActivity through its whole lifecycle and then broadcasts CONNECTIVITY_ACTION, so
     * anything that reacts to the network coming back runs as well. Apps.idle is called before
     * returning so the startup requests are answered before any test asserts on them.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(1500);
        return main;
    }

    /**
     * Does a substring match over every URL the server has recorded since the last clear(). It
     * returns on the first hit, and an empty log gives false. Tests call server.clear() just
     * before an action when the request must be shown to come from that action.
     */
    private boolean requested(String part) {
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainShellLoadsPointsFactorsAlarmDotAndFiltersByPointType() throws Exception {
        MainActivity main = startMain();
        // The stub answers the startup point list with two points. After the type filter is
        // cancelled, the full list in this same test has three.
        assertEquals(2, ZHHBPM25Application.getPointList().size());
        assertEquals("PM2.5", ZHHBPM25Application.getCurrentFactor().getFactor_name());
        assertTrue(requested("currentPage=1&"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_message_dot).getVisibility());
        // URLEncoder escapes the quotes, braces and colon, so the expected prefix is encoded the
        // same way the group-id JSON appears in the query string.
        assertTrue(requested("getPointListByGroupIds?map[groupIds]=" + URLEncoder.encode("[{\"id\":\"g1\",", "UTF-8")));
        assertEquals(0, ZHHBPM25Application.getVedioLoginState());

        // Child 2 of the navigation bar is the ranking tab. The two isHidden checks prove the
        // fragments were swapped rather than overlaid.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.navigationButtons);
        tabs.getChildAt(2).performClick();
        Apps.idle(200);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.pmlist_fragment).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.first_fragment).isHidden());
        main.findViewById(R.id.title_area).performClick();
        ViewGroup types = (ViewGroup) main.findViewById(R.id.type_linearlayout);
        AdapterView<?> grid = (AdapterView<?>) types.getChildAt(0).findViewById(R.id.scroll_gridview);
        // One point type is selected when the filter opens. The item click at position 2 adds a
        // second one, so after OK the stored names read "国控站,微站".
        assertEquals(1, ((PointTypeGvAdapter) grid.getAdapter()).getSelectedMap().size());
        grid.performItemClick(null, 2, 2);
        // Clearing here lets requested("g2") prove that the OK tap itself sent the second group
        // id.
        server.clear();
        main.findViewById(R.id.tv_ok).performClick();
        Apps.idle(500);
        assertEquals("国控站,微站", BaseHelper.getInstance().getSelectCurrentTypeNames(main));
        assertTrue(requested("g2"));
        // Cancel leads to a reload through point/getList for user 7, and that list holds three
        // points.
        main.findViewById(R.id.tv_cancel).performClick();
        Apps.idle(500);
        assertTrue(requested("point/getList?userId=7"));
        assertEquals(3, ZHHBPM25Application.getPointList().size());
    }

    /**
     * Builds a parameter-type array of String.class with one entry per argument, so the bridge
     * method is found by name and arity. For example, "proxyAjax" with four strings looks up
     * proxyAjax(String,String,String,String). getMethod only sees public methods. With no
     * arguments the array is empty, as for getUserCitys. The cast to Object[] spreads the strings
     * as separate arguments instead of passing one array.
     */
    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void homePageLoadsTheH5AndItsBridgeProxiesAjaxAndOpensAPoint() throws Exception {
        MainActivity main = startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        WebView web = ((JSWebView) first.getView().findViewById(R.id.jswebview_layout)).getmWebView();
        // Opening and closing the asset throws, and so fails the test, if the home H5 page is not
        // packaged.
        app.getAssets().open("DownloadH5/HomeAndRank/cityAir/cityAir.html").close();
        // The Robolectric WebView shadow returns the object the app registered under the
        // JavaScript name "JsCallAndroid".
        Object bridge = shadowOf(web).getJavascriptInterface("JsCallAndroid");
        assertTrue(((String) call(bridge, "getUserCitys")).contains("北京市"));

        // The arguments are URL, method, an empty parameter string and a callback name. The reply
        // comes back asynchronously as a "javascript:showPoints('...')" URL loaded into the web
        // view.
        call(bridge, "proxyAjax", "http://monitor.example:9000/particmonitor/rest/air/real/getList", "post", "", "showPoints");
        String answer = "";
        // Polls at most 40 times, idling between reads of the last loaded URL, so a reply that
        // never arrives fails the assertion instead of hanging.
        for (int i = 0; i < 40 && !answer.startsWith("javascript:showPoints"); i++) {
            Apps.idle(50);
            answer = shadowOf(web).getLastLoadedUrl();
        }
        assertTrue(answer, answer.startsWith("javascript:showPoints('"));
        // The payload inside the javascript URL is URL-encoded, so it is decoded before looking
        // for the station name.
        assertTrue(URLDecoder.decode(answer, "UTF-8").contains("东城站"));

        // The JSON's pointId becomes the FactorPointBean passed as the "bean" extra to
        // PointInfoActivity.
        call(bridge, "startPointPage", "{\"pointId\":\"p1\",\"pointName\":\"东城站\",\"pointClassificat\":\"1\"}");
        call(bridge, "closeLoadingView");
        Apps.idle(800);
        Intent point = Apps.nextStarted();
        assertEquals(PointInfoActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("p1", ((FactorPointBean) point.getSerializableExtra("bean")).getPointId());
    }

    /**
     * Reads BaiduMap's private "mOverlays" list and keeps only the Marker entries, so other
     * overlay kinds on the map are skipped. The order follows the overlay list. If the map has no
     * markers the result is empty.
     */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(BaiduMap map) throws Exception {
        Field f = BaiduMap.class.getDeclaredField("mOverlays");
        f.setAccessible(true);
        List<Marker> list = new ArrayList<Marker>();
        for (Object o : (List<Object>) f.get(map)) {
            if (o instanceof Marker) {
                list.add((Marker) o);
            }
        }
        return list;
    }

    @Test
    public void mapShowsAMarkerPerPointAndATappedMarkerOpensItsDetail() throws Exception {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(1).performClick();
        Apps.idle(800);
        BaiduMap map = ((MapView) main.findViewById(R.id.baidu_mapView)).getMap();
        List<Marker> list = markers(map);
        assertEquals(2, list.size());
        // Marker order is not assumed, so the "西城站" marker is picked by its title from the two.
        Marker west = list.get(0).getTitle().equals("西城站") ? list.get(0) : list.get(1);
        // The click must return true, which shows the map's marker listener handled it. Only then
        // does the info-window click open the detail for p2.
        assertTrue(map.performMarkerClick(west));
        map.performInfoWindowClick();
        Intent point = Apps.nextStarted();
        assertEquals(PointInfoActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("p2", ((FactorPointBean) point.getSerializableExtra("bean")).getPointId());
    }

    /**
     * Joins the row names with a trailing comma after each, for example "西城站,东城站,". It falls back
     * to the group name when a row has no point name, which is how the "all" period's group rows
     * print as "国控站,". An empty list gives "".
     */
    private static String names(List<PointData> rows) {
        StringBuilder sb = new StringBuilder();
        for (PointData row : rows) {
            sb.append(row.getPointName() == null ? row.getGroupName() : row.getPointName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void rankingListSortsSwitchesPeriodAndGridAndOpensARow() throws Exception {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(2).performClick();
        Apps.idle(800);
        // The first ranking shows "西城站" before "东城站". The checkbox switches to ascending order, as
        // the orderType=asc URL shows, and that reverses the two rows.
        assertEquals("西城站,东城站,", names(ZHHBPM25Application.getPointDataList()));
        main.findViewById(R.id.pmlist_checkbox).performClick();
        Apps.idle(500);
        assertTrue(requested("real/getList?map[pointIds]=p1,p2&map[regionCode]=110000&orderBy=pm25&orderType=asc"));
        assertEquals("东城站,西城站,", names(ZHHBPM25Application.getPointDataList()));

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // After the ascending sort, the click at position 2 opens p2, the second station row.
        list.performItemClick(null, 2, 2);
        assertEquals("p2", ((FactorPointBean) Apps.nextStarted().getSerializableExtra("bean")).getPointId());

        ((RadioButton) main.findViewById(R.id.radiobutton_hour)).setChecked(true);
        Apps.idle(500);
        Calendar hour = Calendar.getInstance();
        // Adding -1 to Calendar.HOUR also rolls the date back when the test runs just after
        // midnight, so the expected time matches the app's.
        hour.add(Calendar.HOUR, -1);
        // The quoted '%20' in the pattern is written out literally. For example, a time of 14:xx
        // gives "yyyy-MM-dd%2013" with that day's date, matching the already-encoded space in the
        // request URL.
        assertTrue(requested("hour/getGroupRankList?map[pointIds]=p1,p2&map[regionCode]=110000&map[time]="
                + new SimpleDateFormat("yyyy-MM-dd'%20'HH").format(hour.getTime()) + "&"));
        assertEquals("东城站,西城站,", names(ZHHBPM25Application.getPointDataList()));
        ((RadioButton) main.findViewById(R.id.main_title_bar).findViewById(R.id.radiobutton_all)).setChecked(true);
        Apps.idle(500);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertTrue(requested("&map[startTime]=" + yesterday + "&map[endTime]=" + yesterday + "&orderBy=pm25"));
        assertEquals("国控站,", names(ZHHBPM25Application.getPointDataList()));
    }

    @Test
    public void contrastDrawsTheChosenPointsAndRestoresThemNextTime() throws Exception {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(2).performClick();
        Apps.idle(300);
        // The statistics button in the ranking title bar starts ContrastActivity. Its intent is
        // kept so the same screen can be built twice.
        main.findViewById(R.id.main_title_bar).findViewById(R.id.title_btn_statistics).performClick();
        Intent next = Apps.nextStarted();
        assertEquals(ContrastActivity.class.getName(), next.getComponent().getClassName());
        ContrastActivity contrast = Robolectric.buildActivity(ContrastActivity.class, next).setup().get();
        Apps.idle(500);
        WebView web = ((JSWebView) contrast.findViewById(R.id.static_webview)).getmWebView();
        // Inside ContrastActivity, the same button id opens the dialog for choosing points.
        contrast.findViewById(R.id.base_title_bar).findViewById(R.id.title_btn_statistics).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView points = (ListView) dialog.findViewById(R.id.statist_dialog_listview);
        // After taps on rows 0 and 2 and OK, the drawn chart must include "东城站" and "国控一站", leave
        // out "西城站", and use factor pm25.
        points.performItemClick(null, 0, 0);
        points.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.statist_dialog_ok).performClick();
        Apps.idle(400);
        String drawn = shadowOf(web).getLastLoadedUrl();
        assertTrue(drawn, drawn.startsWith("javascript:jsDrawEchart(") && drawn.contains("东城站")
                && drawn.contains("国控一站") && !drawn.contains("西城站") && drawn.contains("\"factor\":\"pm25\""));
        app.getAssets().open("DownloadH5/CompareAndDetail/air/appraise/Appcompare.html").close();

        // A second instance built from the same intent must redraw the same two points, which
        // shows the choice is restored rather than kept only in the first activity.
        ContrastActivity again = Robolectric.buildActivity(ContrastActivity.class, next).setup().get();
        Apps.idle(300);
        // The connectivity broadcast sets off the reload that redraws the chart, so the test idles
        // well past it before reading the URL.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(1800);
        drawn = shadowOf(((JSWebView) again.findViewById(R.id.static_webview)).getmWebView()).getLastLoadedUrl();
        assertTrue(drawn, drawn.contains("东城站") && drawn.contains("国控一站"));
    }

    /**
     * Builds a bean with only id, name and classification set, the fields the detail screens are
     * started with here.
     */
    private static FactorPointBean point(String id, String name, String classificat) {
        FactorPointBean bean = new FactorPointBean();
        bean.setPointId(id);
        bean.setPointName(name);
        bean.setPointclassificat(classificat);
        return bean;
    }

    @Test
    public void pointDetailShowsRealtimeValueLevelChartsAndCamera() throws Exception {
        startMain();
        // The "120000" region extra differs from the user's "110000" area, so the wind-page call
        // must carry the extra's value.
        PointInfoActivity info = Robolectric.buildActivity(PointInfoActivity.class,
                new Intent().putExtra("bean", point("p1", "东城站", "1")).putExtra("regionCode", "120000")).setup().get();
        Apps.idle(2500);
        String wind = shadowOf(((JSWebView) info.findViewById(R.id.jsview_wind)).getmWebView()).getLastLoadedUrl();
        assertTrue(wind, wind.startsWith("javascript:getPointWeatherData(") && wind.contains("\"regionCode\":\"120000\""));
        app.getAssets().open("DownloadH5/AirDetail/airDetails.html").close();
        // The realtime value and its level label are read after the long idle that lets the detail
        // requests finish.
        assertEquals("30", ((TextView) info.findViewById(R.id.chart_title)).getText().toString());
        assertEquals("优", ((TextView) info.findViewById(R.id.tv_zhishu)).getText().toString());
        assertTrue(requested("minute/getList?map[pointIds]=p1"));
        assertEquals(2, ((ListView) info.findViewById(R.id.viewpager_listview)).getAdapter().getCount());
        // The layout_back view opens BackPlayActivity, and the channel id string is compared
        // exactly as given.
        info.findViewById(R.id.layout_back).performClick();
        Intent play = Apps.nextStarted();
        assertEquals(BackPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1000001$1$0$0", play.getStringExtra("channelId"));
    }

    @Test
    public void waterDetailShowsTheValueGradedByWaterBandsAndItsHistory() throws Exception {
        // This test uses its own stub data set, and requested() reads it through the replaced
        // field. MainActivity is not started here.
        server = StubServer.start(new File("src/test/resources/server-i7"));
        ActivityController<WaterInfoActivity> screen = Robolectric.buildActivity(WaterInfoActivity.class,
                new Intent().putExtra("bean", point("w1", "清河断面", "1001")).putExtra("regionCode", "110000")).setup();
        WaterInfoActivity water = screen.get();
        Apps.idle(2500);
        assertEquals("25", ((TextView) water.findViewById(R.id.chart_title)).getText().toString());
        // The level text comes from the water bands, so it reads "IV" where the air screen shows a
        // word.
        assertEquals("IV", ((TextView) water.findViewById(R.id.tv_zhishu)).getText().toString());
        assertTrue(requested("getParentByPoint/w1"));
        // Either the hour or the minute history request is accepted.
        assertTrue(requested("hour/getList?map[pointIds]=w1") || requested("minute/getList?map[pointIds]=w1"));
        assertEquals(2, ((ListView) water.findViewById(R.id.viewpager_listview)).getAdapter().getCount());
        // Destroying the water screen must set the application's monitor type back to "air".
        screen.destroy();
        assertEquals("air", ZHHBPM25Application.getMonitorType());
    }

    @Test
    public void citiesShowWeatherAddACityAndSwitchTheWorkingCity() throws Exception {
        MainActivity main = startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        WebView web = ((JSWebView) first.getView().findViewById(R.id.jswebview_layout)).getmWebView();
        call(shadowOf(web).getJavascriptInterface("JsCallAndroid"), "startPageSelectCity");
        Apps.idle(500);
        Intent next = Apps.nextStarted();
        assertEquals(AddCityAcivity.class.getName(), next.getComponent().getClassName());
        AddCityAcivity cities = Robolectric.buildActivity(AddCityAcivity.class, next).setup().get();
        Apps.idle(500);
        ListView rows = (ListView) cities.findViewById(R.id.add_city_listView);
        // getView builds the first row directly from the adapter, with no layout pass on the
        // ListView.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("8~-3℃", ((TextView) row.findViewById(R.id.item_temp)).getText().toString());
        assertEquals(app.getString(R.string.qingdu), ((TextView) row.findViewById(R.id.city_item_state)).getText().toString());

        cities.findViewById(R.id.base_title_bar).findViewById(R.id.title_btn_statistics).performClick();
        // Robolectric does not route results between separately built activities. The request code
        // and intent are taken here, the picker is built from them, and its result is handed back
        // by hand through onActivityResult.
        ShadowActivity.IntentForResult add = shadowOf(cities).getNextStartedActivityForResult();
        AddSelectCityActivity picker = Robolectric.buildActivity(AddSelectCityActivity.class, add.intent).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(500);
        assertEquals("北京市", ((TextView) picker.findViewById(R.id.sortlist_current_text)).getText().toString());
        ((SortListView) picker.findViewById(R.id.selectcity_listview)).getShowListView().performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        cities.onActivityResult(add.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(cities.isFinishing());
        // searchDesc on timeStamp puts the newest CityWeather first, which must be the city just
        // added.
        assertEquals("天津市", DbHelper.getInstance(app).searchDesc(CityWeather.class, "timeStamp", true).get(0).getCityName());

        SelectServerCityActivity servers = Robolectric.buildActivity(SelectServerCityActivity.class).setup().get();
        Apps.idle(500);
        // Cleared so the group request for 120000 is shown to come from switching the working
        // city.
        server.clear();
        ((SortListView) servers.findViewById(R.id.selectcity_listview)).getShowListView().performItemClick(null, 1, 1);
        Apps.idle(500);
        assertEquals("120000", ZHHBPM25Application.getCurrentRegionCode());
        assertEquals("天津市", BaseHelper.getInstance().getMemoryCity(app).getName());
        assertTrue(requested("group/getObjectByRegionCode/120000"));
    }

    @Test
    public void messageCenterListsAlarmsAndAnAlarmBecomesATask() throws Exception {
        MainActivity main = startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        WebView web = ((JSWebView) first.getView().findViewById(R.id.jswebview_layout)).getmWebView();
        call(shadowOf(web).getJavascriptInterface("JsCallAndroid"), "startPageMessage");
        Apps.idle(500);
        Intent next = Apps.nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        Apps.idle(500);
        ListView alarms = (ListView) center.findViewById(R.id.common_refresh_list);
        // The stub gives exactly one alarm, and tapping it opens AlarmDetailAcivity.
        assertEquals(1, alarms.getAdapter().getCount());
        alarms.performItemClick(null, 0, 0);
        next = Apps.nextStarted();
        assertEquals(AlarmDetailAcivity.class.getName(), next.getComponent().getClassName());

        // Cleared before the alarm screen is built, so the scan below only sees requests made by
        // this screen and its task creation.
        server.clear();
        AlarmDetailAcivity alarm = Robolectric.buildActivity(AlarmDetailAcivity.class, next).setup().get();
        assertEquals("西城站", ((TextView) alarm.findViewById(R.id.tv_point_name)).getText().toString());
        alarm.findViewById(R.id.button_create_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Apps.idle(1000);
        // The loop keeps the last request whose URL ends with "/rest/case/sign". Its body must
        // name the task kind and the point p2.
        StubServer.Request sign = null;
        for (StubServer.Request r : server.requests()) {
            if (r.url.endsWith("/rest/case/sign")) {
                sign = r;
            }
        }
        assertTrue(sign.body, sign.body.contains("监测预警") && sign.body.contains("p2"));
        // Dismissing the result dialog is what starts TaskDetailActivity with task "t9".
        ShadowDialog.getLatestDialog().dismiss();
        Apps.idle(100);
        Intent task = Apps.nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t9", ((TaskBean) task.getSerializableExtra("taskBean")).getTaskId());
    }

    @Test
    public void warningRulesListAndAddARuleAgainstANationalStation() throws Exception {
        // MainActivity is not started here, but login() has already set the user.
        EarlyAlarmSetActivity rules = Robolectric.buildActivity(EarlyAlarmSetActivity.class,
                new Intent().putExtra("pointId", "p1")).setup().get();
        Apps.idle(500);
        assertEquals(1, ((ExpandableListView) rules.findViewById(R.id.alarm_expand_listview)).getExpandableListAdapter().getGroupCount());
        // The title button opens the add form. The factor popup is confirmed, position 1 is chosen
        // in the type popup, and a station is picked through PointListActivity.
        rules.findViewById(R.id.base_title_bar).findViewById(R.id.title_btn_statistics).performClick();
        rules.findViewById(R.id.factor_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.utils_popup_ok).performClick();
        rules.findViewById(R.id.type_layout).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list))
                .performItemClick(null, 1, 1);
        rules.findViewById(R.id.contrast_point_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(rules).getNextStartedActivityForResult();
        assertEquals(PointListActivity.class.getName(), pick.intent.getComponent().getClassName());
        PointListActivity stations = Robolectric.buildActivity(PointListActivity.class, pick.intent).setup().get();
        Apps.idle(500);
        ((ListView) stations.findViewById(R.id.task_list)).performItemClick(null, 0, 0);
        // receiveResult delivers the picker's result back to the rules screen, which is how p3
        // becomes the rule's contrast station.
        shadowOf(rules).receiveResult(pick.intent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        ((TextView) rules.findViewById(R.id.multiple_et)).setText("1.5");
        server.clear();
        rules.findViewById(R.id.button_commit).performClick();
        Apps.idle(500);
        // The body and URL are joined so each expected substring may appear in either. get(0)
        // relies on the clear() just before the commit.
        String body = server.requests().get(0).body + server.requests().get(0).url;
        assertTrue(body, body.contains("updateUserPointsRule") && body.contains("AQI") && body.contains("p3")
                && body.contains("1.5") && body.contains("type=2"));
    }

    @Test
    public void anOpenedWarningRuleIsSentAgainAsAnEditOfThatRule() throws Exception {
        EarlyAlarmSetActivity rules = Robolectric.buildActivity(EarlyAlarmSetActivity.class,
                new Intent().putExtra("pointId", "p1")).setup().get();
        Apps.idle(500);
        ((ExpandableListView) rules.findViewById(R.id.alarm_expand_listview)).expandGroup(0);
        server.clear();
        rules.findViewById(R.id.button_commit).performClick();
        Apps.idle(500);
        String body = server.requests().get(0).body + server.requests().get(0).url;
        assertTrue(body, body.contains("updateUserPointsRule") && body.contains("id=r1") && body.contains("type=3"));
    }

    @Test
    public void anOpenedPushMessageShowsItsDetail() throws Exception {
        // An "open" action with a message-type JSON is what the core service turns into starting
        // MessageDetailAcivity.
        Intent push = new Intent(ZHHBCoreService.ACTION_XMPP_MSG).putExtra(ZHHBCoreService.KEY_ACT, "open")
                .putExtra(ZHHBCoreService.KEY_MESSAGE, "{\"messageType\":\"message\",\"title\":\"通知\","
                        + "\"content\":\"东城站设备维护\",\"time\":\"2026-12-17 10:00\",\"pointName\":\"东城站\",\"pointId\":\"p1\"}");
        Robolectric.buildService(ZHHBCoreService.class, push).create().startCommand(0, 1);
        Intent next = null;
        // Polls at most 40 times for the started intent, because the service starts the activity
        // asynchronously.
        for (int i = 0; i < 40 && next == null; i++) {
            Apps.idle(50);
            next = Apps.nextStarted();
        }
        assertEquals(MessageDetailAcivity.class.getName(), next.getComponent().getClassName());
        MessageDetailAcivity detail = Robolectric.buildActivity(MessageDetailAcivity.class, next).setup().get();
        assertEquals("东城站设备维护", ((TextView) detail.findViewById(R.id.alarmdetail_content)).getText().toString());
        assertEquals("东城站", ((TextView) detail.findViewById(R.id.tv_point_name)).getText().toString());
    }

    @Test
    public void aHomeLinkOpensTheSubPageWhoseBridgeOpensAPoint() throws Exception {
        MainActivity main = startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        WebView web = ((JSWebView) first.getView().findViewById(R.id.jswebview_layout)).getmWebView();
        String link = "file:///android_asset/DownloadH5/HomeAndRank/cityAir/cityAir.html?city=120000";
        // The web view client must claim the link by returning true, and it then starts
        // FirstJSWebViewActivity for it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = Apps.nextStarted();
        assertEquals(FirstJSWebViewActivity.class.getName(), next.getComponent().getClassName());
        FirstJSWebViewActivity page = Robolectric.buildActivity(FirstJSWebViewActivity.class, next).setup().get();
        Object bridge = null;
        // Every web view on the sub page must have loaded the link. The bridge kept is the one on
        // the last web view found.
        for (WebView candidate : webViews(page.getWindow().getDecorView())) {
            bridge = shadowOf(candidate).getJavascriptInterface("JsCallAndroid");
            assertEquals(link, shadowOf(candidate).getLastLoadedUrl());
        }
        // The JSON's cityCode becomes the "regionCode" extra of the point detail intent.
        call(bridge, "startPointPage", "{\"pointId\":\"p2\",\"pointName\":\"西城站\",\"cityCode\":\"120000\"}");
        Apps.idle(800);
        Intent point = Apps.nextStarted();
        assertEquals("p2", ((FactorPointBean) point.getSerializableExtra("bean")).getPointId());
        assertEquals("120000", point.getStringExtra("regionCode"));
    }

    /**
     * Collects web views depth-first. Because WebView is itself a ViewGroup, the first branch
     * stops the walk from going inside a web view. A root that is neither yields an empty list.
     */
    private static List<WebView> webViews(View root) {
        List<WebView> found = new ArrayList<WebView>();
        if (root instanceof WebView) {
            found.add((WebView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(webViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Returns the first view, depth-first, whose text equals the given string exactly. The loop
     * condition checks for ViewGroup on every pass, so leaf views skip the loop, and null means no
     * match.
     */
    private static View titled(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first marker whose title matches, or null if no marker has that title.
     */
    private static Marker marker(BaiduMap map, String title) throws Exception {
        for (Marker marker : markers(map)) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void anotherFactorOnTheMapRedrawsThePointMarkersWithItsValues() throws Exception {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(1).performClick();
        Apps.idle(800);
        MyBaiduMapView mapView = ((MyMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMyMapView();
        BaiduMap map = mapView.getMapView().getMap();
        // The marker is kept so that after the factor switch the test can require a different
        // Marker object, which shows the markers were redrawn and not just relabelled.
        Marker before = marker(map, "东城站");
        server.clear();
        // selectFactorLayout holds the factor choices, and the one showing "AQI" is found by its
        // text.
        titled(mapView.selectFactorLayout, "AQI").performClick();
        Apps.idle(800);
        assertEquals("AQI", ZHHBPM25Application.getCurrentFactor().getFactor_name());
        assertTrue(requested("real/getList"));
        // Redrawing must still leave exactly one marker per point.
        assertEquals(2, markers(map).size());
        Marker after = marker(map, "东城站");
        assertTrue(after != before && map.performMarkerClick(after));
        // The info window is read from the private field named "getInfoWindow". After the click it
        // must show the AQI value "43".
        View window = ReflectionHelpers.getField(mapView, "getInfoWindow");
        assertEquals("43", ((TextView) window.findViewById(R.id.popu_title_level)).getText().toString());

        // 地图销毁后不再有延时的检索或绘制
        mapView.mapDestory();
        // hasMessagesOrCallbacks must be false right after mapDestory, so no queued work on the
        // view's handler survives destruction.
        assertFalse(((Handler) ReflectionHelpers.getField(mapView, "mHandler")).hasMessagesOrCallbacks());
    }

    @Test
    public void theHomePageSharesItsTitleDescriptionAndAddress() throws Exception {
        MainActivity main = startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        WebView web = ((JSWebView) first.getView().findViewById(R.id.jswebview_layout)).getmWebView();
        String page = "file:///android_asset/DownloadH5/HomeAndRank/cityAir/cityAir.html";
        // The three string arguments are title, description and page address, in that order.
        call(shadowOf(web).getJavascriptInterface("JsCallAndroid"), "sharePage", "城市空气", "北京市", page);
        Apps.idle(500);
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share instanceof SharePopu && share.isShowing());
        // The popup's private title, content and url fields must hold exactly the strings passed
        // to sharePage.
        assertEquals("城市空气", ReflectionHelpers.getField(share, "title"));
        assertEquals("北京市", ReflectionHelpers.getField(share, "content"));
        assertEquals(page, ReflectionHelpers.getField(share, "url"));
    }
}
