/*
 * Drives GalleryFragment through a NavHostFragment inside a Robolectric FragmentActivity. The
 * gallery is pointed at a folder holding two images and a text file. The test reads the pager and
 * mediaList, then uses the share, delete and back buttons and checks the intents, files, dialog
 * and navigation that follow. Idling the main looper after each navigation or confirmation lets
 * posted work finish before the checks. A second test checks that the navigation args fail when
 * the fragment has no arguments.
 */
package com.android.example.cameraxbasic.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.zalnonex.camerafx2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryTest {

    @Test
    public void pagesSharesAndDeletesTheFolderImages() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "shots");
        dir.mkdirs();
        // Two small PNG-encoded bitmaps; the second file has a .png name although both are written
        // the same way.
        for (String name : new String[]{"b.jpg", "a.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // An empty non-image file, which must not become a page.
        new File(dir, "notes.txt").createNewFile();

        NavHostFragment host = NavHostFragment.create(R.xml.nav_graph);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        Bundle args = new Bundle();
        args.putString("rootDirectory", dir.getPath());
        // The folder path is passed as the rootDirectory argument that the fragment reads.
        host.getNavController().navigate(R.id.gallery_fragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment fragment = (GalleryFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        View view = fragment.requireView();
        ViewPager pager = view.findViewById(R.id.photo_view_pager);
        // Two pages: the two images, without notes.txt.
        assertEquals(2, pager.getAdapter().getCount());
        // a.png comes first even though b.jpg was written first.
        assertEquals("a.png", ((File) fragment.mediaList.get(0)).getName());

        view.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser, and the actual share intent is nested in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri from the app's file provider authority, not a raw file path.
        assertEquals("com.zalnonex.camerafx2.provider", stream.getAuthority());
        // It points at the current page's file, a.png.
        assertTrue(stream.getPath().endsWith("a.png"));

        view.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "a.png").exists());
        // The pager shrinks from 2 to 1 after the deletion.
        assertEquals(1, pager.getAdapter().getCount());

        view.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leads to the permissions destination of the nav graph.
        assertEquals(R.id.permissions_fragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void noArgumentsThrows() {
        try {
            // args is read lazily, so the failure appears at getValue rather than at construction.
            new GalleryFragment().args.getValue();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().endsWith(" has null arguments"));
        }
    }
}
