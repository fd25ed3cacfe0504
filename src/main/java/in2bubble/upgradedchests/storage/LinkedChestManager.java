/*
 * Keeps, for each player, a list of linked chests in the player's persistent NBT and uses it to
 * move items into those chests remotely, to report their combined contents and to point the player
 * at a chest holding a given item. Opening a chest or ender chest records it with an identity
 * UUID. Every later operation re-resolves each link against the world, drops links whose block or
 * identity no longer matches, and folds the two halves of a double chest into one logical target
 * keyed by the half with the lower packed position. Static maps keyed by player UUID hold the
 * chest each player last opened and the chest currently highlighted for them, so
 * configureCurrentChest only acts after rememberOpenedChest has run for that player. Lid
 * animations started by transfers are queued and closed later by onServerTick.
 */
package in2bubble.upgradedchests.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;
import in2bubble.upgradedchests.block.entity.UpgradedChestBlockEntity;
import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.ModNetworking;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.event.TickEvent;

public final class LinkedChestManager {
    /**
     * Cap on stored links per player; when a new chest is linked at the cap, the oldest entry at
     * the front of the list is dropped.
     */
    private static final int MAX_LINKED_CHESTS = 256;
    /**
     * Most characters a category keeps after control characters are removed, before surrounding
     * whitespace is stripped.
     */
    private static final int MAX_CATEGORY_LENGTH = 32;
    /**
     * Most characters a name keeps, counted the same way as the category limit.
     */
    private static final int MAX_NAME_LENGTH = 32;
    /**
     * Delay in server ticks between opening a chest lid for a transfer and closing it again.
     */
    private static final int TRANSFER_ANIMATION_TICKS = 12;

    /**
     * Player UUID to the chest chosen by selectItemTarget; removed when the player opens that
     * chest or the other half of it.
     */
    private static final Map<UUID, GlobalPos> SELECTED_TARGETS = new HashMap<>();
    /**
     * Player UUID to the location of the linkable chest the player opened most recently;
     * configureCurrentChest reads it, and each new open overwrites it.
     */
    private static final Map<UUID, GlobalPos> CURRENT_OPEN_CHESTS = new HashMap<>();
    /**
     * Pending lid closes, added by scheduleChestClose and run and removed by onServerTick once
     * their tick is reached.
     */
    private static final List<ScheduledChestClose> SCHEDULED_CHEST_CLOSES = new ArrayList<>();

    /**
     * One logical storage resolved from a link. For a double chest the location is the canonical
     * half and the container may span both halves; the category comes from the link that produced
     * the target.
     */
    private record ResolvedTarget(GlobalPos location, Container container, String category) {
    }

    /**
     * validLinks are all links that still match the world, searchable or not; targets are only the
     * searchable containers, one per logical chest.
     */
    private record Resolution(List<LinkedChest> validLinks, List<ResolvedTarget> targets) {
    }

    /**
     * dueTick is compared against the server's tick count.
     */
    private record ScheduledChestClose(int dueTick, Runnable closeAction) {
    }

