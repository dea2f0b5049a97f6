// Stand-in for the maker's library.
package dik.arch;

public final class Da {
    public static boolean DEBUG;
}
