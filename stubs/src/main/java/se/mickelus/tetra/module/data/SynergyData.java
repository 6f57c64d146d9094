// Stand-in for Tetra: a synergy between modules (no members; the mod reports none).
package se.mickelus.tetra.module.data;

/** A synergy between modules; carries no data here. */
public class SynergyData {
}
