// Stand-in for the maker's library (not served).
package dlessa.android.ad_mob;

public final class AdMob {
    public static boolean DEBUG;
}
