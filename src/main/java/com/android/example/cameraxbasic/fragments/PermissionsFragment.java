package com.android.example.cameraxbasic.fragments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import camera.Permissions;

import compat.ContextCompat;

import nav.FragmentNav;

import navigation.NavAction;

import app.collections.Intrinsics;

public class PermissionsFragment extends Fragment {
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                FragmentNav.findController(this).navigate(new NavAction());
            } else {
                Toast.makeText(this.l(), "Permission request denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] requiredPermissions = Permissions.REQUIRED_PERMISSIONS;

        for (int i = 0; i < 2; i++) {
            String permission = requiredPermissions[i];
            if (ContextCompat.checkSelfPermission(this.Q(), permission) != 0) {
                if (this.w == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                FragmentManager fragmentManager = this.n();
                if (fragmentManager.C != null) {
                    FragmentManager.k_2 launchedFragment = new FragmentManager.k_2(this.h, 10);
                    fragmentManager.D.addLast(launchedFragment);
                    fragmentManager.C.a(requiredPermissions);
                } else {
                    fragmentManager.u.getClass();
                }
                return;
            }
        }
        FragmentNav.findController(this).navigate(new NavAction());
    }
}
