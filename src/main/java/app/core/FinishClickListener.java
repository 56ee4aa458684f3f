package app.core;

import android.content.DialogInterface;

/**
 * Finishes the activity for any button, since which is not checked.
 */
public final class FinishClickListener implements DialogInterface.OnClickListener {
	public final LifecycleHelper activity;
	public FinishClickListener(LifecycleHelper activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity2(activity);
	}


	private void activity2(LifecycleHelper helper) {
		helper.activity.finish();
	}
}
