/*
 * A compound view that inflates an image together with a loading indicator. While it is attached
 * to a window, it registers its LayerListener in the static ColorPicker listener set.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cmn.CompatImageView;

import com.zalnonex.camerafx2.R;

import listeners.LayerListener;

public class ModifyEffectView extends LinearLayout {
	public static final int DEFAULT_STATE = 0;
	public final CompatImageView imageView;
	public final View loadingView;
	
	public final LayerListener layerListener = new LayerListener(this);
	
	public ModifyEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.modify_effect_view, this);
		
		imageView = (CompatImageView) findViewById(R.id.image);
		loadingView = findViewById(R.id.loading);
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		colorpicker.ColorPicker.listeners.add(layerListener);
	}

	@Override
	public final void onDetachedFromWindow() {
		// Removing the listener before detaching matters, because the static list would otherwise
		// keep this view reachable after it leaves the window.
		colorpicker.ColorPicker.listeners.remove(layerListener);
		super.onDetachedFromWindow();
	}
	
	public CompatImageView getImageView() {
		return imageView;
	}
	
	public String getLayerName() {
		// Always null here.
		return null;
	}
	
	public View getLoadingView() {
		return loadingView;
	}
}
