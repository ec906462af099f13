package com.sap.sapstore.common;

import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Caching of images.
 *
 */
@Deprecated
public class DrawableManager {

	private String username;
	private String password;
	/**
	 * Keys are added to drawableQueue in insertion order. Once it reaches MAX_MAP_SIZE, the oldest
	 * key is evicted, and a cache hit does not reorder it. The weak map may also drop entries on
	 * its own.
	 */
	private final WeakHashMap<String, Drawable> drawableMap;
	private final Queue<String> drawableQueue;
	public static final int MAX_MAP_SIZE = 5;

	public DrawableManager(String userName, String password) {
		this.username = userName;
		this.password = password;
		this.drawableMap = new WeakHashMap<String, Drawable>();
		this.drawableQueue = new LinkedList<String>();
	}

	/**
	 * Returns null when the request or the decoding fails. Only non-null drawables are cached.
	 */
	public Drawable fetchDrawable(String urlString) {
		// Confirm if Drawable is in cache
		if (drawableMap.containsKey(urlString)) {
			return drawableMap.get(urlString);
		} else {
			// Make the HTTP call if Drawable is not cached
			try {
				InputStream is = this.fetch(urlString);
				Drawable drawable = null;
				//there seems to be a memory issue with Drawable.createFromStream
				//if OutOfMemoryError is thrown we retry up to three times before giving up,
				//each time from the start of the image
				for (int tries = 0; tries < 3; tries++) {
					try {
						drawable = Drawable.createFromStream(is, "src");
					} catch (java.lang.OutOfMemoryError oome) {
						is.reset();
						try {
							System.gc();
							Thread.sleep(1000);
						} catch (InterruptedException ie) {}
						continue;
					}
					break;
				}

				if (drawable != null) {
					if (drawableQueue.size() >= MAX_MAP_SIZE) {
						String lastUrl = drawableQueue.poll(); 
						drawableMap.remove(lastUrl);
						System.gc();
					}
					drawableQueue.add(urlString);
					drawableMap.put(urlString, drawable);
					
				}

				return drawable;
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			}
		}

	}

	private InputStream fetch(String urlString) throws MalformedURLException,
			IOException {
		// Builds a Basic authentication header. trim() removes the trailing newline that
		// Base64.DEFAULT appends.
		String authString = username + ":" + password;
		String authStringEnc = "Basic "
				+ Base64
						.encodeToString(authString.getBytes(), Base64.DEFAULT)
						.trim();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		request.addHeader("Authorization", authStringEnc);
		// The body is read whole, so that the stream is closed and the connection shut down here.
		try {
			HttpResponse response = httpClient.execute(request);
			return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
