// Stand-in for the maker's library.
package haibison.android.go;

import android.util.Log;

public class Go {
    private final String tag, subTag;

    public Go(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void e(Throwable t) {
        Log.e(tag, subTag, t);
    }
}
