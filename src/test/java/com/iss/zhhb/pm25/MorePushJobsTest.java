/*
 * Robolectric tests for a logged-in user's More screen, update checks and download retries, push
 * handling, location upload and crash-log upload. Before each test, a StubServer is started from
 * server-i6 and user u-7 is written to the database, the application and the login preferences.
 * After each test, the baidu.location system properties that location tests set are cleared. The
 * helpers work as follows: until polls a condition while the looper idles; sent reads the server's
 * recorded requests; main builds MainActivity and discards the intents it starts by itself;
 * deliverPush turns a push broadcast into the service start it relays and runs it.
 */
package com.iss.zhhb.pm25;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.appupdate.DownloaderFactory;
import com.android.common.appupdate.FileParams;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPSMSLoginActivity;
import com.iss.zhhb.pm25.activity.APPWebViewActivity;
import com.iss.zhhb.pm25.activity.AlarmDetailAcivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.SelectServerCityActivity;
import com.iss.zhhb.pm25.activity.UserInformationAcivity;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.bean.MyCrashInfo;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.bean.UserMessage;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.CrashHandler;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MorePushJobsTest {

    private StubServer server;
    private ZHHBPM25Application app;

    @Before
    public void loggedIn() throws Exception {
        // Each test gets its own server; sent() and the retry count read its recorded requests.
        server = StubServer.start(new File("src/test/resources/server-i6"));
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("u-7");
        user.setLoginName("13912345678");
        user.setName("张三");
        user.setRoleName("网格员");
        DbHelper.getInstance(app).save(user);
        // The user is set as the application's current user and is also saved in the database and
        // login preferences. Code reading any of these sees id u-7, which the logout, location and
        // crash-upload checks look for.
        ZHHBPM25Application.setUser(user);
        BaseHelper.getInstance().setLoggedIn(app, "13912345678", "u-7", "123456", "t");
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
    }

    @After
    public void clear() {
        // System properties outlive a single test in the same JVM, so clearing them keeps one
        // test's location out of the next.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.district");
        System.clearProperty("baidu.location.addr");
    }

    /**
     * Runs at most 50 rounds of Apps.idle(100). It returns quietly if the condition never holds,
     * leaving the assertion after it to report the failure.
     */
    private static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Apps.idle(100);
        }
    }

    /**
     * Returns the text of the first recorded request whose URL contains the path, in the order the
     * server recorded them, or null when none matches; callers test for null or search the text.
     */
    private String sent(String path) {
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(path)) {
                return r.toString();
            }
        }
        return null;
    }

    /**
     * The connectivity broadcast makes the screen react as after a network change. The empty loop
     * takes every intent started so far, so later nextStarted calls see only what the test's own
     * clicks start.
     */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(500);
        while (Apps.nextStarted() != null) {
            // drops the permission requests of the start
        }
        return main;
    }

    /**
     * Throws NullPointerException if the click starts nothing, because it reads the component of
     * the next started intent directly.
     */
    private String opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return Apps.nextStarted().getComponent().getClassName();
    }

    @Test
    public void theMoreRowsOpenTheirScreensShareAndLogOut() throws Exception {
        BaseHelper.getInstance().setOperatePermission(app, true);
        MainActivity main = main();
        assertEquals(UserInformationAcivity.class.getName(), opened(main, R.id.more_userinfo_layout));
        assertEquals(SelectServerCityActivity.class.getName(), opened(main, R.id.more_city_layout));
        main.findViewById(R.id.more_aboutus_layout).performClick();
        Intent page = Apps.nextStarted();
        assertEquals(APPWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("webview_url");
        assertNotNull(app.getAssets().open(url.substring("file:///android_asset/".length())));

        main.findViewById(R.id.more_share_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_friend).performClick();
        // With no WeChat client installed, choosing the WeChat friend target only shows this
        // toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.button_exit).performClick();
        PopupWindow exit = shadowOf(app).getLatestPopupWindow();
        // Confirming exit opens SMS login, clears the login flag and stops push. It also calls
        // both logout endpoints with the user id; the two calls are awaited together below because
        // they arrive on their own.
        exit.getContentView().findViewById(R.id.item_popupwindows_exit).performClick();
        assertEquals(APPSMSLoginActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
        assertFalse(BaseHelper.getInstance().isLoggedIn(app));
        assertTrue(JPushInterface.isPushStopped(app));
        until(() -> sent("/eoms/rest/Login/loginOut/u-7") != null && sent("/eoms/rest/jpush/loginOut/u-7") != null);
        assertNotNull(sent("/eoms/rest/Login/loginOut/u-7"));
    }

    @Test
    public void aManualUpdateCheckShowsTheNewVersionAndDropsADownloadThatIsNotANewerSignedApk() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.more_checkupdate_layout).performClick();
        Apps.idle(2100);
        until(() -> ShadowDialog.getLatestDialog() != null);
        // The manual check asks demo.server.example with the AndroidStore/1 path, and the dialog
        // shows the version text the server returned.
        assertTrue(sent("demo.server.example/eoms/rest/app/checkUpdate/AndroidStore/1") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本：修复已知问题",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.dwonload_btn).performClick();
        until(() -> !dialog.isShowing());
        // The APK is requested, yet nothing is left at Const.APP_NAME and no ACTION_VIEW intent is
        // started, so no install is offered for this download.
        assertNotNull(sent("demo.server.example/app/pm25.apk"));
        assertFalse(new File(Const.APP_NAME).exists());
        for (Intent next = Apps.nextStarted(); next != null; next = Apps.nextStarted()) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void aFailedUpdateDownloadIsTriedAgainThreeTimesAndThenLeft() throws Exception {
        // The URL has no file on the server, so every attempt fails.
        FileParams params = new FileParams(new File(app.getCacheDir(), "missing.apk").getPath(),
                "http://demo.server.example/app/missing.apk");
        DownloaderFactory.getDownloader(app, params).startDownload();
        Apps.idle(3000);
        int tries = 0;
        for (StubServer.Request r : server.requests()) {
            tries += r.url.contains("app/missing.apk") ? 1 : 0;
        }
        // Four requests: the first attempt plus three retries, after which the downloader stops.
        assertEquals(4, tries);
    }

    @Test
    public void theMainScreenChecksForAnUpdateByItself() throws Exception {
        // With every runtime permission the screen asks for already granted, the main screen goes
        // on to its own update check. That check goes to demo.update.example, a different host
        // from the manual check above.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main();
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(sent("demo.update.example/eoms/rest/app/checkUpdate/AndroidStore/1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * opened selects the notification-opened action with its JSON in EXTRA_EXTRA; otherwise the
     * message-received action with the JSON in EXTRA_MESSAGE is used. The receiver is expected to
     * relay to the service with the pm_data action. Robolectric only records started services, so
     * the relay is run here on a freshly built service.
     */
    private ZHHBCoreService deliverPush(String message, boolean opened) throws Exception {
        Intent push = new Intent(opened ? JPushInterface.ACTION_NOTIFICATION_OPENED : JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(app.getPackageName())
                .putExtra(opened ? JPushInterface.EXTRA_EXTRA : JPushInterface.EXTRA_MESSAGE, message);
        app.sendBroadcast(push);
        Apps.idle(100);
        Intent relay = shadowOf(app).getNextStartedService();
        assertEquals("com.iss.zhhb.pm25.pm_data", relay.getAction());
        ZHHBCoreService service = Robolectric.buildService(ZHHBCoreService.class, relay).create().get();
        service.onStartCommand(relay, 0, 1);
        return service;
    }

    @Test
    public void aTappedAlarmPushOpensTheAlarmAndAReceivedMessageIsKept() throws Exception {
        // An opened overProofAlarm push opens AlarmDetailAcivity, with pointName and value mapped
        // to the bean's point_name and monitor_value.
        deliverPush("{\"messageType\":\"overProofAlarm\",\"title\":\"超标\",\"content\":\"PM2.5超标\","
                + "\"pointName\":\"一号站\",\"factorName\":\"PM2.5\",\"value\":\"180\",\"time\":\"2026-12-17 08:00:00\"}", true);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alarm = Apps.nextStarted();
        assertEquals(AlarmDetailAcivity.class.getName(), alarm.getComponent().getClassName());
        AlarmBean bean = (AlarmBean) alarm.getSerializableExtra("bean");
        assertEquals("一号站", bean.getPoint_name());
        assertEquals("180", bean.getMonitor_value());

        // A received push of type "message" is stored as a UserMessage with read state "0" and
        // starts no screen.
        deliverPush("{\"messageType\":\"message\",\"title\":\"通知\",\"content\":\"明日检修\"}", false);
        until(() -> DbHelper.getInstance(app).search(UserMessage.class) != null
                && !DbHelper.getInstance(app).search(UserMessage.class).isEmpty());
        List<UserMessage> kept = DbHelper.getInstance(app).search(UserMessage.class);
        assertEquals("明日检修", kept.get(0).getContent());
        assertEquals("0", kept.get(0).getReadstate());
        assertNull(Apps.nextStarted());
    }

    @Test
    public void theServiceUploadsAGridWorkersLocation() throws Exception {
        // The location this test expects the service to report is taken from these properties:
        // latitude 36.81, longitude 118.05, city 淄博市.
        System.setProperty("baidu.location.lat", "36.81");
        System.setProperty("baidu.location.lng", "118.05");
        System.setProperty("baidu.location.city", "淄博市");
        System.setProperty("baidu.location.district", "张店区");
        System.setProperty("baidu.location.addr", "人民路1号");
        ZHHBPM25Application.setIsFirstLoc(true);
        // The start_location action with flag=true makes the service send both the real-station
        // record, with userId=u-7, and a trail point, and store a user location containing the
        // city.
        Intent start = new Intent(app, ZHHBCoreService.class).setAction("com.iss.zhhb.pm25.start_location")
                .putExtra("flag", true);
        ZHHBCoreService service = Robolectric.buildService(ZHHBCoreService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        until(() -> sent("saveUserRealStationInfo") != null && sent("trail/saveTrail") != null);
        assertTrue(sent("saveUserRealStationInfo").contains("userId=u-7"));
        assertTrue(sent("trail/saveTrail").contains("latitude="));
        assertTrue(BaseHelper.getInstance().getUserLocation(app).contains("淄博市"));
    }

    @Test
    public void aCrashIsLoggedAndTheLogIsSentAtTheNextStart() throws Exception {
        // The crash handler must already be the JVM's default handler, as installed when the
        // application started.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // uncaughtException's dump of android.os.Build trips over the field Robolectric adds to it; the report
        // goes on to the same writer
        CrashHandler.getInstance().writeToLogFile("Error Infomation:\njava.lang.IllegalStateException: boom\n");
        // One write gives exactly one MyCrashInfo row, and its crash file exists on disk.
        List<MyCrashInfo> logs = DbHelper.getInstance(app).search(MyCrashInfo.class);
        assertEquals(1, logs.size());
        assertTrue(new File(logs.get(0).getCrashFile()).exists());

        // Sending the log POSTs the file's text ("boom") with the user id to uploadAppLog and then
        // deletes the row. The search may return null or an empty list once nothing is stored, so
        // both count as empty.
        BaseHelper.getInstance().sendCrashLog(app);
        until(() -> DbHelper.getInstance(app).search(MyCrashInfo.class) == null
                || DbHelper.getInstance(app).search(MyCrashInfo.class).isEmpty());
        String upload = sent("/eoms/rest/app/uploadAppLog");
        assertTrue(upload.startsWith("POST") && upload.contains("boom") && upload.contains("u-7"));
        assertTrue(DbHelper.getInstance(app).search(MyCrashInfo.class) == null
                || DbHelper.getInstance(app).search(MyCrashInfo.class).isEmpty());
    }
}
