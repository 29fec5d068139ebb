/*
 * Drives the operations screens end to end under Robolectric against a StubServer that reads its
 * answers from folders of files. The tests cover approving registrations and point permissions,
 * asking for points, managing sites, the site web page's JavaScript bridge, QR scanning, relogin
 * after an expired token, lists that come back empty and camera photos. setUp starts the server on
 * server-i8 and logs in through TaskJobsTest.login before each test. Some tests restart the server
 * on a temporary folder whose files they write or replace mid-test. Each screen is built from the
 * intent the previous screen started, and the urls helper counts requests to check what the app
 * sent.
 */
package com.iss.zhhb.pm25;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.QRScanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.pm25.activity.EomsActivity;
import com.iss.zhhb.pm25.activity.MySitePermissionActivity;
import com.iss.zhhb.pm25.activity.PermissionCheckActivity;
import com.iss.zhhb.pm25.activity.PermissionCheckDetialActivity;
import com.iss.zhhb.pm25.activity.RegistCheckActivity;
import com.iss.zhhb.pm25.activity.ScanAddSiteWebViewActivity;
import com.iss.zhhb.pm25.activity.ScanResultActivity;
import com.iss.zhhb.pm25.activity.SelectLocationActivity;
import com.iss.zhhb.pm25.activity.SiteManageActivity;
import com.iss.zhhb.pm25.activity.SiteManageWebViewActivity;
import com.iss.zhhb.pm25.activity.SiteVueActivity;
import com.iss.zhhb.pm25.activity.UserDetailAcivity;
import com.iss.zhhb.pm25.bean.EomsUserPoint;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.view.SortListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;

import stubserver.StubServer;

