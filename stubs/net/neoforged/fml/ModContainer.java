// Stand-in for NeoForge's loaded mod, which no reachable registry serves; the mod only receives it.
package net.neoforged.fml;

public class ModContainer {
}
