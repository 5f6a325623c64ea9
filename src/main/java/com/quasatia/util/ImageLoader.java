package com.quasatia.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quasatia.R;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own list image loader. DisplayImage shows the placeholder at once, then loads the
 * bitmap on a worker thread from the memory cache, the file cache (the activity's cache dir, one
 * file per url hashCode) or the network, and sets it only if the view still wants that url, so a
 * recycled row never shows an older image. A failed load leaves the placeholder.
 */
public class ImageLoader {

	/**
	 * A count of bitmaps, not a size in bytes.
	 */
	private static final int MEMORY_CACHE_SIZE = 40;

	/** Least recently used bitmaps are dropped once more than MEMORY_CACHE_SIZE are held. */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				// Access order is on, so get moves an entry to the end and the eldest entry is the
				// least recently used.
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	/** The url each view was last asked to show. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most five loads run at once; further ones wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	private final Activity activity;
	private final File cacheDir;

	public ImageLoader(Activity activity) {
		this.activity = activity;
		this.cacheDir = activity.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before anything else, so a load still running for this view's previous url
		// finds it is no longer wanted.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.noimage_placeholder);
		executor.submit(() -> {
			// A row recycled before its task starts skips the download.
			if (!isWanted(imageView, url)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			// The bitmap is cached even if no longer wanted, so a later request for the url is
			// served from memory.
			memoryCache.put(url, bitmap);
			activity.runOnUiThread(() -> {
				// Checked again on the UI thread, since the view may have been given another url
				// during the download.
				if (isWanted(imageView, url)) {
					imageView.setImageBitmap(bitmap);
				}
			});
		});
	}

	private boolean isWanted(ImageView imageView, String url) {
		// A null url is never wanted, so it keeps the placeholder.
		return url != null && url.equals(imageViews.get(imageView));
	}

	/** From the file cache, else downloaded into it; null on any failure. */
	private Bitmap getBitmap(String url) {
		// Files are keyed by hashCode alone, so urls with equal hash codes share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// A file that is already present is used as is, without downloading again.
		if (!file.exists() && !Utils.saveUrl(url, file)) {
			return null;
		}
		// decodeFile gives null for a file that is not an image, which leaves the placeholder.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