import static com.iss.zhhb.pm25.TaskJobsTest.urls;
import static com.iss.zhhb.pm25.TaskJobsTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EomsSiteJobsTest {

    /**
     * Tests that serve from the temporary folder reassign this field, so urls() counts the
     * requests of the server actually in use.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("src/test/resources/server-i8"));
        TaskJobsTest.login();
    }

    /**
     * Finds the first PullToRefreshListView under the activity's decor view and returns its inner
     * ListView, which takes item clicks and holds the adapter.
     */
    static ListView pullList(android.app.Activity activity) {
        return views(activity.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0).getRefreshableView();
    }

    @Test
    public void aRegistrationIsApprovedFromTheOperationsMenu() throws Exception {
        EomsActivity eoms = Robolectric.buildActivity(EomsActivity.class).setup().get();
        eoms.findViewById(R.id.eoms_regist_audit).performClick();
        Intent open = Apps.nextStarted();
        // The intent the menu started is reused to build the target screen, so its extras reach
        // that screen as they would in the app.
        RegistCheckActivity regist = Robolectric.buildActivity(RegistCheckActivity.class, open).setup().get();
        Apps.idle(2000);
        // The first load asks for page 1 with an empty login-name filter and a page size of 20.
        assertEquals(1, urls(server, "User/getUserRegisterApplyList?map[loginName]=&currentPage=1&pageSize=20").size());
        pullList(regist).performItemClick(null, 1, 1);
        // The detail screen is started for a result, so its intent is read from the for-result
        // record.
        Intent detail = shadowOf(regist).getNextStartedActivityForResult().intent;
        UserDetailAcivity user = Robolectric.buildActivity(UserDetailAcivity.class, detail).setup().get();
        assertEquals("钱七", ((TextView) user.findViewById(R.id.user_name_tv)).getText().toString());
        user.findViewById(R.id.btn_agree).performClick();
        Apps.idle(2000);
        assertEquals(1, urls(server, "User/approveUserRegisterApplys/u3/7").size());
        // Agreeing sends approveUserRegisterApplys with u3 and 7 in the path and sets result code
        // 32. Passing that result back to the list screen makes it request the list a second time.
        assertEquals(32, shadowOf(user).getResultCode());
        shadowOf(regist).receiveResult(detail, 32, shadowOf(user).getResultIntent());
        Apps.idle(2000);
        assertEquals(2, urls(server, "User/getUserRegisterApplyList").size());
    }

    @Test
    public void aPointPermissionRequestIsApprovedForAllItsPoints() throws Exception {
        EomsActivity eoms = Robolectric.buildActivity(EomsActivity.class).setup().get();
        eoms.findViewById(R.id.eoms_auth_audit).performClick();
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, Apps.nextStarted()).setup().get();
        Apps.idle(2000);
        pullList(check).performItemClick(null, 1, 1);
        PermissionCheckDetialActivity detail = Robolectric.buildActivity(PermissionCheckDetialActivity.class,
                Apps.nextStarted()).setup().get();
        Apps.idle(2000);
        assertEquals(1, urls(server, "userPoint/getUserPointApplyDetailByUserId/u4").size());
        // Applicant u4 has two requested points, and both are listed in the detail.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_check_detial)).getAdapter().getCount());
        detail.findViewById(R.id.apply_button).performClick();
        // The apply button asks for confirmation first, and only the dialog's positive button
        // sends the approval.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Apps.idle(2000);
        // Both point ids go in one request, joined by a comma, and the detail screen finishes
        // afterwards.
        assertEquals(1, urls(server, "userPoint/approveUserPointApplys/p1,p2/u4").size());
        assertEquals(true, detail.isFinishing());
    }

    @Test
    public void aUserAsksForAPointTheyDoNotHave() throws Exception {
        MySitePermissionActivity sites = Robolectric.buildActivity(MySitePermissionActivity.class).setup().get();
        Apps.idle(2000);
        SortListView mine = (SortListView) sites.findViewById(R.id.sitepermission_my);
        // The user's own list holds one point before any request is made.
        assertEquals(1, mine.getShowListView().getAdapter().getCount());
        sites.findViewById(R.id.radiobutton_all).performClick();
        Apps.idle(2000);
        ListView all = ((SortListView) sites.findViewById(R.id.sitepermission_all)).getShowListView();
        // The all-points list has four rows. Clicking position 3 and submitting sends one request
        // naming h2 with user id 7.
        assertEquals(4, all.getAdapter().getCount());
        all.performItemClick(null, 3, 3);
        sites.findViewById(R.id.sitepermission_subbtn).performClick();
        Apps.idle(2000);
        assertEquals(1, urls(server, "userPoint/addUserPointApplys/h2/7").size());
        // After the submit, the own-points list is fetched again, making two requests in all.
        assertEquals(2, urls(server, "userPoint/getUserPointListByUserId/7").size());
    }
    @Test
    public void sitesAreListedSearchedPagedAndOpenedFromTheOperationsMenu() throws Exception {
        EomsActivity eoms = Robolectric.buildActivity(EomsActivity.class).setup().get();
        eoms.findViewById(R.id.eoms_sitemanager).performClick();
        SiteManageActivity manage = Robolectric.buildActivity(SiteManageActivity.class, Apps.nextStarted()).setup().get();
        Apps.idle(2000);
        // This list counts pages from 0, unlike the registration list, which starts at 1.
        assertEquals(1, urls(server, "point/getManagePointList?currentPage=0&map[pointName]=&pageSize=20").size());
        PullToRefreshListView pull = views(manage.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0);
        pull.performPullUp();
        Apps.idle(2000);
        assertEquals(1, urls(server, "point/getManagePointList?currentPage=1&map[pointName]=&pageSize=20").size());
        // Pulling up requests page 1 and appends it, giving 41 rows in the adapter.
        assertEquals(41, pull.getRefreshableView().getAdapter().getCount());
        ((EditText) manage.findViewById(R.id.sitemanage_serach_name)).setText("朝阳");
        manage.findViewById(R.id.sitemanage_serach_btn).performClick();
        Apps.idle(2000);
        // The search text is sent percent-encoded as UTF-8, and the search restarts from page 0.
        assertEquals(1, urls(server, "point/getManagePointList?currentPage=0&map[pointName]=%E6%9C%9D%E9%98%B3&pageSize=20").size());
        // The search replaces the rows rather than appending to them, so the count drops from 41
        // to 21.
        assertEquals(21, pull.getRefreshableView().getAdapter().getCount());

        pull.getRefreshableView().performItemClick(null, 1, 1);
        Intent edit = Apps.nextStarted();
        // An existing site opens SiteVueActivity with its id s1 in the page URL. The add button
        // instead opens SiteManageWebViewActivity with id=isfalse.
        assertEquals(SiteVueActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?id=s1?target=old",
                edit.getStringExtra("webview_url"));
        manage.findViewById(R.id.sitemanage_subbtn).performClick();
        Intent add = Apps.nextStarted();
        assertEquals(SiteManageWebViewActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getStringExtra("webview_url").endsWith("newPoints?id=isfalse?target=old"));
    }

    /**
     * Invokes a bridge method that takes only String arguments, looked up by name and argument
     * count. getDeclaredMethod sees only methods declared on the bridge's own class, and
     * setAccessible lets non-public ones be called.
     */
    static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }

    static String lastScript(Activity activity) throws Exception {
        WebView web = views(activity.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
        // URLDecoder turns '+' into a space, so plus signs are escaped as %2B first to keep them
        // literal in the decoded script.
        return URLDecoder.decode(shadowOf(web).getLastLoadedUrl().replace("+", "%2B"), "utf-8");
    }

    @Test
    public void theSitePageLoadsASiteAndGetsAnAddressAndTheLocationThroughItsBridge() throws Exception {
        // Opens the site page directly with the URL, id and title of site s1, as the site list
        // would.
        Intent open = new Intent().putExtra("webview_url",
                "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?id=s1?target=old")
                .putExtra("showTitleRightIcon", true).putExtra("webview_id", "s1").putExtra("webview_title", "站点1");
        SiteVueActivity vue = Robolectric.buildActivity(SiteVueActivity.class, open).setup().get();
        Apps.idle(300);
        assertTrue(lastScript(vue).startsWith("file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?id=s1"));
        Object bridge = vue.getServerNeedClass();
        // proxyAjax makes the request for the page and hands the JSON answer to the named
        // JavaScript function siteBack. That call shows up as a javascript: URL loaded into the
        // WebView.
        call(bridge, "proxyAjax", "http://demo.example/eoms/rest/point/getObject/s1", "get", "", "siteBack");
        Apps.idle(3000);
        // The server's requests are appended to the failure message, to show what was asked if the
        // callback never arrives.
        assertTrue(lastScript(vue) + server.requests(), lastScript(vue).startsWith("javascript:siteBack('{"));
        assertTrue(lastScript(vue), lastScript(vue).contains("\"pointname\":\"站点1\""));

        // getAddress opens SelectLocationActivity for a result with the given coordinates. The
        // picked place then goes back to the page through sendtoAddress.
        call(bridge, "getAddress", "{\"longitude\":\"116.4\",\"latitude\":\"39.9\"}");
        Apps.idle(600);
        Intent pick = shadowOf(vue).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("39.9", pick.getStringExtra("latitude"));
        shadowOf(vue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("locationname", "朝阳公园")
                .putExtra("latitude", "39.93").putExtra("longitude", "116.47").putExtra("regionName", "朝阳区"));
        assertTrue(lastScript(vue), lastScript(vue).startsWith("javascript:sendtoAddress({"));
        assertTrue(lastScript(vue), lastScript(vue).contains("\"locationname\":\"朝阳公园\""));

        // callLocation answers with the location stored through BaseHelper, wrapped under data and
        // passed to locationCallback.
        BaseHelper.getInstance().setUserLocation(vue, "{\"address\":\"朝阳路2号\",\"latitude\":\"39.91\",\"longitude\":\"116.41\"}");
        call(bridge, "callHandler", "callLocation");
        Apps.idle(100);
        assertTrue(lastScript(vue), lastScript(vue).startsWith("javascript:locationCallback('{\"data\":{\"address\":\"朝阳路2号\""));
        // closeWindow finishes the activity.
        call(bridge, "closeWindow");
        assertTrue(vue.isFinishing());
    }

    @Test
    public void aScannedSiteLinkOpensTheAddPageAndOtherCodesShowAsText() throws Exception {
        SiteManageWebViewActivity page = Robolectric.buildActivity(SiteManageWebViewActivity.class, new Intent()
                .putExtra("webview_url", "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?id=isfalse")
                .putExtra("showTitleRightIcon", true)).setup().get();
        String[] opened = {ScanAddSiteWebViewActivity.class.getName(), ScanResultActivity.class.getName()};
        String[] codes = {"http://demo.example/eoms/deviceEdit.html?code=D9&isEdit=false", "D9-plain"};
        for (int i = 0; i < 2; i++) {
            String code = codes[i];
            // Each pass sets the code the scanner is expected to return before the scanner screen
            // is built.
            System.setProperty("qr.code", code);
            // The scan icon sits in the title bar and is reached by reflection through
            // baseTitleBar.rightView. It must be visible on this page.
            View scanIcon = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "baseTitleBar"), "rightView");
            assertEquals(View.VISIBLE, scanIcon.getVisibility());
            scanIcon.performClick();
            Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
            QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan).setup().get();
            // The scanner's result code and intent are passed back to the page, as the platform
            // would do on return.
            shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Intent next = Apps.nextStarted();
            assertEquals(opened[i], next.getComponent().getClassName());
            // A deviceEdit.html link opens the add-site web page with isEdit switched from false
            // to true. Any other text opens the result screen with the raw text as content.
            assertEquals(i == 0 ? "http://demo.example/eoms/deviceEdit.html?code=D9&isEdit=true" : "D9-plain",
                    i == 0 ? next.getStringExtra("webview_url") : next.getStringExtra("content"));
        }
        // System properties are shared by the whole JVM, so clearing this one keeps the code from
        // reaching later tests.
        System.clearProperty("qr.code");
        // Pressing back on this page finishes it.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private File detailFile;

    /**
     * Restarts the server on a folder where applicant u4's detail exists only as its .401 variant,
     * then opens the detail screen for u4. A login answer is written only when one is given. With
     * null there is no login file, so the relogin gets no normal answer.
     */
    private PermissionCheckDetialActivity openDetailBehindAnExpiredToken(String loginAnswer) throws Exception {
        detailFile = new File(data.getRoot(), "demo.example/eoms/rest/userPoint/getUserPointApplyDetailByUserId/u4");
        detailFile.getParentFile().mkdirs();
        Files.write(new File(detailFile.getPath() + ".401").toPath(), "{}".getBytes());
        if (loginAnswer != null) {
            File login = new File(data.getRoot(), "demo.example/eoms/rest/Login/login");
            login.getParentFile().mkdirs();
            Files.write(login.toPath(), loginAnswer.getBytes("UTF-8"));
        }
        // Replaces the server from setUp, so urls() counts only the requests to this folder.
        server = StubServer.start(data.getRoot());
        EomsUserPoint applicant = new EomsUserPoint();
        applicant.setUserId("u4");
        return Robolectric.buildActivity(PermissionCheckDetialActivity.class,
                new Intent().putExtra("bean", applicant)).setup().get();
    }

    @Test
    public void anExpiredTokenLogsInAgainAndTheRequestIsRetried() throws Exception {
        PermissionCheckDetialActivity detail = openDetailBehindAnExpiredToken(
                "{\"status\":\"1\",\"msg\":\"ok\",\"result\":{\"id\":\"7\",\"loginName\":\"13900000000\",\"token\":\"t2\"}}");
        // Waits up to 100 rounds of 100 ms until the app has asked Login/login. The real detail
        // answer is copied in only after that, so the first detail request cannot have received it
        // and the retry must be what succeeds.
        for (int i = 0; i < 100 && urls(server, "Login/login").isEmpty(); i++) {
            Apps.idle(100);
        }
        Files.copy(new File("src/test/resources/server-i8/demo.example/eoms/rest/userPoint/getUserPointApplyDetailByUserId/u4").toPath(),
                detailFile.toPath());
        Apps.idle(3000);
        StubServer.Request login = null;
        // Keeps the last login request, the one the retry followed.
        for (StubServer.Request r : server.requests()) {
            login = r.url.endsWith("Login/login") ? r : login;
        }
        // The relogin body carries the login name 13900000000.
        assertTrue(login.body, login.body.contains("loginName=13900000000"));
        // At least two detail requests are expected: the refused one and the retry.
        assertTrue(urls(server, "getUserPointApplyDetailByUserId/u4").size() >= 2);
        assertEquals("13500000004", ((TextView) detail.findViewById(R.id.tv_check_username)).getText().toString());
        // The token t2 from the login answer replaces the one stored before.
        assertEquals("t2", BaseHelper.getInstance().getCurrentUserToken(detail));
    }

    @Test
    public void aFailedReloginEndsTheWaitInsteadOfRetrying() throws Exception {
        PermissionCheckDetialActivity detail = openDetailBehindAnExpiredToken(null);
        Apps.idle(3000);
        // With no login answer, the relogin is tried exactly once and not repeated.
        assertEquals(1, urls(server, "Login/login").size());
        // The wait still ends: the loading view is hidden and no detail is filled in.
        assertEquals(View.GONE, detail.findViewById(R.id.base_main_nodata_loading).getVisibility());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_check_username)).getText().toString());
    }
    @Test
    public void anApplicationListThatComesBackEmptyIsCleared() throws Exception {
        File regist = new File(data.getRoot(), "demo.example/eoms/rest/User/getUserRegisterApplyList");
        File points = new File(data.getRoot(), "demo.example/eoms/rest/userPoint/getUserPointApplyList");
        regist.getParentFile().mkdirs();
        points.getParentFile().mkdirs();
        // Both list answers start as copies of the server-i8 ones, so the lists show rows first.
        Files.copy(new File("src/test/resources/server-i8/demo.example/eoms/rest/User/getUserRegisterApplyList").toPath(), regist.toPath());
        Files.copy(new File("src/test/resources/server-i8/demo.example/eoms/rest/userPoint/getUserPointApplyList").toPath(), points.toPath());
        server = StubServer.start(data.getRoot());
        RegistCheckActivity registCheck = Robolectric.buildActivity(RegistCheckActivity.class).setup().get();
        ActivityController<PermissionCheckActivity> permission = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        Apps.idle(2000);
        assertEquals(2, pullList(registCheck).getAdapter().getCount());
        assertEquals(2, pullList(permission.get()).getAdapter().getCount());
        // Both answers are then replaced by a successful result with an empty resultList.
        String empty = "{\"status\":\"1\",\"msg\":\"ok\",\"result\":{\"resultList\":[]}}";
        Files.write(regist.toPath(), empty.getBytes("UTF-8"));
        Files.write(points.toPath(), empty.getBytes("UTF-8"));
        // The registration list reloads on pull-down, and the permission list reloads on resume
        // after a pause.
        views(registCheck.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0).performPullDown();
        permission.pause().resume();
        Apps.idle(2000);
        // Each count falls from 2 to 1, so the old rows were removed rather than kept when the
        // answer came back empty.
        assertEquals(1, pullList(registCheck).getAdapter().getCount());
        assertEquals(1, pullList(permission.get()).getAdapter().getCount());
    }
    @Test
    public void aPhotoTakenForTheSitePageReachesItAndALaterAddressPickStillDoes() throws Exception {
        // Mounted storage, the camera permission and an activity that resolves
        // ACTION_IMAGE_CAPTURE are set up so the page can offer and start the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers the media provider from Apps so the camera's file output can be turned into a
        // content URI.
        Apps.mediaProvider();
        SiteVueActivity vue = Robolectric.buildActivity(SiteVueActivity.class, new Intent().putExtra("webview_url",
                "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?id=isfalse?target=old"))
                .setup().get();
        WebView web = views(vue.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
        // An array holder is used because the anonymous callback can only write through a final
        // variable.
        final Uri[][] chosen = new Uri[1][];
        // Calling onShowFileChooser as the WebView would shows a chooser dialog, and its first
        // item starts the camera.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        Apps.idle(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(vue).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns RESULT_OK with no data, so the page must use the output URI it chose
        // itself.
        shadowOf(vue).receiveResult(capture, Activity.RESULT_OK, null);
        Apps.idle(4500);
        // The URI handed to the page must have the same path as EXTRA_OUTPUT in the capture
        // intent.
        assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), chosen[0][0].getPath());

        // After the photo, getAddress with an empty argument must still open the location picker,
        // and its answer must still reach sendtoAddress.
        call(vue.getServerNeedClass(), "getAddress", "");
        Apps.idle(600);
        Intent pick = shadowOf(vue).getNextStartedActivityForResult().intent;
        shadowOf(vue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("locationname", "朝阳公园")
                .putExtra("latitude", "39.93").putExtra("longitude", "116.47").putExtra("regionName", "朝阳区"));
        assertTrue(lastScript(vue), lastScript(vue).startsWith("javascript:sendtoAddress({"));
    }
}
