/*
 * Each load makes one GET on a background thread and hands the outcome back through UiUtils.post.
 * The bitmap is copied to a final local so the posted runnable can capture it.
 */
package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.CoreExecutors;
import app.core.Logger;
import app.core.UiUtils;

/** Downloads and decodes an image in the background; the callback gets it (or null) on the main thread. */
public final class Downloader {
  public void load(final String url, final DownloadCallback callback) {
    CoreExecutors.background.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try {
          // No extra headers are sent, and cached responses are allowed.
          HttpClient.Response response = HttpClient.getInstance().get(null, url, true);
          // Only status 200 is decoded. Any other status gives null, as does a body that
          // decodeByteArray cannot read.
          if (response.statusCode == 200) {
            bitmap = BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
          }
        } catch (Exception e) {
          // An exception is logged and leaves bitmap null, and the post below still happens, so
          // the callback hears of failures too.
          Logger.warn("Download failed: " + url, e);
        }
        final Bitmap result = bitmap;
        UiUtils.post(new Runnable() {
          @Override
          public void run() {
            callback.accept(result);
          }
        });
      }
    });
  }
}
