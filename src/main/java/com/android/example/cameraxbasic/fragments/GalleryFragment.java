/*
 * Shows the image files of one directory as swipeable pages. onCreate reads the directory path
 * from the navigation arguments, lists the matching files and sorts them into mediaList. The pager
 * adapter reads mediaList for its page count and builds one PhotoFragment per file. The back,
 * share and delete buttons get listeners, and the share and delete listeners receive the pager and
 * this fragment.
 */
package com.android.example.cameraxbasic.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import camera.BackClickListener;
import camera.DeleteClickListener;
import camera.GalleryFragmentArgs;
import app.camera.ui.ImageFileFilter;
import camera.ShareClickListener;

import com.zalnonex.camerafx2.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public final class GalleryFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;
    public ArrayList mediaList;
    /**
     * Built lazily: the first getValue asks ArgumentsProvider for the Bundle and converts it, so a
     * fragment without arguments throws IllegalStateException at that point.
     */
    public final androidx.navigation.NavArgsLazy<GalleryFragmentArgs> args;

    public GalleryFragment() {
        super();
        this.args = new androidx.navigation.NavArgsLazy<>(Reflection.getOrCreateKotlinClass(GalleryFragmentArgs.class), new ArgumentsProvider(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.photo_view_pager);
        // Keeps two pages on each side of the current one alive, so neighbouring photos are
        // already built when swiping.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        // Uses the child fragment manager, so the page fragments are owned by this fragment and
        // destroyed with it.
        viewPager.setAdapter(new GalleryFragment.MediaPagerAdapter(childFragmentManager));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View controlsContainer = view.findViewById(R.id.cutout_safe_area);
            Intrinsics.checkNotNullExpressionValue(controlsContainer, "findViewById(...)");
            // Applies the cutout's safe insets once, from the insets present now.
            // getRootWindowInsets is null while the view is not attached, and then only the
            // listener registered below sees insets.
            WindowInsets insets = controlsContainer.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    controlsContainer.setPadding(
                            cutout.getSafeInsetLeft(),
                            cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(),
                            cutout.getSafeInsetBottom());
                }
            }
            controlsContainer.setOnApplyWindowInsetsListener(new utils.InsetsListener(controlsContainer));
        }
        ((ImageButton) view.findViewById(R.id.back_button)).setOnClickListener(new BackClickListener(view, 1));
        ((ImageButton) view.findViewById(R.id.share_button)).setOnClickListener(new ShareClickListener(view, viewPager, this));
        ((ImageButton) view.findViewById(R.id.delete_button)).setOnClickListener(new DeleteClickListener(view, viewPager, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mediaList across configuration changes, so the directory is
        // not listed again on rotation.
        setRetainInstance(true);
        // listFiles returns null when the path is not a readable directory, which gives an empty
        // gallery rather than a crash.
        File[] rootDirectory = new File(this.args.getValue().getRootDirectory()).listFiles(new ImageFileFilter());
        if (rootDirectory != null) {
            // Sorted by File.compareTo, which compares paths as strings: IMG_10.jpg comes before
            // IMG_2.jpg because '1' is less than '2'.
            this.mediaList = new ArrayList(kotlin.collections.ArraysKt.asList(kotlin.collections.ArraysKt.sortedArray(rootDirectory)));
        } else {
            this.mediaList = new ArrayList();
        }
    }

    public final class MediaPagerAdapter extends FragmentStatePagerAdapter {
        @Override
        public final int getCount() {
            ArrayList mediaList = GalleryFragment.this.mediaList;
            if (mediaList != null) {
                return mediaList.size();
            } else {
                // Reached only if getCount runs before onCreate has filled mediaList.
                Intrinsics.throwUninitializedPropertyAccessException("mediaList");
                throw null;
            }
        }

        @Override
        public final int getItemPosition(Object obj) {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pages for removed files do not linger.
            return POSITION_NONE;
        }

        @Override
        public final Fragment getItem(int position) {
            return PhotoFragment.create((File) GalleryFragment.this.mediaList.get(position));
        }

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
