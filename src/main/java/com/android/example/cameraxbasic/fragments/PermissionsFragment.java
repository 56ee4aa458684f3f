package com.android.example.cameraxbasic.fragments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import camera.Permissions;

import androidx.core.content.ContextCompat;

import androidx.navigation.fragment.NavHostFragment;

import navigation.NavAction;

import kotlin.jvm.internal.Intrinsics;

public class PermissionsFragment extends Fragment {
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                NavHostFragment.findNavController(this).navigate(new NavAction());
            } else {
                Toast.makeText(this.getContext(), "Permission request denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] requiredPermissions = Permissions.REQUIRED_PERMISSIONS;

        for (int i = 0; i < 2; i++) {
            String permission = requiredPermissions[i];
            if (ContextCompat.checkSelfPermission(this.requireContext(), permission) != 0) {
                requestPermissions(requiredPermissions, 10);
                return;
            }
        }
        NavHostFragment.findNavController(this).navigate(new NavAction());
    }
}
