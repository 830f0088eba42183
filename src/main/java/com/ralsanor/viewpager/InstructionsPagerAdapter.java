/*
 * Supplies the tutorial pages to the ViewPager. Each position gets a new ImagePageFragment for the
 * drawable at that index of pageImages, which the constructor fills from loadPageImages.
 */
package com.ralsanor.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lornetro.fourqulforkids.R;

class InstructionsPagerAdapter extends FragmentPagerAdapter {



    protected static final int[] PAGE_IMAGES = {R.drawable.logo_lornetro,R.drawable.logo_lornetro ,R.drawable.logo_lornetro,R.drawable.logo_lornetro,R.drawable.logo_lornetro};

    protected int[] pageImages = new int[5];

    /**
     * Set during field initialization, before the constructor body runs, from the five-slot array,
     * so the count is 5. The array from loadPageImages must keep at least five entries, or getItem
     * throws ArrayIndexOutOfBoundsException.
     */
    private int pageCount = pageImages.length;

    Context context;

    public InstructionsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        pageImages = loadPageImages();
    }

    private int[] loadPageImages(){
        int[] pageImages ={R.drawable.pager_1_1,R.drawable.pager_2_1,R.drawable.pager_3_1,R.drawable.pager_4,R.drawable.pager_5};

        return pageImages;

    }

    @Override
    public Fragment getItem(int position) {
        return new ImagePageFragment(pageImages[position]);

    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
