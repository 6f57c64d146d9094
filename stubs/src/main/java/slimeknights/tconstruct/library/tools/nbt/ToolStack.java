// Stand-in for Tinkers' Construct: a live view of a tool stack's tag, and the stat rebuild.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.definition.module.material.ToolMaterialHook;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.stat.IToolStat;
import slimeknights.tconstruct.library.tools.stat.ModifierStatsBuilder;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.stats.HandleMaterialStats;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;
import slimeknights.tconstruct.tools.stats.LimbMaterialStats;

/** A tool: reads and writes the "tic_*" compounds and "Damage" of its stack's own tag. */
public class ToolStack implements IToolStackView {
    private static final List<String> KEYS = List.of("tic_materials", "tic_modifiers", "tic_upgrades",
            "tic_persistent_data", "tic_stats", "tic_multipliers");
    private final ItemStack stack;

    private ToolStack(ItemStack stack) { this.stack = stack; }

    /** A live view of the stack. */
    public static ToolStack from(ItemStack stack) { return new ToolStack(stack); }

    /** A new stack of the tool item with one material per slot, stats computed. */
    public static ItemStack createTool(IModifiable item, List<MaterialId> materials) {
        ItemStack stack = new ItemStack((Item) item);
        ToolStack tool = from(stack);
        for (int i = 0; i < materials.size(); i++) {
            // Materials are stored here as a compound keyed "0", "1" and so on, which
            // MaterialNBT.readFromNBT reads back; Tinkers' Construct stores "tic_materials" as a
            // list of material id strings.
            tool.child("tic_materials").m_128359_(String.valueOf(i), materials.get(i).toString());
        }
        tool.rebuildStats();
        return stack;
    }

    private CompoundTag read(String key) {
        return stack.m_41782_() ? stack.m_41783_().m_128469_(key) : new CompoundTag();
    }

    private CompoundTag child(String key) {
        if (!stack.m_41784_().m_128425_(key, 10)) stack.m_41784_().m_128365_(key, new CompoundTag());
        return stack.m_41784_().m_128469_(key);
    }

    @Override
    public Item getItem() { return stack.m_41720_(); }

    @Override
    public ToolDefinition getDefinition() {
        return getItem() instanceof IModifiable modifiable ? modifiable.getToolDefinition() : ToolDefinition.EMPTY;
    }

    @Override
    public MaterialNBT getMaterials() { return MaterialNBT.readFromNBT(read("tic_materials")); }

    @Override
    public ModifierNBT getModifiers() { return ModifierNBT.readFromNBT(read("tic_modifiers")); }

    @Override
    public ModifierNBT getUpgrades() { return ModifierNBT.readFromNBT(read("tic_upgrades")); }

    @Override
    public ModDataNBT getPersistentData() { return new ModDataNBT(child("tic_persistent_data")); }

    @Override
    public StatsNBT getStats() { return new StatsNBT(read("tic_stats")); }

    @Override
    public MultiplierNBT getMultipliers() { return new MultiplierNBT(read("tic_multipliers")); }

    @Override
    public int getDamage() { return stack.m_41782_() ? stack.m_41783_().m_128451_("Damage") : 0; }

    /** Stores the damage, capped at the durability; a negative value is stored as it is. */
    @Override
    public void setDamage(int damage) {
        stack.m_41784_().m_128405_("Damage", Math.min(getStats().getInt(ToolStats.DURABILITY), damage));
    }

    @Override
    public boolean isBroken() { return getDamage() >= getStats().getInt(ToolStats.DURABILITY); }

    /** Adds levels of a registered modifier (fails if unregistered) as an upgrade, then rebuilds stats. */
    public void addModifier(ModifierId id, int level) {
        if (!ModifierManager.contains(id)) throw new IllegalArgumentException("Unregistered modifier " + id);
        child("tic_upgrades").m_128405_(id.toString(), read("tic_upgrades").m_128451_(id.toString()) + level);
        rebuildStats();
    }

