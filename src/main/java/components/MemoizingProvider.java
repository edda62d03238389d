/*
 * Caches the first value of a wrapped provider, using double-checked locking.
 */
package components;

import inject.Provider;

/** Asks the wrapped provider once, on the first get(), and returns that value after. */
public class MemoizingProvider<T> implements Provider<T> {
  private Provider<T> provider;
  private volatile T value;

  public MemoizingProvider(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  public T get() {
    T result = value;
    if (result == null) {
      synchronized (this) {
        // Reads the value again inside the lock, so a thread that waited behind the first caller
        // uses that caller's value.
        result = value;
        if (result == null) {
          result = provider.get();
          value = result;
          // Releases the wrapped provider for garbage collection; later calls read value without
          // it.
          provider = null;
        }
      }
    }
    return result;
  }
}
