// Stand-in for Tinkers' Construct: the loaded materials and their stats per stat type.
package slimeknights.tconstruct.library.materials;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import slimeknights.tconstruct.library.materials.definition.IMaterial;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** Materials and material stats, registered by the host. */
public final class MaterialRegistry {
    private static final MaterialRegistry INSTANCE = new MaterialRegistry();
    private final Map<MaterialId, IMaterial> materials = new HashMap<>();
    private final Map<MaterialId, Map<MaterialStatsId, IMaterialStats>> stats = new HashMap<>();

    /** The registry. */
    public static MaterialRegistry getInstance() { return INSTANCE; }

    /** Whether materials are loaded (any registered). */
    public static boolean isFullyLoaded() { return !INSTANCE.materials.isEmpty(); }

    /** Registers a material of the tier with its stats (one per stat type); returns it. */
    public IMaterial register(MaterialId id, int tier, IMaterialStats... materialStats) {
        // Only this stub registers materials in code; Tinkers' Construct loads its materials and
        // their stats from data packs.
        IMaterial material = new Material(id, tier);
        materials.put(id, material);
        for (IMaterialStats stat : materialStats) {
            stats.computeIfAbsent(id, key -> new HashMap<>()).put(stat.getIdentifier(), stat);
        }
        return material;
    }

    /** The material, or null. */
    @Nullable
    public IMaterial getMaterial(MaterialId id) { return materials.get(id); }

    /** The material's stats of that type, if it has them. */
    @SuppressWarnings("unchecked")
    public <T extends IMaterialStats> Optional<T> getMaterialStats(MaterialId id, MaterialStatsId type) {
        return Optional.ofNullable((T) stats.getOrDefault(id, Map.of()).get(type));
    }

    private record Material(MaterialId getIdentifier, int getTier) implements IMaterial {
    }
}
