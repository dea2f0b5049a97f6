// Stand-in for the maker's library (not served).
package haibison.android.underdogs;

public @interface NonNull {
}
