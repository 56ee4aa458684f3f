/*
 * Marks feedback complete in the default shared preferences before calling rateOnMarket with
 * source "simple" and true, so the flag is written before the market step starts.
 */
package app.banner;

import android.content.DialogInterface;

/**
 * Yes on the simple dialog: feedback counts as complete, then the market page opens.
 */
public final class SimpleOkListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.SimpleFeedbackDialog dialog;

  public SimpleOkListener(FeedbackDialogs.SimpleFeedbackDialog simpleFeedbackDialog) {
    this.dialog = simpleFeedbackDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    RatingClickListener.setComplete(dialog.getActivity());
    dialog.rateOnMarket("simple", true);
  }
}
