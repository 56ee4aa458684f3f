/*
 * Gates the camera behind runtime permissions. onCreate checks every required permission and, if
 * any is missing, requests the whole set with request code 10. The result callback navigates on a
 * grant or shows a toast on a denial. When all permissions are already held, it navigates straight
 * away.
 */
package com.android.example.cameraxbasic.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import camera.Permissions;

import androidx.core.content.ContextCompat;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.zalnonex.camerafx2.R;

import navigation.NavAction;

import kotlin.jvm.internal.Intrinsics;

public class PermissionsFragment extends Fragment {
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Matches the request code passed to requestPermissions in onCreate, so results of other
        // requests are ignored.
        if (requestCode == 10) {
            // Only the first result is checked. An empty array, which the platform delivers when
            // the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCamera();
            } else {
                Toast.makeText(this.getContext(), "Permission request denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] requiredPermissions = Permissions.REQUIRED_PERMISSIONS;

        for (int i = 0; i < requiredPermissions.length; i++) {
            String permission = requiredPermissions[i];
            // Stops at the first missing permission and requests all of them at once.
            if (ContextCompat.checkSelfPermission(this.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(requiredPermissions, 10);
                return;
            }
        }
        toCamera();
    }

    /**
     * Past the gate the camera is the graph's start, so that there MainActivity's navigateUp() ends (rather than
     * relaunching the app at the graph's start) and Back reaches the exit flow.
     */
    private void toCamera() {
        NavController navController = NavHostFragment.findNavController(this);
        navController.getGraph().setStartDestination(R.id.camera_fragment);
        navController.navigate(new NavAction());
    }
}
