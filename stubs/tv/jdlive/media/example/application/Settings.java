// Stand-in for tv.jdlive.media.example.application.Settings (JD live media player, not served by any registry).
package tv.jdlive.media.example.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings kept in the app's shared preferences.
 */
public class Settings {

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("jdlive_player_settings", Context.MODE_PRIVATE);
    }

    /**
     * Whether the player decodes with the platform MediaCodec (API 16 and up).
     */
    public void setUsingMediaCodec(boolean usingMediaCodec) {
        preferences.edit().putBoolean("using_media_codec", usingMediaCodec).apply();
    }
}
