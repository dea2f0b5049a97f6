// Stand-in for the Leadbolt ad SDK.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);
    void onModuleFailed(String placement, String reason, boolean offline);
    void onModuleClicked(String placement);
    void onModuleCached(String placement);
    void onModuleClosed(String placement, boolean complete);
}
