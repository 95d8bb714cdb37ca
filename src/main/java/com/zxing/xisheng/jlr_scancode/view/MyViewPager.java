/*
 * setData installs an adapter with one ImageView per URL, filled through a BCache created for that
 * call. It also installs a page listener that forwards each selected position to the callback. It
 * then reports the first page right away, because onPageSelected does not fire for the page shown
 * at the start.
 */
package com.zxing.xisheng.jlr_scancode.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prineza.jlr.common.BCache;

/**
 * Pages through images loaded from URLs and reports each page that becomes current.
 */
public class MyViewPager extends ViewPager {

	public interface Igetpostion {
		void getPostion(int position);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(final String[] urls, final Igetpostion igetpostion) {
		final BCache bCache = BCache.newInstance(getContext(), android.R.drawable.ic_menu_gallery,
				android.R.drawable.ic_menu_report_image);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own view, which is why instantiateItem returns the
				// ImageView itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is built each time a page comes into range, so a page that was
				// destroyed and comes back loads its image again.
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bCache.bitmapShow(urls[position], iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Replaces any page listener installed by an earlier setData call.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				igetpostion.getPostion(position);
			}
		});
		// Skipped for an empty array; otherwise reports the current item, normally 0 on a new
		// adapter.
		if (urls.length > 0) {
			igetpostion.getPostion(getCurrentItem());
		}
	}
}
