// Stand-in for the ad SDK's alert dialog fragment: shows the alert's url with an action button
// (opens it) and a dismiss button.
package app.banner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.message.CorruptDataException;
import app.message.ProtoBase;
import app.proto.Alert;
import app.proto.DialogConfig;

public final class AlertDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogConfig config = new DialogConfig();
        try {
            config.url = ProtoBase.parseFrom(new Alert(), getArguments().getByteArray("Alert")).url;
        } catch (CorruptDataException e) {
            config.url = "";
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(config.url)
                .setPositiveButton(android.R.string.ok, new ActionClickListener(getActivity(), config))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(config))
                .create();
    }
}
