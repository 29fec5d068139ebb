package com.iss.zhhb.pm25;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AirWaterJobsTest {

    private StubServer server;
    private ZHHBPM25Application app;

    @Before
    public void login() throws Exception {
        server = Apps.server();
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

    @Test
    public void mainShell() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Apps.idle(2000);
        for (StubServer.Request r : server.requests()) System.out.println("REQ " + r);
    }
}
