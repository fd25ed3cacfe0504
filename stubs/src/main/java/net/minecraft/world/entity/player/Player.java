// Stand-in for the host (Minecraft): a player with inventory, ender items and the open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity implements ContainerUser {
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChestInventory = new SimpleContainer(27);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, UUID uuid) {
        super(level, uuid);
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public SimpleContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    @Override
    public LivingEntity getLivingEntity() {
        return this;
    }

    // Only the server side opens menus (ServerPlayer).
    public void openMenu(MenuProvider provider) {
    }

    /**
     * This stub calls removed on the open menu here; in the real game, Player only switches back
     * to the inventory menu, and ServerPlayer's doCloseContainer calls removed.
     */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
