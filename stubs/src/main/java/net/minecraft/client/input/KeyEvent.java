// Stand-in for the host (Minecraft): a key press sent to a screen.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
