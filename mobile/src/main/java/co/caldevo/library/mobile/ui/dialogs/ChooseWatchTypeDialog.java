/*
 * Shows a list dialog of every WatchModel that cannot be cancelled, and saves the tapped model to
 * the DefaultStore. The caller must call setGoogleApiClient and setDefaultStore before the dialog
 * is created. A tap then writes the model into the store and commits it through the API client.
 */
package co.caldevo.library.mobile.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.model.WatchModel;

import com.google.android.gms.common.api.GoogleApiClient;

public class ChooseWatchTypeDialog extends DialogFragment implements Dialog.OnClickListener {

	/**
	 * Built once per dialog instance in WatchModel.values() order, so the list position passed to
	 * onClick indexes straight back into this array.
	 */
	private final ListElement[] mListElements = convertModelsToElements(WatchModel
			.values());

	private GoogleApiClient mApiClient;

	private DefaultStore mDefaultStore;

	private static ListElement[] convertModelsToElements(
			final WatchModel[] watchModels) {
		if (watchModels == null) {
			throw new NullPointerException();
		}
		final ListElement[] result = new ChooseWatchTypeDialog.ListElement[watchModels.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new ListElement(watchModels[i]);
		}
		return result;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// onClick needs both values, so the dialog fails as soon as it is created instead of on
		// the first tap.
		if (mApiClient == null || mDefaultStore == null) {
			throw new IllegalStateException(
					"GoogleApiClient and DefaultStore must be set to show dialog.");
		}
		// Cancelling is switched off on both the fragment and the built dialog, so the user can
		// only leave by picking a model.
		this.setCancelable(false);
		return new AlertDialog.Builder(getActivity())
				.setAdapter(
						new ArrayAdapter<ListElement>(getActivity(),
								android.R.layout.simple_list_item_1,
								mListElements), this)
				.setTitle("Please select your\nsmartwatch from the list")
				.setCancelable(false).create();
	}

	public void setGoogleApiClient(final GoogleApiClient apiClient) {
		this.mApiClient = apiClient;
	}

	public void setDefaultStore(final DefaultStore defaultStore) {
		this.mDefaultStore = defaultStore;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		mDefaultStore
				.setWatchModel(mListElements[which].getWatchModel());
		mDefaultStore.commit(mApiClient);
	}

	private static class ListElement {

		private WatchModel mWatchModel;

		public ListElement(final WatchModel watchModel) {
			if (watchModel == null) {
				throw new NullPointerException();
			}
			this.mWatchModel = watchModel;
		}

		public WatchModel getWatchModel() {
			return this.mWatchModel;
		}

		@Override
		public String toString() {
			// The ArrayAdapter shows each row's toString, so this readable name is the visible row
			// text.
			return this.mWatchModel.getReadableName();
		}

	}

}
