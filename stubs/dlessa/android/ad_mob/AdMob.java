// Stand-in for the maker's library.
package dlessa.android.ad_mob;

public final class AdMob {
    public static boolean DEBUG;
}
