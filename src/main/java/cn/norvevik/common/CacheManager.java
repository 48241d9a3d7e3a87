package cn.norvevik.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The pages' object cache (their last lists, kept in the app's cache folder under a key) and the
 * folder of web page snapshots.
 */
public class CacheManager {

	/** Snapshots of the shop pages; StreetShopActivity empties it on close. */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/juewei/webcache";
	/**
	 * Second name for CACHE_PATH, with the same value.
	 */
	public static final String cacheDir = CACHE_PATH;

	/**
	 * Stores a Serializable object under the key; a failure leaves the previous one.
	 */
	public static void saveObject(Object object, String key, Context context) {
		// The key is used directly as a file name in the app's private cache folder, so equal keys
		// share one file.
		File file = new File(context.getCacheDir(), key);
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * The object stored under the key, or null when there is none or it cannot be read.
	 */
	public static Object readObject(String key, Context context) {
		File file = new File(context.getCacheDir(), key);
		// A missing file is the normal "nothing cached yet" case and returns before any stream is
		// opened.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Unlike saveObject, failures reach the caller. A file of the same name is replaced.
	 */
	public static void saveFile(byte[] data, String dir, String name) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Accepts null because the stream may never have been opened.
	 */
	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
