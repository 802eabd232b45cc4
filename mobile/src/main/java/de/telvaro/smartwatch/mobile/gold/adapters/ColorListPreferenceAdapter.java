/*
 * Supplies the rows of a colour picker list: each row is a checked text view with a colour name
 * and the matching round watch-face image on its left. A position picks the name and the image at
 * the same index of two parallel arrays, and recycled rows find their holder through the view tag.
 */
package de.telvaro.smartwatch.mobile.gold.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import de.telvaro.smartwatch.mobile.gold.base.MainActivity;

import gold.watch.face.R;

public class ColorListPreferenceAdapter extends BaseAdapter {

	/**
	 * Must stay the same length as mDrawables, because getCount uses only this array and getView
	 * indexes both arrays with the same position.
	 */
	private String[] mEntries = {"Gold", "Red", "Green", "Navy Blue"};
	
	private int[] mDrawables = {
		R.drawable.watchface_round_gold,
		R.drawable.watchface_round_red,
		R.drawable.watchface_round_green,
		R.drawable.watchface_round_blue
	};

	private Context mContext;
	private LayoutInflater mInflater;
	private float mScreenWidth;
	
	public ColorListPreferenceAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The window metrics are reached through a cast, so the context passed in must be a
		// MainActivity or this constructor throws ClassCastException.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mScreenWidth = displaymetrics.widthPixels;
	}
	
	@Override
	public int getCount() {
		// return length of mEntries
		return mEntries.length;
	}

	@Override
	public Object getItem(int index) {
		// return mEntries[index]
		return mEntries[index];
	}

	@Override
	public long getItemId(int index) {
		// return index
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// check if there is a convertView
		if (convertView == null) {
			// create a new row and an holder object to increase efficiency
			holder = new ViewHolder();
			holder.text = (CheckedTextView) mInflater.inflate(R.layout.view_color_row, parent, false);

			// associate the holder with the new row
			holder.text.setTag(holder);
		} else {
			// reuse the row and get it holder object
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.text.setText(mEntries[position]);
		holder.drawable = mContext.getResources().getDrawable(mDrawables[position]);
		// The image is a square one fifth of the screen width; for example, a 1080 px wide screen
		// gives 216 by 216 px. The bounds must be set because setCompoundDrawables draws a
		// drawable only within bounds it already has.
		holder.drawable.setBounds(0, 0, (int) (mScreenWidth * 0.2F), (int) (mScreenWidth * 0.2F));
		holder.text.setCompoundDrawables(holder.drawable, null, null, null);
		
		return holder.text;
	}

	private static class ViewHolder {

		CheckedTextView text;
		Drawable drawable;

	}

}
