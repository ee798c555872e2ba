/*
 * Handles native crash reports in two phases. handleNativeCrashes first uploads every non-empty
 * file in the crash directory as an error bundle, then reuses or creates an empty file and can
 * pass its path to a native interceptor loaded by reflection. The upload step sorts files oldest
 * first, reads each file's lines, sends them and deletes the file. The reflected interceptor and
 * its two method handles are kept in static fields, which are assigned under interceptorLock.
 */
package app.crash;

import android.text.TextUtils;
import android.util.Log;

import app.util2.AppHelpers;
import app.util2.Logger2;

import com.jalvibex.library.JalvibexInternalAdapter;
import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.data.IssueType;
import com.jalvibex.library.data.SendBundleInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;

import collections.CollectionUtils;

public abstract class NativeCrashHandler
{
	/**
	 * Held while the interceptor instance and its method handles are assigned, so those three
	 * fields are set together.
	 */
	public static final Object interceptorLock = new Object();

	public static boolean ndkInitialized;

	public static Object ndkInterceptor;

	/**
	 * Handles to the interceptor's ndkCrashed and setJavaCodeFinishedRecording methods; they stay
	 * null until startInterception gets that far.
	 */
	public static Method ndkCrashedMethod;

	public static Method setFinishedMethod;

	public static void startInterception(String crashFilePath, String msgTag)
	{
		try
		{
			// The interceptor class is looked up by name, so the app still runs without that
			// library: a missing class or native library lands in the catch and only logs a
			// warning.
			Class<?> cls = Class.forName("com.jalvibex.library.ndk.NativeCrashInterceptor");
			synchronized(interceptorLock)
			{
				ndkInterceptor = cls.newInstance();
				Method initializeMethod = cls.getMethod("initialize", String.class, boolean.class);
				initializeMethod.invoke(ndkInterceptor, crashFilePath, Logger2.debugEnabled);
				ndkCrashedMethod = cls.getMethod("ndkCrashed");
				setFinishedMethod = cls.getMethod("setJavaCodeFinishedRecording");
			}
		}
		catch(Exception | UnsatisfiedLinkError ex)
		{
			String errorMsg = "Can't start NDK crashes interception. Is \"jalvibex-ndk-intercept\" library added to the app's dependency list?";
			Log.w(msgTag, errorMsg);
			Logger2.warn("b", errorMsg);
		}
	}

	public static boolean handleNativeCrashes(String msgTag, boolean needNdkTrackingStart)
	{
		try
		{
			String crashDir = com.jalvibex.library.c_2.v().C().w();
			File crashDirFile = new File(crashDir);
			// Mode 0 lists the non-empty files, which hold crash data to send; mode 1 lists the
			// empty files that can be reused as the next crash file.
			boolean hadUploadedCrashes = uploadCrashFiles(crashDirFile.listFiles(new FileSizeFilter(0)));
			File[] files = crashDirFile.listFiles(new FileSizeFilter(1));
			String crashInfoPath;
			// listFiles returns null when the directory is missing or unreadable, and that case is
			// treated like finding no empty file.
			boolean empty = files == null || files.length == 0;
			if(empty)
			{
				// When no empty file is left, a new one named crashInfo_ followed by the current
				// millisecond time is created.
				crashInfoPath = FilenameUtils.concat(crashDir, "crashInfo_" + System.currentTimeMillis());
				AppHelpers.createFile(new File(crashInfoPath));
			}
			else
			{
				// If there are several empty files, only the first listed one is reused, and
				// listFiles promises no order.
				crashInfoPath = files[0].getPath();
			}
			if(needNdkTrackingStart)
			{
				startInterception(crashInfoPath, msgTag);
			}
			// Reports whether at least one crash was sent; any exception along the way is logged
			// and the method returns false instead, even if uploads had already happened.
			return hadUploadedCrashes;
		}
		catch(Exception ex)
		{
			Logger2.error("b", "NativeCrashHandler failed", ex);
		}
		return false;
	}

	public static boolean uploadCrashFiles(File[] files)
	{
		if(files == null)
		{
			return false;
		}
		// Files are sent in order of last-modified time, oldest first.
		Arrays.sort(files, new ComparatorByKind(0));
		boolean hadUploadedCrashes = false;
		for(int i = 0; i < files.length; ++i)
		{
			File file = files[i];
			List crashInfo;
			try
			{
				crashInfo = FileUtils.readLines(file, Charset.defaultCharset());
			}
			catch(IOException e)
			{
				Logger2.error("b", "Failed to read crash file with path: " + file.getPath(), e);
				// An unreadable file is skipped and left in place, so the next call lists it
				// again.
				continue;
			}
			if(CollectionUtils.isEmpty(crashInfo))
			{
				Logger2.warn("b", "Got empty crash info from crash file with path: " + file.getPath());
				continue;
			}
			CrashInfo info = new CrashInfo();
			info.isNdkCrash = true;
			info.uuid = com.jalvibex.library.c_2.v().j();
			info.timestamp = System.currentTimeMillis();

			// The empty check above guarantees a first line, which becomes the title after "Native
			// crash: ", while all lines joined by newlines form the body.
			SendBundleInfo sendBundleInfo = new SendBundleInfo(com.jalvibex.library.c_2.v().z(),
					"Native crash: " + (String)crashInfo.get(0),
					TextUtils.join("\n", crashInfo),
					com.jalvibex.library.c_2.v().t().d());
			sendBundleInfo.Type = IssueType.Error;
			sendBundleInfo.CrashInfo_2 = info;
			sendBundleInfo.Email = com.jalvibex.library.c_2.v().q();

			// Only the last file of the batch is flagged as final upload.
			JalvibexInternalAdapter.uploadNativeCrash(sendBundleInfo, i == files.length - 1);
			// Set as soon as the upload call returns, before the file is deleted.
			hadUploadedCrashes = true;

			// Deleting after upload keeps the crash from being sent twice; a failed delete only
			// logs a warning, so that file is uploaded again on the next call.
			if(!AppHelpers.deleteFile(file))
			{
				Logger2.warn("b", "Failed to remove native crash file with path: " + file.getPath());
			}
		}
		return hadUploadedCrashes;
	}
}
