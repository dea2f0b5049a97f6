// Stand-in for the maker's library.
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.UUID;

public final class CommandReceiver {
    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long time, long window) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) am.setWindow(AlarmManager.RTC_WAKEUP, time, window, command);
        else am.set(AlarmManager.RTC_WAKEUP, time, command);
    }
}
