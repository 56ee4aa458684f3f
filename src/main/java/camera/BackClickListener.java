/*
 * Navigates up from whatever destination holds view; the clicked view v and index play no part.
 */
package camera;

import android.view.View;

import androidx.navigation.Navigation;

/** The gallery's back button: leaves the screen through the nav controller that holds the view. */
public final class BackClickListener implements View.OnClickListener {
    public final View view;
    /** The number the caller passes (the gallery passes 1); going back does not depend on it. */
    public final int index;

    public BackClickListener(View view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // findNavController searches from view up to its NavHost, so view must be attached inside
        // one when clicked; otherwise it throws IllegalStateException.
        Navigation.findNavController(view).navigateUp();
    }
}
