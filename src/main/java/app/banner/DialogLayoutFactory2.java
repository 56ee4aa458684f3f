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
public final class DialogLayoutFactory2 implements DialogLayouts.LayoutFactory {

	/**
	 * Row order is left button, spacer, right button. The spacer pushes the buttons to opposite
	 * edges.
	 */
	public static LinearLayout createButtonRow(ContextThemeWrapper context, DialogLayouts.LayoutViews viewStack) {
		LinearLayout buttons = new LinearLayout(context);

		buttons.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams leftBottonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttons.addView(viewStack.startCorner, leftBottonParams);
		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
				0, 0);
		// Zero size with weight 1 lets the spacer take all leftover width in the horizontal row.
		spaceParams.weight = 1;
		buttons.addView(new View(context), spaceParams);
		LinearLayout.LayoutParams rightBottonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttons.addView(viewStack.endCorner, rightBottonParams);
		return buttons;
	}

	@Override
	public final LinearLayout createStandardLayout(ContextThemeWrapper context, DialogLayouts.LayoutViews viewStack) {
		LinearLayout base = new LinearLayout(context);
		base.setOrientation(LinearLayout.VERTICAL);
		final int margin = DpUtil.dpToPx(8);
		base.setPadding(margin, margin, margin, margin);
		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout buttons = createButtonRow(context, viewStack);
		base.addView(buttons, baseParams);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 26dp gap below the headline. The centered layout uses 42dp.
		titleParams.bottomMargin = DpUtil.dpToPx(26);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		base.addView(viewStack.headline, titleParams);
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams2.setMargins(DpUtil.dpToPx(16), 0,
				DpUtil.dpToPx(16), 0);
		base.addView(viewStack.title, textParams2);
		viewStack.title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		footParams.setMargins(DpUtil.dpToPx(16), 0,
				DpUtil.dpToPx(16), DpUtil.dpToPx(16));
		base.addView(viewStack.description, footParams);
		viewStack.description.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.HORIZONTAL);
		// image and the list column both have width 0 and weight 1, so they split the row width
		// equally. The column also gets an 8dp left margin.
		LinearLayout.LayoutParams bargainParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		bargainParams.weight = 1;
		listLayout.addView(viewStack.image, bargainParams);
		LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayoutParams.leftMargin = DpUtil.dpToPx(8);
		listLayoutParams.weight = 1;
		LinearLayout multiChoiceListLayout = new LinearLayout(context);
		multiChoiceListLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams listTitleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		multiChoiceListLayout.addView(viewStack.secondaryTitle, listTitleParams);
		LinearLayout.LayoutParams listChoicesParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		multiChoiceListLayout.addView(viewStack.secondaryDescription, listChoicesParams);
		LinearLayout.LayoutParams listFootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listFootParams.topMargin = DpUtil.dpToPx(16);
		multiChoiceListLayout.addView(viewStack.button, listFootParams);
		listLayout.addView(multiChoiceListLayout, listLayoutParams);
		base.addView(listLayout, listParams);

		LinearLayout.LayoutParams directParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		directParams.topMargin = DpUtil.dpToPx(8);
		base.addView(viewStack.footer, directParams);
		viewStack.footer.setGravity(Gravity.CENTER_HORIZONTAL);
		return base;
	}

	@Override
	public final boolean isWideLayout() {
		return true;
	}

	@Override
	public final LinearLayout createCenteredLayout(ContextThemeWrapper context, DialogLayouts.LayoutViews textViews) {
		LinearLayout levelLayout = new LinearLayout(context);
		levelLayout.setOrientation(LinearLayout.VERTICAL);
		levelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		final int marginInd = DpUtil.dpToPx(8);
		levelLayout.setPadding(0, marginInd, 0, marginInd);

		LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button row is inset 8dp at the sides and has 16dp below it.
		captionParams.setMargins(marginInd, 0, marginInd, DpUtil.dpToPx(16));
		levelLayout.addView(createButtonRow(context, textViews), captionParams);

		final int marginText = DpUtil.dpToPx(16);
		LinearLayout.LayoutParams articleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		articleParams.bottomMargin = DpUtil.dpToPx(42);
		levelLayout.addView(textViews.headline, articleParams);
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams2.setMargins(marginText, 0, marginText, 0);
		levelLayout.addView(textViews.title, textParams2);
		textViews.title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams3.setMargins(marginText, 0, marginText, marginText);
		levelLayout.addView(textViews.description, textParams3);
		textViews.description.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams bargainParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bargainParams.bottomMargin = DpUtil.dpToPx(16);
		levelLayout.addView(textViews.image, bargainParams);

		LinearLayout.LayoutParams listTitleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listTitleParams.setMargins(marginText, 0, marginText, 0);
		levelLayout.addView(textViews.secondaryTitle, listTitleParams);
		textViews.secondaryTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams listChoicesParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listChoicesParams
				.setMargins(marginText, 0, marginText, marginText);
		levelLayout.addView(textViews.secondaryDescription, listChoicesParams);
		textViews.secondaryDescription.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams listFootParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		levelLayout.addView(textViews.button, listFootParam);

		LinearLayout.LayoutParams directParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Footer: 8dp side margins and a 16dp top gap.
		directParams.setMargins(marginInd, marginText, marginInd, 0);
		levelLayout.addView(textViews.footer, directParams);
		textViews.footer.setGravity(Gravity.CENTER_HORIZONTAL);
		return levelLayout;
	}

}
