package com.sap.sapstore.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class includes the API to read and write data to the cache directory.
 * 
 */
public class FileIO {

	/**
	 * Stays null until setDir is called. Before that, every path starts with "null/".
	 */
	private static String directory = null;

	public static void setDir(String dir) {
		FileIO.directory = dir;
		Log.i("directory set", directory);
	}

	/**
	 * This method returns the path of the cache directory.
	 * 
	 * @return the cache directory path
	 */
	private static String getCacheDirectoryPath() {
		return directory + "/";
	}

	public static String getCacheFilePath(String imageId) {
		// Both this line and getCacheDirectoryPath append a slash. For example, directory "/cache"
		// and id "abc" give "/cache//abc".
		return getCacheDirectoryPath() + "/" + imageId;
	}

	/**
	 * This method creates a new cache file and opens a stream to it.
	 * 
	 * @param cacheId
	 *            the id of the cache entry
	 * @return the stream, or null if the file already exists or could not be
	 *         opened
	 */
	private static BufferedOutputStream getOutputStreamOfCacheFile(
			String cacheId) {
		File file;
		FileOutputStream fos = null;

		String cacheFilePath = getCacheFilePath(cacheId);

		try {
			file = new File(cacheFilePath);

			// createNewFile returns false when the file already exists, so an existing entry is
			// never overwritten. To replace an entry, delete it first.
			boolean ret = file.createNewFile();
			if (!ret) {
				return null;
			}

			fos = new FileOutputStream(file);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (fos == null) {
			return null;
		}

		// The caller owns the returned stream and must close it.
		return new BufferedOutputStream(fos);
	}

	private static FileInputStream getInputStreamOfCache(String cacheId) {

		FileInputStream fis = null;
		File file;

		String cacheFilePath = getCacheFilePath(cacheId);

		file = new File(cacheFilePath);

		if (!file.exists()) {
			return null;
		}

		try {
			fis = new FileInputStream(cacheFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fis;
	}

	/**
	 * This method is used to read a bitmap from the cache entry with the given
	 * id.
	 * 
	 * @param id
	 *            the id of the image to read.
	 * @return the read bitmap, if SUCCESSFUL, null otherwise.
	 */
	protected static Bitmap read(String id) {

		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = getInputStreamOfCache(id);

			if (fis == null) {
				return null;
			}

			try {
				// decodeStream returns null when the file is not a decodable image.
				bitmap = BitmapFactory.decodeStream(fis);
			}
			// catch out of memory error
			catch (OutOfMemoryError e) {
				return null;
			}
			// the file is closed on every way out
			finally {
				fis.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * This method is used to open a stream to the cache entry with the given
	 * id.
	 * 
	 * @param id
	 *            the id of the entry to read.
	 * @return the stream, if SUCCESSFUL, null otherwise.
	 */
	protected static InputStream readText(String id) {

		// The caller owns the returned stream and must close it.
		FileInputStream inputStreamOfCache = null;
		try {
			inputStreamOfCache = getInputStreamOfCache(id);
		} catch (Exception e) {
			inputStreamOfCache = null;
			e.printStackTrace();
		}

		return inputStreamOfCache;
	}

	/**
	 * This method is used to write a bitmap to the cache with the given id.
	 * 
	 * @param data
	 *            the bitmap data to write
	 * @param id
	 *            the ID of the image
	 * 
	 * @return the state of the write operation
	 */
	protected static boolean write(String id, Bitmap data) {
		boolean result = false;

		try {
			// If data is null, this throws inside the try and returns false. By then the empty
			// file has already been created, and it blocks later writes to this id until it is
			// deleted.
			BufferedOutputStream fos = getOutputStreamOfCacheFile(id);
			if (fos != null) {
				int quality = 50;
				// write; the stream is closed even when compress throws
				try {
					data.compress(Bitmap.CompressFormat.PNG, quality, fos);
				} finally {
					try {
						fos.flush();
						fos.close();
					} catch (Exception e) {
						// not possible to flush and close
						e.printStackTrace();
					}
				}
				result = true;
			} else {
				result = false;
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	protected static boolean writeText(String id, String data) {
		boolean result = false;

		try {
			// The same rule applies here: null data leaves an empty entry behind. Text is encoded
			// with the platform default charset, so readers of the stream must decode it with the
			// same charset.
			BufferedOutputStream fos = getOutputStreamOfCacheFile(id);
			if (fos != null) {

				// write; the stream is closed even when the write throws
				try {
					fos.write(data.getBytes());
				} finally {
					try {
						fos.flush();
						fos.close();
					} catch (Exception e) {
						// not possible to flush and close
						e.printStackTrace();
					}
				}
				result = true;
			} else {
				result = false;
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * This method is used to remove an entry from the cache.
	 * 
	 * @param id
	 *            the id of the entry to delete
	 * @return true if the entry existed and was deleted, false otherwise.
	 */
	protected static boolean delete(String id) {

		File temp = new File(getCacheFilePath(id));

		boolean result = false;
		// Returns false for a missing entry as well as for a failed delete.
		if (temp.exists()) {
			result = temp.delete();
		}

		return result;
	}
}
