/*
 * Routes the rating dialog's cancel button to rateOnMarket with source "rating" and false; which
 * button and which DialogInterface fired are not looked at.
 */
package app.banner;

import android.content.DialogInterface;

/**
 * Cancel on the rating dialog: recorded as a declined rating.
 */
public final class RatingCancelListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.RatingFeedbackDialog dialog;

  public RatingCancelListener(FeedbackDialogs.RatingFeedbackDialog ratingFeedbackDialog) {
    this.dialog = ratingFeedbackDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialog.rateOnMarket("rating", false);
  }
}
