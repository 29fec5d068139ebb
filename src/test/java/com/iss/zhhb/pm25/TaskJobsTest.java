/*
 * Drives task and case-handling screens end to end under Robolectric against a StubServer started
 * from src/test/resources/server-i8 before every test. setUp puts the app into a logged-in state
 * and marks external storage mounted. Each test then clicks through activities and passes results
 * between them with receiveResult. Finally it checks the request URLs and multipart bodies the
 * server recorded. Small static helpers search the view tree, filter the request log, click inside
 * the latest popup window and find the last matching post.
 */
package com.iss.zhhb.pm25;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.common.baseui.SlidingUpPanel.SlidingUpPanelLayout;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.zxing.QRScanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.MyJSWebViewActivity;
import com.iss.zhhb.pm25.activity.ScanResultActivity;
import com.iss.zhhb.pm25.activity.SelectLocationActivity;
import com.iss.zhhb.pm25.activity.TaskCheckPointActivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TaskReportActivity;
import com.iss.zhhb.pm25.activity.TaskVideoRecordActivity;
import com.iss.zhhb.pm25.activity.TaskInspectDetailActivity;
import com.iss.zhhb.pm25.activity.TaskMapActivity;
import com.iss.zhhb.pm25.activity.TreatProcessActivity;
import com.iss.zhhb.pm25.activity.TurnDoActivity;
import com.iss.zhhb.pm25.activity.UserFinishTaskListActivity;
import com.iss.zhhb.pm25.activity.UserMapActivity;
import com.iss.zhhb.pm25.bean.CaseInfo;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.TaskDetailBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Recording server for the current test; setUp assigns a newly started one before every test.
     */
    private StubServer server;

    /** The state a login leaves: the user row, the logged-in prefs, the default city and the first location fix. */
    static void login() {
        // Each step writes shared app state: the saved user row, the logged-in prefs for user id 7
        // (seen later as userId=7 in request URLs), the default city, a stored location fix with
        // cityCode 110000, and PM2.5 as the current factor.
        ZHHBPM25Application app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        DbHelper.getInstance(app).save(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        ZHHBPM25Application.setUser(user);
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
        BaseHelper.getInstance().setUserLocation(app, "{\"city\":\"北京市\",\"district\":\"朝阳区\",\"longitude\":\"116.4\","
                + "\"latitude\":\"39.9\",\"address\":\"朝阳路1号\",\"cityCode\":\"110000\"}");
        FactorBean factor = new FactorBean();
        factor.setId("f1");
        factor.setFactor_name("PM2.5");
        ZHHBPM25Application.setCurrentFactor(factor);
    }

    /**
     * Depth-first, pre-order search that also tests the root itself, so get(0) on the result is
     * the first matching view in layout order. Matches are appended to the caller's list, which is
     * then returned.
     */
    static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Keeps every logged URL containing the fragment, in the order server.requests() lists them.
     * An empty list means no such request, and tests read the last entry to get the latest one.
     */
    static List<String> urls(StubServer server, String part) {
        List<String> found = new ArrayList<String>();
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(part)) {
                found.add(r.url);
            }
        }
        return found;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("src/test/resources/server-i8"));
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void theLawTabListsToDoTasksAndOpensEachByItsKind() throws Exception {
        // The connectivity broadcast and a short wait come first. The fourth navigation button
        // then opens the law-enforcement tab, which requests the to-do list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(300);
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(3).performClick();
        Apps.idle(1500);
        List<String> sent = urls(server, "case/operation/case/getAllList");
        // The latest getAllList call must carry user 7, taskState 0, regionCode 1100, the first
        // page and a page size of 20. The whole request log is the failure message, so a mismatch
        // shows what was actually sent.
        assertTrue(server.requests().toString(), sent.get(sent.size() - 1).contains("map[userId]=7&map[taskState]=0&map[regionCode]=1100&pageCount=1&pageSize=20"));
        View law = main.findViewById(R.id.lawenforce_fragment);
        // The to-do list is the first PullToRefreshListView found under the view pager, in layout
        // order.
        PullToRefreshListView todo = views(main.findViewById(R.id.monitord_data_vp), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0);
        ListView list = todo.getRefreshableView();
        // Of the three adapter rows, positions 1 and 2 are clicked. The first opens
        // TaskDetailActivity for task t1 and the second opens TaskInspectDetailActivity, so the
        // row's kind picks the screen.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent first = Apps.nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("t1", ((TaskBean) first.getSerializableExtra("taskBean")).getTaskId());
        list.performItemClick(null, 2, 2);
        assertEquals(TaskInspectDetailActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());

        // Clearing the log makes the next count cover only the pull-down, the pull-up and the
        // switch to pager page 1. Together these log exactly two getAllList calls, and the second
        // asks for taskState 1 from page 1.
        server.clear();
        todo.performPullDown();
        Apps.idle(2500);
        todo.performPullUp();
        Apps.idle(2500);
        ((ViewPager) main.findViewById(R.id.monitord_data_vp)).setCurrentItem(1);
        Apps.idle(2000);
        assertEquals(server.requests().toString(), 2, urls(server, "getAllList").size());
        assertTrue(urls(server, "getAllList").get(1).contains("map[taskState]=1&map[regionCode]=1100&pageCount=1"));

        // View ids are kept as strings in the table and parsed back before each click. Each tile
        // must start exactly the activity named beside it.
        String[][] tiles = {{"" + R.id.ly_link_task_report, TaskReportActivity.class.getName()},
                {"" + R.id.ly_link_people_map, UserMapActivity.class.getName()},
                {"" + R.id.ly_link_comp_static, MyJSWebViewActivity.class.getName()}};
        for (String[] tile : tiles) {
            main.findViewById(Integer.parseInt(tile[0])).performClick();
            Intent next = Apps.nextStarted();
            assertEquals(tile[1], next.getComponent().getClassName());
        }
        // The qr.code property is set only while QRScanActivity is built and is cleared right
        // after. The scanner's result code and intent are then handed to main, which must open
        // ScanResultActivity with D9-plain as content.
        System.setProperty("qr.code", "D9-plain");
        main.findViewById(R.id.ly_link_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan.intent).setup().get();
        System.clearProperty("qr.code");
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent shown = Apps.nextStarted();
        assertEquals(ScanResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("D9-plain", shown.getStringExtra("content"));
    }
    @Test
    public void aCaseTaskIsHandedOnThroughTurnDoAndSubmittedWithAPhoto() throws Exception {
        TaskBean task = new TaskBean();
        task.setTaskId("t1");
        task.setCaseId("c1");
        task.setProcessId("p1");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        Apps.idle(2000);
        // Opening the detail fetches the case exactly once, with both caseId c1 and taskId t1
        // taken from the bean.
        assertTrue(server.requests().toString(), urls(server, "case/rest/case/getObject?map[caseId]=c1&map[taskId]=t1").size() == 1);

        detail.findViewById(R.id.layout_turn).performClick();
        ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first dialog item starts TurnDoActivity for a result with roleId r1, and
        // that screen's user-list request carries r1 as roleName for office o1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent turn = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("r1", turn.getStringExtra("roleId"));
        TurnDoActivity turnDo = Robolectric.buildActivity(TurnDoActivity.class, turn).setup().get();
        Apps.idle(2000);
        assertEquals(1, urls(server, "office/getUserList?map[officeId]=o1&map[roleName]=r1").size());
        ListView users = views(turnDo.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0).getRefreshableView();
        // The click position skips the list's header views, so the first real user row is picked.
        // That sets result code 32, and passing the result back changes the tv_turn text.
        users.performItemClick(null, users.getHeaderViewsCount(), 0);
        assertEquals(32, shadowOf(turnDo).getResultCode());
        shadowOf(detail).receiveResult(turn, 32, shadowOf(turnDo).getResultIntent());
        assertEquals("网格员处理-张三", ((TextView) detail.findViewById(R.id.tv_turn)).getText().toString());

        GridView grid = (GridView) detail.findViewById(R.id.task_add_gridview);
        // Apps.mediaProvider is called before the grid click. The take-photo item in the latest
        // popup then starts the camera for a result with an EXTRA_OUTPUT Uri.
        Apps.mediaProvider();
        grid.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_takephoto).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The test writes bytes to the EXTRA_OUTPUT path itself and returns RESULT_OK with no data
        // intent. The screen therefore has to find the photo at the path it handed out, and that
        // file name reappears later as the multipart filename.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), "jpeg".getBytes());
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);

        ((EditText) detail.findViewById(R.id.et_task)).setText("已处理");
        detail.findViewById(R.id.button_commit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Apps.idle(2000);
        StubServer.Request post = null;
        // The loop keeps the last request ending in /rest/case/submit, so if several were sent the
        // newest one is checked.
        for (StubServer.Request r : server.requests()) {
            if (r.url.endsWith("/rest/case/submit")) {
                post = r;
            }
        }
        assertTrue(server.requests().toString(), post != null);
        // Each part is matched in multipart/form-data layout: the name attribute, a blank line
        // made of two CRLFs, then the value. nextUserId u9 and nextTask reflect the TurnDo choice,
        // and the file part must carry the photo's file name.
        for (String part : new String[]{"name=\"content\"\r\n\r\n已处理", "name=\"nextUserId\"\r\n\r\nu9",
                "name=\"nextTask\"\r\n\r\n网格员处理", "name=\"taskId\"\r\n\r\nt1", "name=\"files\"; filename=\"" + photo.getName()}) {
            assertTrue(post.body, post.body.contains(part));
        }
        // Submitting also logs exactly one trail save for user 7.
        assertEquals(1, urls(server, "trail/saveTrail?userId=7").size());
    }
    @Test
    public void anInspectionTaskIsSubmittedWithTheChosenMaintenanceType() throws Exception {
        TaskBean task = new TaskBean();
        task.setTaskId("t2");
        task.setCaseId("c2");
        task.setProcessId("p2");
        // The bean starts with inspectTypeId 3, yet the submitted body below must carry 2, so the
        // popup choice overrides the value the screen opened with.
        task.setTaskState("0");
        task.setInspectTypeId("3");
        TaskInspectDetailActivity detail = Robolectric.buildActivity(TaskInspectDetailActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        Apps.idle(2000);
        assertEquals(1, urls(server, "case/operation/case/getObject?map[taskId]=t2").size());
        detail.findViewById(R.id.layout_normal).performClick();
        // Each popupItem call clicks inside the popup opened by the click just before it, so the
        // two open-then-pick pairs must stay in this order. The same menu id is picked in both
        // popups.
        popupItem(R.id.utils_popup_menu2);
        detail.findViewById(R.id.layout_maintain_type).performClick();
        popupItem(R.id.utils_popup_menu2);
        assertEquals("设备维修", ((TextView) detail.findViewById(R.id.tv_maintaintype)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_task)).setText("滤膜已换");
        detail.findViewById(R.id.button_commit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Apps.idle(2000);
        String body = post(server, "/operation/case/submit").body;
        for (String part : new String[]{"name=\"content\"\r\n\r\n滤膜已换", "name=\"failureCode\"\r\n\r\n1",
                "name=\"inspectTypeId\"\r\n\r\n2", "name=\"taskId\"\r\n\r\nt2"}) {
            assertTrue(body, body.contains(part));
        }
    }

    /**
     * Uses the most recently shown popup window, so it must be called right after the click that
     * opens the intended popup; otherwise an older popup would get the click.
     */
    static void popupItem(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /**
     * Same last-match search as the loop in the case-task test, but it fails with the full request
     * log as its message when no URL ends with the path.
     */
    static StubServer.Request post(StubServer server, String path) {
        StubServer.Request post = null;
        for (StubServer.Request r : server.requests()) {
            if (r.url.endsWith(path)) {
                post = r;
            }
        }
        assertTrue(server.requests().toString(), post != null);
        return post;
    }
    @Test
    public void aNewCaseIsReportedWithItsPlaceANearbyPointAndAVideo() throws Exception {
        // The location properties fix the device at 39.93/116.47. Coarse location permission is
        // granted before the screen is built.
        System.setProperty("baidu.location.lat", "39.93");
        System.setProperty("baidu.location.lng", "116.47");
        System.setProperty("baidu.search.data", "src/test/resources/i8-places.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The controller is kept so the screen can be paused, stopped and destroyed at the end to
        // check its location client.
        ActivityController<TaskReportActivity> reportScreen = Robolectric.buildActivity(TaskReportActivity.class).setup();
        TaskReportActivity report = reportScreen.get();
        Apps.idle(2000);
        report.findViewById(R.id.task_type_layout).performClick();
        popupItem(R.id.dialog_sure);

        // The place is picked through SelectLocationActivity for a result, and that screen's
        // result after its confirm button is passed back to the report screen unchanged.
        report.findViewById(R.id.task_position_layout).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        Apps.idle(1500);
        select.findViewById(R.id.poi_sure).performClick();
        shadowOf(report).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        report.findViewById(R.id.task_site_layout).performClick();
        Intent near = shadowOf(report).getNextStartedActivityForResult().intent;
        // The nearby-point picker starts with the device latitude 39.93. Its request carries
        // regionCode 110000, matching the cityCode login() stored, together with that device
        // position.
        assertEquals("39.93", near.getStringExtra("latitude"));
        TaskCheckPointActivity points = Robolectric.buildActivity(TaskCheckPointActivity.class, near).setup().get();
        Apps.idle(2000);
        assertEquals(1, urls(server, "point/getListByLocation?map[regionCode]=110000&map[latitude]=39.93&map[longitude]=116.47").size());
        ListView list = (ListView) points.findViewById(R.id.task_check_point_list);
        list.performItemClick(null, 0, 0);
        shadowOf(report).receiveResult(near, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());

        ((GridView) report.findViewById(R.id.task_gridview)).performItemClick(null, 0, 0);
        popupItem(R.id.pop_video);
        Intent record = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(TaskVideoRecordActivity.class.getName(), record.getComponent().getClassName());
        File video = new File(report.getFilesDir(), "v_12.mp4");
        Files.write(video.toPath(), "mp4".getBytes());
        shadowOf(report).receiveResult(record, 3, new Intent().putExtra("videoFile", video).putExtra("timelength", 12));

        ((EditText) report.findViewById(R.id.task_desc_text)).setText("河边有偷排");
        report.findViewById(R.id.button_report_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Apps.idle(2000);
        // The body is checked in the same multipart layout. The posted latitude 39.92 differs from
        // the 39.93 device fix, and the video part must carry the v_12.mp4 file name.
        String body = post(server, "/rest/case/sign").body;
        for (String part : new String[]{"name=\"polluteCode\"\r\n\r\nW01", "name=\"sourceId\"\r\n\r\np9",
                "name=\"address\"\r\n\r\n朝阳公园南路1号 朝阳公园", "name=\"content\"\r\n\r\n河边有偷排",
                "name=\"latitude\"\r\n\r\n39.92", "filename=\"v_12.mp4\""}) {
            assertTrue(body, body.contains(part));
        }
        // After destroy, the mLocClient field read by reflection must report not started, so
        // tearing the screen down stops location. The properties are cleared afterwards.
        reportScreen.pause().stop().destroy();
        assertFalse(((LocationClient) ReflectionHelpers.getField(report, "mLocClient")).isStarted());
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.search.data");
    }
    @Test
    public void theStaffMapShowsAPersonTheirTrailAndTheirFinishedTasks() throws Exception {
        UserMapActivity map = Robolectric.buildActivity(UserMapActivity.class).setup().get();
        Apps.idle(2000);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.task_baidu_mapView)).getMap();
        // The mOverlays reference is read once by reflection and scanned again after the trail
        // loads, which relies on the map adding to this same list.
        List<Overlay> overlays = ReflectionHelpers.getField(baiduMap, "mOverlays");
        // The first overlay is the person marker at latitude 39.95. Clicking it opens the sliding
        // panel with that person's name.
        Marker person = (Marker) overlays.get(0);
        assertEquals(39.95, person.getPosition().latitude, 1e-9);
        baiduMap.performMarkerClick(person);
        assertFalse(((SlidingUpPanelLayout) map.findViewById(R.id.sliding_layout)).isPanelHidden());
        assertEquals("赵六", ((TextView) map.findViewById(R.id.map_dragview_rl).findViewById(R.id.dragview_user_name)).getText().toString());

        // The info-window click requests one day of trail for user u5, drawn as exactly one
        // Polyline among the overlays. It also opens a popup showing the role, with a button to
        // the finished-task list.
        baiduMap.performInfoWindowClick();
        Apps.idle(2000);
        assertEquals(1, urls(server, "trail/getTrailList?userId=u5&days=1").size());
        int lines = 0;
        for (Overlay overlay : overlays) {
            lines += overlay instanceof Polyline ? 1 : 0;
        }
        assertEquals(1, lines);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("网格员", ((TextView) popup.findViewById(R.id.dragview_user_role)).getText().toString());
        popup.findViewById(R.id.dragview_user_task).performClick();
        Intent finished = Apps.nextStarted();
        assertEquals(UserFinishTaskListActivity.class.getName(), finished.getComponent().getClassName());
        UserFinishTaskListActivity list = Robolectric.buildActivity(UserFinishTaskListActivity.class, finished).setup().get();
        Apps.idle(2000);
        // The finished list asks for user u5's tasks with taskState 1. As on the law tab,
        // positions 1 and 2 open the case detail and the inspection detail.
        assertEquals(1, urls(server, "getAllList?map[userId]=u5&map[taskState]=1").size());
        ListView rows = views(list.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0).getRefreshableView();
        rows.performItemClick(null, 1, 1);
        assertEquals(TaskDetailActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
        rows.performItemClick(null, 2, 2);
        assertEquals(TaskInspectDetailActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTaskShowsItsProcessingHistoryAndItsPlaceOnTheMap() throws Exception {
        TaskBean task = new TaskBean();
        task.setTaskId("t1");
        task.setCaseId("c1");
        task.setProcessId("p1");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        Apps.idle(2000);
        detail.findViewById(R.id.task_liu_layout).performClick();
        Intent history = Apps.nextStarted();
        assertEquals(TreatProcessActivity.class.getName(), history.getComponent().getClassName());
        TreatProcessActivity process = Robolectric.buildActivity(TreatProcessActivity.class, history).setup().get();
        ListView rows = (ListView) process.findViewById(R.id.expandablelistview);
        // The history adapter holds one node. getView builds that row directly with a null
        // convertView, so its texts can be read without laying out the list.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("上报", ((TextView) row.findViewById(R.id.tv_liu_node_type)).getText().toString());
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_liu_name)).getText().toString());
        assertEquals("发现排污", ((TextView) row.findViewById(R.id.tv_liu_content)).getText().toString());

        // Tapping the location text opens TaskMapActivity. Its controller is kept for newIntent
        // and for the teardown at the end.
        detail.findViewById(R.id.tv_detail_location).performClick();
        Intent place = Apps.nextStarted();
        assertEquals(TaskMapActivity.class.getName(), place.getComponent().getClassName());
        ActivityController<TaskMapActivity> mapScreen = Robolectric.buildActivity(TaskMapActivity.class, place).setup();
        TaskMapActivity map = mapScreen.get();
        List<Overlay> overlays = ReflectionHelpers.getField(((MapView) map.findViewById(R.id.task_baidu_mapView)).getMap(), "mOverlays");
        Marker marker = (Marker) overlays.get(0);
        // The first overlay is the case marker at 39.9/116.4. Its extra info holds a CaseInfo
        // under MARKER_MODEL with the case content.
        assertEquals(39.9, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4, marker.getPosition().longitude, 1e-9);
        assertEquals("河道排污", ((CaseInfo) marker.getExtraInfo().get(TaskMapActivity.MARKER_MODEL)).getContent());

        TaskDetailBean other = new TaskDetailBean();
        other.setTaskContent("堆放垃圾");
        other.setLatitude("31.2");
        other.setLongitude("121.5");
        // Delivering a new intent with a TaskDetailBean appends a marker to the end of the same
        // overlay list, and that marker's CaseInfo carries the new task content.
        mapScreen.newIntent(new Intent().putExtra("taskDetailBean", other));
        Marker added = (Marker) overlays.get(overlays.size() - 1);
        assertEquals("堆放垃圾", ((CaseInfo) added.getExtraInfo().get(TaskMapActivity.MARKER_MODEL)).getContent());

        // 地址中的 & 和 # 不会截断导航链接后面的参数
        PackageInfo amap = new PackageInfo();
        // With a package of this name installed, goToNaviActivity returns true and starts an
        // intent whose data URI is checked through its decoded query parameters.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(map.getPackageManager()).installPackage(amap);
        assertTrue(map.goToNaviActivity(map, "城市保镖", "河西路1号&2号#东门", 39.9, 116.4, "0", "2"));
        Uri navi = Apps.nextStarted().getData();
        assertEquals("河西路1号&2号#东门", navi.getQueryParameter("poiname"));
        assertEquals("39.9", navi.getQueryParameter("lat"));

        // 关闭地图后定位停止
        mapScreen.pause().stop().destroy();
        assertFalse(((LocationClient) ReflectionHelpers.getField(map, "mLocClient")).isStarted());
    }
}
