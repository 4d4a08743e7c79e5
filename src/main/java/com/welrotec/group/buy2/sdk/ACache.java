package com.welrotec.group.buy2.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存: keeps serialized objects as files in the app's cache folder
 * (getCacheDir()/ACache), one file per key.
 */
public class ACache {

	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * 获取缓存实例: the cache of this app; every call for the same app gives
	 * the same instance.
	 */
	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		synchronized (INSTANCES) {
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/**
	 * 保存Serializable数据: writes value under key, replacing what was there.
	 * A null value removes the key. A value that cannot be written leaves the
	 * key absent.
	 */
	public synchronized void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			return;
		}
		File file = fileFor(key);
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(value);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	/**
	 * 移除某个key: deletes the entry; returns whether there was one.
	 */
	public synchronized boolean remove(String key) {
		return fileFor(key).delete();
	}

	/** The file holding key: named by the key's hash so any key is a legal name. */
	private File fileFor(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
