package net.zendabex.tctb.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.ImprovementData;

/**
 * Accessor for the 'improvements' field on Tetra's ItemModuleMajor.
 * Used by the multi-data improvement methods to iterate all improvements.
 */
@Mixin(value = ItemModuleMajor.class, remap = false)
public interface ItemModuleMajorAccessorMixin {
    /**
     * The name must match Tetra's field exactly, since remapping is off.
     */
    @Accessor("improvements")
    ImprovementData[] tctb$getImprovementsArray();
}
