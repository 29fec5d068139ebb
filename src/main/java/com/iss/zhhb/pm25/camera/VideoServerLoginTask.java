/*
 * Logs in to the video platform through the DPSDK on a background thread. On success it records
 * the login state, starts a second background task that fetches the last GPS status XML and saves
 * it to a file, sets the compression type, flags the login handler as 1, and starts group list
 * loading. On failure it only flags the login handler as 0. The GPS fetch and group loading start
 * only from onPostExecute, so they never run before a successful login. loadDGroupInfoLayered
 * loads the device group tree, then reads its root from either the logical organisation or the
 * plain device group.
 */
package com.iss.zhhb.pm25.camera;

import android.os.AsyncTask;
import android.util.Log;

import com.dh.DpsdkCore.Dep_Info_Ex_t;
import com.dh.DpsdkCore.Dep_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.camera.groupTree.GroupListManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoServerLoginTask extends AsyncTask<Void,Integer,Integer> {

    private ZHHBPM25Application mAPP=null;
    private GroupListManager mGroupListManager=null;

    /**
     * Latest SDK return code from loadDGroupInfoLayered; stays -1 until that method runs.
     */
    private int ret=-1;

    /**
     * 默认超时时间
     */
    private static final int DPSDK_CORE_DEFAULT_TIMEOUT = 10 * 60 * 1000;

    public VideoServerLoginTask() {
        mAPP = ZHHBPM25Application.get();
        mGroupListManager = null;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        //设备信息
        Login_Info_t loginInfoT = new Login_Info_t();
        loginInfoT.szIp = "203.0.113.10".getBytes();
        // The port text is trimmed, then parsed; non-numeric text would throw
        // NumberFormatException.
        loginInfoT.nPort=Integer.parseInt("9000".trim());
        loginInfoT.szUsername="YOUR_USERNAME".getBytes();
        loginInfoT.szPassword="YOUR_PASSWORD".getBytes();
        loginInfoT.nProtocol =2;
        // Blocks for up to 30000 ms (30 s); the SDK code it returns becomes the task result handed
        // to onPostExecute on the UI thread.
        int nRet = IDpsdkCore.DPSDK_Login(mAPP.getDpsdkCreatHandle(), loginInfoT, 30000);
        return nRet;
    }

    protected void onPostExecute(Integer paramInteger) {
        super.onPostExecute(paramInteger);
        // Only 0 counts as success; every other code takes the failure branch.
        if (paramInteger==0) {
            //给状态变量赋值
            ZHHBPM25Application.setVedioLoginState(paramInteger);

            // The GPS fetch runs on its own background thread, so its 10 s SDK waits never block
            // the UI thread.
            GetGPSXMLTask task = new GetGPSXMLTask();
            task.execute();

            Log.d("DpsdkLogin success:", "" + paramInteger);
            IDpsdkCore.DPSDK_SetCompressType(mAPP.getDpsdkCreatHandle(), 0);
            mAPP.setLoginHandler(1);
            //启动获取
            mGroupListManager = GroupListManager.getInstance();
            mGroupListManager.startGroupListGetTask();
        } else {
            Log.d("DpsdkLogin failed:", "" + paramInteger);
            mAPP.setLoginHandler(0);
        }
    }

    /**
     * Runs GetGPSXML off the UI thread; its result is not used.
     */
    class GetGPSXMLTask extends AsyncTask<Void,Integer,Integer>{

        @Override
        protected Integer doInBackground(Void... params) {
            return GetGPSXML();
        }

        @Override
        protected void onPostExecute(Integer paramInteger) {
            super.onPostExecute(paramInteger);
        }
    }

    public int GetGPSXML()
    {
        //流程：
        //1.调用 DPSDK_AskForLastGpsStatusXMLStrCount 查询 GPS XML 长度
        //2.调用 DPSDK_AskForLastGpsStatusXMLStr 填充 GPS XML 数据
        int nRet = 0;

        byte[] XmlData = null;
        Return_Value_Info_t RetValue = new Return_Value_Info_t();

        nRet = IDpsdkCore.DPSDK_AskForLastGpsStatusXMLStrCount(mAPP.getDpsdkCreatHandle(), RetValue, 10 * 1000);
        // Fetches only when the count call succeeds and reports more than 1. The buffer is one
        // byte shorter than the count, so 101 gives 100 bytes.
        if (0 == nRet && RetValue.nReturnValue > 1)
        {
            //根据返回的XML有效长度 nReturnValue 分配数组空间，使用DPSDK_AskForLastGpsStatusXMLStr获取 GPS XML 数据
            XmlData = new byte[RetValue.nReturnValue - 1];
            nRet = IDpsdkCore.DPSDK_AskForLastGpsStatusXMLStr(mAPP.getDpsdkCreatHandle(), XmlData, RetValue.nReturnValue);
            if (0 == nRet){
                Log.d("GetGPSXML", String.format("获取GPS XML成功，nRet = %d， LastGpsIStatus = [%s]", nRet, new String(XmlData)));

                FileOutputStream os = null;
                try
                {
                    // FileOutputStream opens without append, so each save replaces the previous
                    // GPS file.
                    File file = new File(ZHHBPM25Application.LAST_GPS_PATH);
                    os = new FileOutputStream(file);
                    os.write(XmlData);
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Closes the stream whenever it was opened, even if write threw; I/O errors
                    // are only printed and never change the returned SDK code.
                    if (os != null)
                    {
                        try
                        {
                            os.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

            } else
                Log.d("GetGPSXML", String.format("获取GPS XML失败，nRet = %d", nRet));
        } else if (0 == nRet && RetValue.nReturnValue == 0){
            // A count of 0 means no GPS data. Nothing is written, and 0 is returned.
            Log.d("GetGPSXML", "获取GPS XML  XMLlength = 0");
        } else
            Log.d("GetGPSXML", String.format("获取GPS XML失败，nRet = %d", nRet));

        return nRet;
    }

    /**
     * Synchronized on this instance, so two calls on it cannot interleave their SDK sequences or
     * their writes to ret.
     */
    public synchronized void loadDGroupInfoLayered()
    {
        Dep_Info_t depinfo = new Dep_Info_t();
        Dep_Info_Ex_t ExdepInfo = new Dep_Info_Ex_t();
        Return_Value_Info_t Retcount = new Return_Value_Info_t();
        // Loads the group tree first, waiting up to 600000 ms (10 min), before the root queries
        // below.
        ret = IDpsdkCore.DPSDK_LoadDGroupInfo(getnPDLLHandle(), Retcount, 10*60*1000);

        // 是否有虚拟组织
        Boolean bRet = IDpsdkCore.DPSDK_HasLogicOrg(getnPDLLHandle());
        // Without a logical organisation the root goes into Dep_Info_t; with one, it goes into the
        // extended Dep_Info_Ex_t.
        if(bRet ==false)
        {
            ret = IDpsdkCore.DPSDK_GetDGroupRootInfo(getnPDLLHandle(), depinfo);
            Log.e("loadDGroupInfoLayered","==========================================================="+ret);
        }
        else
        {
            ret = IDpsdkCore.DPSDK_GetLogicRootDepInfo(getnPDLLHandle(), ExdepInfo);
            Log.e("loadDGroupInfoLayered","==================================================================="+ret);
        }
    }

    /**
     * Handle used by loadDGroupInfoLayered, read from the application singleton on each call.
     */
    public int getnPDLLHandle()
    {
        return ZHHBPM25Application.get().getDpsdkHandle();
    }

}
