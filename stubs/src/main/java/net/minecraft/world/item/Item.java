// Stand-in for the host (Minecraft): an item kind (id, stack size, name).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final ResourceKey<Item> id;
    private final boolean fireResistant;

    public Item(Item.Properties properties) {
        this.id = properties.id;
        this.fireResistant = properties.fireResistant;
    }

    public String getDescriptionId() {
        return "item." + id.identifier().toString().replace(':', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    // Every stand-in item stacks to 64.
    public int getDefaultMaxStackSize() {
        // Vanilla reads the limit from the item's properties, so tools stack to 1 and ender pearls
        // to 16.
        return 64;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean fireResistant;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
    }
}
