/*
 * Sends the post-feedback dialog's negative button to rateOnMarket with source "post" and false,
 * leaving what a refusal does to the dialog.
 */
package app.banner;

import android.content.DialogInterface;

/**
 * No on the post-feedback dialog: recorded as declined.
 */
public final class PostNoListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.PostFeedbackDialog dialog;

  public PostNoListener(FeedbackDialogs.PostFeedbackDialog postFeedbackDialog) {
    this.dialog = postFeedbackDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialog.rateOnMarket("post", false);
  }
}
