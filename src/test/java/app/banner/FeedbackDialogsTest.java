/*
 * Walks the feedback flow: a rating dialog, then a follow-up dialog that sends high raters to the
 * store. Both are dialog fragments found by type through shownDialog, which flushes fragment
 * transactions and the main looper so each dialog exists before its views are looked up. Outcomes
 * are read from the default shared preferences, the static Analytics log and the activity's queue
 * of started intents.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalnonex.camerafx2.R;

import app.analytics.Analytics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackDialogsTest {

    static AlertDialog shownDialog(Activity activity, Class<?> type) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackDialogs.BaseFeedbackDialog dialog = null;
        // The loop keeps the last fragment of the given type; if there is none, dialog stays null
        // and getDialog throws.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                dialog = (FeedbackDialogs.BaseFeedbackDialog) fragment;
            }
        }
        return (AlertDialog) dialog.getDialog();
    }

    /** Five stars with a text: complete, recorded, then the market review dialog opens the store. */
    @Test
    public void highRatingLeadsToMarket() {
        AdsTestSupport.appStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackDialogs.showFeedbackDialog(activity, new FeedbackDialogs.RatingFeedbackDialog());
        assertTrue(FeedbackDialogs.feedbackShown);

        AlertDialog rating = shownDialog(activity, FeedbackDialogs.RatingFeedbackDialog.class);
        ((android.widget.RatingBar) rating.findViewById(R.id.feedback_ratingbar)).setRating(5);
        ((android.widget.EditText) rating.findViewById(R.id.feedback_feedback)).setText("great");
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("feedback_complete", false));
        assertTrue(Analytics.logged.contains("feedback_rating/great/=5"));

        AlertDialog post = shownDialog(activity, FeedbackDialogs.PostFeedbackDialog.class);
        // After a five-star rating, the follow-up dialog shows its market copy.
        assertEquals(View.VISIBLE, post.findViewById(R.id.feedback_marketcopy).getVisibility());
        post.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
