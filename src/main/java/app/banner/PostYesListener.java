/*
 * Sends the post-feedback dialog's positive button to rateOnMarket with source "post" and true;
 * the button index and dialog argument are ignored.
 */
package app.banner;

import android.content.DialogInterface;

/**
 * Yes on the post-feedback dialog: opens the market page.
 */
public final class PostYesListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.PostFeedbackDialog dialog;

  public PostYesListener(FeedbackDialogs.PostFeedbackDialog postFeedbackDialog) {
    this.dialog = postFeedbackDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialog.rateOnMarket("post", true);
  }
}
