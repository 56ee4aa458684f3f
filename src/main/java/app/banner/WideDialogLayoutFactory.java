/*
 * Builds two arrangements of a popup dialog from one set of views. createStandardLayout puts the
 * image beside a text column, and createCenteredLayout stacks everything in one centered column.
 * Both start with the same button row from createButtonRow, then add headline, title, description,
 * image block and footer from top to bottom. All spacing is given in dp and converted to pixels
 * through DpUtil.dpToPx.
 */
package app.banner;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dispatch.DpUtil;

/**
 * Both layouts add the same LayoutViews children, and a View can have only one parent. So one
 * LayoutViews instance may be laid out by only one of these methods.
 */
public final class WideDialogLayoutFactory implements AppPopupScreen.LayoutFactory {

	/**
	 * Row order is left button, spacer, right button. The spacer pushes the buttons to opposite
	 * edges.
	 */
	public static LinearLayout createButtonRow(ContextThemeWrapper context, AppPopupScreen.LayoutViews views) {
		// A fresh row is made on every call, but the corner views inside it are the same objects
		// each time, so they must have no parent when this runs.
		LinearLayout buttons = new LinearLayout(context);

		buttons.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams startCornerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Wrap-content corners keep their own width, so the spacer gets the row width minus both
		// buttons; for example, a 360px row with two 48px buttons leaves 264px.
		buttons.addView(views.startCorner, startCornerParams);
		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
				0, 0);
		// Zero size with weight 1 lets the spacer take all leftover width in the horizontal row.
		spaceParams.weight = 1;
		buttons.addView(new View(context), spaceParams);
		LinearLayout.LayoutParams endCornerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttons.addView(views.endCorner, endCornerParams);
		return buttons;
	}

	@Override
	public final LinearLayout createStandardLayout(ContextThemeWrapper context, AppPopupScreen.LayoutViews views) {
		LinearLayout base = new LinearLayout(context);
		base.setOrientation(LinearLayout.VERTICAL);
		// 8dp padding on all four sides here; the centered layout pads only top and bottom and
		// sets side insets per child.
		final int margin = DpUtil.dpToPx(8);
		base.setPadding(margin, margin, margin, margin);
		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout buttons = createButtonRow(context, views);
		// The row spans the full width so the spacer has room to push the corners apart; a
		// wrap-content row would leave it no leftover width.
		base.addView(buttons, baseParams);

		LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 26dp gap below the headline. The centered layout uses 42dp.
		headlineParams.bottomMargin = DpUtil.dpToPx(26);
		// base has no gravity of its own, so the wrap-content headline needs its own layout
		// gravity to be centered.
		headlineParams.gravity = Gravity.CENTER_HORIZONTAL;
		base.addView(views.headline, headlineParams);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(DpUtil.dpToPx(16), 0,
				DpUtil.dpToPx(16), 0);
		base.addView(views.title, titleParams);
		// The title spans the width, so its text is centered with the view's gravity, not layout
		// gravity.
		views.title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(DpUtil.dpToPx(16), 0,
				DpUtil.dpToPx(16), DpUtil.dpToPx(16));
		base.addView(views.description, descriptionParams);
		views.description.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams imageRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout imageRow = new LinearLayout(context);
		imageRow.setOrientation(LinearLayout.HORIZONTAL);
		// image and the text column both have width 0 and weight 1, so they split the row width
		// equally. The column also gets an 8dp left margin.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.weight = 1;
		// The image is added before the column, so it sits on the left.
		imageRow.addView(views.image, imageParams);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		columnParams.leftMargin = DpUtil.dpToPx(8);
		columnParams.weight = 1;
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		column.addView(views.secondaryTitle, secondaryTitleParams);
		LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		column.addView(views.secondaryDescription, secondaryDescriptionParams);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button keeps its natural size at the left of the column, 16dp under the secondary
		// description.
		buttonParams.topMargin = DpUtil.dpToPx(16);
		column.addView(views.button, buttonParams);
		imageRow.addView(column, columnParams);
		base.addView(imageRow, imageRowParams);

		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The footer sits 8dp under the image row and centers its text across the full width.
		footerParams.topMargin = DpUtil.dpToPx(8);
		base.addView(views.footer, footerParams);
		views.footer.setGravity(Gravity.CENTER_HORIZONTAL);
		return base;
	}

	@Override
	public final boolean isWideLayout() {
		// Always true for this factory, whichever layout is built.
		return true;
	}

	@Override
	public final LinearLayout createCenteredLayout(ContextThemeWrapper context, AppPopupScreen.LayoutViews views) {
		LinearLayout base = new LinearLayout(context);
		base.setOrientation(LinearLayout.VERTICAL);
		// Centering on the base applies to every child narrower than the column, here the headline
		// and the button, so they need no layout gravity of their own.
		base.setGravity(Gravity.CENTER_HORIZONTAL);
		final int margin = DpUtil.dpToPx(8);
		// No side padding: match-parent children reach the edges unless their own margins inset
		// them, which is why the title, texts and footer set side margins.
		base.setPadding(0, margin, 0, margin);

		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button row is inset 8dp at the sides and has 16dp below it.
		buttonRowParams.setMargins(margin, 0, margin, DpUtil.dpToPx(16));
		base.addView(createButtonRow(context, views), buttonRowParams);

		// 16dp is reused both as the side inset of the texts and as the gap under the description
		// blocks.
		final int marginText = DpUtil.dpToPx(16);
		LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headlineParams.bottomMargin = DpUtil.dpToPx(42);
		base.addView(views.headline, headlineParams);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(marginText, 0, marginText, 0);
		base.addView(views.title, titleParams);
		views.title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(marginText, 0, marginText, marginText);
		base.addView(views.description, descriptionParams);
		views.description.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.bottomMargin = DpUtil.dpToPx(16);
		// Full width with a 16dp gap under it; in the standard layout the image gets only half the
		// row.
		base.addView(views.image, imageParams);

		LinearLayout.LayoutParams secondaryTitleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		secondaryTitleParams.setMargins(marginText, 0, marginText, 0);
		base.addView(views.secondaryTitle, secondaryTitleParams);
		views.secondaryTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams secondaryDescriptionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		secondaryDescriptionParams
				.setMargins(marginText, 0, marginText, marginText);
		base.addView(views.secondaryDescription, secondaryDescriptionParams);
		// In the standard layout these two keep their own gravity; only here are they centered.
		views.secondaryDescription.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		base.addView(views.button, buttonParams);

		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Footer: 8dp side margins and a 16dp top gap.
		footerParams.setMargins(margin, marginText, margin, 0);
		base.addView(views.footer, footerParams);
		views.footer.setGravity(Gravity.CENTER_HORIZONTAL);
		return base;
	}

}