    /**
     * Stored link; identity must match the chest found at location for the link to stay valid, and
     * searchable decides whether the chest takes part in transfers and snapshots.
     */
    public record LinkedChest(GlobalPos location, UUID identity, boolean searchable, String category, String name) {
        /**
         * Optional fields fall back to false and empty strings when absent. The NBT written by
         * setLinkedChests uses the same names for searchable, category and name but stores the
         * location as a dimension string plus separate x, y and z keys.
         */
        public static final Codec<LinkedChest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                GlobalPos.CODEC.fieldOf("location").forGetter(LinkedChest::location),
                UUIDUtil.CODEC.fieldOf("identity").forGetter(LinkedChest::identity),
                Codec.BOOL.optionalFieldOf("searchable", false).forGetter(LinkedChest::searchable),
                Codec.STRING.optionalFieldOf("category", "").forGetter(LinkedChest::category),
                Codec.STRING.optionalFieldOf("name", "").forGetter(LinkedChest::name)
        ).apply(instance, LinkedChest::new));

        /**
         * Keeps the stored name; only the category is sanitized and replaced.
         */
        public LinkedChest withSettings(boolean searchable, String category) {
            return new LinkedChest(location, identity, searchable, sanitizeCategory(category), name);
        }

        /**
         * Sanitizes both name and category; location and identity stay fixed so the link still
         * validates against the same chest.
         */
        public LinkedChest withSettings(boolean searchable, String name, String category) {
            return new LinkedChest(location, identity, searchable, sanitizeCategory(category), sanitizeName(name));
        }
    }

    private LinkedChestManager() {
    }

    /**
     * Reads the link list back from the player's persistent tag in stored order. An absent key
     * gives an immutable empty list; otherwise the result is a fresh mutable list. Any exception
     * while building an entry drops just that entry, missing coordinates default to 0, and an
     * entry without an identity yields a null identity.
     */
    private static List<LinkedChest> getLinkedChests(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        if (!tag.contains("upgraded_chests:linked_chests")) return List.of();

        ListTag list = tag.getListOrEmpty("upgraded_chests:linked_chests");
        List<LinkedChest> chests = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompoundOrEmpty(i);
            try {
                Identifier dimLoc = Identifier.parse(entry.getStringOr("dimension", ""));
                ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, dimLoc);
                BlockPos pos = new BlockPos(entry.getIntOr("x", 0), entry.getIntOr("y", 0), entry.getIntOr("z", 0));
                GlobalPos location = GlobalPos.of(dim, pos);
                UUID identity = entry.read("identity", UUIDUtil.CODEC).orElse(null);
                boolean searchable = entry.getBooleanOr("searchable", false);
                String category = entry.getStringOr("category", "");
                String name = entry.getStringOr("name", "");
                chests.add(new LinkedChest(location, identity, searchable, category, name));
            } catch (Exception e) {
            }
        }
        return chests;
    }

    /**
     * Replaces the whole stored list, writing the keys that getLinkedChests reads back, in the
     * same order as the given list.
     */
    private static void setLinkedChests(ServerPlayer player, List<LinkedChest> chests) {
        CompoundTag tag = player.getPersistentData();
        ListTag list = new ListTag();
        for (LinkedChest chest : chests) {
            CompoundTag entry = new CompoundTag();
            entry.putString("dimension", chest.location().dimension().identifier().toString());
            entry.putInt("x", chest.location().pos().getX());
            entry.putInt("y", chest.location().pos().getY());
            entry.putInt("z", chest.location().pos().getZ());
            entry.store("identity", UUIDUtil.CODEC, chest.identity());
            entry.putBoolean("searchable", chest.searchable());
            entry.putString("category", chest.category());
            entry.putString("name", chest.name());
            list.add(entry);
        }
        tag.put("upgraded_chests:linked_chests", list);
    }

    /**
     * Runs every close whose due tick has passed and removes it through the iterator, so each
     * close runs once. Example: a close queued at tick 1000 gets dueTick 1012 and runs on the
     * first post-tick whose count is 1012 or more; entries not yet due stay queued.
     */
    public static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        int currentTick = event.server().getTickCount();
        Iterator<ScheduledChestClose> iterator = SCHEDULED_CHEST_CLOSES.iterator();
        while (iterator.hasNext()) {
            ScheduledChestClose scheduled = iterator.next();
            if (currentTick < scheduled.dueTick()) continue;
            iterator.remove();
            scheduled.closeAction().run();
        }
    }

    /**
     * Name-based UUID derived from the player's UUID, so every ender chest a player opens maps to
     * the same identity, which stays the same across restarts and matches the one shared ender
     * inventory per player.
     */
    public static UUID getEnderChestIdentity(ServerPlayer player) {
        return UUID.nameUUIDFromBytes(("ender_chest:" + player.getUUID()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Ender chests get the per-player ender identity and upgraded chests report their own stored
     * identity. Any block entity that is not an UpgradedChestBlockEntity gives null, which makes
     * every caller skip that chest.
     */
    private static UUID getChestIdentityFor(ServerPlayer player, BlockState state, BlockEntity blockEntity) {
        if (state.getBlock() instanceof EnderChestBlock) {
            return getEnderChestIdentity(player);
        }
        if (blockEntity instanceof UpgradedChestBlockEntity upgraded) {
            return upgraded.getChestIdentity();
        }
        return null;
    }

    /**
     * Called with the chest a player has just opened. It records the location as the player's
     * current chest, links the chest if no entry matches both location and identity, sends the
     * link's settings to the client and clears a highlight that points at this chest.
     */
    public static void rememberOpenedChest(ServerPlayer player, ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!isLinkableChest(state, blockEntity)) return;

        UUID identity = getChestIdentityFor(player, state, blockEntity);
        if (identity == null) return;
        // immutable() keeps a mutable position passed in from changing the stored key later.
        GlobalPos location = GlobalPos.of(level.dimension(), pos.immutable());
        CURRENT_OPEN_CHESTS.put(player.getUUID(), location);
        List<LinkedChest> current = getLinkedChests(player);

        LinkedChest openedLink = null;
        for (LinkedChest linked : current) {
            if (linked.location().equals(location) && linked.identity().equals(identity)) {
                openedLink = linked;
                break;
            }
        }

        // An entry at the same location but with a different identity is removed, since the chest
        // there is now a different one. If the list is still at 256 after that, the oldest entry
        // goes; e.g. 256 entries with none at this spot leave 255 plus the new one. New links
        // start searchable with empty category and name.
        if (openedLink == null) {
            ArrayList<LinkedChest> updated = new ArrayList<>(current);
            updated.removeIf(candidate -> candidate.location().equals(location));
            if (updated.size() >= MAX_LINKED_CHESTS) {
                updated.removeFirst();
            }
            openedLink = new LinkedChest(location, identity, true, "", "");
            updated.add(openedLink);
            setLinkedChests(player, List.copyOf(updated));
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.chest_linked"));
        }

        // Sent for new and existing links alike, so the client shows the stored searchable flag
        // and category.
        ModNetworking.sendToPlayer(player, new CurrentChestSettingsPayload(openedLink.searchable(), openedLink.category()));

        GlobalPos selected = SELECTED_TARGETS.get(player.getUUID());
        // isSameChest also matches the other half of a double chest, so opening either half clears
        // the highlight.
        if (selected != null && isSameChest(selected, location, state)) {
            SELECTED_TARGETS.remove(player.getUUID());
            ModNetworking.sendToPlayer(player, HighlightChestPayload.clear());
        }
    }

    /**
     * Applies searchable and category to the chest the player last opened and to the stored link
     * for its double-chest partner. The player must be in the same dimension and within 8 blocks,
     * since a squared distance above 64 is rejected, and the block must still be a linkable chest
     * with an identity.
     */
    public static void configureCurrentChest(ServerPlayer player, boolean searchable, String category) {
        GlobalPos location = CURRENT_OPEN_CHESTS.get(player.getUUID());
        if (location == null) return;

        ServerLevel level = player.level().getServer().getLevel(location.dimension());
        if (level == null) return;

        BlockPos pos = location.pos();
        if (!player.level().dimension().equals(location.dimension())
                || player.blockPosition().distSqr(pos) > 64.0D) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!isLinkableChest(state, blockEntity)) return;

        UUID identity = getChestIdentityFor(player, state, blockEntity);
        if (identity == null) return;

        String cleanCategory = sanitizeCategory(category);
        List<LinkedChest> current = getLinkedChests(player);
        ArrayList<LinkedChest> updated = new ArrayList<>(current.size());
        boolean changed = false;

        // The partner entry is matched by position only, not identity, so a linked other half gets
        // the same settings.
        BlockPos partnerPos = getPartnerPosOf(player, location);
        for (LinkedChest linked : current) {
            boolean isTarget = linked.location().equals(location) && linked.identity().equals(identity);
            boolean isPartner = partnerPos != null 
                    && linked.location().dimension().equals(location.dimension())
                    && linked.location().pos().equals(partnerPos);
            
            if (isTarget || isPartner) {
                LinkedChest replacement = linked.withSettings(searchable, cleanCategory);
                updated.add(replacement);
                // Records compare by all fields, so the list is written back only when some entry
                // actually changed.
                if (!replacement.equals(linked)) {
                    changed = true;
                }
            } else {
                updated.add(linked);
            }
        }

        if (changed) {
            setLinkedChests(player, List.copyOf(updated));
        }
        // Sent even when nothing changed, echoing the sanitized category.
        ModNetworking.sendToPlayer(player, new CurrentChestSettingsPayload(searchable, cleanCategory));
    }

    /**
     * Changes the link chosen by location and identity, together with any stored entry at the
     * partner position. Matched entries that fail isLinkedChestStillValid are dropped instead of
     * updated. When anything changed, the list is saved and an unfiltered snapshot is sent;
     * otherwise nothing is sent.
     */
    public static void configureLinkedChest(ServerPlayer player, GlobalPos location, UUID identity, boolean searchable, String name, String category) {
        String cleanName = sanitizeName(name);
        String cleanCategory = sanitizeCategory(category);
        List<LinkedChest> current = getLinkedChests(player);
        ArrayList<LinkedChest> updated = new ArrayList<>(current.size());
        boolean changed = false;

        // getPartnerPosOf gives null when the chunk is not loaded, in which case only the exact
        // match is updated.
        BlockPos partnerPos = getPartnerPosOf(player, location);
        for (LinkedChest linked : current) {
            boolean isTarget = linked.location().equals(location) && linked.identity().equals(identity);
            boolean isPartner = partnerPos != null
                    && linked.location().dimension().equals(location.dimension())
                    && linked.location().pos().equals(partnerPos);

            if (isTarget || isPartner) {
                if (isLinkedChestStillValid(player, linked)) {
                    LinkedChest replacement = linked.withSettings(searchable, cleanName, cleanCategory);
                    updated.add(replacement);
                    if (!replacement.equals(linked)) {
                        changed = true;
                    }
                } else {
                    changed = true;
                }
            } else {
                updated.add(linked);
            }
        }

        if (changed) {
            setLinkedChests(player, List.copyOf(updated));
            sendStorageSnapshot(player, "", "");
        }
    }

    /**
     * Moves items only into containers that already hold a stack of the same item and components.
     * It goes through resolveTargets, so nothing moves when the nearest target in the player's
     * dimension is beyond 32 blocks; the message then tells whether any valid links exist.
     */
    public static void quickStack(ServerPlayer player) {
        Resolution resolution = resolveTargets(player);
        if (resolution.targets().isEmpty()) {
            if (!resolution.validLinks().isEmpty()) {
                player.sendOverlayMessage(Component.translatable("message.upgraded_chests.chests_out_of_range"));
            } else {
                player.sendOverlayMessage(Component.translatable("message.upgraded_chests.no_linked_chests"));
            }
            return;
        }

        int moved = 0;
        // Stacks in this list are shrunk in place by insertIntoContainer, so the player's
        // inventory changes directly and is synced afterwards.
        List<ItemStack> playerItems = player.getInventory().getNonEquipmentItems();
        Set<ResolvedTarget> affectedTargets = new HashSet<>();

        for (ItemStack source : playerItems) {
            if (source.isEmpty()) continue;

            // Targets are tried in stored link order, so earlier links fill first; the inner loop
            // stops once the stack is used up.
            for (ResolvedTarget resolved : resolution.targets()) {
                if (source.isEmpty()) break;
                Container target = resolved.container();

                // A target with no matching stack is skipped even if it has empty slots.
                if (!containsMatchingItem(target, source)) continue;

                int inserted = insertIntoContainer(target, source);
                if (inserted > 0) {
                    moved += inserted;
                    affectedTargets.add(resolved);
                }
            }
        }

        if (moved > 0) {
            // Marks the inventory changed and pushes both the inventory menu and the open menu,
            // since stacks were edited outside any menu.
            player.getInventory().setChanged();
            player.inventoryMenu.broadcastChanges();
            player.containerMenu.broadcastChanges();
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.items_moved", moved));
            
            // affectedTargets is a set, so each logical chest is animated once however many stacks
            // went into it.
            triggerChestTransferEffects(player, affectedTargets);
        } else {
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.no_matching_items"));
        }
    }

    /**
     * Same flow as quickStack, except that every target takes any item, first topping up matching
     * stacks and then using empty slots, in link order.
     */
    public static void depositAll(ServerPlayer player) {
        Resolution resolution = resolveTargets(player);
        if (resolution.targets().isEmpty()) {
            if (!resolution.validLinks().isEmpty()) {
                player.sendOverlayMessage(Component.translatable("message.upgraded_chests.chests_out_of_range"));
            } else {
                player.sendOverlayMessage(Component.translatable("message.upgraded_chests.no_linked_chests"));
            }
            return;
        }

        int moved = 0;
        List<ItemStack> playerItems = player.getInventory().getNonEquipmentItems();
        Set<ResolvedTarget> affectedTargets = new HashSet<>();

        for (ItemStack source : playerItems) {
            if (source.isEmpty()) continue;

            for (ResolvedTarget resolved : resolution.targets()) {
                if (source.isEmpty()) break;
                Container target = resolved.container();

                int inserted = insertIntoContainer(target, source);
                if (inserted > 0) {
                    moved += inserted;
                    affectedTargets.add(resolved);
                }
            }
        }

        if (moved > 0) {
            player.getInventory().setChanged();
            player.inventoryMenu.broadcastChanges();
            player.containerMenu.broadcastChanges();
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.items_moved", moved));
            
            triggerChestTransferEffects(player, affectedTargets);
        } else {
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.no_matching_items"));
        }
    }

    /**
     * Plays an open animation on each chest that received items and queues the matching close
     * TRANSFER_ANIMATION_TICKS later. Ender chest targets are skipped because their block entity
     * is not a ChestBlockEntity, as is any position whose block entity has changed.
     */
    private static void triggerChestTransferEffects(ServerPlayer player, Set<ResolvedTarget> affectedTargets) {
        for (ResolvedTarget resolved : affectedTargets) {
            ServerLevel targetLevel = player.level().getServer().getLevel(resolved.location().dimension());
            if (targetLevel == null) continue;

            BlockPos targetPos = resolved.location().pos();
            BlockEntity be = targetLevel.getBlockEntity(targetPos);
            if (!(be instanceof ChestBlockEntity chest)) continue;

            // The four upgraded chest types are opened and closed through startOpen and stopOpen;
            // every other ChestBlockEntity is driven by block events and sounds directly.
            boolean isCustom = (chest instanceof IronChestBlockEntity)
                    || chest instanceof GoldChestBlockEntity
                    || chest instanceof DiamondChestBlockEntity
                    || chest instanceof NetheriteChestBlockEntity;
            boolean isVanilla = !isCustom;

            BlockState state = targetLevel.getBlockState(targetPos);
            ChestBlockEntity partnerChest = null;
            // For a double chest the other half is found so its lid moves too; it only counts when
            // it is the same block and a different ChestBlockEntity.
            if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != net.minecraft.world.level.block.state.properties.ChestType.SINGLE) {
                BlockPos partnerPos = ChestBlock.getConnectedBlockPos(targetPos, state);
                BlockState partnerState = targetLevel.getBlockState(partnerPos);
                if (partnerState.is(state.getBlock())) {
                    BlockEntity partnerBe = targetLevel.getBlockEntity(partnerPos);
                    if (partnerBe instanceof ChestBlockEntity partner && partner != chest) {
                        partnerChest = partner;
                    }
                }
            }
            // Final copy so the close lambdas can capture it.
            ChestBlockEntity finalPartner = partnerChest;

            if (isVanilla) {
                // Pitch is random between 0.9 and 1.0. Block event type 1 with value 1 opens the
                // vanilla chest lid and the queued value 0 closes it.
                targetLevel.playSound(null, targetPos, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5F, targetLevel.getRandom().nextFloat() * 0.1F + 0.9F);
                targetLevel.blockEvent(targetPos, state.getBlock(), 1, 1);
                if (finalPartner != null) {
                    targetLevel.blockEvent(finalPartner.getBlockPos(), targetLevel.getBlockState(finalPartner.getBlockPos()).getBlock(), 1, 1);
                }
                // The close re-reads the block state and skips removed block entities, since the
                // chest may be broken within the 12 ticks.
                scheduleChestClose(player, () -> {
                    if (!chest.isRemoved()) {
                        BlockState currentState = targetLevel.getBlockState(targetPos);
                        targetLevel.playSound(null, targetPos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, targetLevel.getRandom().nextFloat() * 0.1F + 0.9F);
                        targetLevel.blockEvent(targetPos, currentState.getBlock(), 1, 0);
                    }
                    if (finalPartner != null && !finalPartner.isRemoved()) {
                        BlockState partnerState = targetLevel.getBlockState(finalPartner.getBlockPos());
                        targetLevel.blockEvent(finalPartner.getBlockPos(), partnerState.getBlock(), 1, 0);
                    }
                });
            } else {
                // Each startOpen here, for either half, is paired with one stopOpen in the queued
                // close.
                chest.startOpen(player);
                if (finalPartner != null) {
                    finalPartner.startOpen(player);
                }
                scheduleChestClose(player, () -> {
                    if (!chest.isRemoved()) {
                        chest.stopOpen(player);
                    }
                    if (finalPartner != null && !finalPartner.isRemoved()) {
                        finalPartner.stopOpen(player);
                    }
                });
            }
        }
    }

    /**
     * dueTick is the current server tick plus TRANSFER_ANIMATION_TICKS.
     */
    private static void scheduleChestClose(ServerPlayer player, Runnable closeAction) {
        SCHEDULED_CHEST_CLOSES.add(new ScheduledChestClose(player.level().getServer().getTickCount() + TRANSFER_ANIMATION_TICKS, closeAction));
    }

    /**
     * Sends the combined contents of every searchable linked chest at any distance, plus a
     * per-chest list of all valid links. Null or empty filters are ignored; the category filter is
     * a case-insensitive equality test against the target's own link category, and the search
     * query is a case-insensitive substring test on each stack's display name.
     */
    public static void sendStorageSnapshot(ServerPlayer player, String searchQuery, String categoryFilter) {
        Resolution resolution = resolveTargetsUnbounded(player);
        ArrayList<LinkedStorageSnapshotPayload.Entry> totals = new ArrayList<>();

        for (ResolvedTarget target : resolution.targets()) {
            if (categoryFilter != null && !categoryFilter.isEmpty() && !target.category().equalsIgnoreCase(categoryFilter)) {
                continue;
            }

            Container container = target.container();
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty()) continue;

                if (searchQuery != null && !searchQuery.isEmpty()) {
                    String name = stack.getHoverName().getString().toLowerCase();
                    if (!name.contains(searchQuery.toLowerCase())) {
                        continue;
                    }
                }

                // Linear scan merges stacks with the same item and components into one entry.
                // Example: 40 torches in a chest with category "Light" and 30 in one with "Misc"
                // give one entry with count 70 and categories "Light, Misc"; counts may exceed a
                // stack's maximum.
                int existingIndex = -1;
                for (int i = 0; i < totals.size(); i++) {
                    if (ItemStack.isSameItemSameComponents(totals.get(i).stack(), stack)) {
                        existingIndex = i;
                        break;
                    }
                }

                if (existingIndex >= 0) {
                    LinkedStorageSnapshotPayload.Entry old = totals.get(existingIndex);
                    totals.set(existingIndex, new LinkedStorageSnapshotPayload.Entry(old.stack(), old.count() + stack.getCount(), mergeCategories(old.categories(), target.category())));
                } else {
                    // The stored stack is a single-item copy used as the key and icon; the total
                    // is kept in count.
                    totals.add(new LinkedStorageSnapshotPayload.Entry(stack.copyWithCount(1), stack.getCount(), target.category()));
                }
            }
        }

        // Sorted by display name, ignoring case.
        totals.sort((a, b) -> a.stack().getHoverName().getString().compareToIgnoreCase(b.stack().getHoverName().getString()));
        // The first value is the number of distinct searchable targets, not the number of links.
        ModNetworking.sendToPlayer(player, new LinkedStorageSnapshotPayload(resolution.targets().size(), List.copyOf(totals), makeChestSnapshot(player, resolution.validLinks())));
    }

    /**
     * Highlights the searchable linked chest, at any distance, that holds the requested item and
     * is nearest to the player. Ties keep the first target in link order because only a strictly
     * smaller distance replaces the best.
     */
    public static void selectItemTarget(ServerPlayer player, ItemStack requested) {
        if (requested.isEmpty()) return;

        Resolution resolution = resolveTargetsUnbounded(player);
        ResolvedTarget best = null;
        double bestDistance = Double.MAX_VALUE;

        for (ResolvedTarget target : resolution.targets()) {
            if (!containsMatchingItem(target.container(), requested)) continue;

            double distance;
            if (target.location().dimension().equals(player.level().dimension())) {
                distance = target.location().pos().distSqr(player.blockPosition());
            } else {
                // Different dimension — lowest priority (beyond any same-dim distance)
                distance = Double.MAX_VALUE / 2;
            }
            if (best == null || distance < bestDistance) {
                best = target;
                bestDistance = distance;
            }
        }

        if (best == null) {
            player.sendOverlayMessage(Component.translatable("message.upgraded_chests.item_not_found"));
            return;
        }

        // Stored so rememberOpenedChest can clear the highlight when the player opens this chest
        // or its other half.
        SELECTED_TARGETS.put(player.getUUID(), best.location());
        HighlightChestPayload highlightPayload;
        
        ServerLevel bestLevel = player.level().getServer().getLevel(best.location().dimension());
        if (bestLevel != null) {
            BlockPos bestPos = best.location().pos();
            BlockState bestState = bestLevel.getBlockState(bestPos);
            // For a double chest both halves are sent so the whole chest is highlighted; for a
            // single chest, or when the level is not found, only the resolved location is sent.
            if (bestState.getBlock() instanceof ChestBlock && bestState.getValue(ChestBlock.TYPE) != net.minecraft.world.level.block.state.properties.ChestType.SINGLE) {
                BlockPos partnerPos = ChestBlock.getConnectedBlockPos(bestPos, bestState);
                if (partnerPos != null) {
                    GlobalPos partnerGlobalPos = GlobalPos.of(best.location().dimension(), partnerPos.immutable());
                    highlightPayload = HighlightChestPayload.ofDouble(best.location(), partnerGlobalPos);
                } else {
                    highlightPayload = HighlightChestPayload.of(best.location());
                }
            } else {
                highlightPayload = HighlightChestPayload.of(best.location());
            }
        } else {
            highlightPayload = HighlightChestPayload.of(best.location());
        }

        ModNetworking.sendToPlayer(player, highlightPayload);
        player.sendOverlayMessage(Component.translatable("message.upgraded_chests.chest_highlighted"));
    }

    /**
     * Range gate for quickStack and depositAll. Only the nearest target in the player's dimension
     * is checked against 1024, that is 32 blocks squared: nearest at 30 blocks gives 900 and
     * passes, at 33 gives 1089 and fails. Once it passes, all targets are returned, farther ones
     * and other dimensions included. With no target in the player's dimension the distance stays
     * at Double.MAX_VALUE and the target list comes back empty.
     */
    private static Resolution resolveTargets(ServerPlayer player) {
        Resolution base = resolveTargetsUnbounded(player);
        double MAX_RANGE_SQ = 1024.0;

        // Only targets in the player's dimension count towards the range check
        double nearestDistSq = Double.MAX_VALUE;
        for (ResolvedTarget target : base.targets()) {
            if (target.location().dimension().equals(player.level().dimension())) {
                double d = target.location().pos().distSqr(player.blockPosition());
                if (d < nearestDistSq) {
                    nearestDistSq = d;
                }
            }
        }

        if (nearestDistSq > MAX_RANGE_SQ) {
            // Chest list is fine but the container is out of range — tell the player
            return new Resolution(base.validLinks(), List.of());
        }
        return base;
    }

    /**
     * Checks every stored link against the world with no range limit. Valid links keep their order
     * and searchable ones become targets, at most one per logical chest. Links whose dimension is
     * missing, whose block is no longer a linkable chest, or whose identity differs are dropped,
     * and the stored list is rewritten when any were.
     */
    private static Resolution resolveTargetsUnbounded(ServerPlayer player) {
        List<LinkedChest> current = getLinkedChests(player);
        ArrayList<LinkedChest> validLinks = new ArrayList<>();
        ArrayList<ResolvedTarget> targets = new ArrayList<>();
        Set<String> seenLogicalChests = new HashSet<>();

        for (LinkedChest linked : current) {
            // Ender chest links are valid wherever they point, since the inventory belongs to the
            // player; all searchable ones share one key, so the ender inventory is a target at
            // most once.
            if (linked.identity().equals(getEnderChestIdentity(player))) {
                validLinks.add(linked);
                if (linked.searchable()) {
                    String key = "ender@" + player.getUUID();
                    if (seenLogicalChests.add(key)) {
                        targets.add(new ResolvedTarget(linked.location(), player.getEnderChestInventory(), linked.category()));
                    }
                }
                continue;
            }

            ServerLevel level = player.level().getServer().getLevel(linked.location().dimension());
            if (level == null) continue;

            BlockPos pos = linked.location().pos();
            // Loads the chunk so the block state and block entity of a far-away chest can be read.
            level.getChunkAt(pos);
            BlockState state = level.getBlockState(pos);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (!isLinkableChest(state, blockEntity)) continue;

            UUID actualIdentity = getChestIdentityFor(player, state, blockEntity);
            if (actualIdentity == null) continue;

            if (!linked.identity().equals(actualIdentity)) continue;

            validLinks.add(linked);
            // Past this point the block is a ChestBlock, since isLinkableChest admits only chests
            // and ender chests and ender blocks stop here, so reading ChestBlock.TYPE below is
            // valid.
            if (!linked.searchable() || state.getBlock() instanceof EnderChestBlock) continue;

            // The half with the smaller packed position is canonical, so both halves produce the
            // same key and only the first linked half in list order adds a target. Example: halves
            // packing to 10 and 11 both give the key "<dimension>@10".
            BlockPos canonical = pos;
            if (state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                BlockPos partner = ChestBlock.getConnectedBlockPos(pos, state);
                if (partner.asLong() < canonical.asLong()) {
                    canonical = partner;
                }
            }

            String key = linked.location().dimension().identifier().toString() + "@" + canonical.asLong();
            if (!seenLogicalChests.add(key)) continue;

            // With the last argument true, this returns the combined container of a double chest
            // even if its lid is blocked; a null result falls back to the block entity itself.
            Container container = ChestBlock.getContainer((ChestBlock) state.getBlock(), state, level, pos, true);
            if (container == null) {
                container = (Container) blockEntity;
            }
            // The target's category comes from whichever half was reached first.
            targets.add(new ResolvedTarget(GlobalPos.of(level.dimension(), canonical.immutable()), container, linked.category()));
        }

        // validLinks is an ordered subset of current, so inequality means at least one link was
        // dropped.
        if (!validLinks.equals(current)) {
            setLinkedChests(player, List.copyOf(validLinks));
        }

        return new Resolution(List.copyOf(validLinks), List.copyOf(targets));
    }

    /**
     * Gives the other half's position for a double chest, or null for a single chest, a non-chest
     * block, an unknown dimension or an unloaded chunk; hasChunkAt only checks and does not load.
     */
    private static BlockPos getPartnerPosOf(ServerPlayer player, GlobalPos location) {
        ServerLevel level = player.level().getServer().getLevel(location.dimension());
        if (level == null) return null;
        BlockPos pos = location.pos();
        if (!level.hasChunkAt(pos)) return null;
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            return ChestBlock.getConnectedBlockPos(pos, state);
        }
        return null;
    }

    /**
     * Builds one entry per logical chest from all valid links, searchable or not, grouping halves
     * by the same canonical key as resolveTargetsUnbounded. LinkedHashMap keeps groups in
     * first-link order, and the canonical half is taken from the block state at call time.
     */
    private static List<LinkedStorageSnapshotPayload.Chest> makeChestSnapshot(ServerPlayer player, List<LinkedChest> links) {
        Map<String, List<LinkedChest>> groups = new LinkedHashMap<>();
        Map<String, GlobalPos> groupCanonicalPos = new HashMap<>();

        for (LinkedChest linked : links) {
            ServerLevel level = player.level().getServer().getLevel(linked.location().dimension());
            if (level == null) continue;
            BlockPos pos = linked.location().pos();
            BlockState state = level.getBlockState(pos);

            BlockPos canonicalPos = pos;
            if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                BlockPos partner = ChestBlock.getConnectedBlockPos(pos, state);
                if (partner != null && partner.asLong() < canonicalPos.asLong()) {
                    canonicalPos = partner;
                }
            }

            String key = linked.location().dimension().identifier().toString() + "@" + canonicalPos.asLong();
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(linked);
            groupCanonicalPos.put(key, GlobalPos.of(linked.location().dimension(), canonicalPos.immutable()));
        }

        ArrayList<LinkedStorageSnapshotPayload.Chest> chests = new ArrayList<>();
        for (Map.Entry<String, List<LinkedChest>> entry : groups.entrySet()) {
            String key = entry.getKey();
            List<LinkedChest> group = entry.getValue();
            GlobalPos canonicalPos = groupCanonicalPos.get(key);

            // The link at the canonical position supplies identity and name when present;
            // otherwise the group's first link does.
            LinkedChest primary = null;
            for (LinkedChest c : group) {
                if (c.location().equals(canonicalPos)) {
                    primary = c;
                    break;
                }
            }
            if (primary == null) primary = group.get(0);

            // A merged chest is reported searchable if either half is.
            boolean searchable = false;
            for (LinkedChest c : group) {
                if (c.searchable()) {
                    searchable = true;
                    break;
                }
            }

            // Categories of both halves are joined without case-insensitive duplicates.
            String mergedCategory = "";
            for (LinkedChest c : group) {
                mergedCategory = mergeCategories(mergedCategory, c.category());
            }

            // The primary name wins; an empty primary name falls back to the first non-empty name
            // in the group.
            String mergedName = primary.name();
            if (mergedName.isEmpty()) {
                for (LinkedChest c : group) {
                    if (!c.name().isEmpty()) {
                        mergedName = c.name();
                        break;
                    }
                }
            }

            chests.add(new LinkedStorageSnapshotPayload.Chest(canonicalPos, primary.identity(), searchable, mergedName, mergedCategory));
        }

        return List.copyOf(chests);
    }

    /**
     * Ender links always pass; other links need a linkable chest at their position whose identity
     * equals the stored one.
     */
    private static boolean isLinkedChestStillValid(ServerPlayer player, LinkedChest linked) {
        if (linked.identity().equals(getEnderChestIdentity(player))) return true;

        ServerLevel level = player.level().getServer().getLevel(linked.location().dimension());
        if (level == null) return false;
        BlockPos pos = linked.location().pos();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!isLinkableChest(state, blockEntity)) return false;

        UUID actualIdentity = getChestIdentityFor(player, state, blockEntity);
        return linked.identity().equals(actualIdentity);
    }

    /**
     * True when both are in the same dimension and either share a position or the selected one is
     * the other half of the opened double chest.
     */
    private static boolean isSameChest(GlobalPos selected, GlobalPos opened, BlockState openedState) {
        if (!selected.dimension().equals(opened.dimension())) return false;
        if (selected.pos().equals(opened.pos())) return true;
        if (!(openedState.getBlock() instanceof ChestBlock)) return false;
        return openedState.getValue(ChestBlock.TYPE) != ChestType.SINGLE
                && ChestBlock.getConnectedBlockPos(opened.pos(), openedState).equals(selected.pos());
    }

    /**
     * Accepts a ChestBlock whose block entity is a Container, or an EnderChestBlock with an
     * EnderChestBlockEntity.
     */
    private static boolean isLinkableChest(BlockState state, BlockEntity blockEntity) {
        return (state.getBlock() instanceof ChestBlock && blockEntity instanceof Container)
                || (state.getBlock() instanceof EnderChestBlock && blockEntity instanceof EnderChestBlockEntity);
    }

    /**
     * Matches by item and components only; counts are ignored.
     */
    private static boolean containsMatchingItem(Container container, ItemStack source) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, source)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops control characters, keeps at most 32 of the rest and then strips surrounding
     * whitespace, so the result can be shorter than 32. Example: "  Ores\n" gives "Ores"; null
     * gives "".
     */
    private static String sanitizeCategory(String category) {
        if (category == null) return "";
        StringBuilder cleaned = new StringBuilder(Math.min(category.length(), MAX_CATEGORY_LENGTH));
        for (int i = 0; i < category.length() && cleaned.length() < MAX_CATEGORY_LENGTH; i++) {
            char c = category.charAt(i);
            if (!Character.isISOControl(c)) {
                cleaned.append(c);
            }
        }
        return cleaned.toString().strip();
    }

    /**
     * Same rules as sanitizeCategory, with the name limit.
     */
    private static String sanitizeName(String name) {
        if (name == null) return "";
        StringBuilder cleaned = new StringBuilder(Math.min(name.length(), MAX_NAME_LENGTH));
        for (int i = 0; i < name.length() && cleaned.length() < MAX_NAME_LENGTH; i++) {
            char c = name.charAt(i);
            if (!Character.isISOControl(c)) {
                cleaned.append(c);
            }
        }
        return cleaned.toString().strip();
    }

    /**
     * Adds a category to a comma-separated list unless it is already there, compared without case.
     * Example: "Ores, Tools" plus "tools" stays "Ores, Tools", and plus "Food" gives "Ores, Tools,
     * Food". A blank incoming value returns existing unchanged, and the existing list is itself
     * passed through sanitizeCategory, so it is cut to 32 characters before the check.
     */
    private static String mergeCategories(String existing, String incoming) {
        String cleanIncoming = sanitizeCategory(incoming);
        if (cleanIncoming.isEmpty()) return existing == null ? "" : existing;
        String cleanExisting = sanitizeCategory(existing);
        if (cleanExisting.isEmpty()) return cleanIncoming;
        for (String part : cleanExisting.split(", ")) {
            if (part.equalsIgnoreCase(cleanIncoming)) return cleanExisting;
        }
        return cleanExisting + ", " + cleanIncoming;
    }

    /**
     * Moves as much of source as fits, shrinking source in place, and returns the count moved. The
     * first pass tops up stacks of the same item and components, the second fills empty slots.
     * Example: 40 cobblestone into a chest whose only cobblestone slot holds 60 of 64 puts 4 there
     * and 36 in the first empty slot, returning 40.
     */
    private static int insertIntoContainer(Container container, ItemStack source) {
        int before = source.getCount();

        for (int slot = 0; slot < container.getContainerSize() && !source.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, source)) continue;
            if (!container.canPlaceItem(slot, source)) continue;

            // Room is bounded by both the container's limit and the item's own maximum; max(0,
            // ...) keeps a stack already over the limit from giving a negative amount.
            int limit = Math.min(container.getMaxStackSize(existing), existing.getMaxStackSize());
            int amount = Math.min(source.getCount(), Math.max(0, limit - existing.getCount()));
            if (amount > 0) {
                existing.grow(amount);
                source.shrink(amount);
            }
        }

        for (int slot = 0; slot < container.getContainerSize() && !source.isEmpty(); slot++) {
            if (!container.getItem(slot).isEmpty()) continue;
            if (!container.canPlaceItem(slot, source)) continue;

            // Each empty slot takes at most one full stack, so a large source spreads over several
            // slots.
            int amount = Math.min(source.getCount(), Math.min(container.getMaxStackSize(source), source.getMaxStackSize()));
            container.setItem(slot, source.copyWithCount(amount));
            source.shrink(amount);
        }

        int moved = before - source.getCount();
        // The container is marked changed only when something moved.
        if (moved > 0) {
            container.setChanged();
        }
        return moved;
    }
}
