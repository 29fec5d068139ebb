/*
 * Pins how pollution-source map markers get their icons and how taps on them behave, using
 * Robolectric with a real MapView. The first three tests call PollutionBusinessTools and
 * BasePollutionSourceHelper directly and read each Marker's icon back by reflection. The last two
 * drive whole screens after PollutionSourceJobsTest sets up a logged-in state. The
 * PollutionBusinessTools instance comes from getInstence and keeps its search type and current
 * marker between calls, so tests set or clear both before relying on them.
 */
package com.iss.zhhb.pm25;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ep.pollutionsource.activity.PollutionLocationActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.base.PollutionBusinessTools.SearchType;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.SiteListModel;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPPollutionSourceActivity;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.bean.FactorPointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollutionSourceRulesTest {

    /**
     * Reads the icon back from a Marker by reflection: the private mIcon field yields a descriptor
     * object, and that object's int mResId field is returned for comparison with R.drawable ids.
     * If either field is renamed, getDeclaredField throws NoSuchFieldException instead of
     * returning a wrong id.
     */
    private static int icon(Marker marker) throws Exception {
        Field f = Marker.class.getDeclaredField("mIcon");
        f.setAccessible(true);
        Object descriptor = f.get(marker);
        Field id = descriptor.getClass().getDeclaredField("mResId");
        id.setAccessible(true);
        return id.getInt(descriptor);
    }

    /**
     * Builds a company row with the given id and credit colour. The coordinates are fixed at
     * 32.0/118.0, so every company has a nonzero position and the rows differ only in id and
     * colour.
     */
    private static EntListModel ent(String id, String colour) {
        EntListModel m = new EntListModel();
        m.setId(id);
        m.setCreditRatingColor(colour);
        m.setLatitude("32.0");
        m.setLongitude("118.0");
        return m;
    }

    /**
     * Builds a cloud site with a chosen point type and latitude. Passing "0" as the latitude gives
     * the zero coordinate that the marker code is expected to drop.
     */
    static SiteListModel site(String type, String lat) {
        SiteListModel m = new SiteListModel();
        m.setPointType(type);
        m.setLatitude(lat);
        m.setLongitude("118.0");
        return m;
    }

    @Test
    public void iconsFollowTheAqiLevelTheCreditColourAndTheReportState() {
        // The boolean works in opposite senses here. For AQI levels and report states, false
        // selects the _on drawable and true the _off one, while for company colours true selects
        // _on. An unrecognised level such as the dash falls back to the gray icon.
        assertEquals(R.drawable.icon_liang_on, BasePollutionSourceHelper.getPmLevelIconResId("良", false));
        assertEquals(R.drawable.icon_qindu_off, BasePollutionSourceHelper.getPmLevelIconResId("轻度污染", true));
        assertEquals(R.drawable.icon_zzhongdu_on, BasePollutionSourceHelper.getPmLevelIconResId("重度污染", false));
        assertEquals(R.drawable.icon_yanzhong_on, BasePollutionSourceHelper.getPmLevelIconResId("严重污染", false));
        assertEquals(R.drawable.icon_gray_on, BasePollutionSourceHelper.getPmLevelIconResId("—", false));

        // For company colours, a null or unmatched colour falls back to green, and a string
        // holding two colour characters, as in the second case, is asserted to give red.
        assertEquals(R.drawable.icon_red_on, BasePollutionSourceHelper.getCompanyIconResId("红色", true));
        assertEquals(R.drawable.icon_red_off, BasePollutionSourceHelper.getCompanyIconResId("红黄", false));
        assertEquals(R.drawable.icon_blue_off, BasePollutionSourceHelper.getCompanyIconResId("蓝", false));
        assertEquals(R.drawable.icon_black_on, BasePollutionSourceHelper.getCompanyIconResId("黑", true));
        assertEquals(R.drawable.icon_green_on, BasePollutionSourceHelper.getCompanyIconResId(null, true));
        assertEquals(R.drawable.icon_green_off, BasePollutionSourceHelper.getCompanyIconResId("紫", false));

        assertEquals(R.drawable.icon_report_0_on, BasePollutionSourceHelper.getReportStateIconResId(0, false));
        assertEquals(R.drawable.icon_report_2_off, BasePollutionSourceHelper.getReportStateIconResId(2, true));
        // A report state with no matching drawable yields 0 rather than an exception, so 0 stands
        // for no icon.
        assertEquals(0, BasePollutionSourceHelper.getReportStateIconResId(3, false));
    }

    @Test
    public void aTappedCompanyMarkerIsHighlightedAndThePreviousOneGoesBackOnlyForCompanyLayers() throws Exception {
        // The tools object is shared state. The search type is set to COMPANY and any current
        // marker is cleared before markers are built, because the highlight assertions below rely
        // on both.
        PollutionBusinessTools tools = PollutionBusinessTools.getInstence(RuntimeEnvironment.getApplication());
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        tools.setmSearchType(SearchType.COMPANY);
        tools.setCurrentMarker(null);
        List<Marker> markers = tools.showPollutionCompanyMarkerForMap(Arrays.asList(ent("E1", "红"), ent("E2", "黄")), map);
        // Freshly placed markers use the _off drawable; only a click switches one to _on.
        assertEquals(R.drawable.icon_red_off, icon(markers.get(0)));
        assertEquals(R.drawable.icon_yellow_off, icon(markers.get(1)));
        tools.initCompanyMarkerClick(ent("E1", "红"), markers.get(0));
        assertEquals(R.drawable.icon_red_on, icon(markers.get(0)));
        // Clicking E2 after E1 puts E1 back to red_off and turns E2 to yellow_on, so at most one
        // company marker is highlighted at a time.
        tools.initCompanyMarkerClick(ent("E2", "黄"), markers.get(1));
        assertEquals(R.drawable.icon_red_off, icon(markers.get(0)));
        assertEquals(R.drawable.icon_yellow_on, icon(markers.get(1)));

        // Under the CLOUD_COMPANY search type, getCompanyMarkerIcon returns -1 instead of a
        // drawable id. The current marker is cleared again so later tests start without one.
        tools.setmSearchType(SearchType.CLOUD_COMPANY);
        assertEquals(-1, tools.getCompanyMarkerIcon("红", false));
        tools.setCurrentMarker(null);
    }

    @Test
    public void cloudSitesTakeTheAirOrWaterIconAndFlagAndSkipAZeroCoordinate() throws Exception {
        PollutionBusinessTools tools = PollutionBusinessTools.getInstence(RuntimeEnvironment.getApplication());
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        // Three sites go in, but the air site with latitude "0" is skipped, leaving two markers in
        // input order.
        List<Marker> markers = tools.showENVCloudSiteMarkerForMap(
                Arrays.asList(site("air", "32.0"), site("water", "32.1"), site("air", "0")), map);
        assertEquals(2, markers.size());
        assertEquals(R.drawable.icon_map_point_gas, icon(markers.get(0)));
        // Besides the icon, each marker's extra-info bundle carries the marker_click value
        // asserted here: 24 for air and 25 for water. Only the water marker's marker_click_type is
        // checked.
        assertEquals(24, markers.get(0).getExtraInfo().getInt("marker_click"));
        assertEquals(R.drawable.icon_map_point_shui, icon(markers.get(1)));
        assertEquals(25, markers.get(1).getExtraInfo().getInt("marker_click"));
        assertEquals(28, markers.get(1).getExtraInfo().getInt("marker_click_type"));
    }

    @Test
    public void onTheAppsMapATappedLayerSetsTheSearchTypeAndClearingALayerKeepsTheOthers() throws Exception {
        PollutionSourceJobsTest jobs = new PollutionSourceJobsTest();
        jobs.login();
        ZHHBPM25Application.setMonitorType("air");
        // The monitor type is set to air before the activity is built. A CONNECTIVITY_ACTION
        // broadcast is sent and time is allowed to pass before any layer is toggled.
        APPPollutionSourceActivity activity = Robolectric.buildActivity(APPPollutionSourceActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(4000);
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.right_sidebar);
        ((CheckBox) right.getChildAt(2)).setChecked(true);
        Apps.idle(2000);
        BaiduMap map = ((MapView) activity.findViewById(R.id.baidu_mapView)).getMap();
        List<Marker> all = PollutionSourceJobsTest.markers(map);
        assertEquals(4, all.size());
        Marker siteMarker = all.get(2);
        // Tapping a marker switches the shared tools' search type to match that marker's layer:
        // the site gives CLOUD_AIR_WATER here, and the company marker at index 0 gives
        // CLOUD_COMPANY below.
        map.performMarkerClick(siteMarker);
        assertEquals(SearchType.CLOUD_AIR_WATER, PollutionBusinessTools.getInstence(activity).getmSearchType());
        // The info-window click opens PointInfoActivity with a FactorPointBean extra, and its
        // point id P1 identifies the site the window belonged to.
        map.performInfoWindowClick();
        Intent point = Apps.nextStarted();
        assertEquals(PointInfoActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("P1", ((FactorPointBean) point.getSerializableExtra("bean")).getPointId());

        map.performMarkerClick(all.get(0));
        assertEquals(SearchType.CLOUD_COMPANY, PollutionBusinessTools.getInstence(activity).getmSearchType());
        ((CheckBox) right.getChildAt(0)).setChecked(false);
        Apps.idle(300);
        List<Marker> left = PollutionSourceJobsTest.markers(map);
        assertEquals(2, left.size());
        assertNotNull(left.get(0).getExtraInfo().getSerializable("markerModel"));
        assertEquals(24, left.get(0).getExtraInfo().getInt("marker_click"));
    }

    @Test
    public void aReportWithoutAnEnterpriseSendsTheDevicePlaceUntilAPickedPlaceReplacesItAndNeedsACategory() throws Exception {
        PollutionSourceJobsTest jobs = new PollutionSourceJobsTest();
        jobs.login();
        PollutionSourceJobsTest.saveTypes((ZHHBPM25Application) RuntimeEnvironment.getApplication());
        // The baidu.location.* system properties fix the device position whose values appear in
        // the sent report. The finally block clears them so later tests do not inherit this place.
        System.setProperty("baidu.location.lat", "31.5");
        System.setProperty("baidu.location.lng", "120.1");
        System.setProperty("baidu.location.describe", "新街口附近");
        System.setProperty("baidu.location.district", "玄武区");
        try {
            PollutionSourceJobsTest.SentReport report = PollutionSourceJobsTest.openReport(new Intent());
            ((EditText) report.findViewById(R.id.et_report)).setText("噪声扰民");
            // Submitting with text but no category sends nothing (sent stays null) and only shows
            // the category toast.
            report.findViewById(R.id.button_report_submit).performClick();
            Apps.idle(300);
            assertNull(report.sent);
            assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

            PollutionSourceJobsTest.chooseFirstCategoryAndSubmit(report, "噪声扰民");
            // With an empty launching intent, the device fix fills the report. Its description
            // goes into both regionCode and entAddress, the district into regionName and the
            // latitude as given, while entCode is sent as an empty string.
            assertEquals("新街口附近", report.sent.get("regionCode"));
            assertEquals("新街口附近", report.sent.get("entAddress"));
            assertEquals("玄武区", report.sent.get("regionName"));
            assertEquals("31.5", report.sent.get("latitude"));
            assertEquals("", report.sent.get("entCode"));

            // Tapping the location row starts PollutionLocationActivity for a result, seeded with
            // the current latitude 31.5.
            report.findViewById(R.id.layout_report_location).performClick();
            Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
            assertEquals(PollutionLocationActivity.class.getName(), pick.getComponent().getClassName());
            assertEquals("31.5", pick.getStringExtra("latitude"));
            shadowOf(report).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent()
                    .putExtra("locationname", "中山路8号").putExtra("latitude", "31.6").putExtra("longitude", "120.2"));
            // Once the picked place comes back, the next submit sends its name as regionCode and
            // its latitude 31.6. regionName is then left out entirely rather than keeping the old
            // district.
            report.findViewById(R.id.button_report_submit).performClick();
            Apps.idle(1500);
            assertEquals("中山路8号", report.sent.get("regionCode"));
            assertEquals("31.6", report.sent.get("latitude"));
            assertFalse(report.sent.containsKey("regionName"));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
            System.clearProperty("baidu.location.describe");
            System.clearProperty("baidu.location.district");
        }
    }
}
