package app.heartbeat;

import android.content.Context;

import inject.Provider;

/** Supplies the shared heartbeat storage, creating it from the given context on first use. */
public final class HeartbeatStoreProvider implements Provider {
  public final Context context;

  public HeartbeatStoreProvider(Context context) {
    this.context = context;
  }

  @Override
  public Object get() {
    HeartbeatStorage storage;
    // Locking on the class makes concurrent first calls create a single shared storage, and every
    // later call returns that same instance.
    synchronized (HeartbeatStorage.class) {
      if (HeartbeatStorage.instance == null) {
        HeartbeatStorage.instance = new HeartbeatStorage(context);
      }
      storage = HeartbeatStorage.instance;
    }
    return storage;
  }
}
