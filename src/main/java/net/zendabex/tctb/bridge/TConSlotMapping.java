package net.zendabex.tctb.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;
import slimeknights.tconstruct.library.tools.definition.module.material.ToolMaterialHook;
import slimeknights.tconstruct.library.tools.definition.module.material.ToolPartsHook;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.part.IToolPart;

/**
 * Maps TCon tool part roles to Tetra slot names.
 *
 * Picks per-item slots for parts whose role maps to multiple
 * slots: sword vs single-head tool vs double-head tool
 * heads, handles and bindings all map to different slot names.
 *
 * Heads of non-sword tools are assigned in left/right pairs;
 * an odd remaining head becomes single/head.
 */
public class TConSlotMapping {

    // ── Slot name constants ──────────────────────────────────────

    public static final String HEAD_SINGLE      = "single/head";
    /**
     * Sword tools put every head into this one slot; getSlotKeys then suffixes repeats, e.g.
     * "sword/blade", "sword/blade#1".
     */
    public static final String HEAD_SWORD       = "sword/blade";
    public static final String HEAD_DOUBLE_LEFT = "double/head_left";
    public static final String HEAD_DOUBLE_RIGHT = "double/head_right";
    public static final String HANDLE_SINGLE    = "single/handle";
    public static final String HANDLE_DOUBLE    = "double/handle";
    public static final String HANDLE_SWORD     = "sword/hilt";
    public static final String BINDING_SINGLE   = "single/binding";
    public static final String BINDING_DOUBLE   = "double/binding";
    public static final String BINDING_SWORD    = "sword/guard";

    /**
     * Bow slots are chosen by role alone, so sword and head count never change them.
     */
    public static final String BOW_STAVE        = "bow/stave";
    public static final String BOW_RISER        = "bow/riser";
    public static final String BOW_STRING       = "bow/string";

    // ── TCon part role names ────────────────────────────────────

    private static final String PATH_HEAD       = "head";
    private static final String PATH_HANDLE     = "handle";
    private static final String PATH_BINDING    = "binding";
    private static final String PATH_LIMB       = "limb";
    private static final String PATH_GRIP       = "grip";
    private static final String PATH_BOWSTRING  = "bowstring";
    /**
     * Matched as a prefix in isMajor, so any role beginning with "plating" counts as major.
     */
    private static final String PATH_PLATING_PREFIX = "plating";

    // ── Blade type detection ────────────────────────────────────

    private static final String PART_BROAD_BLADE = "broad_blade";
    private static final String PART_SMALL_BLADE = "small_blade";

    // ── Sword detection ─────────────────────────────────────────

