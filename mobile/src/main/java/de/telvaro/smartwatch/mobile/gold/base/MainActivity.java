/*
 * Shows two swipeable pages, a watch face and settings, kept in step with ActionBar tabs, and
 * passes in-app purchase state on to the settings page. That state lives in four fields. onCreate
 * sends their defaults to the settings fragment and then starts the billing request, and
 * onProductsLoaded rewrites the fields from the billing result and sends them again.
 */
package de.telvaro.smartwatch.mobile.gold.base;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import co.caldevo.library.mobile.billing.ProductDetails;
import co.caldevo.library.mobile.ui.activities.SmartWatchActivity;

import de.telvaro.smartwatch.mobile.gold.fragments.SettingsFragment;
import de.telvaro.smartwatch.mobile.gold.fragments.WatchFaceFragment;

import gold.watch.face.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends SmartWatchActivity {
	
	private WatchFaceFragment mWatchfaceFragment;
	private SettingsFragment mSettingsFragment;
	
	private ViewPager mViewPager;

	/**
	 * The single product id offered for purchase, returned by getAvailableInAppProducts.
	 */
	private final ArrayList<String> mInAppProducts = new ArrayList<String>(Arrays.asList("golden.watch.face.custom.colors"));
	private boolean mIsBuyShown = false;
	private boolean mIsBought = false;
	private String mBuyPrice = null;
	private String mItemSku = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mSettingsFragment = new SettingsFragment();
		mWatchfaceFragment = new WatchFaceFragment();

		CustomPagerAdapter adapter = new CustomPagerAdapter(getFragmentManager());
		// The fragments are set before the adapter is attached, because getCount and getItem read
		// this array without a null check. Their order makes page 0 the watch face and page 1
		// settings, which matches the order in which the tabs are added below.
		adapter.setFragments(mWatchfaceFragment, mSettingsFragment);

		mViewPager = (ViewPager) findViewById(R.id.activity_main_view_pager);
		mViewPager.setAdapter(adapter);
		// Swiping selects the tab at the same index, and mTabListener moves the pager when a tab
		// is picked, so the pager and the tabs always show the same position.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				getActionBar().setSelectedNavigationItem(position);
			}
		});

		// Set up ActionBar
		ActionBar actionBar = getActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Create the Tabs for the ActionBar and add them
		actionBar.addTab(actionBar.newTab().setText("Watchface")
				.setTabListener(mTabListener));
		actionBar.addTab(actionBar.newTab().setText("Settings")
				.setTabListener(mTabListener));

		// Sends the defaults (buy option hidden, not bought, no price or SKU) so the settings page
		// has state before billing answers.
		mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);

		requestInAppBilling();

	}

	@Override
	protected String getFlurryKey() {
		return "YOUR_FLURRY_API_KEY";
	}

	@Override
	protected void onProductsLoaded(ArrayList<ProductDetails> products,
			HashSet<String> boughtProducts) {
		super.onProductsLoaded(products, boughtProducts);

		if (products.isEmpty()) {
			mIsBuyShown = false;
			mIsBought = false;
			mBuyPrice = null;
			mItemSku = null;
			
			if (mSettingsFragment != null) {
				mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
			}
		} else {
			// Only the first product is used, and the buy option is shown exactly when that
			// product is not owned. For example, an owned product gives shown=false and
			// bought=true.
			final ProductDetails item = products.get(0);
			final boolean isBought = boughtProducts.contains(item.getProductId());

			mIsBuyShown = !isBought;
			mIsBought = isBought;
			mBuyPrice = item.getPrice();
			mItemSku = item.getProductId();
			
			if (mSettingsFragment != null) {
				mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
			}
			
		}
	}

	@Override
	protected ArrayList<String> getAvailableInAppProducts() {
		return mInAppProducts;
	}

	/**
	 * Assigned as a field initializer, so it already exists when onCreate adds the tabs that use
	 * it.
	 */
	private ActionBar.TabListener mTabListener = new ActionBar.TabListener() {

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	};

	private class CustomPagerAdapter extends FragmentPagerAdapter {

		private Fragment[] fragments;

		public CustomPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setFragments(Fragment... fragments) {
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

}
