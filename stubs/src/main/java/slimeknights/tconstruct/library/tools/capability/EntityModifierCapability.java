// Stand-in for Tinkers' Construct: the modifiers an entity (e.g. an arrow) carries from its tool.
package slimeknights.tconstruct.library.tools.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.ModifierNBT;

/** Entity modifiers, kept in the entity's persistent data under "tic_entity_modifiers". */
public final class EntityModifierCapability {
    private EntityModifierCapability() {
    }

    /** The entity's modifier holder. */
    public static EntityModifiers getCapability(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128425_("tic_entity_modifiers", 10)) data.m_128365_("tic_entity_modifiers", new CompoundTag());
        return new EntityModifiers(data.m_128469_("tic_entity_modifiers"));
    }

    /** Modifier levels on one entity, by id. */
    public record EntityModifiers(CompoundTag tag) {
        /** Adds the level of each modifier. */
        public void addModifiers(ModifierNBT modifiers) {
            for (ModifierEntry entry : modifiers.getModifiers()) {
                tag.m_128405_(entry.getId().toString(), tag.m_128451_(entry.getId().toString()) + entry.getLevel());
            }
        }

        /** The entity's modifiers. */
        public ModifierNBT getModifiers() {
            return ModifierNBT.readFromNBT(tag);
        }
    }
}
