package app.heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import inject.Provider;

import components.MemoizingProvider;

/** Tells which heartbeats are due to be sent. */
public class HeartbeatController implements HeartbeatService {

  public Provider<HeartbeatStorage> provider;

  /**
   * Constructor for HeartbeatController based on app context and dependency set of registered
   * heartbeat listeners.
   *
   * @param context application context.
   * @param heartbeatListeners dependency set of registered heartbeat listeners.
   */
  public HeartbeatController(
      final Context context, final Set<HeartbeatListener> heartbeatListeners) {
    MemoizingProvider<HeartbeatStorage> storageProvider =
        new MemoizingProvider<HeartbeatStorage>(new HeartbeatStoreProvider(context));
    new ThreadPoolExecutor(
        /* corePoolSize= */ 0,
        /* maximumPoolSize= */ 1,
        30,
        TimeUnit.SECONDS,
        /* workQueue= */ new LinkedBlockingQueue<>(),
        HeartbeatThreadFactory.INSTANCE);
    this.provider = storageProvider;
  }

  /**
   * Returns a level from 1 to 4 for str. The global check always runs, even when the SDK heartbeat
   * is already due.
   */
  @Override
  public int checkLevel(String str) {
    // One timestamp feeds both checks, so they judge the same instant.
    long time = System.currentTimeMillis();
    boolean shouldSubmitSdkHeartbeat = this.provider.get()
        .shouldSend(str, time);
    HeartbeatStorage storage = this.provider.get();
    boolean shouldSubmitGlobalHeartbeat;
    synchronized (storage) {
      // The "fire-global" key is shared by all callers, whatever str is. This check holds the
      // storage lock.
      shouldSubmitGlobalHeartbeat = storage.shouldSend("fire-global",
          time);
    }
    // 4: both due, 3: only the global one, 2: only the SDK one, 1: none.
    if (shouldSubmitSdkHeartbeat && shouldSubmitGlobalHeartbeat) {
      return 4;
    } else if (shouldSubmitGlobalHeartbeat) {
      return 3;
    } else if (shouldSubmitSdkHeartbeat) {
      return 2;
    }
    return 1;
  }
}
