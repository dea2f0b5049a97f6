// Stand-in for the maker's library.
package dlessa.android.leadbolt;

import android.content.Context;

public final class Leadbolt {
    public static boolean DEBUG;

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getBoolean("leadbolt__enabled", false);
    }

    public static String getApiKey(Context context) {
        return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getString("leadbolt__api_key", null);
    }
}
