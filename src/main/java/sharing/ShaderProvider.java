/*
 * Keeps the registry it is given in a final field and does nothing else with it.
 */
package sharing;

import shaders.ShaderRegistry;

/** What shared content is drawn with: the shader registry. */
public final class ShaderProvider {
    public final ShaderRegistry registry;

    public ShaderProvider(ShaderRegistry registry) {
        this.registry = registry;
    }
}
