/*
 * A TextView that loads a bundled bold OpenType font from the app's assets and sets it as its
 * typeface in each of its three constructors, so the font applies whether the view is created in
 * code or inflated from XML.
 */
package com.melrito.keyboardmodule.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLetterGothicStdBold extends TextView {
	public TextViewLetterGothicStdBold(Context context) {
		super(context);
		applyFont(context);
	}
	
	/**
	 * Builds a new Typeface from the asset file on every construction; createFromAsset throws if
	 * the path does not exist under assets.
	 */
	private void applyFont(Context context) {
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/LetterGothicStd-Bold.otf");		
		this.setTypeface(tf);
	}

	public TextViewLetterGothicStdBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public TextViewLetterGothicStdBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}
}
