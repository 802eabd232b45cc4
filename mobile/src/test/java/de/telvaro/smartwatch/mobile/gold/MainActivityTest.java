/*
 * Checks the phone's main activity. Its two tabs and its view pager follow each other in both
 * directions, and the Watchface tab shows a watch picture and opens the store page and a web page
 * from its buttons.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import de.telvaro.smartwatch.mobile.gold.base.MainActivity;

import gold.watch.face.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends PhoneTestBase {

    @Test
    public void tabsAndPagerStayInStep() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_view_pager);
        assertEquals(2, actionBar.getTabCount());
        assertEquals("Watchface", actionBar.getTabAt(0).getText());
        assertEquals("Settings", actionBar.getTabAt(1).getText());

        // Choosing a tab moves the pager to the same index.
        actionBar.setSelectedNavigationItem(1);
        assertEquals(1, pager.getCurrentItem());

        // The other direction: paging selects the matching tab.
        pager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void watchfaceTabShowsTheWatchAndOpensTheStoreAndTheWeb() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.activity_main_img_watch)).getDrawable());

        activity.findViewById(R.id.activity_main_btn_rate_us).performClick();
        // Returns and removes the oldest intent the activity started, so each click is checked in
        // order.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // A market URI with the app's package opens its store page.
        assertEquals("market://details?id=gold.watch.face", rate.getDataString());

        activity.findViewById(R.id.activity_main_btn_more_faces).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The more faces button opens a plain web address instead.
        assertEquals("http://faces-vendor.example/redirect-gold/", more.getDataString());
    }
}
