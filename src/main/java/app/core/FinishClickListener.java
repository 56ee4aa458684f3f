/*
 * Dialog button listener that finishes the activity held by the given LifecycleHelper, whatever
 * button or dialog fired the click.
 */
package app.core;

import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {
	public final LifecycleHelper helper;
	public FinishClickListener(LifecycleHelper helper) {
		super();
		this.helper = helper;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		finishActivity(helper);
	}


	private void finishActivity(LifecycleHelper helper) {
		helper.activity.finish();
	}
}
