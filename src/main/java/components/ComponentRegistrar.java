/*
 * One factory method; create returns a plain Object that callers cast to the type they expect.
 */
package components;

/** Builds a component from its context. */
public interface ComponentRegistrar {
  Object create(ComponentContext componentContext);
}
