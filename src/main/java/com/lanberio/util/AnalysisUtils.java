/*
 * Appends timestamped messages to a log file at the root of external storage, through one lazily
 * created instance. The private constructor creates the file when the card check passes, and
 * record writes only when the path is a regular file. If creation fails, later messages are
 * dropped silently.
 */
package com.lanberio.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalysisUtils {

	private File userLogFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dby.log");

	private static class SingletonHolder{
		private static final AnalysisUtils INSTANCE = new AnalysisUtils();
	}
	public static final AnalysisUtils getInstance(){
		return SingletonHolder.INSTANCE;
	}
	@SuppressLint("SimpleDateFormat")
	public synchronized void record(String msg){
		if(userLogFile.exists() && userLogFile.isFile()){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			// Each line is prefixed with local wall-clock time, for example "2000-01-01
			// 09:30:00--->msg".
			msg = date + "--->" + msg;
			FileUtil.writeString(userLogFile, msg);
		}

	}

	private AnalysisUtils(){
		if(LogCollectorUtility.isSDcardExsit()){
			if(!userLogFile.exists() || userLogFile.isDirectory()){
				try {
					userLogFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
