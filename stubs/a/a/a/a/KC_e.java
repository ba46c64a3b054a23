// Stand-in for the shrunk support library's Fragment: a thin class that hands on to
// android.support.v4.app.Fragment (support-v4 r7).
package a.a.a.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class KC_e extends Fragment {

    // setArguments under its shrunk name
    public void f(Bundle args) {
        setArguments(args);
    }
}
