/*
 * Loads bitmaps by URL into ImageViews and callbacks, with a soft-reference cache and at most one
 * download in flight per URL. loadWithCallback runs on the UI thread and serves cache hits at
 * once. Otherwise it queues the view in viewsByUrl and the callback in callbacksByUrl, and it
 * starts a download only for the first pending request of a URL. deliverBitmap then fills each
 * queued view whose latest requested URL in urlByView still matches, runs the queued callbacks and
 * clears both queues. Both methods synchronize on the loader.
 */
package app.core;

import app.dispatch.DpUtil;
import cmn.DownloadCallback;
import cmn.Downloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class ImageLoader {
  /**
   * Area limit for caching a bitmap, in pixels. 0 means not yet computed; the first successful
   * delivery sets it to a 160 by 160 dp square, e.g. 102400 if dpToPx(160) is 320.
   */
  public int maxPixels;

  /**
   * Lazily created singleton; getInstance is synchronized so concurrent first calls get the same
   * instance.
   */
  public static ImageLoader instance;
  public static synchronized ImageLoader getInstance() {
    if (instance == null)
      instance = new ImageLoader();
    return instance;
  }

  /* Elements should be accessed only from the UI thread. */
  public final HashMap viewsByUrl = new HashMap();
  public final HashMap callbacksByUrl = new HashMap();
  /**
   * Latest URL requested for each view, with weak keys so this map doesn't keep views alive. A
   * view re-bound to another URL no longer matches, so an older delivery skips it.
   */
  public final WeakHashMap urlByView = new WeakHashMap();
  public final Downloader downloader;
  /**
   * Marks a URL whose download failed: a cached entry identical to this bitmap makes later loads
   * hide the view and report null instead of downloading again.
   */
  public final Bitmap emptyBitmap;
  public ColorDrawable placeholder;

  public final CacheHolder cache;
  public ImageLoader() {
    emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    cache = new CacheHolder();
    downloader = new Downloader();
  }
  /**
   * Same as loadWithCallback with no callback; the monitor is reentrant, so the nested
   * synchronized call is fine.
   */
  public final synchronized void load(ImageView image, String url) {
    loadWithCallback(image, url, null);
  }

  public final synchronized void loadWithCallback(
          ImageView image, String url, Callback<Bitmap> callback) {
    // Precondition: the maps below are touched without further checks, so callers must be on the
    // main thread.
    if (!UiUtils.isOnMainThread())
      throw new IllegalStateException("Call imagedownloader on the UI thread only.");

    // Recorded before any early return, so a still-pending delivery for an earlier URL of this
    // view will skip it.
    if (image != null)
      urlByView.put(image, url);

    // For a null or empty URL the callback gets null and the view keeps its content, but the view
    // stays bound to this URL, so pending deliveries for other URLs skip it.
    if (TextUtils.isEmpty(url)) {
      if (callback != null)
        callback.accept(null);
      return;
    }

    // Cached entries are soft references; drop the ones that were cleared.
    LruMap map = cache.cache;
    SoftReference<Object> reference = map.get(url);
    Object value;
    if (reference == null) {
      value = null;
    } else {
      value = reference.get();
      if (value == null)
        map.remove(url);
    }
    Bitmap cached = (Bitmap) value;
    if (cached != null) {
      // Compared by identity: only the shared failure marker counts as a failed URL.
      if (cached != emptyBitmap) {
        if (image != null) {
          image.setVisibility(View.VISIBLE);
          image.setImageBitmap(cached);
        }
        if (callback != null)
          callback.accept(cached);
      }
      else {
        if (image != null)
          image.setVisibility(View.GONE);
        if (callback != null)
          callback.accept(null);
      }

      // The view is already served, so its binding is dropped and no later delivery touches it for
      // this request.
      if (image != null)
        urlByView.remove(image);
      return;
    }

    // Callbacks are queued even when a download is already pending, so every caller of a URL is
    // answered by the single delivery.
    if (callback != null) {
      List listeners = (List) callbacksByUrl.get(url);
      if (listeners == null) {
        listeners = new ArrayList();
        callbacksByUrl.put(url, listeners);
      }
      listeners.add(callback);
    }

    List oldList = (List) viewsByUrl.get(url);
    // A download for this URL is already pending: the view joins the list and no second request
    // starts.
    if (oldList != null) {
      if (image != null)
        oldList.add(image);
      return;
    }

    // First request for the URL. The list is stored even when it holds no view, because its
    // presence is what marks the download as pending.
    ArrayList<ImageView> views = new ArrayList<>();
    if (image != null)
      views.add(image);
    viewsByUrl.put(url, views);
    downloader.load(url, new DownloadCallback(this, url));
  }

  /**
   * Completes the download for url. It caches the result, updates views still bound to url,
   * notifies callbacks and clears the pending entries. shouldHide applies only to failures and
   * crossfade only to successes. It holds the same monitor as load, so no request is added
   * mid-delivery.
   */
  public static void deliverBitmap(
      ImageLoader imageLoader, Bitmap bitmap, String url, boolean shouldHide, boolean crossfade) {
    synchronized (imageLoader) {
      if (bitmap == null) {
        // A failed download is remembered as the empty bitmap.
        CacheHolder holder = imageLoader.cache;
        Bitmap empty = imageLoader.emptyBitmap;
        AbstractMap map = holder.cache;
        if (empty == null) {
          map.put(url, null);
        } else {
          map.put(url, new SoftReference(empty));
        }
        List views = (List)imageLoader.viewsByUrl.get(url);
        if (views != null) {
          Iterator iterator = views.iterator();

          while(iterator.hasNext()) {
            ImageView view = (ImageView)iterator.next();
            // Skips views already served or re-bound to another URL since they were queued.
            if (view != null && url.equals(imageLoader.urlByView.get(view))) {
              if (shouldHide)
                view.setVisibility(View.GONE);

              imageLoader.urlByView.remove(view);
            }
          }
        }

        List callbacks = (List)imageLoader.callbacksByUrl.get(url);
        if (callbacks != null) {
          Iterator iterator = callbacks.iterator();

          while(iterator.hasNext()) {
            Callback callback = (Callback)iterator.next();

            // Each callback is isolated, so one that throws neither stops the rest nor prevents
            // the queues from being cleared.
            try {
              callback.accept(null);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // Removing both entries ends the pending state; the next load of this URL reads the
        // failure marker from the cache.
        imageLoader.viewsByUrl.remove(url);
        imageLoader.callbacksByUrl.remove(url);
      } else {
        // Computed on first success because dpToPx needs a display context. Example: if
        // dpToPx(160) is 320, the limit is 102400.
        if (imageLoader.maxPixels == 0)
          imageLoader.maxPixels = DpUtil.dpToPx(160.0F) * DpUtil.dpToPx(160.0F);

        // Larger bitmaps are shown but not cached, so they are downloaded again next time.
        // Example: 400x300 is 120000, above 102400, so it is not cached.
        if (bitmap.getWidth() * bitmap.getHeight() <= imageLoader.maxPixels)
          imageLoader.cache.cache.put(url, new SoftReference(bitmap));

        List views = (List)imageLoader.viewsByUrl.get(url);
        if (views != null) {
          Iterator iterator = views.iterator();

          while(iterator.hasNext()) {
            ImageView view = (ImageView)iterator.next();
            if (view != null && url.equals(imageLoader.urlByView.get(view))) {
              imageLoader.urlByView.remove(view);
              view.setVisibility(View.VISIBLE);
              // Crossfade fades from a transparent placeholder to the bitmap over 200 ms instead
              // of swapping the image at once.
              if (crossfade) {
                // One transparent placeholder is created lazily and shared by all transitions.
                if (imageLoader.placeholder == null)
                  imageLoader.placeholder = new ColorDrawable(Color.TRANSPARENT);

                TransitionDrawable transition = new TransitionDrawable(
                    new Drawable[]{imageLoader.placeholder, new BitmapDrawable(view.getResources(), bitmap)});
                view.setImageDrawable(transition);
                transition.startTransition(200);
              } else {
                view.setImageBitmap(bitmap);
              }
            }
          }
        }

        List callbacks = (List)imageLoader.callbacksByUrl.get(url);
        if (callbacks != null) {
          Iterator iterator = callbacks.iterator();

          while(iterator.hasNext()) {
            Callback callback = (Callback)iterator.next();

            try {
              callback.accept(bitmap);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // Clearing the pending entries lets the next load read the cache, or download again if the
        // soft reference was cleared.
        imageLoader.viewsByUrl.remove(url);
        imageLoader.callbacksByUrl.remove(url);
      }

    }
  }
}
