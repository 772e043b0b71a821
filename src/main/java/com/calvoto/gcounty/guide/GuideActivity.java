/*
 * Shows a swipeable guide in a ViewPager with a three-tab indicator, a white status bar and a skip
 * control that closes the screen. onCreate inflates the layout and then calls initView, which
 * attaches the adapter, looks up the indicator views and registers a page listener. Each page
 * selection runs showPageUi, which highlights one tab, swaps each tab's bold and regular label,
 * and switches the skip label to the start text on the last tab. The indicator changes only on
 * selection, so the first screen keeps whatever state the layout declares.
 */
package com.calvoto.gcounty.guide;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calvoto.gcounty.R;

public class GuideActivity extends AppCompatActivity {

    private LinearLayout lLayoutGuideSkip;
    private ViewPager mViewPager;
    private TextView tvSkip;
    private TextView tvTab01Bold, tvTab02Bold, tvTab03Bold;
    private TextView tvTab01Regular, tvTab02Regular, tvTab03Regular;
    private ImageView ivTabCircle01, ivTabCircle02, ivTabCircle03;
    private GuidePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Colours the status bar white to match the guide screen.
        this.getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

        initView();

    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * activity_guide layout.
     */
    private void initView() {

        mViewPager = findViewById(R.id.mViewPager);

        mAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(mAdapter);

        ivTabCircle01 = findViewById(R.id.ivTabCircle01);
        ivTabCircle02 = findViewById(R.id.ivTabCircle02);
        ivTabCircle03 = findViewById(R.id.ivTabCircle03);

        tvTab01Bold = findViewById(R.id.tvTab01Bold);
        tvTab02Bold = findViewById(R.id.tvTab02Bold);
        tvTab03Bold = findViewById(R.id.tvTab03Bold);

        tvTab01Regular = findViewById(R.id.tvTab01Regular);
        tvTab02Regular = findViewById(R.id.tvTab02Regular);
        tvTab03Regular = findViewById(R.id.tvTab03Regular);

        lLayoutGuideSkip = findViewById(R.id.lLayoutGuideSkip);
        // Leaving the guide only finishes this activity; no result is set.
        lLayoutGuideSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onPageSelected does work; scroll progress and scroll-state changes are ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                showPageUi(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
    }

    /**
     * Derives every indicator view from the page index, so calling it repeatedly with the same
     * position gives the same result.
     */
    private void showPageUi(final int position) {

        int ivVisib01 = View.INVISIBLE;
        int ivVisib02 = View.INVISIBLE;
        int ivVisib03 = View.INVISIBLE;

        // Pages 0 and 1 both highlight tab 1, page 2 tab 2 and page 3 tab 3; for example position
        // 2 makes ivTabCircle02 visible and shows tvTab02Bold. Any other position leaves all
        // circles invisible and all tabs in regular text.
        switch (position) {
            case 0:
            case 1:
                ivVisib01 = View.VISIBLE;
                break;
            case 2:
                ivVisib02 = View.VISIBLE;
                break;
            case 3:
                ivVisib03 = View.VISIBLE;
                break;
        }

        ivTabCircle01.setVisibility(ivVisib01);
        ivTabCircle02.setVisibility(ivVisib02);
        ivTabCircle03.setVisibility(ivVisib03);

        Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface regular = Typeface.defaultFromStyle(Typeface.NORMAL);

        // Each tab has separate bold and regular text views; exactly one of the pair is shown, and
        // the hidden one is GONE so it takes no space.
        if (ivVisib01 == View.VISIBLE) {
            tvTab01Bold.setVisibility(View.VISIBLE);
            tvTab01Regular.setVisibility(View.GONE);
        } else {
            tvTab01Bold.setVisibility(View.GONE);
            tvTab01Regular.setVisibility(View.VISIBLE);
        }

        if (ivVisib02 == View.VISIBLE) {
            tvTab02Bold.setVisibility(View.VISIBLE);
            tvTab02Regular.setVisibility(View.GONE);
        } else {
            tvTab02Bold.setVisibility(View.GONE);
            tvTab02Regular.setVisibility(View.VISIBLE);
        }

        if (ivVisib03 == View.VISIBLE) {
            tvTab03Bold.setVisibility(View.VISIBLE);
            tvTab03Regular.setVisibility(View.GONE);
        } else {
            tvTab03Bold.setVisibility(View.GONE);
            tvTab03Regular.setVisibility(View.VISIBLE);
        }


        tvSkip = findViewById(R.id.tvSkip);

        // The label reads start only while tab 3 (page 3) is highlighted; every other page shows
        // skip.
        if (ivVisib03 == View.VISIBLE) {
            tvSkip.setText(getString(R.string.guide_start));

        } else {
            tvSkip.setText(getString(R.string.guide_skip));
        }
    }

    /**
     * Back presses are ignored, so the guide closes only through the skip control.
     */
    @Override
    public void onBackPressed() {
    }
}
