/*
 * Writes Serializable values to files in one cache folder using Java serialization, and deletes
 * them by key. get makes the folder on every call, put overwrites an existing file, and remove
 * reports whether a file was deleted.
 */
package com.welrotec.group.buy2.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 数据缓存: keeps serialized objects as files in the app's cache folder (getCacheDir()/ACache), one
 * file per key, named by the key's hash.
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * 获取缓存实例
	 */
	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/**
	 * 保存Serializable数据: writes value under key, replacing what was there.
	 */
	public void put(String key, Serializable value) {
		try {
			// The file name is the key's decimal hashCode, so keys with the same hash share a
			// file: "Aa" and "BB" both give 2112.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode()))));
			out.writeObject(value);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除某个key
	 */
	public boolean remove(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode())).delete();
	}
}
