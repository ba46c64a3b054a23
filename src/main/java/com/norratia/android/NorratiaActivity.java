/*
 * Full-screen fragment activity showing a tab bar over a view pager of tab fragments. onCreate
 * builds the window, layout, tab bar, fragment manager and pager in a fixed order, counting
 * finished steps in setupStep so a failure can be logged with how far setup got before the
 * activity finishes. The activity listens to the tab bar: selecting a tab moves the pager and may
 * show a prompt, and leaving a video tab pauses its player. A mode read from the intent extras
 * goes to the tab bar and sets how many pages the pager offers.
 */
package com.norratia.android;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import ui.widget.tabs.model.Tab;

public class NorratiaActivity extends FragmentActivity implements TabSelectionListener {
    /**
     * Values of the mode extra read in onCreate and passed to both the tab bar and the pager
     * adapter.
     */
    public static final int WATCH_ONLY_MODE = 1;
    public static final int DEFAULT_MODE = 0;

    private TabPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;

    TabBar tabBar;

    private TabFragmentManager tabFragmentManager;

    /**
     * Count of setup steps finished in onCreate, reported in the error log if a step throws.
     */
    private int setupStep;

    private int mode;

    public TabBar getTabBar() {
        return tabBar;
    }

    public TabFragmentManager getTabFragmentManager() {
        return tabFragmentManager;
    }

    /**
     * Returns the position of the first tab with the given type, or -1 when none matches or
     * iterating throws, for example while tabBar is still null.
     */
    public int indexOfTabType(TabType type)
    {
        try {
            for (Tab t : tabBar)
                if (t.getType() == type)
                    return t.getPosition();
            return -1;
        }
        catch (Exception e){
            return -1;
        }
    }

    @Override
    public void onBackPressed() {
        Norratia.Logger.log("onBackPressed");

        if (tabFragmentManager.handleBackPressed())
            // handled by currently visible fragment
            return;

        // not handled by a fragment
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)  {
        try {
            // Each step is followed by an increment, so the logged value is the number of steps
            // completed before the one that threw.
            setupStep = 0;
            super.onCreate(savedInstanceState);
            setupStep++;

            // requestWindowFeature has to run before setContentView, which comes later in this
            // sequence.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setupStep++;
            setRequestedOrientation(Norratia.getOrientation());
            setupStep++;

            Bundle extras = getIntent().getExtras();
            setupStep++;
            // An intent without a mode (or without extras) gives -1, which matches neither mode, so
            // the pager shows no pages.
            mode = extras != null ? extras.getInt("mode", -1) : -1;
            setupStep++;

            int layoutId = Norratia.getResourceIdByName("layout", "z_norratia_activity");
            setupStep++;
            setContentView(layoutId); // set the layout
            setupStep++;

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setupStep++;

            // initialize back button
            findViewById(Norratia.getResourceIdByName("id", "tabbar_back")).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v){
                    // The back arrow finishes the activity directly, bypassing onBackPressed and
                    // any fragment's back handling.
                    finish();
                }
            });

            setupStep++;

            // The tab bar is created before the fragment manager, which is sized from it, and
            // before the adapter, which reads its tabs.
            tabBar = new TabBar(this, mode);
            setupStep++;

            Norratia.Logger.log("Initializing mTabFragmentManager...");
            setupStep++;

            // Initialize the tab fragment manager
            tabFragmentManager = new TabFragmentManager(getSupportFragmentManager(), tabBar.size());
            setupStep++;

            // Initialize the Viewpager using the page adapter
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            setupStep++;
            // If the view is not a CustomViewPager the cast throws, or if it is missing the next
            // call fails; either way the catch below finishes the activity.
            viewPager = (CustomViewPager) findViewById(Norratia.getResourceIdByName("id", "pager"));
            setupStep++;
            // Keeps two pages alive on each side of the current one, so with at most three pages
            // every fragment stays created.
            viewPager.setOffscreenPageLimit(2);
            setupStep++;
            viewPager.setAdapter(pagerAdapter);
            setupStep++;

            // Set after the pager exists, since onTabSelected moves the pager.
            tabBar.setTabSelectionListener(this);
            setupStep++;

            tabBar.setTabFragmentManager(tabFragmentManager);
            setupStep++;
            FontLoader.setDefaultFont("SANS_SERIF", "proximanova_light.otf");
            setupStep++;
            ActivityConfigurator.configure(1);
        } catch (Exception e) {
            Norratia.Logger.error("NorratiaActivity", "There was an error in onCreate, progress = " + setupStep);
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Norratia.notifyViewDidDisappear();
    }

    /**
     * This method is called by the tab bar when a new selection is made. The method
     * sets the current item on the view pager.
     */
    @Override
    public void onTabSelected(Tab tab) {
        Norratia.Logger.log("onTabSelected");

        viewPager.setCurrentItem(tab.getPosition());
        // Shows the prompt only for tabs that ask for one, and only while the prompt state shared
        // through Tab is not yet handled.
        if (tab.isPromptRequired() && !Tab.isPromptHandled()) {
            // Uses the framework fragment manager, not the support one that holds the tab
            // fragments.
            new PromptDialog().show(getFragmentManager(), null);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Looks up the fragment of the tab being left; only a video fragment whose player can
        // pause is paused.
        Fragment f = tabFragmentManager.getFragment(tab.getPosition());
        if (f != null && f instanceof VideoFragment) {
            // pause videos as we swipe
            VideoFragment frag = (VideoFragment) f;
            if (frag.mediaPlayer.canPause())
                frag.mediaPlayer.pause();
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    /**
     * Supplies the view pager with the fragment of each tab.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // the number of pages that this ViewPager can display.
        @Override
        public final int getCount() {

            // Page count per mode: 3 for default, 2 for watch-only, and 0 for anything else.
            if (mode == DEFAULT_MODE) {
                return 3;
            } else if (mode == WATCH_ONLY_MODE) {
                return 2;
            } else {
                return 0;
            }
        }

        // returns the fragment associated with the specified position.
        @Override
        public final Fragment getItem(int position) {
            Bundle bundle;
            Fragment f = null;

            // Picks by the type of the tab at this position, so page order follows tab order;
            // watch and profile share the list fragment and differ only in the type argument, 0 or
            // 1.
            switch (tabBar.get(position).getType()) {
                case WATCH: {
                    f = new VideoListFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 0);
                    f.setArguments(bundle);
                    break;
                }
                case PROFILE: {
                    f = new VideoListFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    f.setArguments(bundle);
                    break;
                }
                case SHARE: {
                    f = new ShareFragment();
                    break;
                }
                // Any other tab type leaves the page fragment null.
                default: {

                }
            }

            return f;
        }
    }
}
