/*
 * Screen width and height in dp, plus density dpi. current reads the app context's display metrics
 * and divides pixels by density, dropping the fraction. For example, 1080 px at density 2.625
 * gives 411 dp.
 */
package app.banner;

import android.util.DisplayMetrics;

import app.core.AppContext;

public final class ScreenMetrics {

	public final int widthDp;
	public final int heightDp;
	public final int densityDpi;

	public ScreenMetrics(int widthDp, int heightDp, int densityDpi) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		this.densityDpi = densityDpi;
	}

	public static ScreenMetrics current() {
		DisplayMetrics displayMetrics = AppContext.getAppContext().getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		int widthDp = (int) (displayMetrics.widthPixels / density);
		int heightDp = (int) (displayMetrics.heightPixels / density);
		int densityDpi = displayMetrics.densityDpi;
		return new ScreenMetrics(widthDp, heightDp, densityDpi);
	}

}
