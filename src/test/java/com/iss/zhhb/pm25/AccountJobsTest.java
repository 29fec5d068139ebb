/*
 * Robolectric tests of the account screens: SMS and password login, sign-up, profile edits,
 * feedback and the push switch. Each test gets a fresh StubServer answering from
 * src/test/resources/server-i6; most drive widgets, let the main looper run, then check both the
 * request the screen sent and the state it left in preferences, the database and the application
 * statics. until polls a condition, sent looks up recorded requests by URL fragment, and loggedIn
 * seeds a signed-in user with the default city for screens that need one.
 */
package com.iss.zhhb.pm25;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.PreferencesUtils;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPSMSLoginActivity;
import com.iss.zhhb.pm25.activity.ChangeOfficeActivity;
import com.iss.zhhb.pm25.activity.ChangePhoneNumberActivity;
import com.iss.zhhb.pm25.activity.FeedbackActivity;
import com.iss.zhhb.pm25.activity.LoginActivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.RegisterActivity;
import com.iss.zhhb.pm25.activity.SelectCityActivity;
import com.iss.zhhb.pm25.activity.SetActivity;
import com.iss.zhhb.pm25.activity.UserInformationAcivity;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.AreaBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServer server;
    private ZHHBPM25Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(new File("src/test/resources/server-i6"));
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
    }

    private void online() throws Exception {
        // Sends the connectivity-change broadcast and gives the looper 100 ms; loginScreen and the
        // register and feedback tests call it after the screen is set up.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Apps.idle(100);
    }

    /** Runs the main looper until the condition holds (at most 5 s), as the server's answers come in. */
    private static void until(BooleanSupplier condition) throws Exception {
        // 50 rounds of 100 ms; if the condition never holds it returns quietly, so the following
        // assertions report the failure.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Apps.idle(100);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the first recorded request whose URL contains path, or null, which tests use to
     * prove nothing was sent.
     */
    private String sent(String path) {
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(path)) {
                return r.toString();
            }
        }
        return null;
    }

    private User loggedIn() {
        User user = new User();
        user.setId("u-7");
        user.setLoginName("13912345678");
        user.setName("张三");
        user.setMobile("13912345678");
        // Seeds the user in the database, the application's static user and the logged-in
        // preferences; u-7 is the id the feedback test expects as userid.
        DbHelper.getInstance(app).save(user);
        ZHHBPM25Application.setUser(user);
        BaseHelper.getInstance().setLoggedIn(app, "13912345678", "u-7", "123456", "t");
        // The office test expects this city's region code in its request.
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
        return user;
    }

    private ActivityController<APPSMSLoginActivity> loginScreen() throws Exception {
        ActivityController<APPSMSLoginActivity> login = Robolectric.buildActivity(APPSMSLoginActivity.class).setup();
        online();
        return login;
    }

    @Test
    public void smsCodeLoginStoresTheUserAndOpensTheMainScreenOnce() throws Exception {
        APPSMSLoginActivity login = loginScreen().get();
        type(login, R.id.login_username, "13912345678");
        login.findViewById(R.id.regist_phone_vali_resend).performClick();
        Apps.idle(1100);
        assertFalse(login.findViewById(R.id.regist_phone_vali_resend).isEnabled());
        // The expected code comes from the smssdk.code system property set for the test run.
        type(login, R.id.regist_sms_vali, System.getProperty("smssdk.code"));
        login.findViewById(R.id.btn_login).performClick();
        // Changing the number after tapping login checks that the requests carry the number typed
        // at tap time, 13912345678.
        type(login, R.id.login_username, "13900000000");
        until(() -> BaseHelper.getInstance().isLoggedIn(app));
        Apps.idle(200);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Request code 3 with a granted result lets login continue to the main screen.
        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        int mainStarts = 0;
        // Drains every started intent so a second MainActivity start would be counted.
        for (Intent next = Apps.nextStarted(); next != null; next = Apps.nextStarted()) {
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainStarts++;
            }
        }
        assertEquals(1, mainStarts);
        assertTrue(sent("/eoms/rest/Login/login").contains("loginName=13912345678"));
        assertTrue(sent("/eoms/rest/User/getUserByLoginName").contains("loginName=13912345678"));
        assertTrue(BaseHelper.getInstance().isLoggedIn(app));
        assertEquals("张三", BaseHelper.getInstance().getCurrentUser(app).getName());
        // An SMS login leaves the stored password preference empty.
        assertEquals("", PreferencesUtils.getSharePreStr(app, Const.APP_PREFERENCES_PASSWORD));
        assertEquals(BaseHelper.getInstance().getDefaultCity(app).getCode(), ZHHBPM25Application.getCurrentRegionCode());
    }

    @Test
    public void aDeniedLocationPermissionAfterLoginStillOpensTheMainScreen() throws Exception {
        APPSMSLoginActivity login = loginScreen().get();
        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPhoneAnEmptyCodeOrAnExpiredTrialSendNothing() throws Exception {
        APPSMSLoginActivity login = loginScreen().get();
        // Seven digits fail the phone check before the code is looked at.
        type(login, R.id.login_username, "1391234");
        type(login, R.id.regist_sms_vali, "12369");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.utils_check_phonenumber), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_username, "13912345678");
        type(login, R.id.regist_sms_vali, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.utils_regist_userinfo_vali_null), ShadowToast.getTextOfLatestToast());

        // The acc123456 preference holds a timestamp: 16 days back is refused with the timeout
        // toast and no user lookup, while 14 days back, below, lets the lookup through, so the
        // limit lies between the two.
        PreferencesUtils.putSharePre(app, "acc123456", System.currentTimeMillis() - 16L * 24 * 3600 * 1000);
        type(login, R.id.login_username, "13000000000");
        type(login, R.id.regist_sms_vali, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.account_timeout), ShadowToast.getTextOfLatestToast());
        Apps.idle(500);
        assertNull(sent("getUserByLoginName"));

        // The phone and code fields still hold 13000000000 and 123456 from the previous attempt.
        PreferencesUtils.putSharePre(app, "acc123456", System.currentTimeMillis() - 14L * 24 * 3600 * 1000);
        login.findViewById(R.id.btn_login).performClick();
        Apps.idle(500);
        assertTrue(sent("getUserByLoginName").contains("loginName=13000000000"));
    }

    @Test
    public void theRegisterLinkLeadsToASignUpSentAfterTheSmsCode() throws Exception {
        ActivityController<APPSMSLoginActivity> login = loginScreen();
        login.get().findViewById(R.id.btn_regist).performClick();
        Intent next = Apps.nextStarted();
        // Pausing the login screen mimics it leaving the foreground before the register screen is
        // built from the captured intent.
        login.pause();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the login screen started, so it receives the same extras.
        RegisterActivity regist = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        online();
        type(regist, R.id.regist_phone, "13812345678");
        regist.findViewById(R.id.utils_regist_phone_vali_resend).performClick();
        Apps.idle(100);
        type(regist, R.id.regist_sms_vali, System.getProperty("smssdk.code"));
        type(regist, R.id.regist_password, "secret1");
        regist.findViewById(R.id.utils_register_user_info_enter).performClick();
        // The request is checked only once the screen finishes, after the server's reply.
        until(regist::isFinishing);
        String request = sent("/eoms/rest/User/register");
        assertTrue(request.contains("loginName=13812345678") && request.contains("password=secret1"));
        assertTrue(regist.isFinishing());
    }

    @Test
    public void passwordLoginKeepsTheAreasAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name, "admin");
        type(login, R.id.login_password, "pass123");
        login.findViewById(R.id.login_submit).performClick();
        // Waits for any activity start rather than a request, since the main screen opens after
        // the server replies.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(sent("/eoms/rest/eomsLogin/login").contains("userName=admin"));
        // Areas from the login are stored locally: the stub data yields two AreaBean rows.
        assertEquals(2, DbHelper.getInstance(app).search(AreaBean.class).size());
        assertEquals(MainActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAreaRowPicksACityAndSavesItOnTheProfile() throws Exception {
        loggedIn();
        AllCityBean city = new AllCityBean();
        city.setId("370300");
        city.setName("淄博市");
        city.setPinyin("zibo");
        // A single saved city makes it row 0 of the picker's full list.
        DbHelper.getInstance(app).save(city);
        UserInformationAcivity info = Robolectric.buildActivity(UserInformationAcivity.class).setup().get();
        info.findViewById(R.id.person_area_rl).performClick();
        Intent pick = Apps.nextStarted();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());

        // Built from the captured intent so it sees the extras the profile screen put there.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        Apps.idle(100);
        ListView list = select.findViewById(R.id.sortlist_listview);
        list.performItemClick(null, 0, 0);
        // Delivers the picker's result code and intent to the profile screen, as the system would
        // on return.
        shadowOf(info).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        until(() -> "淄博市".equals(((TextView) info.findViewById(R.id.person_area)).getText().toString()));
        // areaName is sent as the URL-encoded UTF-8 form of the city name.
        assertTrue(sent("/eoms/rest/User/updateUser").contains("areaName=%E6%B7%84%E5%8D%9A%E5%B8%82"));
        assertEquals("淄博市", ((TextView) info.findViewById(R.id.person_area)).getText().toString());
        assertEquals("370300", BaseHelper.getInstance().getCurrentUser(app).getAreaId());
        // Back is pressed twice; the test only requires the screen to be finishing after both.
        info.findViewById(R.id.title_btn_left).performClick();
        info.findViewById(R.id.title_btn_left).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void thePhoneRowChangesTheNumberAfterTheSmsCode() throws Exception {
        loggedIn();
        UserInformationAcivity info = Robolectric.buildActivity(UserInformationAcivity.class).setup().get();
        info.findViewById(R.id.person_phonenum_rl).performClick();
        // 如同在设备上，新界面拿到的是经Parcel传来的用户副本
        Parcel parcel = Parcel.obtain();
        Apps.nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(parcel);
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class, next).setup().get();
        type(change, R.id.edittext_new_phone_number, "13712345678");
        change.findViewById(R.id.regist_phone_vali_resend).performClick();
        Apps.idle(100);
        type(change, R.id.edittext_yanzhengcode, System.getProperty("smssdk.code"));
        change.findViewById(R.id.phone_submit).performClick();
        // Editing the number after submit checks that the request and stored mobile use the
        // submitted one.
        type(change, R.id.edittext_new_phone_number, "13700000000");
        until(change::isFinishing);
        assertTrue(sent("/eoms/rest/User/updateUser").contains("mobile=13712345678"));
        assertEquals("13712345678", BaseHelper.getInstance().getCurrentUser(app).getMobile());
        assertTrue(change.isFinishing());
    }

    @Test
    public void theCompanyRowSearchesTheOfficesAndSavesThePick() throws Exception {
        loggedIn();
        UserInformationAcivity info = Robolectric.buildActivity(UserInformationAcivity.class).setup().get();
        info.findViewById(R.id.person_company_rl).performClick();
        Intent next = Apps.nextStarted();
        ChangeOfficeActivity office = Robolectric.buildActivity(ChangeOfficeActivity.class, next).setup().get();
        // Waits until the office list fetched by the screen is stored in the database.
        until(() -> DbHelper.getInstance(app).search(com.iss.zhhb.pm25.bean.Office.class) != null
                && !DbHelper.getInstance(app).search(com.iss.zhhb.pm25.bean.Office.class).isEmpty());
        assertTrue(sent("office/getListByType").contains("map[areaId]=" + ZHHBPM25Application.getCurrentRegionCode()));
        // Typing switches to the result list; the stub offices give two matches for huan, and
        // picking the second sends companyId o2.
        type(office, R.id.sortlist_serach_name, "huan");
        ListView result = office.findViewById(R.id.sortlist_result_listview);
        assertEquals(2, result.getAdapter().getCount());
        result.performItemClick(null, 1, 1);
        until(office::isFinishing);
        assertTrue(sent("/eoms/rest/User/updateUser").contains("companyId=o2"));
        assertTrue(office.isFinishing());
    }

    @Test
    public void feedbackIsSentWithItsType() throws Exception {
        loggedIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        online();
        type(feedback, R.id.tv_contact_title, "数据");
        type(feedback, R.id.edittext_feedback, "数据不更新");
        type(feedback, R.id.et_feedback_contact, "13912345678");
        feedback.findViewById(R.id.tv_feedback_type).performClick();
        // The type picker opens as a popup; its wheel is found by walking the content view.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        android.widget.NumberPicker wheel = findWheel(popup.getContentView());
        // Wheel value 2 is expected to be sent as advicetype=102.
        wheel.setValue(2);
        popup.getContentView().findViewById(R.id.utils_popup_ok).performClick();
        feedback.findViewById(R.id.feedback_submit).performClick();
        until(feedback::isFinishing);
        String request = sent("/eoms/rest/feedback/addFeedback");
        assertTrue(request.contains("advicetype=102") && request.contains("userid=u-7"));
        assertTrue(feedback.isFinishing());
    }

    /**
     * Depth-first search returning the first NumberPicker under view, or null if there is none.
     */
    private static android.widget.NumberPicker findWheel(android.view.View view) {
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.NumberPicker found = findWheel(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSettingsSwitchStopsAndResumesPush() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        CheckBox push = set.findViewById(R.id.set_button);
        // CheckBox reports only real changes, so it is first set true to make the false a change
        // that stops push; setting true again resumes it.
        push.setChecked(true);
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(app));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
