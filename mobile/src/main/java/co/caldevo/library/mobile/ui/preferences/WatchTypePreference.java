/*
 * Offers every WatchModel as a list preference whose entries are readable names and whose values
 * are model keys, backed by the shared DefaultStore. Construction fills both lists, shows the
 * stored model as the default and the summary, and installs its own store-writing listener. It
 * then locks listener changes, registers a weakly held store listener and reloads the store.
 * Picking an entry looks the model up by key, stores it and commits it through the API client.
 * Every later store update refreshes the summary.
 */
package co.caldevo.library.mobile.ui.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.model.WatchModel;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;

public class WatchTypePreference extends ListPreference {

	private final Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			// The chosen value is a key string from generateEntryValues. getByKey turns it back
			// into a model, and that result is stored and committed as is.
			final WatchModel model = WatchModel.getByKey((String) newValue,
					null);
			mStore.setWatchModel(model);
			mStore.commit(mApiClient);
			return true;
		}
	};

	private boolean mIsChangeListenerBlocked = false;

	private PreferenceScreen mPreferenceScreen;
	private GoogleApiClient mApiClient;
	private DefaultStore mStore;

	public WatchTypePreference(final Context context,
			final PreferenceScreen preferenceScreen,
			final GoogleApiClient apiClient) {
		super(context);
		this.mPreferenceScreen = preferenceScreen;
		this.mApiClient = apiClient;
		this.mStore = SmartWatchMobileApplication.getMobileInstance()
				.getDefaultStore();
		init(context);
	}

	public WatchTypePreference(final Context context,
			final AttributeSet attrs, final PreferenceScreen preferenceScreen,
			final GoogleApiClient apiClient) {
		super(context, attrs);
		this.mPreferenceScreen = preferenceScreen;
		this.mApiClient = apiClient;
		this.mStore = SmartWatchMobileApplication.getMobileInstance()
				.getDefaultStore();
		init(context);
	}

	private void init(final Context context) {
		setEntries(generateEntries());
		setEntryValues(generateEntryValues());

		// With no stored model, the default value and the summary key are both null.
		// findIndexOfValue(null) then gives -1, so the summary stays empty.
		final WatchModel defaultModel = this.mStore.getWatchModel(null);
		setDefaultValue(defaultModel == null ? null : defaultModel.getKey());
		setSummaryFromEntryValue(defaultModel == null ? null : defaultModel
				.getKey());

		setTitle("Select your smartwatch");
		setDialogTitle("Please select your\nsmartwatch from the list");
		setOnPreferenceChangeListener(mOnPreferenceChangeListener);

		// This flag is raised only after the constructor's own listener is in place. Any later
		// setOnPreferenceChangeListener call throws, so the listener that writes to the store
		// stays.
		this.mIsChangeListenerBlocked = true;

		this.mStore
				.registerListener(new WeakEventListener(this.mStore, this));
		// The reload runs after registration so the listener above sees the refreshed value.
		this.mStore.reload(this.mApiClient);
	}

	/**
	 * This method and generateEntryValues both walk WatchModel.values() in the same order. Entry i
	 * therefore names the model whose key sits at value i, and findIndexOfValue relies on this
	 * pairing.
	 */
	private String[] generateEntries() {
		final WatchModel[] values = WatchModel.values();
		final String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].getReadableName();
		}
		return result;
	}

	private String[] generateEntryValues() {
		final WatchModel[] values = WatchModel.values();
		final String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].getKey();
		}
		return result;
	}

	@Override
	public void setOnPreferenceChangeListener(
			final OnPreferenceChangeListener onPreferenceChangeListener) {
		if (this.mIsChangeListenerBlocked) {
			throw new IllegalStateException(
					"You cannot set ChangeListener in this preference.");
		}
		super.setOnPreferenceChangeListener(onPreferenceChangeListener);
	}

	private void storeUpdated() {
		final WatchModel model = this.mStore.getWatchModel(null);
		setSummaryFromEntryValue(model == null ? null : model.getKey());

		// Refreshing the root adapter makes the on-screen list redraw the new summary. Without a
		// screen, only the summary changes.
		if (this.mPreferenceScreen != null) {
			((BaseAdapter) this.mPreferenceScreen.getRootAdapter())
					.notifyDataSetChanged();
		}
	}

	private void setSummaryFromEntryValue(final String modelKey) {
		final int entryIndex = findIndexOfValue(modelKey);
		String entryName = null;
		if (entryIndex >= 0) {
			entryName = (String) getEntries()[entryIndex];
		}
		setSummary(entryName);
	}

	private static class WeakEventListener implements
			DataItemStore.DataItemStoreListener {

		private final DefaultStore mStore;
		private final WeakReference<WatchTypePreference> mWeakParent;

		public WeakEventListener(final DefaultStore store,
				final WatchTypePreference parentListener) {
			this.mStore = store;
			this.mWeakParent = new WeakReference<WatchTypePreference>(
					parentListener);
		}

		@Override
		public void onDataItemStoreUpdated(final boolean loadedFirstValue) {
			final WatchTypePreference watchTypePreference = this.mWeakParent
					.get();
			// If the preference has been garbage collected, the listener removes itself from the
			// store on this callback instead of firing again.
			if (watchTypePreference == null) {
				this.mStore.unregisterListener(this);
			} else {
				watchTypePreference.storeUpdated();
			}
		}

	}

}
