/*
 * Lets the user pick a round or rectangular watchface as a two-entry list preference backed by the
 * shared DefaultStore. Construction reads the stored shape to set the default and the summary, and
 * installs its own change listener. It then locks out further listener changes, registers a weakly
 * held store listener and asks the store to reload. A user choice writes the round flag and
 * commits it through the API client. Each store update refreshes the summary and the enclosing
 * screen's list.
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
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;

public class WatchShapePreference extends ListPreference {

	private static final String KEY_CIRCULAR = "c";
	private static final String KEY_RECTANGULAR = "r";

	/**
	 * ENTRIES and ENTRY_VALUES are paired by index, so "c" shows as Circular and "r" as
	 * Rectangular.
	 */
	private static final String[] ENTRIES = new String[] { "Circular",
			"Rectangular" };
	private static final String[] ENTRY_VALUES = new String[] { KEY_CIRCULAR,
			KEY_RECTANGULAR };

	private final Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			// Any value other than the rectangular key counts as round, so even an unexpected
			// value stores round. Returning true lets the list keep the new value.
			mStore.setWatchRound(!KEY_RECTANGULAR.equals(newValue));
			mStore.commit(mApiClient);
			return true;
		}
	};

	private boolean mIsChangeListenerBlocked = false;

	private PreferenceScreen mPreferenceScreen;
	private GoogleApiClient mApiClient;
	private DefaultStore mStore;

	public WatchShapePreference(final Context context,
			final PreferenceScreen preferenceScreen,
			final GoogleApiClient apiClient) {
		super(context);
		this.mPreferenceScreen = preferenceScreen;
		this.mApiClient = apiClient;
		this.mStore = SmartWatchMobileApplication.getMobileInstance()
				.getDefaultStore();
		init(context);
	}

	public WatchShapePreference(final Context context,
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
		setEntries(ENTRIES);
		setEntryValues(ENTRY_VALUES);

		final boolean isWatchRound = this.mStore.isWatchRound(true);
		setDefaultValue(isWatchRound ? KEY_CIRCULAR : KEY_RECTANGULAR);
		setSummaryFromEntryValue(isWatchRound ? KEY_CIRCULAR : KEY_RECTANGULAR);

		setTitle("Choose shape of your watchface");
		setDialogTitle("Please select shape of your watchface");
		setOnPreferenceChangeListener(mOnPreferenceChangeListener);

		// This flag is raised only after the constructor's own listener is installed. From then
		// on, any outside setOnPreferenceChangeListener call throws, so the store-writing listener
		// cannot be replaced.
		this.mIsChangeListenerBlocked = true;

		// Registering before the reload lets this preference receive the update that the reload
		// produces. The store holds only the weak wrapper, so it does not keep this preference
		// alive.
		this.mStore
				.registerListener(new WeakEventListener(this.mStore, this));
		this.mStore.reload(this.mApiClient);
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
		final boolean isWatchRound = this.mStore.isWatchRound(true);
		setSummaryFromEntryValue(isWatchRound ? KEY_CIRCULAR : KEY_RECTANGULAR);

		// Refreshing the root adapter redraws the new summary in the visible list. With no screen,
		// only the summary field changes.
		if (this.mPreferenceScreen != null) {
			((BaseAdapter) this.mPreferenceScreen.getRootAdapter())
					.notifyDataSetChanged();
		}
	}

	private void setSummaryFromEntryValue(final String shapeKey) {
		// findIndexOfValue returns -1 for a null or unknown key, and that leaves the summary null.
		final int entryIndex = findIndexOfValue(shapeKey);
		String entryName = null;
		if (entryIndex >= 0) {
			entryName = (String) getEntries()[entryIndex];
		}
		setSummary(entryName);
	}

	/**
	 * Forwards store updates through a weak reference. Once the preference has been collected, the
	 * next update unregisters this listener from the store instead.
	 */
	private static class WeakEventListener implements
			DataItemStore.DataItemStoreListener {

		private final DefaultStore mStore;
		private final WeakReference<WatchShapePreference> mWeakParent;

		public WeakEventListener(final DefaultStore store,
				final WatchShapePreference parentListener) {
			this.mStore = store;
			this.mWeakParent = new WeakReference<WatchShapePreference>(
					parentListener);
		}

		@Override
		public void onDataItemStoreUpdated(final boolean loadedFirstValue) {
			final WatchShapePreference watchShapePreference = this.mWeakParent
					.get();
			if (watchShapePreference == null) {
				this.mStore.unregisterListener(this);
			} else {
				watchShapePreference.storeUpdated();
			}
		}

	}

}
