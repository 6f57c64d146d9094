// Stand-in for Tinkers' Construct: a typed hook id with a default (no-op) implementation.
package slimeknights.tconstruct.library.module;

import net.minecraft.resources.ResourceLocation;

/** A hook modifiers can register for; T is the hook's interface. */
public record ModuleHook<T>(ResourceLocation name, Class<T> filter, T getDefaultInstance) {
}
