/*
 * Takes the current page index from the pager and the file list from the fragment, so the two must
 * describe the same list in the same order. A click opens a yes/no dialog, and only the positive
 * button calls delete. delete removes the file from disk, has the media scanner look at its path,
 * drops it from the list and refreshes the adapter.
 */
package camera;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.android.example.cameraxbasic.fragments.GalleryFragment;
import com.zalnonex.camerafx2.R;

import java.io.File;

/** Deletes the image on the gallery's current page once the user confirms; an emptied gallery goes back. */
public final class DeleteClickListener implements View.OnClickListener {
    public final View view;
    public final ViewPager viewPager;
    public final GalleryFragment fragment;

    public DeleteClickListener(View view, ViewPager viewPager, GalleryFragment fragment) {
        this.view = view;
        this.viewPager = viewPager;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With nothing shown there is no current file, so no dialog is offered.
        if (fragment.mediaList.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_dialog)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> delete())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void delete() {
        // The index is read when the user confirms, not when the dialog opened.
        File mediaFile = (File) fragment.mediaList.get(viewPager.getCurrentItem());
        mediaFile.delete();
        // Scanning the path after deletion lets the media store update its entry for the file.
        MediaScannerConnection.scanFile(view.getContext(), new String[]{mediaFile.getAbsolutePath()}, null, null);
        fragment.mediaList.remove(mediaFile);
        // The adapter is refreshed after the removal so that page positions match the shortened
        // list.
        viewPager.getAdapter().notifyDataSetChanged();
        if (fragment.mediaList.isEmpty()) {
            Navigation.findNavController(view).navigateUp();
        }
    }
}
