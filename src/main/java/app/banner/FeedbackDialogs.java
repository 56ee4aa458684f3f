/*
 * Builds and shows the in-app feedback and rating dialogs. shouldShowFeedback uses preferences to
 * decide whether a prompt is due. It is never due on Amazon or Huawei installs or on instant apps;
 * otherwise it is due only after minDays since the last showing, with fewer than maxTimes showings
 * and feedback not marked complete. showFeedbackDialog fills the shared static texts, stores the
 * show time and count, and sets finish_when_done before showing the fragment. Each dialog subclass
 * builds its AlertDialog through newDialogHolder and hands its buttons to listener classes that
 * receive the fragment.
 */
package app.banner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnonex.camerafx2.R;

import app.core.BaseActivity;
import app.analytics.Analytics;
import app.core.AppProperties;
import app.core.BrowserCompat;
import app.core.Logger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class FeedbackDialogs {

	/**
	 * Plain title and message taken from the static texts. OK goes to SimpleOkListener and the
	 * negative button to DialogClickListener.
	 */
	public static final class SimpleFeedbackDialog extends BaseFeedbackDialog {

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
            BrowserCompat.DialogHolder dialogHolder = newDialogHolder(getActivity());
            AlertDialog.Builder builder = dialogHolder.builder;

            builder.setTitle(feedbackTitle);
            builder.setMessage(feedbackMessage);

            builder.setPositiveButton(android.R.string.ok, new SimpleOkListener(this));

            builder.setNegativeButton(R.string.feedback_simple_cancel, new DialogClickListener(this));

            return builder.create();
		}

	}

	/**
	 * The arguments bundle must be set before the fragment is created, because onCreate reads
	 * finish_when_done from it. showFeedbackDialog ensures this.
	 */
	public static abstract class BaseFeedbackDialog extends DialogFragment {

		public boolean finishWhenDone;

		public BaseFeedbackDialog() {
		}

		/**
		 * Logs the choice as 1 or 0 under feedback_market with the given source. On yes it opens
		 * this package's store page through a market: URI; if that cannot start, the stack trace
		 * is printed and ignored. In both cases the host activity is finished when finishWhenDone
		 * is set.
		 */
		public final void rateOnMarket(String source, boolean yes) {
			Analytics.logEvent(yes ? 1L : 0L, "feedback_market", source, "");

			if (yes) {
				Activity activity = getActivity();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (finishWhenDone) {
				getActivity().finish();
			}
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);

			if (finishWhenDone) {
				getActivity().finish();
			}
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.finishWhenDone = getArguments().getBoolean("finish_when_done");
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			dialog.setCanceledOnTouchOutside(false);

			return dialog;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The subclasses build their own dialogs, so the setting is made here for each of them.
			getDialog().setCanceledOnTouchOutside(false);
		}

	}

	/**
	 * Asks for a star rating and written feedback using the feedback_dialog layout.
	 */
	public static final class RatingFeedbackDialog extends BaseFeedbackDialog {

		public RatingBar ratingBar;
		public EditText feedbackEdit;

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
            BrowserCompat.DialogHolder dialogHolder = newDialogHolder(getActivity());
            AlertDialog.Builder builder = dialogHolder.builder;

            Context context = dialogHolder.context;
            View view = LayoutInflater.from(context).inflate(R.layout.feedback_dialog, null);

            ratingBar = view.findViewById(R.id.feedback_ratingbar);
            feedbackEdit = view.findViewById(R.id.feedback_feedback);
            ((TextView) view.findViewById(R.id.feedback_thanks)).setText(feedbackText);

            builder.setView(view);
            // The null listener still makes the builder show the OK button. onResume then sets a
            // View click handler on that button directly, so a click runs RatingClickListener
            // without the dialog dismissing itself.
            builder.setPositiveButton(android.R.string.ok, null);

			builder.setNegativeButton(android.R.string.cancel, new RatingCancelListener(this));

            return builder.create();
		}

		@Override
		public final void onResume() {
			super.onResume();

			((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RatingClickListener(this, 0));
		}

	}

	/**
	 * Thanks dialog shown after feedback. Its Yes and No buttons go to PostYesListener and
	 * PostNoListener.
	 */
	public static final class PostFeedbackDialog extends BaseFeedbackDialog {

		public boolean hasReview;

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // has_review comes from the caller's arguments. A missing key reads as false and hides
            // the market copy text.
            hasReview = args.getBoolean("has_review");

            BrowserCompat.DialogHolder dialogHolder = newDialogHolder(getActivity());
            AlertDialog.Builder builder = dialogHolder.builder;
            Context context = dialogHolder.context;
            View view = LayoutInflater.from(context).inflate(R.layout.post_feedback, null);

            View copy = view.findViewById(R.id.feedback_marketcopy);
            copy.setVisibility(hasReview ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.feedback_thanks)).setText(feedbackTextAfter);

            builder.setView(view);

            builder.setPositiveButton(R.string.feedback_yes, new PostYesListener(this));

            builder.setNegativeButton(R.string.feedback_no, new PostNoListener(this));

            return builder.create();
		}

	}

	public static double ratingThreshold = 3.9;
	/**
	 * minDays is the wait in days after the last showing, and maxTimes caps how many times a
	 * prompt is shown. Both are read by shouldShowFeedback.
	 */
	public static int minDays = 3;
	public static int maxTimes = 3;

	/**
	 * Shared by all the dialogs. showFeedbackDialog fills any that are still null from string
	 * resources, so values set beforehand are kept.
	 */
	public static String feedbackText;
	public static String feedbackTextAfter;
	public static String feedbackTitle;
	public static String feedbackMessage;

	public static boolean feedbackShown;

	/**
	 * For BaseActivity hosts, a plain AlertDialog.Builder is built on the activity itself. For
	 * other activities, BrowserCompat supplies both the builder and the context used to inflate
	 * views.
	 */
	public static BrowserCompat.DialogHolder newDialogHolder(Activity activity) {
		BrowserCompat.DialogHolder dialogHolder;
		if (activity instanceof BaseActivity) {
			dialogHolder = new BrowserCompat.DialogHolder();
			dialogHolder.context = activity;
			dialogHolder.builder = new AlertDialog.Builder(dialogHolder.context);
		} else {
			dialogHolder = BrowserCompat.getInstance().createDialogBuilder(activity);
		}
		return dialogHolder;
	}

	public static boolean shouldShowFeedback(SharedPreferences prefs) {
        AppProperties appProperties = AppProperties.get();
        String flavor = appProperties.flavor;
		if ("amzn".equals(flavor) ||
				"com.amazon.venezia".equals(appProperties.installer) ||
				"huawei".equals(flavor) ||
				"com.huawei.appmarket".equals(appProperties.installer) ||
				appProperties.instant
				) {
			return false; // unsupported markets
		}

        // Until a first showing is stored, the last-shown time falls back to this value, so the
        // minDays wait counts from it.
        long defVal = appProperties.getPlayVersion();

		// Times are int seconds since the epoch, the same unit showFeedbackDialog writes.
		long lastTime = prefs.getInt("feedback_last_shown", (int) defVal);
		boolean completed = prefs.getBoolean("feedback_complete", false);
		int times = prefs.getInt("feedback_times_shown", 0);

		long nowTime = (int) (System.currentTimeMillis() / 1000);
		// Example: with minDays 3 the wait is 3 * 86400 = 259200 seconds, so a prompt last shown
		// at t becomes due only after t + 259200.
		boolean showWithDefaults = nowTime > lastTime + minDays * 24 * 60 * 60;
		return showWithDefaults && times < maxTimes && !completed;
	}

	public static void showFeedbackDialog(Activity activity, BaseFeedbackDialog dialogFragment) {
		if (feedbackText == null) {
			feedbackText = activity.getString(R.string.feedback_text);
		}
		if (feedbackTextAfter == null) {
			feedbackTextAfter = activity.getString(R.string.feedback_text_after);
		}
		if (feedbackTitle == null) {
			feedbackTitle = activity.getString(R.string.feedback_simple_title);
		}
		if (feedbackMessage == null) {
			feedbackMessage = activity.getString(R.string.feedback_simple_message);
		}
		// Time and count are written before show is attempted, so a failed show still counts
		// toward maxTimes.
		int time = (int) (System.currentTimeMillis() / 1000);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("feedback_last_shown", time);
		int times = prefs.getInt("feedback_times_shown", 0);
		editor.putInt("feedback_times_shown", times + 1);
		editor.apply();
		feedbackShown = true;
		// Arguments set by the caller (has_review) are kept.
		Bundle arguments = dialogFragment.getArguments() != null ? dialogFragment.getArguments() : new Bundle();
		// This is always true here, so cancelling the dialog or finishing the market step ends the
		// host activity.
		arguments.putBoolean("finish_when_done", true);
		dialogFragment.setArguments(arguments);
		// show throws IllegalStateException once the activity's state has been saved. That case is
		// logged and the activity is finished.
		try {
			dialogFragment.show(activity.getFragmentManager(), null);
		} catch (IllegalStateException e) {
			Logger.warn("feedbackdialog", e);
			activity.finish();
		}
	}

}
