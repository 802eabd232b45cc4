/*
 * Draws a premium category header whose buy button is styled, wired and shown from fields set
 * before binding. Each setter calls notifyChanged, so the header is bound again with the new
 * value.
 */
package co.caldevo.library.mobile.ui.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.Button;

import gold.watch.face.R;

/**
 * Preference category whose header shows its title, the price (as its summary) and a buy button.
 */
public class PremiumPreferenceCategory extends PreferenceCategory {

	/**
	 * A drawable resource id. 0 means none was set, and then the button keeps the layout's
	 * background and text color.
	 */
	private int mButtonBg;
	private int mButtonFontColor;
	private View.OnClickListener mBuyButtonListener;
	private boolean mShowBuyButton;

	public PremiumPreferenceCategory(final Context context) {
		super(context);
		setLayoutResource(R.layout.preference_premium_category);
	}

	public void setButtonBg(final int buttonBgResId) {
		this.mButtonBg = buttonBgResId;
		notifyChanged();
	}

	public void setButtonFontColor(final int color) {
		this.mButtonFontColor = color;
		notifyChanged();
	}

	public void setBuyButtonListener(final View.OnClickListener listener) {
		this.mBuyButtonListener = listener;
		notifyChanged();
	}

	public void setShowBuyButton(final boolean showBuyButton) {
		this.mShowBuyButton = showBuyButton;
		notifyChanged();
	}

	/**
	 * A null price shows none.
	 */
	public void setPrice(final String price) {
		setSummary(price);
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		// The layout set in the constructor has to provide a Button with this id.
		final Button buyButton = (Button) view.findViewById(android.R.id.button1);
		if (this.mButtonBg != 0) {
			buyButton.setBackgroundResource(this.mButtonBg);
			// The text color is applied only together with a background, so setting the color
			// alone changes nothing.
			buyButton.setTextColor(this.mButtonFontColor);
		}
		buyButton.setOnClickListener(this.mBuyButtonListener);
		buyButton.setVisibility(this.mShowBuyButton ? View.VISIBLE : View.GONE);
	}
}
