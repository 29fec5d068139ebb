package com.iss.zhhb.pm25;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TaskInspectDetailActivity;
import com.iss.zhhb.pm25.bean.TaskBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private StubServer server;

    /** The state SysUserHelper.doLogin leaves: the user row, the logged-in prefs and the default city. */
    static void login() {
        ZHHBPM25Application app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        BaseHelper.getInstance().setFirstTime(app);
        User user = new User();
        user.setId("7");
        user.setLoginName("13900000000");
        DbHelper.getInstance(app).save(user);
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
        ZHHBPM25Application.setUser(user);
        ZHHBPM25Application.setCurrentCity(BaseHelper.getInstance().getDefaultCity(app));
    }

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
    }

    @Test
    public void theLawTabListsToDoTasksAndOpensEachByItsKind() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigationButtons)).getChildAt(3).performClick();
        Apps.idle(1500);
        List<String> sent = urls(server, "case/operation/case/getAllList");
        assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("map[userId]=7&map[taskState]=0&map[regionCode]=1100&pageCount=1&pageSize=20"));
        View law = main.findViewById(R.id.lawenforce_fragment);
        PullToRefreshListView todo = views(main.findViewById(R.id.monitord_data_vp), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0);
        ListView list = todo.getRefreshableView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent first = Apps.nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("t1", ((TaskBean) first.getSerializableExtra("taskBean")).getTaskId());
        list.performItemClick(null, 2, 2);
        assertEquals(TaskInspectDetailActivity.class.getName(), Apps.nextStarted().getComponent().getClassName());
    }
}
