/*
 * Builds the heartbeat controller for the component system: create pulls the Context and every
 * HeartbeatListener from the lookup. A static helper swaps an object field through Unsafe.
 */
package app.heartbeat;

import android.content.Context;

import components.ComponentContext;
import components.ComponentLookup;
import components.ComponentRegistrar;

import sun.misc.Unsafe;

public final class HeartbeatRegistrar implements ComponentRegistrar {
  public static final HeartbeatRegistrar INSTANCE = new HeartbeatRegistrar();

  @Override
  public Object create(ComponentContext componentContext) {
    // Throws ClassCastException if the given context does not also implement ComponentLookup.
    ComponentLookup lookup = (ComponentLookup) componentContext;
    return new HeartbeatController(
        lookup.get(Context.class), lookup.getAll(HeartbeatListener.class));
  }

  // Retries the swap until it succeeds or the field no longer holds the expected value.
  public static boolean compareAndSetField(Unsafe unsafe, Object o, long offset, Object expected,
  		Object update) {
  	Object existingValue;
  	for(;;) {
  		if (unsafe.compareAndSwapObject(o, offset, expected, update))
  			return true;
  		existingValue = unsafe.getObject(o, offset);
  		// The check is by reference, so an equal but distinct object still ends the loop with
  		// false.
  		if (existingValue != expected)
  			return false;
  	}
  }
}
