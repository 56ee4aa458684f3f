/*
 * Supplies Navigation with the permission-to-camera action id and an empty argument Bundle.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.zalnonex.camerafx2.R;

/** The permission screen's way on: the nav graph's action to the camera screen, which pops the permission screen. */
public final class NavAction implements NavDirections {
    @Override
    public int getActionId() {
        return R.id.action_permissions_to_camera;
    }

    @Override
    public Bundle getArguments() {
        // A new empty Bundle on every call, as the action takes no arguments.
        return new Bundle();
    }
}
