/*
 * Static facade over FileIO: bitmaps and text are stored in cache files named by id.
 */
package com.sap.sapstore.data;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * This class includes the API to access the cache.
 * 
 */
public class SAPStoreCache {

	/**
	 * Returns false when a file for this id already exists, since FileIO only writes newly created
	 * files.
	 */
	public static boolean putBitmap(String id, Bitmap bitmap) {
		return FileIO.write(id, bitmap);
	}

	public static Bitmap getBitmap(String id) {
		return FileIO.read(id);
	}
	
	public static boolean purgeBitmap(String id) {
		return FileIO.delete(id);
	}

	/**
	 * Deletes the same file that purgeBitmap would.
	 */
	public static boolean purgeText(String id) {
		return FileIO.delete(id);
	}

	public static boolean putText(String id, String text) {
		return FileIO.writeText(id, text);
	}

	public static InputStream getText(String id) {
		return FileIO.readText(id);
	}
}
