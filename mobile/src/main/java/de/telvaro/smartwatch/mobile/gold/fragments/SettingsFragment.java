/*
 * Builds the watch settings screen in code from the shared SettingsStore and writes each change
 * back to it, committing through the host MainActivity's GoogleApiClient. The whole screen is
 * thrown away and rebuilt by initScreen whenever the store reports an update, new buy data arrives
 * or a dial colour is picked. onActivityCreated must run first, since it sets mSettingsStore and
 * registers the listener that onDestroy later removes. Premium dials are drawn with a disabled
 * look until mIsBought is true, and clicking them then, or the category's buy button, asks
 * MainActivity to buy mItemSku.
 */
package de.telvaro.smartwatch.mobile.gold.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.caldevo.library.mobile.ui.preferences.DisabledAppearanceCheckboxPreference;
import co.caldevo.library.mobile.ui.preferences.PremiumPreferenceCategory;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;

import de.telvaro.smartwatch.mobile.gold.base.MainActivity;
import de.telvaro.smartwatch.mobile.gold.base.SmartWatchApplication;
import de.telvaro.smartwatch.mobile.gold.model.SettingsStore;

import gold.watch.face.R;

public class SettingsFragment extends PreferenceFragment
{
    private CheckBoxPreference mGearCheckBox;
    private CheckBoxPreference mHoursCheckBox;
    private DisabledAppearanceCheckboxPreference mGoldWatchFace;
    private DisabledAppearanceCheckboxPreference mRedWatchFace;
    private DisabledAppearanceCheckboxPreference mGreenWatchFace;
    private DisabledAppearanceCheckboxPreference mBlueWatchFace;
    private DisabledAppearanceCheckboxPreference mPinkWatchFace;

    private SettingsStore mSettingsStore;

    /**
     * Buy state is kept in these fields so that every rebuild of the screen, not only the one
     * triggered by updateBuyData, shows the latest price and ownership.
     */
    private boolean      mIsBuyShown = false;
    private boolean      mIsBought   = false;
    private String       mBuyPrice   = null;
    private String       mItemSku    = null;

    /**
     * Rebuilds on every store update, local or remote; loadedFirstValue is not looked at.
     */
    private DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener()
    {
        @Override
        public void onDataItemStoreUpdated(boolean loadedFirstValue)
        {
            initScreen();
        }
    };

    private View.OnClickListener mBuyButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A null SKU means no buy data has arrived yet, so the click is ignored instead of
            // starting a purchase with nothing to buy.
            if(mItemSku != null)
            {
                ((MainActivity) getActivity()).buyItem(mItemSku);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The framework supplies the list view; only its background is changed here, to a dark
        // grey of 26 in each RGB channel.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(Color.rgb(26, 26, 26));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        SmartWatchApplication app = SmartWatchApplication.getInstance();
        mSettingsStore = app.getSettingsStore();
        mSettingsStore.registerListener(mSettingsStoreListener);
        // The screen is drawn immediately below with whatever the store holds now; if the reload
        // reports back through the listener, the screen is rebuilt again with the loaded values.
        mSettingsStore.reload(getGoogleApiClient());

        initScreen();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The store is only assigned in onActivityCreated, so it can still be null if the fragment
        // is destroyed before that step ran.
        if(mSettingsStore != null)
        {
            mSettingsStore.unregisterListener(mSettingsStoreListener);
        }
    }

    /**
     * Stores the buy state and then rebuilds at once so the premium header, price and dial
     * appearance match it.
     */
    public void updateBuyData(boolean isBuyShown, boolean isBought, String price, String itemSku)
    {
        mIsBuyShown = isBuyShown;
        mBuyPrice = price;
        mIsBought = isBought;
        mItemSku = itemSku;
        initScreen();
    }

