package app.banner;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import app.dispatch.DpUtil;

public final class DialogLayoutFactory implements AppPopupScreen.LayoutFactory {

    /**
     * Builds a horizontal row. The zero-size spacer has weight 1 and takes all leftover width,
     * which pushes endCorner to the far edge and leaves startCorner at the start.
     */
    public static LinearLayout buildButtonRow(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        // 0 is horizontal. In LayoutParams, -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        linearLayout.setOrientation(0);
        linearLayout.addView(views.startCorner, new LinearLayout.LayoutParams(-2, -2));
        View view = new View(contextThemeWrapper);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.weight = 1.0f;
        linearLayout.addView(view, layoutParams);
        linearLayout.addView(views.endCorner, new LinearLayout.LayoutParams(-2, -2));
        return linearLayout;
    }

    @Override
    public final LinearLayout createCenteredLayout(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(1);
        // Gravity 1 centers children horizontally, so the wrap-content headline, image and button
        // sit in the middle.
        linearLayout.setGravity(1);
        linearLayout.setPadding(DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f));
        // Full width, so the two corners reach both edges.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(buildButtonRow(contextThemeWrapper, views), layoutParams);
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(-2, -2);
        headlineParams.bottomMargin = DpUtil.dpToPx(42.0f);
        linearLayout.addView(views.headline, headlineParams);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.title, titleParams);
        // The text views are full width, so their own gravity must center the text. Without it the
        // text would stay at the start edge.
        views.title.setGravity(1);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
        descriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.description, descriptionParams);
        views.description.setGravity(1);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f));
        imageParams.bottomMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.image, imageParams);
        LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(-1, -2);
        secondaryTitleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.secondaryTitle, secondaryTitleParams);
        views.secondaryTitle.setGravity(1);
        LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(-1, -2);
        secondaryDescriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.secondaryDescription, secondaryDescriptionParams);
        views.secondaryDescription.setGravity(1);
        linearLayout.addView(views.button, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
        footerParams.topMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.footer, footerParams);
        views.footer.setGravity(1);
        return linearLayout;
    }

    @Override
    public final LinearLayout createStandardLayout(ContextThemeWrapper contextThemeWrapper, AppPopupScreen.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(buildButtonRow(contextThemeWrapper, views), layoutParams);
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(-2, -2);
        headlineParams.bottomMargin = DpUtil.dpToPx(34.0f);
        headlineParams.gravity = 1;
        linearLayout.addView(views.headline, headlineParams);
        LinearLayout.LayoutParams imageRowParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout imageRow = new LinearLayout(contextThemeWrapper);
        imageRow.setOrientation(0);
        imageRow.addView(views.image, new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f)));
        // The text column is MATCH_PARENT after the fixed-width image, so it fills the remaining
        // width, less its 8dp left margin.
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, -2);
        columnParams.leftMargin = DpUtil.dpToPx(8.0f);
        LinearLayout column = new LinearLayout(contextThemeWrapper);
        column.setOrientation(1);
        // Centers the button inside the text column.
        column.setGravity(1);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        column.addView(views.title, titleParams);
        views.title.setGravity(1);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
        descriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        column.addView(views.description, descriptionParams);
        views.description.setGravity(1);
        LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(-1, -2);
        secondaryTitleParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        column.addView(views.secondaryTitle, secondaryTitleParams);
        views.secondaryTitle.setGravity(1);
        LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(-1, -2);
        secondaryDescriptionParams.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        column.addView(views.secondaryDescription, secondaryDescriptionParams);
        views.secondaryDescription.setGravity(1);
        column.addView(views.button, new LinearLayout.LayoutParams(-2, -2));
        imageRow.addView(column, columnParams);
        linearLayout.addView(imageRow, imageRowParams);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
        footerParams.topMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(views.footer, footerParams);
        return linearLayout;
    }

    @Override
    public final boolean isWideLayout() {
        return false;
    }
}
