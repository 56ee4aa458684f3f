/*
 * Binds one url to its loader so that Downloader can hand back just a Bitmap. accept forwards it,
 * null on failure, with both flags set to true.
 */
package cmn;

import android.graphics.Bitmap;

import app.core.Callback;
import app.core.ImageLoader;

/** Hands a finished download to the ImageLoader: failures hide the views, successes fade in. */
public final class DownloadCallback implements Callback<Bitmap> {
  public final ImageLoader loader;
  public final String url;

  public DownloadCallback(ImageLoader loader, String url) {
    this.loader = loader;
    this.url = url;
  }

  @Override
  public void accept(Bitmap bitmap) {
    ImageLoader.deliverBitmap(loader, bitmap, url, true, true);
  }
}
