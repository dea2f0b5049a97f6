// Stand-in for the maker's library (not served).
package dlessa.android.ads;

public interface InterstitialEventListener {
    void onLoaded();
    void onFailedToLoad(int errorCode);
    void onClosed();
}
