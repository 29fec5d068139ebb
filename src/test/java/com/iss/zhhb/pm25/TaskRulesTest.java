/*
 * Robolectric tests of the task detail screen and the finished-task list, run against a StubServer
 * that reads its replies from a temporary folder created for each test. Each test first writes the
 * JSON a request should get with answer, then builds an activity and idles so its requests finish.
 * It then checks which views are visible, what buttons read, and what the server recorded, using
 * the urls and post helpers shared with TaskJobsTest. setUp must run before any answer call, since
 * it starts the server on that folder and logs in through TaskJobsTest.login.
 */
package com.iss.zhhb.pm25;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TaskReportActivity;
import com.iss.zhhb.pm25.activity.UserFinishTaskListActivity;
import com.iss.zhhb.pm25.bean.TaskBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

import static com.iss.zhhb.pm25.TaskJobsTest.post;
import static com.iss.zhhb.pm25.TaskJobsTest.urls;
import static com.iss.zhhb.pm25.TaskJobsTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    /**
     * Reply file paths, relative to the temporary folder, for the detail load and the submit call;
     * some tests rewrite DETAIL partway through to change what the next load returns.
     */
    private static final String DETAIL = "server.example_9000/case/rest/case/getObject";
    private static final String SUBMIT = "203.0.113.10_8080/rest/case/submit";

    /**
     * TemporaryFolder gives every test a fresh folder, so replies written in one test cannot
     * answer requests in another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        TaskJobsTest.login();
    }

    /**
     * Missing parent folders are created first because paths such as DETAIL are several levels
     * deep; writing the same path again replaces the earlier reply, which is how a test changes
     * the answer between two loads.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * detail is spliced into the result object after the fixed taskId and startTime members, so
     * callers pass bare comma-separated members such as "taskState":"0","formId":"jieshou". The
     * bean carries ids t1, c1 and p1, and the 2000 idle lets the detail request return before the
     * caller inspects views.
     */
    private TaskDetailActivity openTask(String detail) throws Exception {
        answer(DETAIL, "{\"status\":\"1\",\"msg\":\"ok\",\"result\":{\"taskId\":\"t1\",\"startTime\":\"1700000000000\"," + detail + "}}");
        TaskBean task = new TaskBean();
        task.setTaskId("t1");
        task.setCaseId("c1");
        task.setProcessId("p1");
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        Apps.idle(2000);
        return activity;
    }

    private static int shown(TaskDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The click must open an AlertDialog that holds dialog_btn_ok; otherwise getLatestAlertDialog
     * would hand back an older dialog or none.
     */
    private static void confirm(TaskDetailActivity a, int button) {
        a.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    public void aTaskShowsOnlyTheActionsItsStateAndFormAllow() throws Exception {
        // A state-0 task with formId jieshou offers the "接收" action and return, but no forwarding,
        // description or attachment grid.
        TaskDetailActivity receive = openTask("\"taskState\":\"0\",\"formId\":\"jieshou\",\"parentTaskId\":\"pt\"");
        assertEquals("接收", ((Button) receive.findViewById(R.id.button_commit)).getText().toString());
        assertEquals(View.VISIBLE, shown(receive, R.id.button_return));
        assertEquals(View.GONE, shown(receive, R.id.layout_turn));
        assertEquals(View.GONE, shown(receive, R.id.task_desc_layout));
        assertEquals(View.GONE, shown(receive, R.id.task_add_gridview));

        // customParam is itself a JSON string, hence the doubled escaping; its feedback flag on a
        // state-0 chuli task hides forwarding and return and shows the description and attachment
        // grid.
        TaskDetailActivity feedback = openTask("\"taskState\":\"0\",\"formId\":\"chuli\",\"customParam\":\"{\\\"feedback\\\":\\\"true\\\"}\"");
        assertEquals(View.GONE, shown(feedback, R.id.layout_turn));
        assertEquals(View.GONE, shown(feedback, R.id.button_return));
        assertEquals(View.VISIBLE, shown(feedback, R.id.task_desc_layout));
        assertEquals(View.VISIBLE, shown(feedback, R.id.task_add_gridview));

        // taskState 1 hides the whole bottom bar and the description, leaving the process-history
        // layout visible.
        TaskDetailActivity done = openTask("\"taskState\":\"1\",\"formId\":\"chuli\"");
        assertEquals(View.GONE, shown(done, R.id.bottom_layout));
        assertEquals(View.GONE, shown(done, R.id.task_desc_layout));
        assertEquals(View.VISIBLE, shown(done, R.id.task_liu_layout));
    }

    @Test
    public void acceptingSwitchesToSubmitOnTheNewTaskAndSubmitNeedsADescriptionAndANode() throws Exception {
        // The submit reply's result, t1b, is the id of the task that the accept leads to.
        answer(SUBMIT, "{\"status\":\"1\",\"msg\":\"ok\",\"result\":\"t1b\"}");
        TaskDetailActivity task = openTask("\"taskState\":\"0\",\"formId\":\"jieshou\","
                + "\"nextNodeList\":[{\"name\":\"结案\",\"isNeedPerson\":\"0\"}]");
        // Accepting submits for t1. DETAIL is rewritten before the idle so that the load which
        // follows reads task t1b with an empty formId, and the button then reads "提交".
        confirm(task, R.id.button_commit);
        answer(DETAIL, "{\"status\":\"1\",\"msg\":\"ok\",\"result\":{\"taskId\":\"t1b\",\"taskState\":\"0\",\"formId\":\"\","
                + "\"nextNodeList\":[{\"name\":\"结案\",\"isNeedPerson\":\"0\"}]}}");
        Apps.idle(3000);
        String body = post(server, "/rest/case/submit").body;
        // The body is multipart form data, so each field is matched as its name line, a blank line
        // and then the value.
        assertTrue(body, body.contains("name=\"content\"\r\n\r\n接收") && body.contains("name=\"taskId\"\r\n\r\nt1"));
        assertEquals("提交", ((Button) task.findViewById(R.id.button_commit)).getText().toString());
        assertEquals(1, urls(server, "getObject?map[caseId]=c1&map[taskId]=t1b").size());

        // Two refused submits follow, one with no description and one with a description but no
        // next node chosen; the request count staying at 1, the accept itself, shows that neither
        // reached the server.
        confirm(task, R.id.button_commit);
        ((EditText) task.findViewById(R.id.et_task)).setText("已处理");
        confirm(task, R.id.button_commit);
        Apps.idle(2000);
        assertEquals(1, urls(server, "/rest/case/submit").size());

        // Choosing item 0, the only next node "结案", supplies what was missing, and the submit now
        // goes out for t1b with nextTask set.
        task.findViewById(R.id.layout_turn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm(task, R.id.button_commit);
        Apps.idle(2000);
        body = post(server, "/rest/case/submit").body;
        assertTrue(body, body.contains("name=\"taskId\"\r\n\r\nt1b") && body.contains("name=\"nextTask\"\r\n\r\n结案"));
    }

    @Test
    public void aReturnNeedsAParentTaskAndSendsTheWrittenReason() throws Exception {
        answer("203.0.113.10_8080/rest/case/back", "{\"status\":\"1\",\"msg\":\"ok\"}");
        TaskDetailActivity orphan = openTask("\"taskState\":\"0\",\"formId\":\"\"");
        // Without parentTaskId, clicking return must open no dialog, so the shown-dialog count is
        // compared before and after the click.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        orphan.findViewById(R.id.button_return).performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());

        TaskDetailActivity child = openTask("\"taskState\":\"0\",\"formId\":\"\",\"parentTaskId\":\"pt\"");
        // Confirming a return with an empty reason sends nothing; only after et_task holds text
        // does the back request go out, carrying that text as content.
        confirm(child, R.id.button_return);
        Apps.idle(2000);
        assertTrue(urls(server, "/rest/case/back").isEmpty());
        ((EditText) child.findViewById(R.id.et_task)).setText("不属本辖区");
        confirm(child, R.id.button_return);
        Apps.idle(2000);
        String body = post(server, "/rest/case/back").body;
        assertTrue(body, body.contains("name=\"content\"\r\n\r\n不属本辖区"));
    }

    @Test
    public void aSubmitToAfterInspectionOpensAReportWhoseParentIsTheTask() throws Exception {
        // An empty result means no follow-up task id; choosing the "后督察处理" node is expected to
        // lead to a report screen instead.
        answer(SUBMIT, "{\"status\":\"1\",\"msg\":\"ok\",\"result\":\"\"}");
        TaskDetailActivity task = openTask("\"taskState\":\"0\",\"formId\":\"chuli\","
                + "\"nextNodeList\":[{\"name\":\"后督察处理\",\"isNeedPerson\":\"0\"}]");
        task.findViewById(R.id.layout_turn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) task.findViewById(R.id.et_task)).setText("需后督察");
        confirm(task, R.id.button_commit);
        Apps.idle(3000);
        // The next started intent is read only after the dialog left by the submit is dismissed
        // and the main loop idles.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Apps.idle(100);
        Intent report = Apps.nextStarted();
        assertEquals(TaskReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets processRegionCode true and t1 as its taskId, and the detail
        // screen is finishing.
        assertTrue(report.getBooleanExtra("processRegionCode", false));
        assertEquals("t1", report.getStringExtra("taskId"));
        assertTrue(task.isFinishing());
    }

    /**
     * Builds rows list items with ids f0, f1 and so on; for rows = 3 the array holds the f0, f1
     * and f2 items joined by commas, and rows = 0 gives an empty array. The same reply serves
     * every page, so a pull-up after a full page receives another full page.
     */
    private ListView finishedList(int rows) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"taskId\":\"f").append(i).append("\",\"startTime\":\"1700000000000\"}");
        }
        answer("server.example_9000/case/operation/case/getAllList",
                "{\"status\":\"1\",\"msg\":\"ok\",\"result\":{\"resultList\":[" + list + "]}}");
        UserFinishTaskListActivity activity = Robolectric.buildActivity(UserFinishTaskListActivity.class,
                new Intent().putExtra("userId", "u5")).setup().get();
        Apps.idle(2000);
        PullToRefreshListView pull = views(activity.getWindow().getDecorView(), PullToRefreshListView.class,
                new ArrayList<PullToRefreshListView>()).get(0);
        // Pulling up is what asks for the next page; the inner ListView is returned so callers can
        // count adapter entries.
        pull.performPullUp();
        Apps.idle(2000);
        return pull.getRefreshableView();
    }

    @Test
    public void moreTasksAreAskedForOnlyAfterAFullPage() throws Exception {
        // 20 rows fill a page of pageSize 20, so the pull-up requests pageCount=2. The count of 41
        // is the 40 rows from both pages plus one further adapter entry.
        ListView full = finishedList(20);
        assertEquals(1, urls(server, "map[taskState]=1&map[regionCode]=1100&pageCount=2&pageSize=20").size());
        assertEquals(41, full.getAdapter().getCount());
        // Clearing the server between runs limits each later URL check to the requests of the list
        // built next.
        server.clear();
        // Three rows, like none, make a short page, so no second page is requested; with none, the
        // adapter holds at most one entry.
        finishedList(3);
        assertTrue(urls(server, "pageCount=2").isEmpty());
        server.clear();
        ListView empty = finishedList(0);
        assertTrue(urls(server, "pageCount=2").isEmpty());
        assertFalse(empty.getAdapter().getCount() > 1);
    }
}
