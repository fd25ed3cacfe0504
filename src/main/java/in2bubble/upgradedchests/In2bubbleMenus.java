/*
 * Registers eight menu types, a single and a double layout for each of the four chest tiers, when
 * the menu registry's RegisterEvent arrives on the mod bus. Each type's factory builds that tier's
 * menu around an empty SimpleContainer of fixed size. The static fields expose the types to the
 * code that opens these menus.
 */
package in2bubble.upgradedchests;

import in2bubble.upgradedchests.inventory.DiamondChestMenu;
import in2bubble.upgradedchests.inventory.GoldChestMenu;
import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.inventory.NetheriteChestMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = In2bubble.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class In2bubbleMenus {

    // --- Menu Types ---

    public static MenuType<IronChestMenu> IRON_CHEST_SINGLE;
    public static MenuType<IronChestMenu> IRON_CHEST_DOUBLE;

    public static MenuType<GoldChestMenu> GOLD_CHEST_SINGLE;
    public static MenuType<GoldChestMenu> GOLD_CHEST_DOUBLE;

    public static MenuType<DiamondChestMenu> DIAMOND_CHEST_SINGLE;
    public static MenuType<DiamondChestMenu> DIAMOND_CHEST_DOUBLE;

    public static MenuType<NetheriteChestMenu> NETHERITE_CHEST_SINGLE;
    public static MenuType<NetheriteChestMenu> NETHERITE_CHEST_DOUBLE;

    // --- Registration ---

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        // Returns early for other registries, because this subscriber receives every
        // RegisterEvent.
        if (!event.getRegistryKey().equals(Registries.MENU)) return;

        // The factory refers to IRON_CHEST_SINGLE itself. That field is read only when a menu is
        // created, after this assignment, so the menu gets a non-null type. The blank container
        // has 54 slots, the iron single size; its slot count must match the container the menu is
        // built for elsewhere.
        IRON_CHEST_SINGLE = new MenuType<>(
                (syncId, inventory) -> new IronChestMenu(IRON_CHEST_SINGLE, syncId, inventory, new SimpleContainer(54)),
                FeatureFlags.DEFAULT_FLAGS);
        // A single type's path reuses the chest's own name, and a double type adds a _double
        // suffix.
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "iron_chest"), () -> IRON_CHEST_SINGLE);

        IRON_CHEST_DOUBLE = new MenuType<>(
                (syncId, inventory) -> new IronChestMenu(IRON_CHEST_DOUBLE, syncId, inventory, new SimpleContainer(108)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "iron_chest_double"), () -> IRON_CHEST_DOUBLE);

        // Sizes follow the same pattern: gold 81 and 162, diamond 135 and 270, netherite 270 and
        // 540. Each double is exactly twice its single.
        GOLD_CHEST_SINGLE = new MenuType<>(
                (syncId, inventory) -> new GoldChestMenu(GOLD_CHEST_SINGLE, syncId, inventory, new SimpleContainer(81)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "gold_chest"), () -> GOLD_CHEST_SINGLE);

        GOLD_CHEST_DOUBLE = new MenuType<>(
                (syncId, inventory) -> new GoldChestMenu(GOLD_CHEST_DOUBLE, syncId, inventory, new SimpleContainer(162)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "gold_chest_double"), () -> GOLD_CHEST_DOUBLE);

        DIAMOND_CHEST_SINGLE = new MenuType<>(
                (syncId, inventory) -> new DiamondChestMenu(DIAMOND_CHEST_SINGLE, syncId, inventory, new SimpleContainer(135)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "diamond_chest"), () -> DIAMOND_CHEST_SINGLE);

        DIAMOND_CHEST_DOUBLE = new MenuType<>(
                (syncId, inventory) -> new DiamondChestMenu(DIAMOND_CHEST_DOUBLE, syncId, inventory, new SimpleContainer(270)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "diamond_chest_double"), () -> DIAMOND_CHEST_DOUBLE);

        // A single netherite container has 270 slots, the same count as the diamond double, yet it
        // is a separate menu type with its own menu class.
        NETHERITE_CHEST_SINGLE = new MenuType<>(
                (syncId, inventory) -> new NetheriteChestMenu(NETHERITE_CHEST_SINGLE, syncId, inventory, new SimpleContainer(270)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "netherite_chest"), () -> NETHERITE_CHEST_SINGLE);

        NETHERITE_CHEST_DOUBLE = new MenuType<>(
                (syncId, inventory) -> new NetheriteChestMenu(NETHERITE_CHEST_DOUBLE, syncId, inventory, new SimpleContainer(540)),
                FeatureFlags.DEFAULT_FLAGS);
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "netherite_chest_double"), () -> NETHERITE_CHEST_DOUBLE);
    }
}
