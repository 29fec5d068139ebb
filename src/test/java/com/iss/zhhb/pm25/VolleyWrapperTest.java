/*
 * Robolectric tests of the app's request helpers against a StubServer started on the folder
 * src/test/resources/server-i45, whose recorded requests the tests inspect. Before each test,
 * login() starts a new server and marks a user as logged in through BaseHelper. Each test then
 * calls one app helper and lets queued work run with Apps.idle. It checks both the recorded
 * request (method, path, body) and what reached the caller's callback or the crash-log table. The
 * four cases cover a form POST with a JSON answer, a multipart upload that prunes the crash
 * records, a 401 that leads to a new login POST, and an answer that is not JSON.
 */
package com.iss.zhhb.pm25;

import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.SiteListModel;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.bean.MyCrashInfo;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.EomsManageHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolleyWrapperTest {

    /**
     * Replaced before every test, so request() only ever sees the requests made by the current
     * test.
     */
    private StubServer server;
    private ZHHBPM25Application app;

    @Before
    public void login() throws Exception {
        server = StubServer.start(new File("src/test/resources/server-i45"));
        app = (ZHHBPM25Application) RuntimeEnvironment.getApplication();
        // The phone number and user id set here are the values asserted later: userId=7 in the
        // form body and the multipart field, the trailing 7 in the approve path, and
        // loginName=13900000000 in the re-login POST.
        BaseHelper.getInstance().setLoggedIn(app, "13900000000", "7", "123456", "t");
    }

    /**
     * Matches by substring of the URL and returns the first hit in recorded order; when nothing
     * matches, the failure message lists every recorded request.
     */
    private StubServer.Request request(String path) {
        for (StubServer.Request r : server.requests()) {
            if (r.url.contains(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    @Test
    public void aFormPostSendsEveryParameterAndItsJsonAnswerReachesTheCaller() throws Exception {
        final List<SiteListModel> sites = new ArrayList<SiteListModel>();
        Map<String, Object> map = new HashMap<String, Object>();
        // The test supplies only pointType, so the asserts expect the helper to add userId=7 to
        // the form body from the login state.
        map.put("pointType", "water");
        PollutionSourceHelper.postSiteInfoList(app, map, new BasePollutionSourceHelper.OnSiteInfoListCallback() {
            @Override
            public void SiteInfoListCallback(String msg, List<SiteListModel> data) {
                sites.addAll(data);
            }
        });
        // The callback fills sites only once the answer has been handled, so every assert below
        // depends on that having happened within this idle period.
        Apps.idle(1500);
        StubServer.Request post = request("/oprate/rest/oprate/point/getList");
        assertEquals("POST", post.method);
        assertTrue(post.body, post.body.contains("pointType=water"));
        assertTrue(post.body, post.body.contains("userId=7"));
        // Exactly one site named 水站一 is expected, so the server's answer for this path must hold
        // that single site.
        assertEquals(1, sites.size());
        assertEquals("水站一", sites.get(0).getSiteName());
    }

    @Test
    public void aMultipartUploadCarriesTheFieldsAndTheFileAndItsAnswerClearsTheCrashLog() throws Exception {
        // mkdirs is needed first because FileWriter fails with FileNotFoundException when the
        // crash folder does not exist.
        File log = new File(app.getCacheDir(), "crash/crash-1.txt");
        log.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(log);
        writer.write("java.lang.NullPointerException at X");
        writer.close();
        MyCrashInfo info = new MyCrashInfo();
        info.setUserId("7");
        info.setCrashFile(log.getAbsolutePath());
        DbHelper.getInstance(app).save(info);
        // The second record has no user id and an empty file; the asserts expect it to stay both
        // in the table and on disk, so only the first record may be uploaded and cleared.
        File other = new File(log.getParentFile(), "crash-2.txt");
        other.createNewFile();
        MyCrashInfo next = new MyCrashInfo();
        next.setCrashFile(other.getAbsolutePath());
        DbHelper.getInstance(app).save(next);

        BaseHelper.getInstance().sendCrashLog(app);
        Apps.idle(1500);
        String body = request("/eoms/rest/app/uploadAppLog").body;
        // This is multipart form-data layout: the part header naming the field, an empty line
        // (CRLF CRLF), then the value 7 followed by CRLF.
        assertTrue(body, body.contains("name=\"userId\"\r\n\r\n7\r\n"));
        assertTrue(body, body.contains("name=\"files\"; filename=\"crash-1.txt\""));
        assertTrue(body, body.contains("java.lang.NullPointerException at X"));
        // Two records were saved and one must remain, the one pointing at crash-2.txt, while
        // crash-1.txt must also be gone from disk.
        List<MyCrashInfo> left = DbHelper.getInstance(app).search(MyCrashInfo.class);
        assertEquals(1, left.size());
        assertEquals(other.getAbsolutePath(), left.get(0).getCrashFile());
        assertFalse(log.exists());
        assertTrue(other.exists());
    }

    @Test
    public void a401ReachesTheCallerAsAuthFailureAndStartsANewLogin() throws Exception {
        final List<String> results = new ArrayList<String>();
        EomsManageHelper.getInstance().addSysUserFeedack(app, "5",
                new EomsManageHelper.ApproveUserRegisterApplysCallBack() {
                    @Override
                    public void approveUserRegisterApplysCallBack(String status) {
                        results.add(status);
                    }
                });
        // This wait has to cover both the first GET and the login POST that follows it.
        Apps.idle(2000);
        // The path ends with the id passed in (5) and then the user id 7 set in login().
        assertEquals("GET", request("/User/approveUserRegisterApplys/5/7").method);
        StubServer.Request login = request("/eoms/rest/Login/login");
        assertEquals("POST", login.method);
        assertTrue(login.body, login.body.contains("loginName=13900000000"));
        // Comparing the list's text checks that the callback ran exactly once with status -1; no
        // call gives "[]" and two calls give "[-1, -1]".
        assertEquals("[-1]", results.toString());
    }

    @Test
    public void anAnswerThatIsNotJsonEndsInTheCallersErrorBranch() throws Exception {
        final List<String> results = new ArrayList<String>();
        EomsManageHelper.getInstance().deleteSysUserFeedack(app, "6",
                new EomsManageHelper.DeleteUserRegisterApplysCallBack() {
                    @Override
                    public void deleteUserRegisterApplysCallBack(String status) {
                        results.add(status);
                    }
                });
        Apps.idle(1500);
        // The non-JSON answer must reach the callback once with -1, the same status the 401 case
        // produces.
        assertEquals("[-1]", results.toString());
    }
}
