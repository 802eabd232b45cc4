/*
 * Shows a watch face preview with two buttons that leave the app through ACTION_VIEW intents. View
 * references are taken in onCreateView, while the image and click listeners are set in
 * onActivityCreated, where the activity needed by ScaledDrawable is available.
 */
package de.telvaro.smartwatch.mobile.gold.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import co.caldevo.library.mobile.ui.ScaledDrawable;

import gold.watch.face.R;

public class WatchFaceFragment extends Fragment
{
    private Button    rateUsBtn;
    private Button    moreFacesBtn;
    private ImageView watchImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_watchface, container, false);

        watchImage = (ImageView) view.findViewById(R.id.activity_main_img_watch);
        moreFacesBtn = (Button) view.findViewById(R.id.activity_main_btn_more_faces);
        rateUsBtn = (Button) view.findViewById(R.id.activity_main_btn_rate_us);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The preview drawable comes from a ScaledDrawable instance obtained for this activity
        // instead of a fixed resource.
        watchImage.setImageDrawable(ScaledDrawable.getInstance(getActivity()).getIcWatch());
        rateUsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The market scheme opens the store listing for this app's own package name, so
                // nothing here changes when the package does.
                final String appPackageName = getActivity().getApplicationContext().getPackageName();
                startActivity(new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + appPackageName)));
            }
        });

        moreFacesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens a fixed web address in whatever app handles the view intent, usually a
                // browser.
                startActivity(
                        new Intent()
                                .setAction(Intent.ACTION_VIEW)
                                .setData(Uri.parse("http://faces-vendor.example/redirect-gold/"))
                );
            }
        });
    }

}
