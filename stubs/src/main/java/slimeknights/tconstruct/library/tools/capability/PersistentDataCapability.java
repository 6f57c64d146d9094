// Stand-in for Tinkers' Construct: modifier data kept on an entity (e.g. an arrow).
package slimeknights.tconstruct.library.tools.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;

/** Entity modifier data, kept in the entity's persistent data under "tic_persistent_data". */
public final class PersistentDataCapability {
    private static final String KEY = "tic_persistent_data";

    private PersistentDataCapability() {
    }

    /** The entity's modifier data (created on first use). */
    public static ModDataNBT getOrWarn(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128425_(KEY, 10)) data.m_128365_(KEY, new CompoundTag());
        return new ModDataNBT(data.m_128469_(KEY));
    }
}
