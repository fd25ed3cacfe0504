// Stand-in for the host (Minecraft): the client options (only the inventory key).
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);
}
