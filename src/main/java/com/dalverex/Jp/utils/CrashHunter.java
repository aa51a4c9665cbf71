/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * writes a log file with the crash time, package and device details, the thread name and the stack
 * trace. init must run first: it stores the application context and the earlier default handler in
 * static fields. Without init, a crash is only logged and is not passed on. After writing, or when
 * storage or the directory can't be used, the exception goes to the earlier handler, so the usual
 * crash handling still runs.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CrashHunter implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "CrashHunter";
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  /**
   * One formatted string per crash is used for both the file header and the file name, so the two
   * always match.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
  private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
  private static Context applicationContext;
  private static boolean hasInit = false;

  /**
   * Throws when the package lookup fails; the caller's catch then skips the rest of the report,
   * but the finally block still closes the file and passes the crash on.
   */
  private String appInfo() throws PackageManager.NameNotFoundException {
    PackageInfo packageInfo =
        applicationContext
            .getPackageManager()
            .getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_ACTIVITIES);
    StringBuilder info = new StringBuilder();
    info.append("package_name: ").append(applicationContext.getPackageName()).append("\n");
    info.append("app_versionName: ").append(packageInfo.versionName).append("\n");
    info.append("app_versionCode: ").append(packageInfo.versionCode).append("\n");
    info.append("android_system_version: ").append(Build.VERSION.RELEASE).append("\n");
    info.append("android_system_version_code: ").append(Build.VERSION.SDK_INT).append("\n");
    info.append("Vendor: ").append(Build.MANUFACTURER).append("\n");
    info.append("Phone_model: ").append(Build.MODEL).append("\n");
    info.append("CPU: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append("\n");

    return info.toString();
  }

  public static void init(Context applicationContext) {
    // Repeated calls do nothing, so the earlier handler is captured once and this class never ends
    // up wrapping itself.
    if (hasInit) return;

    CrashHunter.applicationContext = applicationContext;
    // Read before replacing it, so the previous default can still be called after the report is
    // written.
    uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new CrashHunter());
    hasInit = true;
  }

  private void saveCrashInformation(Thread thread, Throwable throwable) {
    // Without init there is neither a context nor a saved handler, so this path returns without
    // passing the crash on.
    if (!hasInit) {
      HiLog.eu("CrashCatcher no init");
      return;
    }

    // Writes only when external storage reports the "mounted" state; otherwise the crash goes
    // straight to the saved handler.
    if (!("mounted").equals(Environment.getExternalStorageState())) {
      HiLog.eu("can't write into log file");
      if (null != uncaughtExceptionHandler) uncaughtExceptionHandler.uncaughtException(thread, throwable);
      return;
    }
    File homeDir = new File(applicationContext.getExternalCacheDir(), "dalverex");

    if (!homeDir.exists()) {
      boolean mkdir = homeDir.mkdirs();
      if (!mkdir) {
        HiLog.eu("create dir ./Cache/dalverex failed");
        if (null != uncaughtExceptionHandler) uncaughtExceptionHandler.uncaughtException(thread, throwable);
        return;
      }
    }

    String currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
    File file = new File(homeDir, "crash_" + currentTime + ".log");

    FileWriter writer = null;
    PrintWriter printWriter = null;
    try {
      writer = new FileWriter(file);
      printWriter = new PrintWriter(writer);

      printWriter.write("Crash time: " + currentTime + "\n");
      printWriter.write(appInfo());
      printWriter.write("Thread: " + thread.getName() + "\n");
      printWriter.write("Exception: ");
      // The stack trace, including causes and suppressed exceptions, is written into the same file
      // after the header lines.
      throwable.printStackTrace(printWriter);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // The hand-off below sits outside this inner try, so it runs even when flushing or closing
        // throws.
        if (printWriter != null) {
          printWriter.flush();
          printWriter.close();
        }
        if (writer != null) {
          writer.flush();
          writer.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      // Reached on every path through the write attempt, including a failed write, so the earlier
      // handler sees each crash once.
      if (null != uncaughtExceptionHandler) {
        uncaughtExceptionHandler.uncaughtException(thread, throwable);
      }
    }
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    saveCrashInformation(t, e);
  }
}
