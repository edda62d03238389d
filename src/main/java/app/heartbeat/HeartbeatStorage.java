/*
 * Limits each heartbeat key to once per day, using a private "heartbeat" preferences file.
 * shouldSend both tests and records, so only a call that returns true moves a key's day forward.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/** Records when each heartbeat was last sent, in the app's SharedPreferences. */
public class HeartbeatStorage {
  private static final long DAY = 24 * 60 * 60 * 1000L;

  /** The one storage that HeartbeatStoreProvider shares. */
  public static HeartbeatStorage instance;

  private final SharedPreferences preferences;

  public HeartbeatStorage(Context context) {
    preferences = context.getSharedPreferences("heartbeat", Context.MODE_PRIVATE);
  }

  /**
   * True when no heartbeat for key is recorded in the day before time; time is then recorded as
   * its last one.
   */
  public synchronized boolean shouldSend(String key, long time) {
    // With a send recorded at t, a call at t + DAY - 1 still returns false and a call at t + DAY
    // returns true. A refused call records nothing.
    if (preferences.contains(key) && time - preferences.getLong(key, 0) < DAY) {
      return false;
    }
    preferences.edit().putLong(key, time).apply();
    return true;
  }
}
