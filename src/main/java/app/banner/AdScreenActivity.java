/*
 * Runs an AppBrainScreen inside its own Activity and acts as its ScreenHost. start packs the
 * screen name and ad id into the intent, and getArguments gives those extras back to the screen.
 * Each lifecycle callback is forwarded to the ScreenController, which builds the content view in
 * onCreate and is resumed, paused and destroyed with the activity.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.api.AdId;

/**
 * Hosts one AppBrainScreen: the intent extras are the screen's arguments ("screen", "aid").
 */
public class AdScreenActivity extends Activity implements AppBrainScreen.ScreenHost {
    public final AppBrainScreen.ScreenController controller = new AppBrainScreen.ScreenController();

    public static void start(Context context, String screen, AdId adId) {
        Intent intent = new Intent(context, AdScreenActivity.class);
        intent.putExtra("screen", screen);
        // A missing AdId is stored as -1 in place of adId.id.
        intent.putExtra("aid", adId == null ? -1 : adId.id);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(controller.createView(this, savedInstanceState));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
    }

    @Override
    protected void onPause() {
        // The controller is paused before the superclass call, and in onDestroy it is destroyed
        // before it, the reverse of the order in onResume.
        controller.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The start time is saved under "StartTime", next to whatever the screen itself saves.
        outState.putLong("StartTime", controller.startTime);
        if (controller.screen != null) {
            controller.screen.onSaveState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the controller reports no live screen; otherwise the
        // press is swallowed here.
        if (!controller.isScreenAlive()) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Bundle getArguments() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    @Override
    public boolean isAttached() {
        return !isDestroyed();
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }
}
