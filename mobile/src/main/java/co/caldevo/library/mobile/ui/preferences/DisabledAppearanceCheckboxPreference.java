package co.caldevo.library.mobile.ui.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;

/**
 * Checkbox preference that can look disabled while it still takes clicks: then a click goes to
 * the disabled-click listener and the box keeps its state.
 */
public class DisabledAppearanceCheckboxPreference extends CheckBoxPreference {

	private static final float DISABLED_ALPHA = 0.4f;

	private boolean mEnabledAppearance = true;

	private View.OnClickListener mOnDisabledClickedListener;

	public DisabledAppearanceCheckboxPreference(final Context context) {
		super(context);
	}

	public void setEnabledAppearance(final boolean enabledAppearance) {
		this.mEnabledAppearance = enabledAppearance;
		notifyChanged();
	}

	/**
	 * The listener's onClick gets a null view.
	 */
	public void setOnDisabledClickedListener(final View.OnClickListener listener) {
		this.mOnDisabledClickedListener = listener;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		view.setAlpha(this.mEnabledAppearance ? 1f : DISABLED_ALPHA);
	}

	@Override
	protected void onClick() {
		if (this.mEnabledAppearance) {
			super.onClick();
		} else if (this.mOnDisabledClickedListener != null) {
			this.mOnDisabledClickedListener.onClick(null);
		}
	}
}
