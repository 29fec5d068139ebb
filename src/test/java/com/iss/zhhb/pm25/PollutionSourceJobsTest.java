/*
 * Robolectric tests for the pollution-source screens, with user 7 of area 110000 logged in and a
 * StubServer answering from server-i10. They cover the following: map markers and the company
 * panel, a site panel's AQI chart, report submission, report detail, company detail, and emergency
 * screens that send no requests. markers reads BaiduMap's private overlay list to reach the drawn
 * markers. request looks up a recorded call and fails with the full request list. SentReport
 * subclasses the report screen to capture the parameters it submits. saveTypes, openReport and
 * chooseFirstCategoryAndSubmit prepare categories and drive the report form in order: types saved,
 * screen opened, then category chosen and submitted.
 */
package com.iss.zhhb.pm25;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.MassComplainProcess;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.PollutionType;
import com.ep.pollutionsource.models.SiteListModel;
import com.ep.pollutionsource.models.TypeMenu;
import com.ep.pollutionsource.views.MapMenuSearchView;
import com.ep.pollutionsource.views.table.SimplTableView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPPollutionCompanyDetailActivity;
import com.iss.zhhb.pm25.activity.APPPollutionEmergencyCompanyActivity;
import com.iss.zhhb.pm25.activity.APPPollutionEmergencyGovronmentActivity;
import com.iss.zhhb.pm25.activity.APPPollutionEmergencyManagementActivity;
import com.iss.zhhb.pm25.activity.APPPollutionEmergencyMapActivity;
import com.iss.zhhb.pm25.activity.APPPollutionReportActivity;
import com.iss.zhhb.pm25.activity.APPPollutionReportDetialActivity;
import com.iss.zhhb.pm25.activity.APPPollutionSourceActivity;
import com.iss.zhhb.pm25.activity.WaterInfoActivity;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.CompanyDragView;
import com.iss.zhhb.pm25.view.StationDragView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollutionSourceJobsTest {

    private StubServer server;
    private ZHHBPM25Application app;

    @Before
    public void login() throws Exception {
        server = StubServer.start(new File("src/test/resources/server-i10"));
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        user.setAreaId("110000");
        DbHelper.getInstance(app).save(user);
        ZHHBPM25Application.setUser(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
    }

    /**
     * Reads the private mOverlays field of BaiduMap by reflection and keeps only Marker entries,
     * in list order, so index 0 is the first marker added. Throws NoSuchFieldException if the
     * field is absent.
     */
    static List<Marker> markers(BaiduMap map) throws Exception {
        Field f = BaiduMap.class.getDeclaredField("mOverlays");
        f.setAccessible(true);
        List<Marker> out = new ArrayList<Marker>();
        for (Object o : (List<?>) f.get(map)) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    @Test
    public void mapShowsCloudEnterprisesAndATapOpensTheCompanyPanel() throws Exception {
        APPPollutionSourceActivity activity = Robolectric.buildActivity(APPPollutionSourceActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The idle gives the network-triggered loading time to fetch the enterprises and draw the
        // first layer's markers.
        Apps.idle(4000);
        // 地图自动选中第一个图层：环境云污染源企业
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.right_sidebar);
        assertTrue(((CheckBox) right.getChildAt(0)).isChecked());
        BaiduMap map = ((MapView) activity.findViewById(R.id.baidu_mapView)).getMap();
        List<Marker> ms = markers(map);
        // The server's enterprise list yields two markers. Tapping the first fills the company
        // panel and fetches its outlets, then the pollutant data of outlet O1.
        assertEquals(2, ms.size());
        map.performMarkerClick(ms.get(0));
        Apps.idle(1500);
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.map_dragview_rl);
        assertTrue(panel.getChildAt(0) instanceof CompanyDragView);
        assertEquals("甲化工厂", ((TextView) panel.findViewById(R.id.company_name)).getText().toString());
        assertEquals("江宁路1号", ((TextView) panel.findViewById(R.id.company_address)).getText().toString());
        // Request bodies are form-encoded with "&" after every pair, including the last, so exact
        // matches keep the trailing "&".
        assertEquals("id=E1&", request("getOutportList").body);
        assertEquals("outportId=O1&timeFlag=0&", request("getPollutionListByOutport").body);

        // 水质断面的气泡打开水质详情
        SiteListModel section = PollutionSourceRulesTest.site("water", "32.05");
        section.setId("W1");
        // A site marker is drawn directly with showENVCloudSiteMarkerForMap. Tapping it and then
        // its info window opens WaterInfoActivity with the site id as pointId.
        map.performMarkerClick(PollutionBusinessTools.getInstence(activity)
                .showENVCloudSiteMarkerForMap(Arrays.asList(section), map).get(0));
        map.performInfoWindowClick();
        Intent water = Apps.nextStarted();
        assertEquals(WaterInfoActivity.class.getName(), water.getComponent().getClassName());
        assertEquals("W1", ((FactorPointBean) water.getSerializableExtra("bean")).getPointId());

        // 环境云菜单只有一项，菜单栏隐藏；再设多项菜单时重新显示
        ((MapMenuSearchView) activity.findViewById(R.id.search_bar_view)).setMenuStr(TypeMenu.initZWBTypeValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menusearch_topmenu).getVisibility());
    }

    @Test
    public void aSitePanelAsksForTheSiteHoursAndDrawsItsAqiChart() throws Exception {
        APPPollutionSourceActivity activity = Robolectric.buildActivity(APPPollutionSourceActivity.class).setup().get();
        SiteListModel site = PollutionSourceRulesTest.site("air", "32.05");
        site.setSiteCode("S1");
        site.setPointClassificat("1");
        // setModel alone triggers the hourly AQI request with siteCode=S1; the chart and date
        // range become visible once the response has arrived.
        StationDragView panel = new StationDragView(activity);
        panel.setModel(site);
        Apps.idle(1500);
        assertTrue(request("getOlAirAqiHourdataList").body.contains("siteCode=S1&"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.company_pollut_linechart).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.line_chart_daterange).getVisibility());
    }

    /**
     * Returns the first recorded request whose URL contains the path. Unlike sent() elsewhere, it
     * throws an AssertionError listing every request, so a missing call shows what was sent
     * instead.
     */
    private StubServer.Request request(String path) {
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    /** The report screen as the app starts it; records what the screen hands to PollutionSourceHelper. */
    public static class SentReport extends APPPollutionReportActivity {
        /**
         * Null until the screen submits; holds the parameters as they were passed in.
         */
        HashMap<String, String> sent;

        @Override
        protected void postSaveMassComplain(Context context, HashMap<String, String> paramsMap, File[] files,
                                            BasePollutionSourceHelper.OnSaveMassComplainCallBack callback) {
            // Copied before calling super, so later changes super may make to the map do not alter
            // the record.
            sent = new HashMap<String, String>(paramsMap);
            super.postSaveMassComplain(context, paramsMap, files, callback);
        }
    }

    /**
     * Saves one parent "大气" (id p1, parent "0") with two children, coded A01 and A02. The report
     * test below expects the first choice to submit code A01 and the type "大气/烟尘", parent and
     * child names joined by "/".
     */
    static void saveTypes(ZHHBPM25Application app) {
        List<PollutionType> types = new ArrayList<PollutionType>();
        types.add(type("p1", "0", "大气", null));
        types.add(type("c1", "p1", "烟尘", "A01"));
        types.add(type("c2", "p1", "异味", "A02"));
        DbHelper.getInstance(app).saveOrUpdateAll(types);
    }

    private static PollutionType type(String id, String parent, String name, String code) {
        PollutionType t = new PollutionType();
        t.setId(id);
        t.setPollutionTypeParentId(parent);
        t.setPollutionType(name);
        t.setPollutionTypeCode(code);
        // Remarks are the name plus "说明", so each type has non-empty remarks.
        t.setRemarks(name + "说明");
        return t;
    }

    /**
     * Builds SentReport rather than the plain screen, so the submitted parameters can be read
     * afterwards. The connectivity broadcast and the idle let the screen finish its start-up work.
     */
    static SentReport openReport(Intent intent) throws Exception {
        SentReport report = Robolectric.buildActivity(SentReport.class, intent).setup().get();
        report.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(300);
        return report;
    }

    /**
     * Opens the category wheel and confirms it as first shown, which picks the first category. It
     * then enters the text and submits, and the idle lets the upload attempt finish.
     */
    static void chooseFirstCategoryAndSubmit(SentReport report, String content) throws Exception {
        report.findViewById(R.id.layout_report_category).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.dialog_sure).performClick();
        ((EditText) report.findViewById(R.id.et_report)).setText(content);
        report.findViewById(R.id.button_report_submit).performClick();
        Apps.idle(1500);
    }

    @Test
    public void aReportOnAnEnterpriseSendsItsCategoryPlaceAndTextAndCanBeRetriedAfterAFailedUpload() throws Exception {
        saveTypes(app);
        // The device location is set to 32.0/118.0, but the report is expected to send the
        // enterprise's own 32.05/118.78. The finally block clears these properties even when an
        // assertion fails.
        System.setProperty("baidu.location.lat", "32.0");
        System.setProperty("baidu.location.lng", "118.0");
        try {
            EntListModel ent = new EntListModel();
            ent.setId("E1");
            ent.setEntName("甲化工厂");
            ent.setRegionCode("320115");
            ent.setRegionName("江宁区");
            ent.setLatitude("32.05");
            ent.setLongitude("118.78");
            SentReport report = openReport(new Intent().putExtra("entInfo", ent));
            chooseFirstCategoryAndSubmit(report, "夜间排放黑烟");
            HashMap<String, String> sent = report.sent;
            assertEquals("A01", sent.get("pollutionTypeCode"));
            assertEquals("大气/烟尘", sent.get("pollutionType"));
            assertEquals("E1", sent.get("entCode"));
            assertEquals("甲化工厂", sent.get("entName"));
            assertEquals("320115", sent.get("regionCode"));
            assertEquals("32.05", sent.get("latitude"));
            assertEquals("118.78", sent.get("longitude"));
            assertEquals("江宁区", sent.get("regionName"));
            assertEquals("夜间排放黑烟", sent.get("complainContent"));
            // 上传地址为空，提交失败后按钮恢复可点
            assertTrue(report.findViewById(R.id.button_report_submit).isClickable());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }

    @Test
    public void aReportDetailShowsTheReportWithItsProcessAndRating() throws Exception {
        ReportInfoModel model = new ReportInfoModel();
        model.setId("R1");
        model.setPollutionType("大气/烟尘");
        model.setComplainContent("夜间排放黑烟");
        model.setEntAddress("江宁路1号");
        model.setCreateTime("2026-12-01 10:00:00");
        // Processing state "1", one process step and a score of 3 are expected to give one row in
        // the result list and the "satisfied" radio button checked.
        model.setProcessingState("1");
        MassComplainProcess step = new MassComplainProcess();
        step.setName("已受理");
        step.setParticipantUnit("江宁分局");
        step.setState("1");
        model.setMassComplainProcess(new ArrayList<MassComplainProcess>(Arrays.asList(step)));
        MassComplainEvaluation rating = new MassComplainEvaluation();
        rating.setScore(3);
        rating.setComment("处理及时");
        model.setMassComplainEvaluation(rating);
        APPPollutionReportDetialActivity detail = Robolectric.buildActivity(APPPollutionReportDetialActivity.class,
                new Intent().putExtra("report", model)).setup().get();
        assertEquals("夜间排放黑烟", ((TextView) detail.findViewById(R.id.report_content)).getText().toString());
        assertEquals("江宁路1号", ((TextView) detail.findViewById(R.id.tv_detial_advice_location)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.report_result_list)).getAdapter().getCount());
        assertTrue(((RadioButton) detail.findViewById(R.id.radio_satisfiy)).isChecked());
    }

    @Test
    public void companyDetailShowsTheEnterpriseAndItsOutletData() throws Exception {
        EntListModel ent = new EntListModel();
        ent.setId("E1");
        ent.setEntName("甲化工厂");
        APPPollutionCompanyDetailActivity detail = Robolectric.buildActivity(APPPollutionCompanyDetailActivity.class,
                new Intent().putExtra("entInfo", ent)).setup().get();
        // The idle lets the detail request for entId=E1 and the outlet pollutant request return
        // before the fields are read.
        Apps.idle(3000);
        // 企业详情接口返回的资料补全了传入的企业
        assertEquals("江宁路1号", ((TextView) detail.findViewById(R.id.company_address)).getText().toString());
        assertEquals("张工", ((TextView) detail.findViewById(R.id.company_linkman)).getText().toString());
        assertEquals("entId=E1&", request("getEntInfoDetailByEntId").body);
        assertTrue(request("getPollutionListByOutport").body.contains("outportId=O1"));
        // 建设项目的批复文号带下划线，点一下不应出错
        TextView approval = ((SimplTableView) detail.findViewById(R.id.company_jsxm_table)).getTextViews().get(4);
        assertEquals("环审1号", approval.getText().toString());
        approval.performClick();
    }

    @Test
    public void theEmergencyScreensOpenThroughTheAppAndAskNoServerWhileTheirAddressesAreUnknown() throws Exception {
        // Each emergency screen is built, sent a connectivity broadcast and idled, and must not be
        // finishing. Across all four screens, the server must record no requests.
        Class<?>[] screens = {APPPollutionEmergencyMapActivity.class, APPPollutionEmergencyCompanyActivity.class,
                APPPollutionEmergencyGovronmentActivity.class, APPPollutionEmergencyManagementActivity.class};
        for (Class<?> screen : screens) {
            android.app.Activity a = (android.app.Activity) Robolectric.buildActivity((Class) screen).setup().get();
            a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Apps.idle(1000);
            assertTrue(screen.getSimpleName(), !a.isFinishing());
        }
        assertEquals(0, server.requests().size());
        // 关闭应急地图后定位停止
        ActivityController<APPPollutionEmergencyMapActivity> map = Robolectric.buildActivity(APPPollutionEmergencyMapActivity.class).setup();
        // Pausing, stopping and destroying the emergency map must leave its private mLocClient
        // stopped, read by reflection.
        map.pause().stop().destroy();
        assertFalse(((LocationClient) ReflectionHelpers.getField(map.get(), "mLocClient")).isStarted());
    }
}
