// Stand-in for the host (Minecraft): marks a widget the narrator could read (no narration here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
