// Stand-in for the host (Minecraft): which mouse button was pressed, with the modifier keys.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
