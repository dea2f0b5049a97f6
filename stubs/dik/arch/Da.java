// Stand-in for the maker's library (not served).
package dik.arch;

public final class Da {
    public static boolean DEBUG;
}
