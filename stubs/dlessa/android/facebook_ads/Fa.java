// Stand-in for the maker's library.
package dlessa.android.facebook_ads;

public final class Fa {
    public static boolean DEBUG;
}
