/*
 * Builds the view trees for a popup screen from a set of views supplied by AppPopupScreen. Both
 * layouts are vertical LinearLayouts with 8dp padding. Each starts with a corner row that holds
 * startCorner and endCorner at opposite edges, followed by the headline. The centered layout then
 * stacks all the text, a 112dp image, the button and the footer in one column. The standard layout
 * places the image on the left with a text-and-button column to its right, and the footer below.
 * Each view is added once to the tree being built, so a given LayoutViews instance can be used for
 * only one layout.
 */
package app.banner;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.dispatch.DpUtil;

public final class DialogLayoutFactory implements AppPopupScreen.LayoutFactory {

    /**
     * Puts startCorner at the left edge and endCorner at the right edge of a full-width horizontal
     * row.
     */
    public static LinearLayout buildButtonRow(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(views.startCorner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View view = new View(contextThemeWrapper);
        // The spacer has zero width and weight 1, so it takes all width the two wrap-content
        // corners leave over and pushes endCorner to the far edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.weight = 1.0f;
        linearLayout.addView(view, layoutParams);
        linearLayout.addView(views.endCorner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    public final LinearLayout createCenteredLayout(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // CENTER_HORIZONTAL centers the children, so the wrap-content headline, image and button
        // sit in the middle.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setPadding(DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 16dp below the corner row and the 42dp below the headline are larger than the 8dp
        // and 34dp used in the standard layout.
        layoutParams.bottomMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(buildButtonRow(contextThemeWrapper, views), layoutParams);
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headlineParams.bottomMargin = DpUtil.dpToPx(42.0f);
        linearLayout.addView(views.headline, headlineParams);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.title, titleParams);
        // Full-width text views are not moved by the parent's gravity, so each one centers its own
        // text here; this applies to the title, descriptions and footer.
        views.title.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.description, descriptionParams);
        views.description.setGravity(Gravity.CENTER_HORIZONTAL);
        // The image is a fixed 112dp square, and its 16dp bottom margin separates it from the
        // secondary title.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f));
        imageParams.bottomMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.image, imageParams);
        LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryTitleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.secondaryTitle, secondaryTitleParams);
        views.secondaryTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryDescriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.secondaryDescription, secondaryDescriptionParams);
        views.secondaryDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        // The button wraps its content and is centered by the parent's CENTER_HORIZONTAL gravity.
        linearLayout.addView(views.button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.footer, footerParams);
        views.footer.setGravity(Gravity.CENTER_HORIZONTAL);
        return linearLayout;
    }

    @Override
    public final LinearLayout createStandardLayout(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(buildButtonRow(contextThemeWrapper, views), layoutParams);
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headlineParams.bottomMargin = DpUtil.dpToPx(34.0f);
        // A value of 1 is Gravity.CENTER_HORIZONTAL, which centers only the headline, because this
        // outer layout sets no gravity of its own.
        headlineParams.gravity = 1;
        linearLayout.addView(views.headline, headlineParams);
        // The row spans the full width, so the column inside it can stretch across whatever the
        // 112dp image does not use.
        LinearLayout.LayoutParams imageRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout imageRow = new LinearLayout(contextThemeWrapper);
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        imageRow.addView(views.image, new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f)));
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 8dp left margin is the gap between the image and the text column.
        columnParams.leftMargin = DpUtil.dpToPx(8.0f);
        LinearLayout column = new LinearLayout(contextThemeWrapper);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column's gravity centers the wrap-content button; the full-width text views center
        // their own text.
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        column.addView(views.title, titleParams);
        views.title.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        column.addView(views.description, descriptionParams);
        views.description.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryTitleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        column.addView(views.secondaryTitle, secondaryTitleParams);
        views.secondaryTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryDescriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        column.addView(views.secondaryDescription, secondaryDescriptionParams);
        views.secondaryDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(views.button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The column is attached only after it has been filled, and then the whole row is added to
        // the outer layout.
        imageRow.addView(column, columnParams);
        linearLayout.addView(imageRow, imageRowParams);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike in the centered layout, the footer keeps its default text gravity here.
        footerParams.topMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(views.footer, footerParams);
        return linearLayout;
    }

    @Override
    public final boolean isWideLayout() {
        return false;
    }
}
