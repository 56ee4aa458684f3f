/*
 * Handles the rating dialog's confirm button. onClick reads the stars and the trimmed text, logs
 * them, sets the feedback_complete preference through setComplete and closes the dialog, then
 * branches on the rating. setComplete is static, so other listeners such as SimpleOkListener mark
 * completion the same way.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.analytics.Analytics;
import app.core.BrowserCompat;

/**
 * OK on the rating dialog. Without stars the dialog stays. Otherwise the stars and text are
 * logged and feedback is complete. Above ratingThreshold the post-feedback dialog asks for a market
 * review (a written text is copied for it first); otherwise the dialog ends.
 */
public final class RatingClickListener implements View.OnClickListener {
  public final FeedbackDialogs.RatingFeedbackDialog dialog;
  public final int kind;

  public RatingClickListener(FeedbackDialogs.RatingFeedbackDialog ratingFeedbackDialog, int kind) {
    this.dialog = ratingFeedbackDialog;
    this.kind = kind;
  }

  public static void setComplete(Context context) {
    // apply writes asynchronously, so the call returns before the value reaches disk.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("feedback_complete", true).apply();
  }

  @Override
  public final void onClick(View view) {
    float rating = dialog.ratingBar.getRating();
    if (rating <= 0) {
      return;
    }
    Activity activity = dialog.getActivity();
    String text = dialog.feedbackEdit.getText().toString().trim();
    Analytics.logEvent((long) rating, "feedback_rating", text, "");
    setComplete(activity);
    dialog.dismiss();
    // Strictly greater: if ratingThreshold were 3, four stars would open the post dialog and
    // exactly three would not.
    if (rating > FeedbackDialogs.ratingThreshold) {
      // Text made only of spaces is trimmed to empty and counts as no review.
      boolean hasReview = !text.isEmpty();
      if (hasReview) {
        BrowserCompat.getInstance().copyText(activity, "review", text);
      }
      FeedbackDialogs.PostFeedbackDialog post = new FeedbackDialogs.PostFeedbackDialog();
      Bundle arguments = new Bundle();
      arguments.putBoolean("has_review", hasReview);
      post.setArguments(arguments);
      FeedbackDialogs.showFeedbackDialog(activity, post);
    } else if (dialog.finishWhenDone) {
      activity.finish();
    }
  }
}
