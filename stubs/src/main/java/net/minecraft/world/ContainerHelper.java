// Stand-in for the host (Minecraft): saves/loads a container's stacks as an "Items" list of {Slot, item}.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private record Entry(int slot, ItemStack stack) {
    }

    /**
     * Slot is an int and the stack sits under an "item" key, where Minecraft stores Slot as a byte
     * next to the stack's own fields.
     */
    private static final Codec<List<Entry>> ITEMS = RecordCodecBuilder.<Entry>create(instance -> instance.group(
            Codec.INT.fieldOf("Slot").forGetter(Entry::slot),
            ItemStack.CODEC.fieldOf("item").forGetter(Entry::stack)
    ).apply(instance, Entry::new)).listOf();

    private ContainerHelper() {
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) entries.add(new Entry(i, items.get(i)));
        }
        output.store("Items", ITEMS, entries);
    }

    // Fills the given list; slots not in the data are left as they are.
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (Entry e : input.read("Items", ITEMS).orElse(List.of())) {
            if (e.slot() >= 0 && e.slot() < items.size()) items.set(e.slot(), e.stack());
        }
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }
}
