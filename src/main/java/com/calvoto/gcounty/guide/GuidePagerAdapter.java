/*
 * Supplies ViewPager pages straight from the PAGES array. Each page is a new ImageView stretched
 * with FIT_XY. It is added to the container when the pager instantiates it and removed when the
 * pager destroys it.
 */
package com.calvoto.gcounty.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvoto.gcounty.R;

/**
 * The guide's four pages, positions 0 to 3, one image each.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(PAGES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem; nothing is cached, so a page scrolled back
        // into range is built again.
        container.removeView((View) object);
    }
}
