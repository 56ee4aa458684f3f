/*
 * create stores the absolute path under file_name in the arguments bundle, which survives fragment
 * recreation, and onCreateView decodes that file into a plain ImageView each time the view is
 * built.
 */
package com.android.example.cameraxbasic.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

/** One gallery page: the image file named by its argument. */
public final class PhotoFragment extends Fragment {
    public static PhotoFragment create(File image) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("file_name", image.getAbsolutePath());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(inflater.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // requireArguments throws IllegalStateException unless arguments were set, as create does.
        // decodeFile returns null for a missing or unreadable file, which leaves the view blank.
        // The image is decoded at full size on the calling thread.
        view.setImageBitmap(BitmapFactory.decodeFile(requireArguments().getString("file_name")));
        return view;
    }
}