    /**
     * Modifiers become the upgrades; each stat = (definition base + averaged head/limb stats +
     * modifier TOOL_STATS bonuses) x definition multiplier x averaged handle factor.
     */
    public void rebuildStats() {
        ToolDefinition definition = getDefinition();
        Map<IToolStat<?>, Float> values = new HashMap<>(), multipliers = new HashMap<>();
        for (IToolStat<?> stat : ToolStats.ALL) {
            values.put(stat, definition.baseStats().getOrDefault(stat, stat.getDefaultValue()));
            multipliers.put(stat, definition.multipliers().getOrDefault(stat, 1f));
        }
        List<IMaterialStats> found = new ArrayList<>();
        var types = ToolMaterialHook.stats(definition);
        var materials = getMaterials().getList();
        for (int i = 0; i < Math.min(types.size(), materials.size()); i++) {
            MaterialRegistry.getInstance().getMaterialStats(materials.get(i).getId(), types.get(i)).ifPresent(found::add);
        }
        List<HeadMaterialStats> heads = only(found, HeadMaterialStats.class);
        List<HandleMaterialStats> handles = only(found, HandleMaterialStats.class);
        List<LimbMaterialStats> limbs = only(found, LimbMaterialStats.class);
        values.merge(ToolStats.DURABILITY, avg(heads, HeadMaterialStats::durability, 0)
                + avg(limbs, LimbMaterialStats::durability, 0), Float::sum);
        values.merge(ToolStats.MINING_SPEED, avg(heads, HeadMaterialStats::miningSpeed, 0), Float::sum);
        values.merge(ToolStats.ATTACK_DAMAGE, avg(heads, HeadMaterialStats::attack, 0), Float::sum);
        values.merge(ToolStats.DRAW_SPEED, avg(limbs, LimbMaterialStats::drawSpeed, 0), Float::sum);
        values.merge(ToolStats.VELOCITY, avg(limbs, LimbMaterialStats::velocity, 0), Float::sum);
        heads.forEach(head -> values.merge(ToolStats.HARVEST_TIER, (float) head.tier(), Math::max));
        multipliers.merge(ToolStats.DURABILITY, avg(handles, HandleMaterialStats::durability, 1), (a, b) -> a * b);
        multipliers.merge(ToolStats.MINING_SPEED, avg(handles, HandleMaterialStats::miningSpeed, 1), (a, b) -> a * b);
        multipliers.merge(ToolStats.ATTACK_SPEED, avg(handles, HandleMaterialStats::meleeSpeed, 1), (a, b) -> a * b);
        multipliers.merge(ToolStats.ATTACK_DAMAGE, avg(handles, HandleMaterialStats::attackDamage, 1), (a, b) -> a * b);

        // Only the upgrades become the modifier list in this stub; Tinkers' Construct also adds
        // the traits of the tool's materials and of its definition when it rebuilds stats.
        stack.m_41784_().m_128365_("tic_modifiers", read("tic_upgrades").m_6426_());
        ModifierStatsBuilder builder = new ModifierStatsBuilder();
        for (ModifierEntry entry : getModifiers().getModifiers()) {
            entry.getHook(ModifierHooks.TOOL_STATS).addToolStats(this, entry, builder);
        }
        CompoundTag stats = child("tic_stats"), multiplierTag = child("tic_multipliers");
        for (IToolStat<?> stat : ToolStats.ALL) {
            double value = (values.get(stat) + builder.getBonus(stat)) * multipliers.get(stat);
            stats.m_128350_(stat.getName(), stat.clamp((float) value));
            multiplierTag.m_128350_(stat.getName(), multipliers.get(stat));
        }
    }

    private static <T> List<T> only(List<IMaterialStats> stats, Class<T> type) {
        return stats.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static <T> float avg(List<T> list, ToDoubleFunction<T> value, float empty) {
        return (float) list.stream().mapToDouble(value).average().orElse(empty);
    }

    /** Nothing is cached: every read goes to the stack's tag. */
    public void clearCache() {
    }

    /** Copies this tool's data into target; nothing to do for this view's own stack. */
    public void updateStack(ItemStack target, boolean clearOld) {
        if (target == stack) return;
        KEYS.forEach(key -> target.m_41784_().m_128365_(key, read(key).m_6426_()));
        target.m_41784_().m_128405_("Damage", getDamage());
    }
}
