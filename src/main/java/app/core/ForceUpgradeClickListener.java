package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class ForceUpgradeClickListener implements DialogInterface.OnClickListener {
	public final LifecycleHelper activity;
	public ForceUpgradeClickListener(LifecycleHelper activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LifecycleHelper helper = activity;
		new Intent("android.intent.action.VIEW");
		Activity activity2 = helper.activity;
		String packageName = activity2.getPackageName();
		String campaign = "force_upgrade";
		// Opens this app's store page with campaign force_upgrade, then finishes the activity for
		// any button.
		PackageHelper.openMarketPage(activity2, packageName, campaign);
		helper.activity.finish();
	}
}
