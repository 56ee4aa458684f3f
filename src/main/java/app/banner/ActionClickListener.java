/*
 * Handles the positive button of a dialog built from a DialogConfig. It records the click as
 * accepted through FeedbackHelper, then opens the config URL through MarketHelper with a link type
 * taken from the action type.
 */
package app.banner;

import android.app.Activity;
import android.content.DialogInterface;

import app.proto.DialogConfig;

public final class ActionClickListener implements DialogInterface.OnClickListener {

	public final DialogConfig config;
	public final Activity activity;

	public ActionClickListener(Activity activity, DialogConfig config) {
		this.config = config;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogConfig config = this.config;
		FeedbackHelper.record(config, true);

		String clickUrl = config.url;
		int linkType = 1;
		// Action types 0, 1, 3 and 4 map to link types 1 to 4. Any other value, 2 included, keeps
		// the default of 1.
		switch (config.actionType) {
            case 0:
                linkType = 1;
                break;
            case 1:
                linkType = 2;
                break;
            case 3:
                linkType = 3;
                break;
            case 4:
                linkType = 4;
                break;
		}
		MarketHelper.open(activity, clickUrl, linkType);
	}

}
