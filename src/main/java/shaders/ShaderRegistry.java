/*
 * The private constructor keeps INSTANCE the only instance, and it carries no state.
 */
package shaders;

/** The app's one shader registry, handed to the share provider at start. */
public final class ShaderRegistry {
    public static final ShaderRegistry INSTANCE = new ShaderRegistry();

    private ShaderRegistry() {
    }
}
