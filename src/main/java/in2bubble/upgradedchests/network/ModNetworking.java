/*
 * Builds the mod's single network channel and provides the send helpers every other class uses.
 * init must run before any send call, because CHANNEL stays null until then. Serverbound handlers
 * queue their work onto the main thread and call into LinkedChestManager with the sending player.
 * On the client, the clientbound handlers route to In2bubbleClient. A dedicated server registers
 * the same clientbound types with handlers that only acknowledge, so it can still encode the
 * messages it sends.
 */
package in2bubble.upgradedchests.network;

import in2bubble.upgradedchests.client.In2bubbleClient;
import in2bubble.upgradedchests.storage.LinkedChestManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.payload.PayloadProtocol;

public final class ModNetworking {
    /**
     * This stays null until init completes, so sending earlier fails with a NullPointerException.
     */
    private static Channel<CustomPacketPayload> CHANNEL;

    private ModNetworking() {
    }

    /**
     * The message is delivered only to that one player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CHANNEL.send(payload, PacketDistributor.PLAYER.with(player));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }

    public static void init() {
        // Serverbound types are added first, then clientbound ones per distribution, and the
        // channel is built last.
        PayloadProtocol<RegistryFriendlyByteBuf, CustomPacketPayload> builder = ChannelBuilder
                .named(Identifier.fromNamespaceAndPath("upgraded_chests", "main"))
                .payloadChannel()
                .play()
                .serverbound(flow -> flow.add(QuickStackPayload.TYPE, QuickStackPayload.CODEC, (payload, context) -> {
                            // The handler runs on the network thread, so enqueueWork defers the
                            // inventory work to the main server thread; marking the packet handled
                            // follows right after queueing.
                            context.enqueueWork(() -> LinkedChestManager.quickStack(context.getSender()));
                            context.setPacketHandled(true);
                        })
                        .add(DepositAllPayload.TYPE, DepositAllPayload.CODEC, (payload, context) -> {
                            context.enqueueWork(() -> LinkedChestManager.depositAll(context.getSender()));
                            context.setPacketHandled(true);
                        })
                        .add(OpenLinkedStoragePayload.TYPE, OpenLinkedStoragePayload.CODEC, (payload, context) -> {
                            // An open request carries no data, so the snapshot is requested with
                            // two empty strings as its last arguments.
                            context.enqueueWork(() -> LinkedChestManager.sendStorageSnapshot(context.getSender(), "", ""));
                            context.setPacketHandled(true);
                        })
                        .add(SelectLinkedItemPayload.TYPE, SelectLinkedItemPayload.CODEC, (payload, context) -> {
                            // Only the stack from the message is forwarded, together with the
                            // sender.
                            context.enqueueWork(() -> LinkedChestManager.selectItemTarget(context.getSender(), payload.stack()));
                            context.setPacketHandled(true);
                        })
                        .add(ConfigureCurrentChestPayload.TYPE, ConfigureCurrentChestPayload.CODEC, (payload, context) -> {
                            context.enqueueWork(() -> LinkedChestManager.configureCurrentChest(context.getSender(),
                                    payload.searchable(), payload.category()));
                            context.setPacketHandled(true);
                        })
                        .add(ConfigureLinkedChestPayload.TYPE, ConfigureLinkedChestPayload.CODEC, (payload, context) -> {
                            context.enqueueWork(() -> LinkedChestManager.configureLinkedChest(context.getSender(),
                                    payload.location(), payload.identity(), payload.searchable(),
                                    payload.name(), payload.category()));
                            context.setPacketHandled(true);
                        }));

        // Client-only handlers sit in a nested class that is only loaded when this branch runs.
        // This keeps In2bubbleClient references off the dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            ClientRegistration.registerClientbound(builder);
        } else {
            // On the server these handlers only mark packets handled, since the server sends these
            // types but never acts on receiving them.
            builder.clientbound()
                    .add(LinkedStorageSnapshotPayload.TYPE, LinkedStorageSnapshotPayload.CODEC, (payload, context) -> context.setPacketHandled(true))
                    .add(HighlightChestPayload.TYPE, HighlightChestPayload.CODEC, (payload, context) -> context.setPacketHandled(true))
                    .add(CurrentChestSettingsPayload.TYPE, CurrentChestSettingsPayload.CODEC, (payload, context) -> context.setPacketHandled(true));
        }

        // CHANNEL is assigned only after both directions are registered.
        CHANNEL = builder.bidirectional().build();
    }

    /**
     * Holder that keeps client-side handler registrations out of the server's class loading path.
     */
    private static class ClientRegistration {
        private static void registerClientbound(PayloadProtocol<RegistryFriendlyByteBuf, CustomPacketPayload> builder) {
            builder.clientbound()
                    .add(LinkedStorageSnapshotPayload.TYPE, LinkedStorageSnapshotPayload.CODEC, (payload, context) -> {
                        context.enqueueWork(() -> In2bubbleClient.handleLinkedStorageSnapshot(payload));
                        context.setPacketHandled(true);
                    })
                    .add(HighlightChestPayload.TYPE, HighlightChestPayload.CODEC, (payload, context) -> {
                        context.enqueueWork(() -> In2bubbleClient.handleHighlightChest(payload));
                        context.setPacketHandled(true);
                    })
                    .add(CurrentChestSettingsPayload.TYPE, CurrentChestSettingsPayload.CODEC, (payload, context) -> {
                        context.enqueueWork(() -> In2bubbleClient.handleCurrentChestSettings(payload));
                        context.setPacketHandled(true);
                    });
        }
    }
}
