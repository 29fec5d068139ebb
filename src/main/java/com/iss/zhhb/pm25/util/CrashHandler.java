/*
 * Records uncaught exceptions to a log file and a database row, then ends the process. init must
 * be called with a context to register the single shared handler as the default for all threads.
 * On a crash, uncaughtException assembles a text report of package name, version, every Build
 * field and the stack trace. It hands the report to writeToLogFile, which appends it to a
 * per-minute file and saves a MyCrashInfo through DbHelper, and then kills the process.
 */
package com.iss.zhhb.pm25.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.common.utils.AppUtils;
import com.android.common.utils.DateUtil;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.pm25.bean.MyCrashInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * 控制类实例，单例模式
	 */
	private static CrashHandler myCrashHandler;

	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (myCrashHandler == null) {
			myCrashHandler = new CrashHandler();
		}
		return myCrashHandler;
	}

	/**
	 * The context kept here is read by uncaughtException and writeToLogFile, so a crash before
	 * init finds it null.
	 */
	public void init(Context ctx) {
		context = ctx;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//获取错误信息
		StringBuilder sb=new StringBuilder();
		// 获取版本信息
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			sb.append("*****************PM CRASH LOG*******************\n");
			sb.append(DateUtil.getCurrentTime() + "\n");
			sb.append("App Name = " + pi.packageName + "\n");
			sb.append("App Version = " + pi.versionName + "\n");
		// 获取硬件信息
			sb.append("\nHardware Infomation:\n");
			// Reads every field declared on Build reflectively; get(null) reads each one as a
			// static field. A null value leaves the name followed by an empty value.
			Field[] fields = Build.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				sb.append(fields[i].getName() + " = ");
				if (fields[i] != null) {
					if (fields[i].get(null) != null) {
						sb.append(fields[i].get(null).toString());
					}
				}
				sb.append("\n");
			}
			
			sb.append("\nError Infomation:\n");
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			sb.append(writer.toString());
			sb.append("******************end***************\n");

			   
			//写入文件
			writeToLogFile(sb.toString());
		} catch (Exception e) {
			// An error while building the report skips the file write, but the process is still
			// killed below.
			e.printStackTrace();
		}
		// Runs after both success and failure, so the platform's default crash handling is not
		// reached from this handler.
		killApp();
		}

	/*
	 * 退出进程
	 */
	private void killApp() {

		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/*
	 * 异常信息写入文件
	 */
	@SuppressLint("SimpleDateFormat")
	public void  writeToLogFile(String content){
				try {
					  //创建目录  
			        String sdCardDir = Const.APP_LOG_LOCATION;  
					String path=sdCardDir;
					File dir = new File(path);
					
					if (!dir.exists()||!dir.isDirectory()) {
						  dir.mkdirs();
					}
							// The file name holds only month, day, hour and minute, so crashes
							// within one minute append to one file, and the same minute in a later
							// year reuses that name.
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"MM-dd-HH-mm");
							String fileName="andlog-" + dateFormat.format(new Date());
							File file = new File(dir, fileName + ".txt");
							//写入文件
							if (!file.exists()) {
								file.createNewFile();
							} else {
								// A file already over 100 KB (102400 bytes) is replaced by an
								// empty one before appending, so the earlier reports in it are
								// lost.
								if (file.length() > 100 * 1024) {
									file.delete();
									file.createNewFile();
								}
							}
							// 写入文件
							// 追加
							FileWriter writer = new FileWriter(file, true);
							PrintWriter wr = new PrintWriter(writer);
							wr.print(content);
							wr.close();
							writer.close();
							//保存到数据库
							MyCrashInfo myCrashInfo=new MyCrashInfo();
							// After the file is written, a row pointing to its absolute path is
							// saved with the app version, time and current user id. If the file
							// step throws, no row is saved.
							myCrashInfo.setAppVersionName(AppUtils.getCurrentVersionName(context));
							myCrashInfo.setCrashFile(file.getAbsolutePath());
							myCrashInfo.setCrashTime(DateUtil.getCurrentTime());
							myCrashInfo.setUserId(BaseHelper.getInstance().getCurrentUserId(context));
							DbHelper.getInstance(context).save(myCrashInfo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
	  }

}
