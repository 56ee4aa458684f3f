package app.banner;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import app.dispatch.DpUtil;

public final class DialogLayoutFactory implements DialogLayouts.LayoutFactory {

    /**
     * Builds a horizontal row. The zero-size spacer has weight 1 and takes all leftover width,
     * which pushes endCorner to the far edge and leaves startCorner at the start.
     */
    public static LinearLayout buildButtonRow(ContextThemeWrapper contextThemeWrapper, DialogLayouts.LayoutViews views) {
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

    @Override // app.banner.DialogLayouts.LayoutFactory
    public final LinearLayout createCenteredLayout(ContextThemeWrapper contextThemeWrapper, DialogLayouts.LayoutViews views) {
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
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.bottomMargin = DpUtil.dpToPx(42.0f);
        linearLayout.addView(views.headline, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.title, layoutParams3);
        // The text views are full width, so their own gravity must center the text. Without it the
        // text would stay at the start edge.
        views.title.setGravity(1);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.description, layoutParams4);
        views.description.setGravity(1);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f));
        layoutParams5.bottomMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.image, layoutParams5);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout.addView(views.secondaryTitle, layoutParams6);
        views.secondaryTitle.setGravity(1);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams7.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout.addView(views.secondaryDescription, layoutParams7);
        views.secondaryDescription.setGravity(1);
        linearLayout.addView(views.button, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams8.topMargin = DpUtil.dpToPx(16.0f);
        linearLayout.addView(views.footer, layoutParams8);
        views.footer.setGravity(1);
        return linearLayout;
    }

    @Override // app.banner.DialogLayouts.LayoutFactory
    public final LinearLayout createStandardLayout(ContextThemeWrapper contextThemeWrapper, DialogLayouts.LayoutViews views) {
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f), DpUtil.dpToPx(8.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(buildButtonRow(contextThemeWrapper, views), layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.bottomMargin = DpUtil.dpToPx(34.0f);
        layoutParams2.gravity = 1;
        linearLayout.addView(views.headline, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout2 = new LinearLayout(contextThemeWrapper);
        linearLayout2.setOrientation(0);
        linearLayout2.addView(views.image, new LinearLayout.LayoutParams(DpUtil.dpToPx(112.0f), DpUtil.dpToPx(112.0f)));
        // The text column is MATCH_PARENT after the fixed-width image, so it fills the remaining
        // width, less its 8dp left margin.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.leftMargin = DpUtil.dpToPx(8.0f);
        LinearLayout linearLayout3 = new LinearLayout(contextThemeWrapper);
        linearLayout3.setOrientation(1);
        // Centers the button inside the text column.
        linearLayout3.setGravity(1);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout3.addView(views.title, layoutParams5);
        views.title.setGravity(1);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout3.addView(views.description, layoutParams6);
        views.description.setGravity(1);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams7.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), 0);
        linearLayout3.addView(views.secondaryTitle, layoutParams7);
        views.secondaryTitle.setGravity(1);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams8.setMargins(DpUtil.dpToPx(16.0f), 0, DpUtil.dpToPx(16.0f), DpUtil.dpToPx(16.0f));
        linearLayout3.addView(views.secondaryDescription, layoutParams8);
        views.secondaryDescription.setGravity(1);
        linearLayout3.addView(views.button, new LinearLayout.LayoutParams(-2, -2));
        linearLayout2.addView(linearLayout3, layoutParams4);
        linearLayout.addView(linearLayout2, layoutParams3);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams9.topMargin = DpUtil.dpToPx(8.0f);
        linearLayout.addView(views.footer, layoutParams9);
        return linearLayout;
    }

    @Override // app.banner.DialogLayouts.LayoutFactory
    public final boolean isWideLayout() {
        return false;
    }
}
