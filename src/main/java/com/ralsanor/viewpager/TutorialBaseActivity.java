/*
 * Base activity holding the pager, its adapter and the page indicator as package-visible fields
 * that ViewPager_Instructions sets in onCreate.
 */
package com.ralsanor.viewpager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class TutorialBaseActivity extends FragmentActivity {

    private static final Random random = new Random();

    InstructionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    PageIndicator pageIndicator;
}
