/*
 * Fullscreen tutorial: a ViewPager of five instruction images with a circle indicator, plus Next,
 * Prev and Skip text views whose clicks call openNext, openPrev and openSkip. Prev is hidden on
 * page 0. On page 4 Next is hidden and Skip reads Finish.
 */
package com.ralsanor.viewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornetro.fourqulforkids.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ViewPager_Instructions extends TutorialBaseActivity{

    /**
     * Counts Next and Prev presses; onPageSelected sets it to the page after a swipe.
     */
    int step = 0;

    Context context = this;
    TextView skipView;
    TextView nextView;
    TextView prevView;
    Typeface typeface;



    /**
     * Callers move step first; this applies the button rules for the new step and returns the
     * target page, the current item plus inc. From page 3, openNext makes step 4, shows Finish,
     * hides Next and returns 4.
     */
    private int updateNavigation(int inc) {
        //- handle skip button
        if (step == 4) {
            skipView.setText("Finish");
            prevView.setVisibility(View.VISIBLE);
            prevView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.GONE);
        } else if (step != 0) {
            prevView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
            skipView.setText("Skip");
        } else {
            prevView.setVisibility(View.GONE);
        }

        return viewPager.getCurrentItem() + inc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must precede setting content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_viewpager);

        pagerAdapter = new InstructionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // The cast requires the indicator view in tutorial_viewpager to be a CirclePageIndicator.
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        pageIndicator.setViewPager(viewPager);

        // The selected-page callback uses the same button rules as updateNavigation, keyed on
        // position, and brings step to the page so that buttons and swipes stay in step.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                step = position;
                if (position == 4) {
                    skipView.setText("Finish");
                    prevView.setVisibility(View.VISIBLE);
                    prevView.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.GONE);
                } else if (position != 0) {
                    prevView.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.VISIBLE);
                    skipView.setText("Skip");
                } else {
                    prevView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        nextView = (TextView) findViewById(R.id.text_view_next);
        prevView = (TextView) findViewById(R.id.textViewPrev);
        skipView = (TextView) findViewById(R.id.text_view_skip);

        typeface = Typeface.createFromAsset(context.getAssets(), "helvetica.ttf");

        // Page 0 shows first, so Prev starts hidden, while Next and Skip keep their layout
        // visibility.
        prevView.setVisibility(View.GONE);
    }

    public void openNext(View view) {
        step++;
        // step is raised before updateNavigation so the buttons match the page being opened. Next
        // is hidden on page 4 and Prev on page 0, which keeps presses from asking for a page
        // outside 0 to 4.
        viewPager.setCurrentItem(updateNavigation(1), true);
    }

    public void openPrev(View view) {
        step--;
        viewPager.setCurrentItem(updateNavigation(-1), true);
    }

    public void openSkip(View view) {
        // Skip and Finish both just close this activity and return to the screen that started it.
        finish();
    }
}
