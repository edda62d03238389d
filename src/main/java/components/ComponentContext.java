package components;

/** What a ComponentRegistrar is given to build its component from. */
public interface ComponentContext {
}
