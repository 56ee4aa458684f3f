/*
 * Dialog button listener that opens this app's own store details page with the force_upgrade
 * campaign and then finishes the helper's activity; that activity both starts the store intent and
 * is closed afterwards.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

public final class ForceUpgradeClickListener implements DialogInterface.OnClickListener {
	public final LifecycleHelper helper;
	public ForceUpgradeClickListener(LifecycleHelper helper) {
		super();
		this.helper = helper;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity activity = helper.activity;
		String packageName = activity.getPackageName();
		String campaign = "force_upgrade";
		PackageHelper.openMarketPage(activity, packageName, campaign);
		helper.activity.finish();
	}
}
