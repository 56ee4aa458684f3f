package camera;

import android.view.View;

import androidx.navigation.Navigation;

/** The gallery's back button: leaves the screen through the nav controller that holds the view. */
public final class BackClickListener implements View.OnClickListener {
    public final View view;
    /** Slot of the pooled lambda this stands for; the gallery uses 1, going back. */
    public final int index;

    public BackClickListener(View view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Navigation.findNavController(view).navigateUp();
    }
}
