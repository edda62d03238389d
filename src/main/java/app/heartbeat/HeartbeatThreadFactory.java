/*
 * Supplies threads for the heartbeat executor, giving every thread the same fixed name so they are
 * easy to spot.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

/** Creates the threads of the heartbeat executor. */
public final class HeartbeatThreadFactory implements ThreadFactory {
  public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "heartbeat-information-executor");
  }
}
