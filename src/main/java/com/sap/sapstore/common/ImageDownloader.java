/*
 * Fetches an image from a URL on the shared thread pool, scales it down to a bound on its longer
 * edge, optionally caches it under a hash of URL and size, and sets it on an ImageView. The view's
 * tag is the handshake between calls: download stamps the URL on the view, and the background task
 * sets its result only while the tag still matches. A late result for a recycled row is therefore
 * dropped. Views and contexts are held through weak references, so a pending task does not keep a
 * closed screen's views reachable.
 */
package com.sap.sapstore.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sap.sapstore.R;
import com.sap.sapstore.data.SAPStoreCache;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Loads images off the main thread and sets them on their views. One instance serves the whole
 * application.
 */
public class ImageDownloader {

	/**
	 * Created lazily by getImageDownloader; the synchronized getter keeps two threads from
	 * creating two instances.
	 */
	private static ImageDownloader imageDownloader = null;

	public static synchronized ImageDownloader getImageDownloader() {
		if (imageDownloader == null)
			imageDownloader = new ImageDownloader();
		return imageDownloader;
	}

	/**
	 * Sets the image behind url on the view, scaled to at most size pixels on its longer edge, if
	 * the view is still there and still waits for this url. A null url clears the view, so that a
	 * reused row shows neither its old image nor one still under way; a failed url leaves the view
	 * as it is.
	 * 
	 * @param noAnimation
	 *            true shows the image at once (the cover flow animates its covers itself);
	 *            false fades it in with the context's image_fade_in animation
	 * @param cache
	 *            true reads the scaled image from the cache and writes it there
	 */
	public void download(String url, WeakReference<ImageView> imageView, int size, boolean noAnimation,
			WeakReference<Context> context, boolean cache) {
		if (imageView.get() == null)
			return;
		// The tag is set before the null check, so a null url also voids any earlier request for
		// this view: that task's url no longer equals the tag and its result is dropped.
		imageView.get().setTag(url);
		if (url == null) {
			imageView.get().setImageDrawable(null);
			return;
		}
		// Each call starts its own task; THREAD_POOL_EXECUTOR lets several images load in parallel
		// instead of one after another on AsyncTask's serial default executor.
		new BitmapDownloaderTask(url, imageView, size, noAnimation, context, cache)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static class BitmapDownloaderTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final WeakReference<ImageView> imageView;
		private final int size;
		private final boolean noAnimation;
		private final WeakReference<Context> context;
		private final boolean cache;

		BitmapDownloaderTask(String url, WeakReference<ImageView> imageView, int size, boolean noAnimation,
				WeakReference<Context> context, boolean cache) {
			this.url = url;
			this.imageView = imageView;
			this.size = size;
			this.noAnimation = noAnimation;
			this.context = context;
			this.cache = cache;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// The key combines url and size, so the same image requested at two sizes, e.g. url
			// plus 100 and url plus 200, is cached as two entries.
			String id = Constants.hashMD5(url + size);
			Bitmap bitmap = cache ? SAPStoreCache.getBitmap(id) : null;
			if (bitmap != null)
				return bitmap;
			try {
				InputStream in = new URL(url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.i("image download failed", url);
				return null;
			}
			// BitmapFactory.decodeStream returns null for data it cannot decode, and that counts
			// as a failed load.
			if (bitmap == null)
				return null;
			// Scales by size over the longer edge, keeping the aspect ratio: an 800x600 image with
			// size 200 becomes 800*200/800 = 200 by 600*200/800 = 150. Images already within size
			// keep their dimensions, and integer division rounds each edge down.
			int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longer > size)
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * size / longer,
						bitmap.getHeight() * size / longer, true);
			// Only the scaled bitmap is stored, so a later cache hit is already at its final size
			// and skips scaling.
			if (cache)
				SAPStoreCache.putBitmap(id, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView view = imageView.get();
			// A recycled row may wait for another url by now.
			if (bitmap == null || view == null || !url.equals(view.getTag()))
				return;
			view.setImageBitmap(bitmap);
			Context ctx = context.get();
			if (!noAnimation && ctx != null)
				view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.image_fade_in));
		}
	}
}
