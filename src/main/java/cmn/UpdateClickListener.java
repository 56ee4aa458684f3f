/*
 * Both paths open from the checker's context; the dialog and button index passed to onClick are
 * not used.
 */
package cmn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.Logger;
import app.core.PackageHelper;

/** "Update" in the new-version popup: opens the link, or this app's market page without one. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
  public final UpdateChecker checker;
  public final String link;

  public UpdateClickListener(UpdateChecker checker, String link) {
    this.checker = checker;
    this.link = link;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Context context = checker.context;
    // With an absent or empty link, it falls back to this package's market page, passing
    // update_popup.
    if (link == null || link.isEmpty()) {
      PackageHelper.openMarketPage(context, context.getPackageName(), "update_popup");
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
    // or startActivity throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Logger.warn("No activity for " + link, e);
    }
  }
}
