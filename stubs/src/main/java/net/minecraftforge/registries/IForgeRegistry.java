// Stand-in for Forge: a registry of game objects by id.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Game objects by id. */
public interface IForgeRegistry<V> {
    /** The object's id, or null when it is not registered. */
    @Nullable
    ResourceLocation getKey(V value);

    /** Registers the object under the id. */
    void register(ResourceLocation key, V value);
}
