// Stand-in for the shrunk support library's FragmentPagerAdapter: a thin class that hands on to
// android.support.v4.app.FragmentPagerAdapter (support-v4 r7); a() and a(int) are getCount() and
// getItem(int) under their shrunk names.
package a.a.a.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class KC_k extends FragmentPagerAdapter {

    public KC_k(KC_h h) {
        super(h);
    }

    public abstract int a();

    public abstract KC_e a(int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
