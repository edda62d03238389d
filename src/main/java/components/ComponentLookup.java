package components;

import java.util.Set;

/** Finds the components a new one depends on. */
public interface ComponentLookup {
  <T> T get(Class<T> type);

  <T> Set<T> getAll(Class<T> type);
}
