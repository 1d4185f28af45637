/*
 * An abstract ViewGroup that trainer text views extend. Subclasses implement show, attachTo and
 * bindPhrase, and they reach a ScoreListener through listenerRef.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.model.MarkedText;

import java.lang.ref.WeakReference;

public abstract class TextLayout extends ViewGroup {
	protected WeakReference<ScoreListener> listenerRef;

	public TextLayout(final Context context) {
		super(context);
	}

	public TextLayout(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public TextLayout(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
	}

	public final void setListener(final ScoreListener scoreListener) {
		// The weak reference keeps this view from holding the listener alive; listenerRef is null
		// until this call and its referent can be cleared, so readers must check both.
		this.listenerRef = new WeakReference<ScoreListener>(scoreListener);
	}

	public abstract void show();

	public abstract void attachTo(final ViewGroup p0);

	public abstract void bindPhrase(final MarkedText p0);

}
