/*
 * Robolectric tests of the home screen IndextActivity and the screens it opens: the tutorial on
 * first run, the surah buttons, about, share and the tutorial pager's Next, Prev and Skip rules.
 * Started activities are not actually launched. The tests read the intents queued on the
 * activity's shadow in the order the calls made them. Each test relies on the fresh application
 * and storage Robolectric gives it, which is what makes the first build count as a first run.
 */
package com.lornetro.fourqulforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanor.viewpager.ViewPager_Instructions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Takes the next queued intent off the shadow's list and returns its target class. It throws
     * NullPointerException when nothing was started.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tutorialOpensOnTheFirstRunOnly() {
        // The first build queues the tutorial. The second build in the same test finds the first
        // run already recorded and queues nothing.
        IndextActivity home = Robolectric.buildActivity(IndextActivity.class).setup().get();
        assertEquals(ViewPager_Instructions.class.getName(), started(home));
        home = Robolectric.buildActivity(IndextActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        IndextActivity home = Robolectric.buildActivity(IndextActivity.class).setup().get();
        // Drops the tutorial intent from the first run so that the loop below reads only the
        // intents its own clicks queue.
        shadowOf(home).clearNextStartedActivities();
        View buttons = home.findViewById(R.id.tap_to_enter_layout);
        // tags 1 to 4 open surahs 114, 113, 112 and 109, which the surah screen numbers 4 to 1
        for (int tag = 1; tag <= 4; tag++) {
            // findViewWithTag compares tags with equals, so the buttons' tags must be Strings, not
            // Integers.
            buttons.findViewWithTag(String.valueOf(tag)).performClick();
            Intent surah = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivityRalsaNor.class.getName(), surah.getComponent().getClassName());
            assertEquals(5 - tag, surah.getIntExtra("Number", 0));
        }

        // The click handlers are called directly with a null View, so they must not use their
        // argument.
        home.AboutUs(null);
        assertEquals(AboutUsActivity.class.getName(), started(home));
        home.UserBar(null);
        assertEquals(ViewPager_Instructions.class.getName(), started(home));
        home.Share(null);
        // Share wraps its send intent in a chooser, so the text is read from the intent stored
        // under EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.sharetext, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsShowsItsText() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void tutorialButtonsAndSwipesKeepTheNavigationRules() {
        // as after a rotation: the system recreates the pages and they keep their images
        ViewPager_Instructions tutorial = Robolectric.buildActivity(ViewPager_Instructions.class).setup().recreate().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        // Walks the tree by child index: pager child 0 is the first page's frame, and its first
        // child holds the ImageView. Any change to the page layout breaks these casts.
        ViewGroup frame = (ViewGroup) pager.getChildAt(0); // the fragment's view in the support library's frame
        ImageView page = (ImageView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        // A null drawable here would mean the recreated page lost its image.
        assertNotNull(page.getDrawable());
        TextView skip = (TextView) tutorial.findViewById(R.id.text_view_skip);
        View next = tutorial.findViewById(R.id.text_view_next);
        View prev = tutorial.findViewById(R.id.textViewPrev);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, prev.getVisibility());

        for (int i = 0; i < 4; i++) {
            next.performClick();
            // Idling the main looper runs the work posted by each click, so the labels and page
            // are settled before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Finish", skip.getText().toString());
        assertEquals(View.GONE, next.getVisibility());

        // swipes back to page 3, Next to the last page, swipes to page 1, Prev to the first page
        pager.setCurrentItem(3);
        // setCurrentItem acts as a swipe here. Leaving the last page turns Finish back into Skip
        // and shows Next again.
        assertEquals("Skip", skip.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        // Prev from page 1 reaches page 0, where Prev is hidden again.
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals("Skip", skip.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());

        // Skip finishes the tutorial even from the first page.
        skip.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
