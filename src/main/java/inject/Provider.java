/*
 * A single-method supplier; MemoizingProvider wraps one to cache its first value.
 */
package inject;

/** Supplies a value of T. */
public interface Provider<T> {
  T get();
}
