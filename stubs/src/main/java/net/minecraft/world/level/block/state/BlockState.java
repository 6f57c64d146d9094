// Stand-in for Minecraft: a block state, with the block tags it carries.
package net.minecraft.world.level.block.state;

import java.util.Set;

/** A block state, known by id and tags such as "minecraft:mineable/pickaxe". */
public class BlockState {
    private final String id;
    private final Set<String> tags;

    /** A state of the block id with those tags. */
    public BlockState(String id, String... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    /** Whether the state has the tag. */
    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    /** Whether only a correct tool gets its drops: blocks that a tool mines. */
    public boolean requiresCorrectToolForDrops() {
        // Derived from mineable tags here; Minecraft takes it from block properties.
        return tags.stream().anyMatch(tag -> tag.startsWith("minecraft:mineable/"));
    }

    @Override
    public String toString() {
        return id;
    }
}
