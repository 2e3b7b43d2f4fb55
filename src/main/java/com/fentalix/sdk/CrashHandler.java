package com.fentalix.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Singleton that writes crash reports under at_crash in the external cache dir. sendCachedCrashes
 * uploads the files stored there.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static final int CRASH_TYPE_UNCAUGHT = 0;
	private static final int CRASH_TYPE_MANUAL = 1;
	
	private static Context context;
	private static volatile CrashHandler instance;
	private static Thread.UncaughtExceptionHandler defaultHandler;
	
	private String crashTag = "crash";
	private static String androidId;
	private static String gaid;

	private CrashHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first call's context is kept, and the ids are read once. Contexts passed later are
	 * ignored.
	 */
	public static CrashHandler getInstance(Context context) {

		if (instance == null) {
			synchronized (CrashHandler.class) {

				if (instance == null) {
					instance = new CrashHandler(context);
					// This is captured before sendCachedCrashes installs this handler. That lets
					// uncaughtException chain to the previous handler instead of to itself.
					defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (context != null) {
						androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						// When the context is null, androidId and gaid stay null and are written
						// as "null" in the report header.
						gaid = SdkPreferences.getString2(context, "android_adid", "");
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * Installs this handler only when external storage is mounted, then uploads any files already
	 * in at_crash.
	 */
	public void sendCachedCrashes() {
	
			if (context == null)
				return;
			
			// If checking the storage state throws, the error is ignored and installation goes
			// ahead.
			try {
				Boolean sdCardExist = Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED);
				if (!sdCardExist) {
					SdkLogger.formatMessage(" init ------ no external stouage ");
					return;
				}
			} catch (Exception e) {
			}

			Thread.setDefaultUncaughtExceptionHandler(this);
			File dir = context.getExternalCacheDir();
			if (dir != null && (dir.exists() || dir.mkdirs())) {
				String path = dir.getAbsolutePath() + File.separator + "at_crash";
				File crashDir = new File(path);

				if (crashDir.exists()) {
					File[] files = crashDir.listFiles();
					if (files != null && files.length > 0) {
						CrashUploadTask task = new CrashUploadTask(context);
						if (Build.VERSION.SDK_INT >= 11)
							task.executeOnExecutor(ThreadPools.getThreadPoolExecutor(), files);
						else
							task.execute(files);
					}
				}
			}
	}

	/**
	 * Always passes the crash on to the previous handler, even if saving failed. When there was no
	 * previous handler, the process exits.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			SdkLogger.error("<uncaughtException>: \n" + ex);
			saveCrash(ex, CRASH_TYPE_UNCAUGHT);
		} catch (Exception e) {
			ex.printStackTrace();
			SdkLogger.error("<uncaughtException>-<exception>: \n" + e);
		} finally {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				System.exit(0);
			}
		}
	}

	public void saveException(Throwable throwable) {
		saveCrash(throwable, CRASH_TYPE_MANUAL);
	}
	
	/**
	 * Writes one file named by System.currentTimeMillis() plus ".txt". It holds a pipe-separated
	 * header line followed by the stack trace text.
	 */
	private void saveCrash(Throwable throwable, int crashType) {
		if (throwable == null) {
			return;
		}

		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(throwable.toString())) {
			return;
		}

		File dir = context.getExternalCacheDir();
		if (dir != null && (dir.exists() || dir.mkdirs())) {
			String path = dir.getAbsolutePath() + File.separator + "at_crash";
			File crashDir = new File(path);

			if (crashDir.exists() || crashDir.mkdirs()) {
				String crashFileName = System.currentTimeMillis() + ".txt";

				// get exception message
				final StringWriter result = new StringWriter();
				final PrintWriter printWriter = new PrintWriter(result);
				throwable.printStackTrace(printWriter);

				Throwable cause = throwable.getCause();
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}
				printWriter.close();

				String exceptionMessage = result.toString();
							
				// Only traces mentioning the com.fentalix. package are stored. Other traces are just
				// logged.
				if (!TextUtils.isEmpty(exceptionMessage) && exceptionMessage.contains("com.fentalix.")) {
			        
					File crashFile = new File(crashDir.getAbsolutePath() + File.separator + crashFileName);

					boolean result2 = false;
					try {
						// createNewFile returns false when a file with the same millisecond name
						// already exists, and then this crash is not written.
						result2 = crashFile.createNewFile();
					} catch (IOException e) {
						SdkLogger.error("<uncaughtException>-<saveExceptions>: \n"+e);
					}

					if (result2) {
						StringBuilder infoBuilder = new StringBuilder();
						String pkgName = context.getPackageName();

						String pkgVersion = "";
						try {
							pkgVersion = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							SdkLogger.error("<uncaughtException>-<saveExceptions>: \n" + e);
						}

						// android.os.Build类中包含各种设备信息
						String model = Build.MODEL;
						String osVersion = android.os.Build.VERSION.RELEASE;

						infoBuilder.append("aid=").append(androidId).append("|");
						infoBuilder.append("gaid=").append(gaid).append("|");
						infoBuilder.append("pkg=").append(pkgName).append("|");
						infoBuilder.append("version=").append(pkgVersion).append("|");
						infoBuilder.append("model=").append(model).append("|");
						infoBuilder.append("os_version=").append(osVersion).append("|");
						infoBuilder.append("sdk_version=").append("5.0.0.3.4230").append("|");
						infoBuilder.append("time=").append(System.currentTimeMillis()).append("|");
						// crash_type is 0 for uncaught crashes and 1 for saveException.
						infoBuilder.append("crash_type=").append(crashType).append("\n");

						String all = infoBuilder.toString() + exceptionMessage;

						FileWriter fWriter = null;
						try {
							fWriter = new FileWriter(crashFile);
							fWriter.write(all);
						} catch (Exception e) {
							SdkLogger.error("<uncaughtException>-<saveExceptions>: \n"+e);
						} finally {
							try {
								if (fWriter != null)
									fWriter.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					SdkLogger.error("saveExceptions "+exceptionMessage);
				}
			}
		}
	}
}
