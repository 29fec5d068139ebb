/*
 * Robolectric tests of the video features: DPSDK platform login, opening live view and playback
 * from a monitoring point for either a DPSDK or an Ezviz camera, door-station intercom calls, the
 * alarm-settings menu of the point and water screens, and videos attached to tasks. setUp loads
 * the stub server from a fixed resources folder and puts a logged-in user, city and factor into
 * the application's static state. It also lists platform devices, Ezviz devices, the token and
 * recordings in system properties, which tearDown removes. Tests check what IDpsdkCore.lastSent
 * reports and follow each screen change by reading Apps.nextStarted and building that activity.
 */
package com.iss.zhhb.pm25;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dh.DpsdkCore.Get_RealStream_Info_t;
import com.dh.DpsdkCore.Get_RecordStream_Time_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.InviteVtCallParam_t;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Query_Record_Info_t;
import com.dh.DpsdkCore.RingInfo_t;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.EZcamera.ui.playback.PlayBackListActivity;
import com.iss.zhhb.pm25.EZcamera.ui.realplay.EZRealPlayActivity;
import com.iss.zhhb.pm25.activity.AutoVtActivity;
import com.iss.zhhb.pm25.activity.BackPlayActivity;
import com.iss.zhhb.pm25.activity.EarlyAlarmSetActivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.activity.RealPlayActivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TreatProcessActivity;
import com.iss.zhhb.pm25.activity.VideoPlayActicity;
import com.iss.zhhb.pm25.activity.WaterInfoActivity;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.camera.VideoServerLoginTask;
import com.iss.zhhb.pm25.camera.groupTree.GroupListManager;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * The channel id the DPSDK tests expect to be requested. It begins with 1000001, the device id
     * listed in dpsdk.devices.
     */
    private static final String CHANNEL = "1000001$1$0$0";
    private ZHHBPM25Application app;

    @Before
    public void setUp() throws Exception {
        // Replies come from this shared resources folder, not a temporary one, so ids such as P1,
        // P2, P9, T1, C1 and W1 only have meaning through the files kept there.
        StubServer.start(new File("src/test/resources/server-i9"));
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        // The user is saved to the database, set on the application and recorded as logged in
        // through BaseHelper, so screens that read any of these see the same user.
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        user.setAreaId("110000");
        DbHelper.getInstance(app).save(user);
        ZHHBPM25Application.setUser(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
        FactorBean factor = new FactorBean();
        factor.setId("1");
        factor.setFactor_name("PM2.5");
        ZHHBPM25Application.setCurrentFactor(factor);
        // the app keeps the platform login state in a static field, which outlives one test's application
        ZHHBPM25Application.setVedioLoginState(1);
        // Device 1000001 is listed with 8001, the caller id used by the intercom tests. The Ezviz
        // camera is named "Gate cam", and ezviz.records holds a single span from 08:00:00 to
        // 09:00:00.
        System.setProperty("dpsdk.devices", "1000001:Gate:8001");
        System.setProperty("ezviz.devices", "D123:1:Gate cam");
        System.setProperty("ezviz.accessToken", "tok1");
        System.setProperty("ezviz.records", "08:00:00-09:00:00");
    }

    @After
    public void tearDown() {
        System.clearProperty("dpsdk.devices");
        System.clearProperty("ezviz.devices");
        System.clearProperty("ezviz.accessToken");
        System.clearProperty("ezviz.records");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The intent is checked to name the expected activity before the activity is built, so a click
     * that started a different screen fails here instead of building the wrong screen from its
     * extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The platform login that MainActivity starts when the app opens. */
    private void loginAsTheAppDoes() throws InterruptedException {
        new VideoServerLoginTask().execute();
        // The idle gives the login started by execute time to finish before the caller continues.
        Apps.idle(500);
    }

    /**
     * Online status is fixed at 1. Which camera a point has comes from the stub reply for its id:
     * the tests use P1 for the DPSDK camera, P2 for the Ezviz one and P9 for none.
     */
    private PointInfoActivity pointScreen(String pointId) throws InterruptedException {
        FactorPointBean point = new FactorPointBean();
        point.setPointId(pointId);
        point.setPointName("东门站");
        point.setOnlineStatus(1);
        PointInfoActivity screen = Robolectric.buildActivity(PointInfoActivity.class,
                new Intent().putExtra("bean", point)).setup().get();
        Apps.idle(1500);
        return screen;
    }

    @Test
    public void theMainScreenLogsInToTheVideoPlatformAndLoadsItsDevices() throws Exception {
        // Building MainActivity alone must trigger the login. Success shows as login state 0
        // (setUp left it at 1), a nonzero DPSDK handle, and equipment state 0 for CHANNEL once the
        // device list has loaded.
        Robolectric.buildActivity(MainActivity.class).setup();
        Apps.idle(1500);
        Login_Info_t sent = IDpsdkCore.lastSent(Login_Info_t.class);
        assertEquals("203.0.113.10", new String(sent.szIp).trim());
        assertEquals(9000, sent.nPort);
        assertEquals(0, ZHHBPM25Application.getVedioLoginState());
        assertNotEquals(0, app.getDpsdkHandle());
        assertEquals(0, GroupListManager.getInstance().getCurrentEquipmentState(CHANNEL));
    }

    @Test
    public void thePointCameraButtonOpensTheDahuaLiveView() throws Exception {
        // Logs in first so that the platform's device list is loaded before the point screen
        // checks its camera.
        loginAsTheAppDoes();
        PointInfoActivity point = pointScreen("P1");
        assertEquals("在线", text(point, R.id.tv_vedio_state));
        point.findViewById(R.id.layout_vedio).performClick();
        Intent next = Apps.nextStarted();
        assertEquals(CHANNEL, next.getStringExtra("channelId"));
        RealPlayActivity live = open(RealPlayActivity.class, next);
        assertEquals("正在播放", text(live, R.id.real_play_state));
        // The live view must have asked for the real stream of exactly CHANNEL; the id sits in a
        // fixed byte array, hence the trim.
        assertEquals(CHANNEL, new String(IDpsdkCore.lastSent(Get_RealStream_Info_t.class).szCameraId).trim());
    }

    @Test
    public void thePointCameraButtonOpensTheEzvizLiveViewWithTheServersToken() throws Exception {
        // No platform login here: the Ezviz path opens without it, and the device and camera info
        // travel as serializable intent extras.
        PointInfoActivity point = pointScreen("P2");
        assertEquals("在线", text(point, R.id.tv_vedio_state));
        point.findViewById(R.id.layout_vedio).performClick();
        Intent next = Apps.nextStarted();
        assertNotNull(next.getSerializableExtra("com.videogo.EXTRA_DEVICE_INFO"));
        EZRealPlayActivity live = open(EZRealPlayActivity.class, next);
        Apps.idle(200);
        assertEquals("Gate cam", ((EZCameraInfo) next.getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO")).getCameraName());
        assertEquals("正在播放", text(live, R.id.ez_real_play_state));
    }

    @Test
    public void thePointPlaybackButtonQueriesTodayAndPlaysFromTheSeekBarPosition() throws Exception {
        loginAsTheAppDoes();
        PointInfoActivity point = pointScreen("P1");
        point.findViewById(R.id.layout_back).performClick();
        BackPlayActivity playback = open(BackPlayActivity.class, Apps.nextStarted());
        Apps.idle(1200);
        // Today's local midnight. Milliseconds keep their current value, but dividing by 1000
        // drops them, so the expected value is midnight in whole seconds.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        Query_Record_Info_t query = IDpsdkCore.lastSent(Query_Record_Info_t.class);
        assertEquals(CHANNEL, new String(query.szCameraId).trim());
        assertEquals(midnight.getTimeInMillis() / 1000, query.uBeginTime);
        // Playback must open a stream over the same span that the record query covered.
        Get_RecordStream_Time_Info_t stream = IDpsdkCore.lastSent(Get_RecordStream_Time_Info_t.class);
        assertEquals(query.uBeginTime, stream.uBeginTime);
        assertEquals(query.uEndTime, stream.uEndTime);
        SeekBar timeline = (SeekBar) playback.findViewById(R.id.timeline);
        // The Robolectric shadow exposes the listener so that a drag can be replayed in order:
        // start, move, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(timeline).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(timeline);
        // While the thumb is held, moving it must not seek: the last stream request is still the
        // first one.
        timeline.setProgress(50);
        assertEquals(stream, IDpsdkCore.lastSent(Get_RecordStream_Time_Info_t.class));
        drag.onStopTrackingTouch(timeline);
        // On release a new stream starts at the time for that position; progress 50 is expected at
        // the midpoint (begin + end) / 2 of the queried span, allowing one second of difference.
        Get_RecordStream_Time_Info_t seek = IDpsdkCore.lastSent(Get_RecordStream_Time_Info_t.class);
        assertEquals((query.uBeginTime + query.uEndTime) / 2, seek.uBeginTime, 1);
    }

    @Test
    public void thePointPlaybackButtonListsTheEzvizRecordingsOfTodayAndPlaysOne() throws Exception {
        PointInfoActivity point = pointScreen("P2");
        point.findViewById(R.id.layout_back).performClick();
        // Ezviz playback shows a list of today's recordings; the single span from ezviz.records
        // appears as one recording, formatted "08:00:00 - 09:00:00".
        PlayBackListActivity list = open(PlayBackListActivity.class, Apps.nextStarted());
        Apps.idle(500);
        assertEquals("共1段录像", text(list, R.id.playback_list_state));
        ListView view = (ListView) list.findViewById(R.id.playback_list_view);
        assertEquals("08:00:00 - 09:00:00", view.getAdapter().getItem(0));
        // Clicking the first row starts its replay, which the state text then reports.
        view.performItemClick(null, 0, 0);
        Apps.idle(200);
        assertEquals("正在回放", text(list, R.id.playback_list_state));
    }

    @Test
    public void aDoorStationRingOpensTheIntercomToAnswerAndHangUp() throws Exception {
        loginAsTheAppDoes();
        RingInfo_t ring = new RingInfo_t();
        // szUserId is a fixed byte array; copying the four bytes of "8001" into it gives the
        // caller id that dpsdk.devices pairs with device 1000001.
        System.arraycopy("8001".getBytes(), 0, ring.szUserId, 0, 4);
        ring.callId = 7;
        IDpsdkCore.fireRing(ring);
        Intent next = Apps.nextStarted();
        // The call screen is started from the ring callback rather than from an activity, so its
        // intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AutoVtActivity call = open(AutoVtActivity.class, next);
        assertEquals("门口机来电：8001", text(call, R.id.auto_vt_caller));
        // Answering registers call 7 through IDpsdkCore; hanging up removes it again and finishes
        // the screen.
        call.findViewById(R.id.auto_vt_answer).performClick();
        assertEquals("通话中", text(call, R.id.auto_vt_state));
        assertNotNull(IDpsdkCore.getVtCall(7));
        call.findViewById(R.id.auto_vt_hangup).performClick();
        assertNull(IDpsdkCore.getVtCall(7));
        assertTrue(call.isFinishing());
    }

    @Test
    public void anInvitationFromAKnownDoorStationShowsItsChannelOnceAnswered() throws Exception {
        loginAsTheAppDoes();
        InviteVtCallParam_t invite = new InviteVtCallParam_t();
        System.arraycopy("8001".getBytes(), 0, invite.szUserId, 0, 4);
        invite.callId = 9;
        // The RTP port and the eight bytes of the server IP string are filled in so that the
        // answered call can be checked to keep the port.
        invite.rtpAPort = 5000;
        System.arraycopy("10.0.0.1".getBytes(), 0, invite.rtpServIP, 0, 8);
        IDpsdkCore.fireVtCallInvite(invite);
        AutoVtActivity call = open(AutoVtActivity.class, Apps.nextStarted());
        assertEquals("视频呼叫：8001", text(call, R.id.auto_vt_caller));
        call.findViewById(R.id.auto_vt_answer).performClick();
        // Because 8001 belongs to a listed device, answering also requests the live stream of
        // CHANNEL.
        assertEquals(5000, IDpsdkCore.getVtCall(9).rtpAPort);
        assertEquals(CHANNEL, new String(IDpsdkCore.lastSent(Get_RealStream_Info_t.class).szCameraId).trim());
        assertEquals("通话中", text(call, R.id.auto_vt_state));
    }

    @Test
    public void aRingCannotBeAnsweredWithoutThePlatformLogin() throws Exception {
        // No login here, so the login state stays at the 1 set by setUp; answering must then fail
        // and register no call 11.
        RingInfo_t ring = new RingInfo_t();
        System.arraycopy("8001".getBytes(), 0, ring.szUserId, 0, 4);
        ring.callId = 11;
        IDpsdkCore.fireRing(ring);
        AutoVtActivity call = open(AutoVtActivity.class, Apps.nextStarted());
        call.findViewById(R.id.auto_vt_answer).performClick();
        assertEquals("接听失败", text(call, R.id.auto_vt_state));
        assertNull(IDpsdkCore.getVtCall(11));
    }

    @Test
    public void aCameraThePlatformDoesNotListIsOfflineAndOpensNothing() throws Exception {
        // Replaces setUp's device list before login so that P1's camera is missing from the
        // platform; tearDown clears the property afterwards.
        System.setProperty("dpsdk.devices", "1000002:Other:8002");
        loginAsTheAppDoes();
        PointInfoActivity point = pointScreen("P1");
        assertEquals("离线", text(point, R.id.tv_vedio_state));
        point.findViewById(R.id.layout_vedio).performClick();
        assertNull(Apps.nextStarted());
    }

    @Test
    public void thePointTitleMenuOpensTheAlarmSettingsOfThePoint() throws Exception {
        PointInfoActivity point = pointScreen("P1");
        // The title button opens a PopupWindow, and the label of its first menu entry is that
        // entry's first child.
        point.findViewById(R.id.title_btn_statistics).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("预警设置", ((TextView) ((ViewGroup) menu.getContentView().findViewById(R.id.common_menu_1)).getChildAt(0)).getText().toString());
        menu.getContentView().findViewById(R.id.common_menu_1).performClick();
        Intent next = Apps.nextStarted();
        assertEquals(EarlyAlarmSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1", next.getStringExtra("pointId"));
    }

    @Test
    public void aWaterScreenLogsInOnceAndItsTitleMenuMatchesThePointScreens() throws Exception {
        // No loginAsTheAppDoes precedes this, so the login checked below is the one the water
        // screen performs itself.
        FactorPointBean point = new FactorPointBean();
        point.setPointId("W1");
        point.setPointName("河口断面");
        WaterInfoActivity water = Robolectric.buildActivity(WaterInfoActivity.class,
                new Intent().putExtra("bean", point)).setup().get();
        Apps.idle(500);
        Login_Info_t login = IDpsdkCore.lastSent(Login_Info_t.class);
        assertEquals(0, ZHHBPM25Application.getVedioLoginState());
        // A second water screen must not log in again. The last Login_Info_t is compared by
        // reference, so a new login object would fail the check.
        Robolectric.buildActivity(WaterInfoActivity.class, new Intent().putExtra("bean", point)).setup();
        Apps.idle(500);
        assertTrue(login == IDpsdkCore.lastSent(Login_Info_t.class));
        water.findViewById(R.id.title_btn_statistics).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.common_menu_1).performClick();
        Intent next = Apps.nextStarted();
        assertEquals(EarlyAlarmSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("W1", next.getStringExtra("pointId"));
    }

    /**
     * The bean is marked finished with taskState 1, the state in which TaskRulesTest expects the
     * process-history layout to be visible; the steps and attachments shown come from the stub
     * replies for T1 and C1.
     */
    private TaskDetailActivity taskScreen() throws InterruptedException {
        TaskBean task = new TaskBean();
        task.setTaskId("T1");
        task.setCaseId("C1");
        task.setProcessId("P");
        task.setTaskState("1");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        Apps.idle(1000);
        return detail;
    }

    @Test
    public void aPointWithoutACameraShowsNoVideoButtons() throws Exception {
        // The whole video button area must be gone for P9.
        PointInfoActivity point = pointScreen("P9");
        assertEquals(View.GONE, point.findViewById(R.id.layout_shipin).getVisibility());
    }

    @Test
    public void aVideoOfAProcessStepOpensThePlayerFromTheProcessList() throws Exception {
        taskScreen().findViewById(R.id.task_liu_layout).performClick();
        TreatProcessActivity process = open(TreatProcessActivity.class, Apps.nextStarted());
        ListView steps = (ListView) process.findViewById(R.id.expandablelistview);
        // A ListView has no child views until layout runs; populateItems creates them so that the
        // first step's report grid can be reached.
        shadowOf(steps).populateItems();
        AdapterView<?> grid = (AdapterView<?>) steps.getChildAt(0).findViewById(R.id.report_gridview);
        // Clicking position 0 with a null view opens the first attachment; the player intent must
        // carry its URL and its file name as the title.
        grid.performItemClick(null, 0, 0);
        Apps.idle(1000);
        Intent next = Apps.nextStarted();
        assertEquals(VideoPlayActicity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://media.example:8788/2024/0602/a2.mp4", next.getStringExtra("vedioUrl"));
        assertEquals("处理.mp4", next.getStringExtra("videoTitle"));
    }

    @Test
    public void aTaskVideoAttachmentOpensThePlayerWithItsSavedName() throws Exception {
        TaskDetailActivity detail = taskScreen();
        AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.detail_scroll_gridview);
        // The first item of the task's own attachment grid is expected to be a video, and the
        // player shows the saved name "现场.mp4" as its title.
        grid.performItemClick(null, 0, 0);
        Apps.idle(1000);
        Intent next = Apps.nextStarted();
        assertEquals("http://cases.example:8788/2024/0601/a1.mp4", next.getStringExtra("vedioUrl"));
        VideoPlayActicity player = open(VideoPlayActicity.class, next);
        VideoView video = (VideoView) player.findViewById(R.id.video_play_view);
        assertEquals("http://cases.example:8788/2024/0601/a1.mp4", shadowOf(video).getVideoURIString());
        assertEquals("现场.mp4", text(player, R.id.title_txt));
    }
}
