// Stand-in for the host (Minecraft): the player's 36 slots (0-8 hotbar, 9-35 main grid).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    // The live list.
    public NonNullList<ItemStack> getNonEquipmentItems() {
        return getItems();
    }

    // Tops up equal stacks first, then fills empty slots (hotbar first); shrinks the given stack.
    public boolean add(ItemStack stack) {
        NonNullList<ItemStack> items = getItems();
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
            int amount = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
            if (amount > 0) {
                s.grow(amount);
                stack.shrink(amount);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        }
        setChanged();
        return stack.isEmpty();
    }
}
