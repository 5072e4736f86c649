/*
 * Process-wide player for the liveness prompt sounds. loadSounds builds a SoundPool and registers
 * each raw clip under a short name. playSound looks that name up and plays the clip once at full
 * volume, after pausing whatever was playing.
 */
package ejoy.livedetector.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import ejoy.livedetector.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager
{
  private boolean enabled = true;
  private SoundPool soundPool;
  /**
   * Filled by loadSounds; its keys are the names passed to playSound.
   */
  private Map<String, Integer> soundIds;
  
  private SoundManager() {}
  
  /**
   * Must run before playSound, which uses soundPool and soundIds without null checks.
   */
  public void loadSounds(Context context)
  {
    this.soundIds = new HashMap<>();
    
    // Allows up to 12 streams at once on the music stream; srcQuality 0 is the default.
    this.soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
      
    // load returns an id at once but decodes in the background, so a sound played before loading
    // finishes may not be heard.
    this.soundIds.put("begin", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_begin, 1)));
    this.soundIds.put("eye_blink", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_detection_eye_blink, 1)));
    
    this.soundIds.put("mouth_open", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_detection_mouth_open, 1)));
    this.soundIds.put("pitch_up", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_detection_pitch_up, 1)));
    this.soundIds.put("yaw_left", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_detection_yaw_left, 1)));
    this.soundIds.put("yaw_right", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_detection_yaw_right, 1)));
    this.soundIds.put("failed", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_failed, 1)));
    this.soundIds.put("failed_actionblend", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_failed_actionblend, 1)));
    this.soundIds.put("failed_timeout", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_failed_timeout, 1)));
    this.soundIds.put("next_step", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_next_step, 1)));
    this.soundIds.put("success", Integer.valueOf(this.soundPool.load(context, R.raw.detect_liveness_success, 1)));
  }
  
  private static SoundManager instance = null;
  
  /**
   * Creates the single instance on first call, under the class lock.
   */
  public static synchronized SoundManager getInstance()
  {
    if (instance == null) {
      instance = new SoundManager();
    }
    return instance;
  }
  
  public void playSound(String name)
  {
    if (this.enabled)
    {
      // autoPause pauses every active stream so prompts do not overlap.
      this.soundPool.autoPause();
      // Plays at volume 1.0 on both channels, priority 0, no loop, normal rate. An unknown name
      // gives null from the map and a NullPointerException on intValue.
      this.soundPool.play(this.soundIds.get(name).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
    }
  }
}
