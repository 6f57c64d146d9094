// Stand-in for Forge: the game registries.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;

/** Forge's registries. */
public class ForgeRegistries {
    /** Items by id. */
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
}
