package app;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric gives the app no native library folder, so SoLoader has nothing to load.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
    }
}
