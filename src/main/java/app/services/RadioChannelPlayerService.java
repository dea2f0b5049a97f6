/*
 * A started service that plays the stream at the last played channel URL from AppSettings. The
 * first start with a URL creates one MediaPlayer, prepares it asynchronously and starts playback
 * once it is prepared. Later starts leave that player alone. A missing URL or a data-source error
 * stops the service, and onDestroy releases the player.
 */
package app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.App;
import app.utils.AppSettings;

import haibison.android.go.Go;

import java.io.IOException;

/** Plays the last played radio channel's stream. */
public class RadioChannelPlayerService extends Service {
    private final Go go = App.newGo("RadioChannelPlayerService");
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = AppSettings.getLastPlayedChannelUrl(this);
        try {
            if (url == null) {
                stopSelf();
            } else if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(url);
                // MediaPlayer::start fits OnPreparedListener, so the prepared player starts
                // itself.
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            }
        } catch (final IOException e) {
            go.e(e);
            stopSelf();
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class IntentBuilder {
        public static JobService.IntentBuilder newLastPlayResumer(Context context) {
            return new JobService.IntentBuilder(context, RadioChannelPlayerService.class);
        }
    }
}
