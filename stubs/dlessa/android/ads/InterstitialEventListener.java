// Stand-in for the maker's library.
package dlessa.android.ads;

public interface InterstitialEventListener {
    void onLoaded();
    void onFailedToLoad(int errorCode);
    void onClosed();
}
