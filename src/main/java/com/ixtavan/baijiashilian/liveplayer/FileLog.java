/*
 * Static file logger: callers set the path, size limit and age limit, then start opens the file
 * for appending, creates a message queue and starts one consumer thread. The i/d/w/e calls format
 * a line and only enqueue it, so logging never waits on disk. The consumer polls the queue, writes
 * and flushes each line, and every 20 seconds reopens or truncates the file. stop closes the
 * writer, clears the queue and signals the thread. Configuration has to happen before start, and
 * nothing is logged until start succeeds.
 */
package com.ixtavan.baijiashilian.liveplayer;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileLog {

	/**
	 * Set in start and cleared in stop; the consumer checks it to detect deletion or excess size.
	 */
	private static File file;
	private static String filePath;
	private static FileLog sInstance;

	public static FileLog getInstance() {
		if (sInstance == null) {
			sInstance = new FileLog();
		}
		return sInstance;
	}

	private FileLog() {

	}

	// file config start
	public static void setLogFilePath(String filePath) {
		FileLog.filePath = filePath;
	}

	public static String getLogFilePath() {
		return FileLog.filePath;
	}

	// max log file size in bytes, default is 5MB
	private static long maxLogFileLength = 5 * 1024 * 1024;

	/**
	 * set max log file size, unit is MB, default is 5
	 * 
	 * @param length
	 */
	public static void setMaxLogFileLength(long length) {
		// Stored in bytes, so 2 becomes 2 * 1024 * 1024 = 2097152; zero or a negative value keeps
		// the previous limit.
		if (length > 0) {
			FileLog.maxLogFileLength = length * 1024L * 1024L;
		} else {
			Log.w("FileLog", "set maxLogFileLength failed, it must bigger than 0");
		}
	}

	/**
	 * get max log file size to your set, unit is MB
	 * 
	 * @return
	 */
	public static long getMaxLogFileLength() {
		// Integer division back to MB, so the default 5242880 bytes reads as 5.
		return FileLog.maxLogFileLength / (1024L * 1024L);
	}

	/**
	 * Maximum age of an existing log file in milliseconds, seven days by default; start deletes
	 * the file when its last modification is older than this.
	 */
	private static long maxLogFileLong = 7 * 24 * 60 * 60 * 1000;

	public static void setMaxLogFileLong(long day) {
		if (day > 0) {
			// For example, 3 days becomes 3 * 86400000 = 259200000 ms.
			maxLogFileLong = day * 24 * 60 * 60 * 1000L;
		} else {
			Log.w("FileLog", "set maxLogFileLong failed, it must bigger than 0");
		}
	}

	public static long getMaxLogFileLong() {
		return maxLogFileLong / (24 * 60 * 60 * 1000L);
	}

	// file config end

	private static volatile boolean isRunning = false;
	/**
	 * isRunning guards against repeated start and stop calls; canWrite gates produce and the
	 * consumer's writes. canWrite is set only after the writer, queue and thread all exist, so if
	 * start fails, isRunning stays true while logging stays off.
	 */
	private static volatile boolean canWrite = false;

	public static synchronized void start(Context context) {
		// A second start returns here, so the path cannot change until stop has run.
		if (FileLog.isRunning) {
			return;
		}
		Log.i("FileLog", "start");
		FileLog.isRunning = true;
		try {
			if (TextUtils.isEmpty(FileLog.filePath)) {
				Log.i("FileLog", "filePath is empty string, will use default path");
				FileLog.filePath = context.getFilesDir().getAbsolutePath() + File.separator + "bjy_player_log";
			}

			Log.i("FileLog", "set filePath=" + FileLog.filePath);
			// delete old
			file = new File(filePath);
			// Only a plain file older than maxLogFileLong is removed; the append writer below then
			// recreates it empty.
			if (file.exists() && file.isFile()) {
				long time = file.lastModified();
				if (System.currentTimeMillis() - time > maxLogFileLong) {
					Log.i("FileLog", "delete old file:" + filePath);
					file.delete();
				}
			}

			// init writer
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileLog.filePath, true), "UTF-8"));

			// start thread
			msgQueue = new LinkedBlockingQueue<String>();
			consumerThread = new ConsumerThread();
			consumerThread.start();

			// Enabled last, so produce enqueues only once a consumer exists to drain the queue.
			canWrite = true;
		} catch (Exception e) {
			Log.e("FileLog", "init error - " + e.toString());
		}
	}

	public static synchronized void stop() {
		if (false == FileLog.isRunning) {
			return;
		}
		Log.i("FileLog", "stop");
		isRunning = false;
		// Writes are switched off first so produce and the consumer skip messages while the writer
		// and queue are torn down.
		canWrite = false;

		file = null;
		try {
			if (null != writer) {
				writer.close();
			}
		} catch (IOException e) {
		}
		writer = null;

		{
			if (null != msgQueue) {
				msgQueue.clear();
				msgQueue = null;
			}
		}
		{
			// The thread also quits once this field no longer points at it, because run compares
			// itself with consumerThread on every pass.
			if (null != consumerThread) {
				consumerThread.signalExit();
				consumerThread = null;
			}
		}
	}

	public static boolean isRunning() {
		return isRunning;
	}

	/**
	 * SimpleDateFormat is not thread-safe, so produce formats under a lock on this instance.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss.S");
	private static volatile BufferedWriter writer = null;

	/**
	 * Closes any current writer and reopens filePath in append mode, which recreates the file if
	 * it was deleted; returns false when opening fails.
	 */
	private static boolean resetWriter() {
		try {
			if (null != writer) {
				writer.close();
			}
		} catch (IOException e) {
		}
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileLog.filePath, true), "UTF-8"));
			return true;
		} catch (Exception e2) {
			try {
				if (null != writer) {
					writer.close();
				}
			} catch (IOException e1) {
			}
		}
		return false;
	}

	/**
	 * Formats one newline-terminated line from the timestamp, pid-tid, the caller class's package
	 * name (or empty), level letter, tag and message. It offers the line to the unbounded queue
	 * without blocking and returns silently while logging is off.
	 */
	private static void produce(String logType, Class fromClass, String tag, String message) {
		if (false == canWrite) {
			return;
		}

		if (null == msgQueue) {
			return;
		}

		try {
			String stamp;
			synchronized (df) {
				stamp = df.format(new Date());
			}
			String content = String.format(Locale.CHINA, "%s %d-%d/%s %s/%s: %s\n", stamp,
					android.os.Process.myPid(), android.os.Process.myTid(),
					null == fromClass || null == fromClass.getPackage() ? "" : fromClass.getPackage().getName(),
					logType, tag, message);
			msgQueue.offer(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The level methods differ only in the letter they pass to produce.
	 */
	public static void i(Class fromClass, String tag, String message) {
		produce("I", fromClass, tag, message);
	}

	public static void d(Class fromClass, String tag, String message) {
		produce("D", fromClass, tag, message);
	}

	public static void w(Class fromClass, String tag, String message) {
		produce("W", fromClass, tag, message);
	}

	public static void e(Class fromClass, String tag, String message) {
		produce("E", fromClass, tag, message);
	}

	public interface OnLogFileUploadListener {
		void onLogFileUploadFailed(String message);

		void onLogFileUploadSuccess();
	}

	public void uploadLogFile(String name, String phone, OnLogFileUploadListener listener) {
		uploadLogFile(name, phone, "http://log-upload.example/upload.php", new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "bj_player.log"), listener);
	}

	private void uploadLogFile(String name, String phone, String uploadUrl, File file, OnLogFileUploadListener listener) {
		if (null == file) {
			Log.e("FileLog", "log file not found");
			return;
		}

		String.valueOf(System.currentTimeMillis());
	}

	private String getMD5(String string) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			BigInteger bigInt = new BigInteger(1, md5.digest());
			return bigInt.toString(16);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static volatile ConsumerThread consumerThread = null;
	private static volatile LinkedBlockingQueue<String> msgQueue = null;

	private static class ConsumerThread extends Thread {

		/**
		 * Set by stop through signalExit and checked once per loop, so exit can take up to the
		 * 5-second poll timeout.
		 */
		private boolean exitSignal = false;

		public void signalExit() {
			exitSignal = true;
		}

		@Override
		public void run() {
			long lastCheckFileTime = System.currentTimeMillis();
			while (!exitSignal) {
				// A thread started by a later start replaces consumerThread, so an older thread
				// leaves here.
				if (this != consumerThread) {
					break;
				}

				try {
					long now = System.currentTimeMillis();
					// Every 20 seconds the file is checked. If it was deleted, the writer is
					// reopened to recreate it; if it exceeds maxLogFileLength, it is deleted and
					// started anew, so the log is truncated rather than rotated.
					if (now - lastCheckFileTime > 20000) {
						try {
							if (null != file && false == file.exists()) {
								// file is not exists
								Log.i("FileLog", "found log file is not exists, will create it");
								resetWriter();
							} else if (null != file && file.exists()) {
								// file is too large
								if (file.length() > maxLogFileLength) {
									Log.i("FileLog", "log file is too big, will recreate it");
									file.delete();
									resetWriter();
								}
							}
						} catch (Exception e) {
							lastCheckFileTime = now;
							continue;
						}
						lastCheckFileTime = now;
					}
					String now_log = null;
					try {
						// The 5-second timeout makes the loop revisit the exit and file checks
						// even when no logs arrive.
						if (null != msgQueue)
							now_log = msgQueue.poll(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						now_log = null;
					}

					// Locking FileLog.class serialises writes with the static synchronized start
					// and stop, so the writer is not closed in the middle of a write.
					synchronized (FileLog.class) {
						if (null != now_log && canWrite) {
							if (null == writer) {
								resetWriter();
							}
							try {
								writer.write(now_log);
								writer.flush();
							} catch (Exception e) {
								// A failed write drops that line and reopens the writer for the
								// next one.
								resetWriter();
							}
						}
					}
				} catch (Exception e) {
				}
			}
			Log.i("FileLog", "ConsumerThread exit, exitSignal=" + exitSignal + ", thread is valid="
					+ (this == consumerThread));
		}
	}
}
