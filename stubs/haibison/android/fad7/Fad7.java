// Stand-in for the maker's library (not served).
package haibison.android.fad7;

import android.support.v4.app.Fragment;

public class Fad7 extends Fragment {
    /** @return {@code true} if this fragment handled Back. */
    public boolean onBackPressed() {
        return false;
    }
}
