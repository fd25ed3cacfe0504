/*
 * Checks the stream codecs of the network payloads on their own, with no game started. trip
 * encodes a payload into a fresh buffer, decodes it and requires that no bytes remain. A codec
 * that writes more than it reads therefore fails even when the decoded value looks right. Empty
 * payloads must decode to their shared INSTANCE and the others to equal values. Any string field
 * longer than 32 characters must make encoding throw.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in2bubble.upgradedchests.network.ConfigureCurrentChestPayload;
import in2bubble.upgradedchests.network.ConfigureLinkedChestPayload;
import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.DepositAllPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.OpenLinkedStoragePayload;
import in2bubble.upgradedchests.network.QuickStackPayload;
import in2bubble.upgradedchests.network.SelectLinkedItemPayload;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class PayloadCodecRulesTest {
    private static <T> T trip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        T back = codec.decode(buf);
        // Leftover bytes mean the encoder and decoder disagree on the layout.
        assertEquals(0, buf.readableBytes());
        return back;
    }

    private static <T> void assertEncodeFails(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        // Any RuntimeException passes, since the test does not fix which step rejects the value.
        assertThrows(RuntimeException.class, () -> codec.encode(new RegistryFriendlyByteBuf(Unpooled.buffer()), payload));
    }

    @Test
    void everyPayloadRoundTripsThroughItsCodec() {
        // The two positions use different dimensions, a negative x and a z of 1 << 20 (1048576),
        // covering the dimension key, the sign and large coordinates.
        GlobalPos a = GlobalPos.of(Level.OVERWORLD, new BlockPos(-3, 70, 12));
        GlobalPos b = GlobalPos.of(Level.NETHER, new BlockPos(8, -40, 1 << 20));
        UUID id = UUID.randomUUID();
        // Empty payloads decode to the shared singleton, so identity is checked rather than
        // equality.
        assertSame(QuickStackPayload.INSTANCE, trip(QuickStackPayload.CODEC, new QuickStackPayload()));
        assertSame(DepositAllPayload.INSTANCE, trip(DepositAllPayload.CODEC, new DepositAllPayload()));
        assertSame(OpenLinkedStoragePayload.INSTANCE, trip(OpenLinkedStoragePayload.CODEC, new OpenLinkedStoragePayload()));
        // The stack is compared through its toString of count and item rather than by equals.
        assertEquals("7 minecraft:coal", trip(SelectLinkedItemPayload.CODEC, new SelectLinkedItemPayload(new ItemStack(Items.COAL, 7))).stack().toString());
        // The three factories cover one position, two positions and the cleared state.
        for (HighlightChestPayload p : List.of(HighlightChestPayload.of(a), HighlightChestPayload.ofDouble(a, b), HighlightChestPayload.clear())) {
            assertEquals(p, trip(HighlightChestPayload.CODEC, p));
        }
        ConfigureCurrentChestPayload current = new ConfigureCurrentChestPayload(true, "Ores");
        assertEquals(current, trip(ConfigureCurrentChestPayload.CODEC, current));
        // 32 characters is the longest string here that round trips; the second test shows that 33
        // fails.
        CurrentChestSettingsPayload settings = new CurrentChestSettingsPayload(false, "x".repeat(32));
        assertEquals(settings, trip(CurrentChestSettingsPayload.CODEC, settings));
        ConfigureLinkedChestPayload linked = new ConfigureLinkedChestPayload(b, id, false, "Store", "Ores");
        assertEquals(linked, trip(ConfigureLinkedChestPayload.CODEC, linked));
        LinkedStorageSnapshotPayload.Chest chest = new LinkedStorageSnapshotPayload.Chest(a, id, true, "Store", "Misc");
        LinkedStorageSnapshotPayload snapshot = trip(LinkedStorageSnapshotPayload.CODEC, new LinkedStorageSnapshotPayload(3,
                List.of(new LinkedStorageSnapshotPayload.Entry(new ItemStack(Items.STONE, 1), 5_000_000_000L, "Ores, Misc")), List.of(chest)));
        assertEquals(3, snapshot.linkedChestCount());
        // The stack inside the entry is checked through its string, and the other fields one by
        // one.
        assertEquals("1 minecraft:stone", snapshot.entries().get(0).stack().toString());
        assertEquals(5_000_000_000L, snapshot.entries().get(0).count());
        assertEquals("Ores, Misc", snapshot.entries().get(0).categories());
        assertEquals(List.of(chest), snapshot.chests());
    }

    @Test
    void stringsLongerThanTheLimitFailToEncode() {
        // One character longer than the 32 that round trip above.
        String tooLong = "x".repeat(33);
        GlobalPos a = GlobalPos.of(Level.OVERWORLD, BlockPos.ZERO);
        assertEncodeFails(ConfigureCurrentChestPayload.CODEC, new ConfigureCurrentChestPayload(true, tooLong));
        assertEncodeFails(CurrentChestSettingsPayload.CODEC, new CurrentChestSettingsPayload(true, tooLong));
        // The long value goes into the first string of the linked chest payload here and into the
        // last string of a snapshot Chest below, so each payload that carries strings is checked.
        assertEncodeFails(ConfigureLinkedChestPayload.CODEC, new ConfigureLinkedChestPayload(a, UUID.randomUUID(), true, tooLong, ""));
        assertEncodeFails(LinkedStorageSnapshotPayload.CODEC, new LinkedStorageSnapshotPayload(1, List.of(),
                List.of(new LinkedStorageSnapshotPayload.Chest(a, UUID.randomUUID(), true, "", tooLong))));
    }
}
