/*
 * Server-to-client snapshot of linked storage, sent in reply to an open request. It carries a
 * linked chest count, a list of item entries and a list of chests. Each entry is a stack with a
 * separate long count and a categories string. Each chest is given by its position, UUID,
 * searchable flag, name and category. Both lists are written with their sizes first, and the
 * decoded message holds unmodifiable copies.
 */
package in2bubble.upgradedchests.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record LinkedStorageSnapshotPayload(int linkedChestCount, List<Entry> entries, List<Chest> chests) implements CustomPacketPayload {
    public static final Type<LinkedStorageSnapshotPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "linked_storage_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LinkedStorageSnapshotPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), LinkedStorageSnapshotPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        // This count is sent on its own and is not derived from the chests list size.
        buf.writeVarInt(this.linkedChestCount);
        buf.writeVarInt(this.entries.size());
        for (Entry entry : this.entries) {
            ItemStack.STREAM_CODEC.encode(buf, entry.stack());
            // The total travels as a var-long apart from the stack, so it is not limited by the
            // stack's own int count.
            buf.writeVarLong(entry.count());
            // Entry category strings allow up to 256 characters, while chest names and categories
            // allow 32.
            buf.writeUtf(entry.categories(), 256);
        }
        buf.writeVarInt(this.chests.size());
        for (Chest chest : this.chests) {
            GlobalPos.STREAM_CODEC.encode(buf, chest.location());
            buf.writeUUID(chest.identity());
            buf.writeBoolean(chest.searchable());
            buf.writeUtf(chest.name(), 32);
            buf.writeUtf(chest.category(), 32);
        }
    }

    private static LinkedStorageSnapshotPayload read(RegistryFriendlyByteBuf buf) {
        int chestCount = buf.readVarInt();
        int size = buf.readVarInt();
        // The list is sized from the decoded length before any entry is read.
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(ItemStack.STREAM_CODEC.decode(buf), buf.readVarLong(), buf.readUtf(256)));
        }
        int chestSize = buf.readVarInt();
        List<Chest> chests = new ArrayList<>(chestSize);
        for (int i = 0; i < chestSize; i++) {
            chests.add(new Chest(GlobalPos.STREAM_CODEC.decode(buf), buf.readUUID(), buf.readBoolean(), buf.readUtf(32), buf.readUtf(32)));
        }
        // List.copyOf makes the lists unmodifiable and throws if any element is null.
        return new LinkedStorageSnapshotPayload(chestCount, List.copyOf(entries), List.copyOf(chests));
    }

    @Override
    public Type<LinkedStorageSnapshotPayload> type() {
        return TYPE;
    }

    /**
     * One aggregated item line: the stack, its total count and a categories string.
     */
    public record Entry(ItemStack stack, long count, String categories) {
    }

    /**
     * Per-chest data with the same fields, in the same order, as the configure-linked-chest
     * message.
     */
    public record Chest(GlobalPos location, UUID identity, boolean searchable, String name, String category) {
    }
}
