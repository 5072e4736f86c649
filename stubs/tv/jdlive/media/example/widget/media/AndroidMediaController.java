// Stand-in for tv.jdlive.media.example.widget.media.AndroidMediaController (JD live media player, not served by any
// registry): Android's own MediaController.
package tv.jdlive.media.example.widget.media;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play/pause and seek bar controls shown over the video view.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context) {
        super(context);
    }
}
