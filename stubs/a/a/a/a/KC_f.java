// Stand-in for the shrunk support library's FragmentActivity: a thin class that hands on to
// android.support.v4.app.FragmentActivity (support-v4 r7).
package a.a.a.a;

import android.support.v4.app.FragmentActivity;

public class KC_f extends FragmentActivity {
    private KC_h fragmentManager;

    @Override
    public KC_h getSupportFragmentManager() {
        if (fragmentManager == null)
            fragmentManager = new KC_h(super.getSupportFragmentManager());
        return fragmentManager;
    }
}
