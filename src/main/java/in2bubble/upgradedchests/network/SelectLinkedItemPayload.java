/*
 * Defines the packet that reports which item was chosen from the linked storage. Its only field,
 * the chosen stack, is written and read by a codec built on the item stack's own codec.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Selection of an item from the linked storage. Carries the chosen stack.
 */
public record SelectLinkedItemPayload(ItemStack stack) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SelectLinkedItemPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "select_linked_item"));

    /**
     * Encodes by reading stack() and writing it with ItemStack.STREAM_CODEC. Decoding reads one
     * stack and passes it to the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectLinkedItemPayload> CODEC =
            StreamCodec.composite(
                    ItemStack.STREAM_CODEC, SelectLinkedItemPayload::stack,
                    SelectLinkedItemPayload::new
            );

    @Override
    public CustomPacketPayload.Type<SelectLinkedItemPayload> type() {
        return TYPE;
    }
}