    /**
     * Returns true if this modular tool uses a broad or small
     * blade part.
     */
    public static boolean isSword(ToolStack tool) {
        // Detection uses the registry path of the part items, not the stat roles, so a sword is
        // known even before its heads are counted.
        List<IToolPart> parts = ToolPartsHook.parts(tool.getDefinition());
        for (IToolPart part : parts) {
            if (part instanceof Item itemPart) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(itemPart);
                // A part with no registry key is skipped rather than treated as a blade.
                if (id != null && isBladePart(id.m_135815_())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isBladePart(String path) {
        return PART_BROAD_BLADE.equals(path) || PART_SMALL_BLADE.equals(path);
    }

    // ── Ranged detection ────────────────────────────────────────

    /**
     * Returns true if this modular tool is a ranged weapon
     * (has a limb, grip or bowstring stat type).
     */
    public static boolean isRanged(ToolStack tool) {
        // Any one ranged role is enough; a tool with a head and a limb still counts as ranged.
        for (MaterialStatsId statType : ToolMaterialHook.stats(tool.getDefinition())) {
            String path = statType.m_135815_();
            if (PATH_LIMB.equals(path) || PATH_GRIP.equals(path)
                    || PATH_BOWSTRING.equals(path)) {
                return true;
            }
        }
        return false;
    }

    // ── Main slot mapping ───────────────────────────────────────

    /**
     * Returns an array of Tetra slot names for this item,
     * parallel to the stat types list. Index i corresponds to
     * statTypes.get(i). When a slot name appears again, later
     * occurrences get a suffix, e.g. "single/head" then
     * "single/head#1".
     *
     * Roles without a dedicated slot (plating, etc.) fall back
     * to single/head.
     */
    public static String[] getSlotKeys(ItemStack stack, ToolStack tool) {
        // The returned array keeps this list's order and length, so callers can index both with
        // the same i.
        List<MaterialStatsId> statTypes = ToolMaterialHook.stats(tool.getDefinition());
        boolean sword = isSword(tool);

        // Heads are counted first because pairing needs the total before any head is placed.
        int headCount = 0;
        for (MaterialStatsId statType : statTypes) {
            if (PATH_HEAD.equals(statType.m_135815_())) {
                headCount++;
            }
        }

        String[] headSlots = assignHeadSlots(headCount, sword);
        // Handles and bindings follow the head layout: two or more heads on a non-sword tool pick
        // the double slots, one head picks single.
        boolean doubleStyle = !sword && headCount >= 2;

        String[] keys = new String[statTypes.size()];
        int headIndex = 0;
        Map<String, Integer> keyOccurrences = new HashMap<>();

        for (int i = 0; i < statTypes.size(); i++) {
            String path = statTypes.get(i).m_135815_();
            String baseKey;

            if (PATH_HEAD.equals(path)) {
                // headIndex cannot run past headSlots, since assignHeadSlots returns exactly
                // headCount entries in this same order.
                baseKey = headSlots[headIndex++];
            } else {
                baseKey = mapNonHeadSlot(path, sword, doubleStyle);
            }

            // The suffix counts earlier uses of the same base key: two plating roles give
            // "single/head" then "single/head#1". A real single head and a plating role also share
            // this counter.
            int occurrence = keyOccurrences.getOrDefault(baseKey, 0);
            keyOccurrences.put(baseKey, occurrence + 1);
            // The first use keeps the bare name, so tools with no repeats get plain slot names.
            keys[i] = occurrence == 0 ? baseKey : baseKey + "#" + occurrence;
        }

        return keys;
    }

    /**
     * Assigns slot keys to head roles.
     *
     * Pairing: sword → all heads get sword/blade;
     *          tool  → 2 heads per pair (left/right),
     *                  one extra head gets single/head.
     */
    private static String[] assignHeadSlots(int headCount, boolean isSword) {
        // An empty array is enough here because the head branch in getSlotKeys never runs when
        // there are no heads.
        if (headCount == 0) return new String[0];

        if (isSword) {
            String[] slots = new String[headCount];
            Arrays.fill(slots, HEAD_SWORD);
            return slots;
        }

        // Tool: pair heads (left/right), single for an odd remainder
        int pairs = headCount / 2;
        // Example: 5 heads give left, right, left, right, single; repeats are suffixed later in
        // getSlotKeys.
        boolean hasSingle = (headCount % 2) == 1;

        List<String> slots = new ArrayList<>(headCount);
        for (int p = 0; p < pairs; p++) {
            slots.add(HEAD_DOUBLE_LEFT);
            slots.add(HEAD_DOUBLE_RIGHT);
        }
        if (hasSingle) {
            slots.add(HEAD_SINGLE);
        }
        return slots.toArray(new String[0]);
    }

    /**
     * Maps non-head TCon roles to Tetra slot names.
     */
    private static String mapNonHeadSlot(String path, boolean isSword, boolean doubleStyle) {
        if (PATH_HANDLE.equals(path)) {
            // A sword always takes sword slots, even if it also has several heads.
            return isSword ? HANDLE_SWORD : (doubleStyle ? HANDLE_DOUBLE : HANDLE_SINGLE);
        } else if (PATH_BINDING.equals(path)) {
            return isSword ? BINDING_SWORD : (doubleStyle ? BINDING_DOUBLE : BINDING_SINGLE);
        } else if (PATH_LIMB.equals(path)) {
            return BOW_STAVE;
        } else if (PATH_GRIP.equals(path)) {
            return BOW_RISER;
        } else if (PATH_BOWSTRING.equals(path)) {
            return BOW_STRING;
        }
        // Unknown roles (plating, etc.) default to single/head
        return HEAD_SINGLE;
    }

    /**
     * Returns true for head, handle, limb, bowstring and
     * plating stat types.
     */
    public static boolean isMajor(MaterialStatsId statType) {
        String path = statType.m_135815_();
        // Binding and grip are left out here and are listed in isMinor; an unmatched role is
        // neither major nor minor.
        return PATH_HEAD.equals(path)
                || PATH_HANDLE.equals(path)
                || PATH_LIMB.equals(path)
                || PATH_BOWSTRING.equals(path)
                || path.startsWith(PATH_PLATING_PREFIX);
    }

    /**
     * Returns true for binding and grip stat types.
     */
    public static boolean isMinor(MaterialStatsId statType) {
        String path = statType.m_135815_();
        return PATH_BINDING.equals(path)
                || PATH_GRIP.equals(path);
    }

}
