/*
 * Builds an ACTION_SEND intent for the file at the pager's current index in fragment.mediaList and
 * starts it from the fragment inside a chooser. The file is exposed as a content URI from the
 * provider whose authority is the package name plus ".provider". Read permission on that URI is
 * granted to the receiving app. The MIME type comes from the file's extension.
 */
package camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.example.cameraxbasic.fragments.GalleryFragment;
import com.zalnonex.camerafx2.R;

import java.io.File;

/** Shares the image on the gallery's current page through the app's file provider. */
public final class ShareClickListener implements View.OnClickListener {
    public final View view;
    public final ViewPager viewPager;
    public final GalleryFragment fragment;

    public ShareClickListener(View view, ViewPager viewPager, GalleryFragment fragment) {
        this.view = view;
        this.viewPager = viewPager;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mediaList.isEmpty()) {
            return;
        }
        File mediaFile = (File) fragment.mediaList.get(viewPager.getCurrentItem());
        Context context = view.getContext();
        // The file URI's string gives getFileExtensionFromUrl a URL form: for example, IMG_1.jpg
        // yields jpg, which getMimeTypeFromExtension then maps to image/jpeg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(mediaFile).toString());
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // is configured to share.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mediaFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, sharing.Sharing.shareText);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(intent, context.getString(R.string.share_hint)));
    }
}