    /**
     * Rebuilds the complete hierarchy instead of updating the existing checkboxes, so every
     * checked state is read fresh from the store.
     */
    private void initScreen()
    {
        Activity activity = getActivity();
        PreferenceManager pm = getPreferenceManager();
        // Store updates and buy data can arrive while the fragment is detached; without an
        // activity or manager there is nothing to build into, so the call does nothing.
        if(pm != null && activity != null)
        {
            // A new screen is built on each call; setPreferenceScreen at the end replaces the old
            // one together with all of its listeners.
            PreferenceScreen screen = pm.createPreferenceScreen(activity);

            PreferenceCategory freeCategory = new PreferenceCategory(getActivity());
            freeCategory.setTitle("Free features");
            screen.addPreference(freeCategory);

            mGearCheckBox = new CheckBoxPreference(getActivity());
            mGearCheckBox.setTitle("Enable tourbillon");
            // No key is set, so the checkbox is not persisted and its initial checked state comes
            // from this default, which is the store's current value.
            mGearCheckBox.setDefaultValue(mSettingsStore.isGearOn());
            mGearCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // For a CheckBoxPreference the new value is a Boolean; the store is changed
                    // and committed at once, and returning true lets the checkbox show the new
                    // state.
                    mSettingsStore.setGear((Boolean) newValue);
                    mSettingsStore.commit(getGoogleApiClient());
                    return true;
                }
            });
            freeCategory.addPreference(mGearCheckBox);

            mHoursCheckBox = new CheckBoxPreference(getActivity());
            mHoursCheckBox.setTitle("Show hour indicators");
            mHoursCheckBox.setDefaultValue(mSettingsStore.isHourIndicatorOn());
            mHoursCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    mSettingsStore.setHourIndicator((Boolean) newValue);
                    mSettingsStore.commit(getGoogleApiClient());
                    return true;
                }
            });
            freeCategory.addPreference(mHoursCheckBox);

            PremiumPreferenceCategory premiumCategory = new PremiumPreferenceCategory(getActivity());
            // The "Buy all for:" wording only appears while the buy button is shown, which is when
            // the price next to it is meant to be read.
            premiumCategory.setTitle(mIsBuyShown ? "Premium dials. Buy all for:" : "Premium dials");
            premiumCategory.setButtonBg(R.drawable.btn_gold);
            premiumCategory.setButtonFontColor(Color.WHITE);
            premiumCategory.setBuyButtonListener(mBuyButtonListener);
            premiumCategory.setShowBuyButton(mIsBuyShown);
            // The price can still be null if updateBuyData has not been called yet.
            premiumCategory.setPrice(mBuyPrice);
            screen.addPreference(premiumCategory);

            mGoldWatchFace = new DisabledAppearanceCheckboxPreference(getActivity());
            mGoldWatchFace.setTitle("Chestnut brown");
            // Before purchase the dial looks disabled, and a click on it goes to the
            // disabled-click listener on the line after next instead of toggling it.
            mGoldWatchFace.setEnabledAppearance(mIsBought);
            // Each dial is checked only if it matches the stored colour, so at most one of the
            // five is ticked after a rebuild.
            mGoldWatchFace.setDefaultValue(mSettingsStore.getColor() == SettingsStore.Color.GOLD);
            mGoldWatchFace.setIcon(R.drawable.watchface_round_gold);
            mGoldWatchFace.setOnDisabledClickedListener(mBuyButtonListener);
            mGoldWatchFace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // The dial colour is set whatever the checkbox value is, so tapping the ticked
                    // dial again leaves it ticked after the rebuild.
                    invalidateWatchFaces(SettingsStore.Color.GOLD, newValue);
                    return true;
                }
            });
            premiumCategory.addPreference(mGoldWatchFace);

            mRedWatchFace = new DisabledAppearanceCheckboxPreference(getActivity());
            mRedWatchFace.setTitle("Passion red");
            mRedWatchFace.setEnabledAppearance(mIsBought);
            mRedWatchFace.setDefaultValue(mSettingsStore.getColor() == SettingsStore.Color.RED);
            mRedWatchFace.setIcon(R.drawable.watchface_round_red);
            mRedWatchFace.setOnDisabledClickedListener(mBuyButtonListener);
            mRedWatchFace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    invalidateWatchFaces(SettingsStore.Color.RED, newValue);
                    return true;
                }
            });
            premiumCategory.addPreference(mRedWatchFace);

            mGreenWatchFace = new DisabledAppearanceCheckboxPreference(getActivity());
            mGreenWatchFace.setTitle("Field green");
            mGreenWatchFace.setEnabledAppearance(mIsBought);
            mGreenWatchFace.setDefaultValue(mSettingsStore.getColor() == SettingsStore.Color.GREEN);
            mGreenWatchFace.setIcon(R.drawable.watchface_round_green);
            mGreenWatchFace.setOnDisabledClickedListener(mBuyButtonListener);
            mGreenWatchFace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    invalidateWatchFaces(SettingsStore.Color.GREEN, newValue);
                    return true;
                }
            });
            premiumCategory.addPreference(mGreenWatchFace);

            mBlueWatchFace = new DisabledAppearanceCheckboxPreference(getActivity());
            mBlueWatchFace.setTitle("Royal blue");
            mBlueWatchFace.setEnabledAppearance(mIsBought);
            mBlueWatchFace.setDefaultValue(mSettingsStore.getColor() == SettingsStore.Color.BLUE);
            mBlueWatchFace.setIcon(R.drawable.watchface_round_blue);
            mBlueWatchFace.setOnDisabledClickedListener(mBuyButtonListener);
            mBlueWatchFace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    invalidateWatchFaces(SettingsStore.Color.BLUE, newValue);
                    return true;
                }
            });
            premiumCategory.addPreference(mBlueWatchFace);

            mPinkWatchFace = new DisabledAppearanceCheckboxPreference(getActivity());
            mPinkWatchFace.setTitle("Silver rose");
            mPinkWatchFace.setEnabledAppearance(mIsBought);
            mPinkWatchFace.setDefaultValue(mSettingsStore.getColor() == SettingsStore.Color.PINK);
            mPinkWatchFace.setIcon(R.drawable.watchface_round_pink);
            mPinkWatchFace.setOnDisabledClickedListener(mBuyButtonListener);
            mPinkWatchFace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    invalidateWatchFaces(SettingsStore.Color.PINK, newValue);
                    return true;
                }
            });
            premiumCategory.addPreference(mPinkWatchFace);

            setPreferenceScreen(screen);
        }
    }

    /**
     * Gives the dials radio-button behaviour: for example, picking red while gold is ticked stores
     * RED, commits it, and rebuilds so that red is the only dial ticked.
     */
    private void invalidateWatchFaces(SettingsStore.Color newColor, Object newValue)
    {
        mSettingsStore.setColor(newColor);
        mSettingsStore.commit(getGoogleApiClient());
        initScreen();
    }

    /**
     * Requires the host activity to be MainActivity; the cast fails for any other host, and
     * getActivity is null once the fragment is detached.
     */
    private GoogleApiClient getGoogleApiClient()
    {
        return ((MainActivity) getActivity()).getGoogleApiClient();
    }
}
