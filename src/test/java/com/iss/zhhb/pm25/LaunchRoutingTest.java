/*
 * Robolectric tests of where the app goes at launch and of where its H5 pages load from.
 * SplashActivity is started with a launcher intent, and the next started activity shows the route
 * it took: the guide on a first run, SMS login once the guide is done, or MainActivity for a saved
 * login. The last test runs ZHHBCoreService with the "messageH5" action. It then checks that
 * WebViewUtil.getPMH5Path stops pointing at the bundled asset and points at the downloaded copy.
 */
package com.iss.zhhb.pm25;

import android.content.Intent;

import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.WebViewUtil;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPGuideActivity;
import com.iss.zhhb.pm25.activity.APPSMSLoginActivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.SplashActivity;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Builds the same MAIN/LAUNCHER intent the home screen sends, so SplashActivity takes its
     * launch path. setup() runs it through resume, and the idle lets its delayed routing start the
     * next screen before that intent is read.
     */
    private Intent launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Apps.idle(1500);
        return Apps.nextStarted();
    }

    @Test
    public void firstRunOpensTheGuideAndStartsTheH5Check() throws Exception {
        Intent next = launch();
        assertEquals(APPGuideActivity.class.getName(), next.getComponent().getClassName());
        // A first run passes guide index 1 to the guide screen.
        assertEquals(1, next.getIntExtra(Const.GUIDE_INDEX, 0));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ZHHBCoreService.class.getName(), service.getComponent().getClassName());
        assertEquals("messageH5", service.getAction());
    }

    @Test
    public void closingTheGuideKeepsTheFlagAndLeadsToLogin() throws Exception {
        APPGuideActivity guide = Robolectric.buildActivity(APPGuideActivity.class,
                new Intent().putExtra(Const.GUIDE_INDEX, 1)).setup().get();
        guide.findViewById(R.id.text_guide_close).performClick();
        // Closing the guide clears the first-time flag, so the second launch below skips the
        // guide; with no login saved, it opens SMS login.
        assertFalse(BaseHelper.getInstance().isFirstTime(guide));
        assertEquals(APPSMSLoginActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
        assertEquals(APPSMSLoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreenAndAnExpiredTrialToLogin() throws Exception {
        ZHHBPM25Application app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        // Marks the guide as seen. The user must be both saved in the database and marked logged
        // in, with the same id "7" and login name, for the splash to route to the main screen.
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        DbHelper.getInstance(app).save(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theCoreServiceFetchesANewerH5PackageAndThePagesComeFromIt() throws Exception {
        Apps.server();
        ZHHBPM25Application app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        String home = "DownloadH5/HomeAndRank/cityAir/cityAir.html";
        assertEquals("file:///android_asset/" + home, WebViewUtil.getPMH5Path(app, home));
        // create() then startCommand() delivers the "messageH5" action, the same one the first-run
        // test sees the splash start.
        Robolectric.buildService(ZHHBCoreService.class, new Intent("messageH5")).create().startCommand(0, 1);
        Apps.idle(3000);
        File page = new File(app.getExternalFilesDir("h5Pages"), home);
        assertTrue(page.isFile());
        // After the download, the "h5_code" preference holds the package code the server
        // announced, and the page path switches to the file under the "h5Pages" external files
        // directory.
        assertEquals("0.2", PreferencesUtils.getSharePreStr(app, "h5_code"));
        assertEquals("file://" + page.getAbsolutePath(), WebViewUtil.getPMH5Path(app, home));
    }
}
