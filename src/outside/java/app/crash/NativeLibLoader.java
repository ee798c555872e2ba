package app.crash;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.util2.Logger2;

import com.google.android.gms.internal.measurement.o4_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import natives.FallbackEngine;

public abstract class NativeLibLoader
{
	/**
	 * Descriptors of the two libraries; their name, fileName and localFileName fields supply the
	 * names used by the loading steps.
	 */
	public static final FallbackEngine nativeLib = new FallbackEngine("jalvibex-native");
	public static final FallbackEngine ndkInterceptLib = new FallbackEngine("jalvibex-ndk-intercept");
	public static volatile boolean loaded = false;
	public static volatile boolean ready = false;

	public static boolean loadFromApk(Application app, File libDir, File libPath, FallbackEngine lib, boolean logErrors)
	{
		try
		{
			// Removes every file in libDir first; if the directory is missing, listFiles returns
			// null, the loop throws, and the catch ignores it.
			File[] files = libDir.listFiles();
			for(File file : files)
			{
				file.delete();
			}
		}
		catch(Exception e)
		{
		}

		ZipFile zip = null;
		ZipEntry entry = null;
		String name = (String)lib.fileName;

		ApplicationInfo applicationInfo = app.getApplicationInfo();
		String[] paths;

		// The base APK path goes first and any split APKs follow, so the base is searched before
		// the splits.
		if(applicationInfo.splitSourceDirs != null && applicationInfo.splitSourceDirs.length != 0)
		{
			String[] pathsT = applicationInfo.splitSourceDirs;
			paths = new String[pathsT.length + 1];
			paths[0] = applicationInfo.sourceDir;
			System.arraycopy(pathsT, 0, paths, 1, pathsT.length);
		}
		else
		{
			paths = new String[1];
			paths[0] = applicationInfo.sourceDir;
		}

		// Look for the library in the base APK and the split APKs, for every supported ABI.
		for(String path : paths)
		{
			try
			{
				// Mode 1 is ZipFile.OPEN_READ, and an APK that cannot be opened is skipped.
				zip = new ZipFile(new File(path), 1);
			}
			catch(IOException ex)
			{
				zip = null;
			}
			if(zip != null)
			{
				// SUPPORTED_ABIS lists the device's ABIs in order of preference, so the first
				// match is the best-fitting build.
				for(String abi : Build.SUPPORTED_ABIS)
				{
					entry = zip.getEntry("lib" + File.separatorChar + abi + File.separatorChar + name);
					if(entry != null)
					{
						break;
					}
				}
			}
			// On a match the loop stops with zip still open, because the entry is read from it
			// below; a zip without a match is closed before the next path is tried.
			if(entry != null)
			{
				break;
			}

			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch(IOException ex)
				{
				}
			}
		}

		o4_2 zipzip = null;
		if(entry != null)
		{
			// Its b and c fields carry the open zip and the found entry to the copy step and to
			// the finally block that closes the zip.
			zipzip = new o4_2(14, false);
			zipzip.b = zip;
			zipzip.c = entry;
		}
		if(zipzip == null)
		{
			return false;
		}
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = ((ZipFile)zipzip.b).getInputStream((ZipEntry)zipzip.c);
			out = new FileOutputStream(libPath);
			// The file is copied in 4096-byte chunks until read returns no more bytes, and the
			// output is closed before loading so the whole file is on disk.
			byte[] buf = new byte[4096];
			while(true)
			{
				int len = in.read(buf);
				if(len > 0)
				{
					// Lets other threads run between chunks.
					Thread.yield();
					out.write(buf, 0, len);
					continue;
				}
				out.close();
				try
				{
					// If loading throws an Error, the method returns false; the finally block
					// still closes the streams and the zip.
					System.load(libPath.getAbsolutePath());
					return true;
				}
				catch(Error e)
				{
					if(logErrors)
					{
						Logger2.error("c", "loadFromApk failed:", e);
					}
					return false;
				}
			}
		}
		catch(Exception e)
		{
			if(logErrors)
			{
				Logger2.error("c", "loadFromApk failed:", e);
			}
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception e)
				{
					if(logErrors)
					{
						Logger2.error("c", "loadFromApk failed:", e);
					}
				}
			}
			if(out != null)
			{
				try
				{
					out.close();
				}
				catch(Exception e)
				{
					if(logErrors)
					{
						Logger2.error("c", "loadFromApk failed:", e);
					}
				}
			}
			// zipzip cannot be null here, because the null case returned before the try.
			if(zipzip.b != null)
			{
				try
				{
					((ZipFile)zipzip.b).close();
				}
				catch(Exception e)
				{
					if(logErrors)
					{
						Logger2.error("c", "loadFromApk failed:", e);
					}
				}
			}
		}
		return false;
	}

	public static boolean initNativeLibs(Application app, FallbackEngine lib, boolean logErrors)
	{
		try
		{
			try
			{
				// The first attempt uses the standard lookup, which maps the plain name to the
				// platform's library file name on the app's library path.
				System.loadLibrary((String)lib.name);
				Logger2.info("c", "Loaded library in normal way");
				return true;
			}
			catch(Error errNormal)
			{
				if(logErrors)
				{
					Logger2.error("c", "initNativeLibs normal way failed:", errNormal);
				}
			}

			File libDir = new File(app.getFilesDir(), "lib");
			libDir.mkdirs();
			// A copy from an earlier extraction is loaded if it exists; if it fails to load, it is
			// deleted and extracted again below.
			File libFile = new File(libDir, (String)lib.localFileName);
			if(libFile.exists())
			{
				try
				{
					System.load(libFile.getAbsolutePath());
					Logger2.info("c", "Loaded as local library");
					return true;
				}
				catch(Error errLoadLocal)
				{
					libFile.delete();
				}
			}

			if(loadFromApk(app, libDir, libFile, lib, logErrors))
			{
				Logger2.info("c", "Loaded library from APK");
				return true;
			}
		}
		catch(Throwable t)
		{
			if(logErrors)
			{
				Logger2.error("c", "", t);
			}
		}
		Logger2.info("c", "Failed to load library:".concat((String)lib.name));
		return false;
	}
}
