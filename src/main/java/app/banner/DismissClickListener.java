/*
 * Handles a dialog's dismiss button by recording the click as declined for its DialogConfig
 * through FeedbackHelper, without opening anything.
 */
package app.banner;

import android.content.DialogInterface;

import app.proto.DialogConfig;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	public final DialogConfig config;

	public DismissClickListener(DialogConfig config) {
		this.config = config;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FeedbackHelper.record(config, false);
	}

}
