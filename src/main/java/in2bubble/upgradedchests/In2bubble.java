/*
 * Sets up the mod at load time. The constructor reads the particle setting from disk, adds
 * listeners for registration, creative tabs, server ticks and right-clicks, starts networking, and
 * adds client hooks only on a client install. onRegister fills the public static block, item,
 * block entity and particle fields, with one branch per registry key, so those fields stay null
 * until their registry's event has fired. The item and block entity branches read the block
 * fields, so they rely on the block event having run first. showChestParticles is shared mutable
 * state, read from and written to a properties file in the config directory.
 */
package in2bubble.upgradedchests;

import in2bubble.upgradedchests.block.DiamondChestBlock;
import in2bubble.upgradedchests.block.GoldChestBlock;
import in2bubble.upgradedchests.block.IronChestBlock;
import in2bubble.upgradedchests.block.NetheriteChestBlock;
import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;

import java.util.Set;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

@Mod("upgraded_chests")
public class In2bubble {
	
	public static final String MOD_ID = "upgraded_chests";
	
	/**
	 * Defaults to true and keeps that value when the config file is absent, lacks the key or
	 * cannot be read; loadConfig may overwrite it and saveConfig writes it out.
	 */
	public static boolean showChestParticles = true;

	/**
	 * Reads showChestParticles from upgraded_chests.properties in the config directory.
	 * Boolean.parseBoolean treats any value other than a case-insensitive "true" as false, so
	 * "yes" or "1" turn particles off. A missing file or key leaves the current value, and any
	 * exception is printed and swallowed, so a malformed file does not stop the constructor.
	 */
	public static void loadConfig() {
		try {
			java.nio.file.Path configPath = net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve("upgraded_chests.properties");
			if (java.nio.file.Files.exists(configPath)) {
				java.util.Properties props = new java.util.Properties();
				try (java.io.InputStream in = java.nio.file.Files.newInputStream(configPath)) {
					props.load(in);
				}
				String val = props.getProperty("showChestParticles");
				if (val != null) {
					showChestParticles = Boolean.parseBoolean(val);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a fresh properties file holding only showChestParticles, replacing any existing file
	 * and any other keys in it. Failures are printed rather than thrown, so afterwards the
	 * in-memory value can differ from what is on disk.
	 */
	public static void saveConfig() {
		try {
			java.nio.file.Path configPath = net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve("upgraded_chests.properties");
			java.util.Properties props = new java.util.Properties();
			props.setProperty("showChestParticles", String.valueOf(showChestParticles));
			try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(configPath)) {
				props.store(out, "Upgraded Chests Configuration");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One identifier names the block, its item and its block entity type, which works because each
	 * lives in a separate registry. The block and item keys are passed to setId so that each
	 * properties object carries its id before registration.
	 */
	public static final Identifier IRON_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "iron_chest");
	public static final ResourceKey<Block> IRON_CHEST_KEY = ResourceKey.create(Registries.BLOCK, IRON_CHEST_ID);
    public static final ResourceKey<Item> IRON_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, IRON_CHEST_ID);

	public static final Identifier GOLD_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "gold_chest");
	public static final ResourceKey<Block> GOLD_CHEST_KEY = ResourceKey.create(Registries.BLOCK, GOLD_CHEST_ID);
    public static final ResourceKey<Item> GOLD_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, GOLD_CHEST_ID);

	public static final Identifier DIAMOND_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "diamond_chest");
	public static final ResourceKey<Block> DIAMOND_CHEST_KEY = ResourceKey.create(Registries.BLOCK, DIAMOND_CHEST_ID);
    public static final ResourceKey<Item> DIAMOND_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, DIAMOND_CHEST_ID);

	public static final Identifier NETHERITE_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "netherite_chest");
	public static final ResourceKey<Block> NETHERITE_CHEST_KEY = ResourceKey.create(Registries.BLOCK, NETHERITE_CHEST_ID);
    public static final ResourceKey<Item> NETHERITE_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, NETHERITE_CHEST_ID);

    // Particle Types
    public static final SimpleParticleType GOLD_GLOW_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType GOLD_END_ROD_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType DIAMOND_GLOW_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType DIAMOND_END_ROD_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType DIAMOND_HOVER_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType NETHERITE_GLOW_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType NETHERITE_END_ROD_PARTICLE = new SimpleParticleType(false);
    public static final SimpleParticleType NETHERITE_HOVER_PARTICLE = new SimpleParticleType(false);

	/**
	 * Blocks, block entity types and items are built in onRegister rather than at class load; each
	 * stays null until its registry's RegisterEvent reaches the matching branch.
	 */
	public static Block IRON_CHEST_BLOCK;
	public static BlockEntityType<IronChestBlockEntity> IRON_CHEST_BLOCK_ENTITY;

	public static Block GOLD_CHEST_BLOCK;
	public static BlockEntityType<GoldChestBlockEntity> GOLD_CHEST_BLOCK_ENTITY;

	public static Block DIAMOND_CHEST_BLOCK;
	public static BlockEntityType<DiamondChestBlockEntity> DIAMOND_CHEST_BLOCK_ENTITY;

	public static Block NETHERITE_CHEST_BLOCK;
	public static BlockEntityType<NetheriteChestBlockEntity> NETHERITE_CHEST_BLOCK_ENTITY;

	public static Item IRON_CHEST_ITEM;
	public static Item GOLD_CHEST_ITEM;
	public static Item DIAMOND_CHEST_ITEM;
	public static Item NETHERITE_CHEST_ITEM;

	/**
	 * Config is loaded before any listener is added, so later code sees the stored particle
	 * setting. Registration listens on the mod bus group, while the creative tab, tick and
	 * right-click events use their own static buses. The client class is called only when the
	 * distribution is a client, so a dedicated server never calls it.
	 */
	public In2bubble() {
        loadConfig();
        BusGroup modBus = FMLJavaModLoadingContext.get().getModBusGroup();
        
		RegisterEvent.getBus(modBus).addListener(In2bubble::onRegister);
        BuildCreativeModeTabContentsEvent.BUS.addListener(In2bubble::onBuildCreativeTabContents);
		net.minecraftforge.event.TickEvent.ServerTickEvent.Post.BUS.addListener(in2bubble.upgradedchests.storage.LinkedChestManager::onServerTick);
		// A chest a player right-clicks on the server is linked to that player, before the block
		// opens its menu.
		net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock.BUS.addListener(event -> {
			// Only a server-side player in a server level is recorded; when the event fires on the
			// client side, this check fails and nothing happens.
			if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player && event.getLevel() instanceof net.minecraft.server.level.ServerLevel level) {
				in2bubble.upgradedchests.storage.LinkedChestManager.rememberOpenedChest(player, level, event.getPos());
			}
		});
        in2bubble.upgradedchests.network.ModNetworking.init();

		if (net.minecraftforge.fml.loading.FMLEnvironment.dist.isClient()) {
			in2bubble.upgradedchests.client.In2bubbleClient.registerClient(modBus);
		}
    }

	/**
	 * Called once per registry. Each if picks out one registry key and ignores the rest, so a
	 * single handler covers four registries.
	 */
	public static void onRegister(final RegisterEvent event) {
		if (event.getRegistryKey().equals(Registries.BLOCK)) {
			// Iron, gold and diamond chests share one value, 3.0, for both hardness and blast
			// resistance, and need the correct tool to drop.
			IRON_CHEST_BLOCK = new IronChestBlock(BlockBehaviour.Properties.of()
				.setId(IRON_CHEST_KEY)
				.strength(3.0f)
				.sound(SoundType.METAL)
				.requiresCorrectToolForDrops());

			GOLD_CHEST_BLOCK = new GoldChestBlock(BlockBehaviour.Properties.of()
				.setId(GOLD_CHEST_KEY)
				.strength(3.0f)
				.sound(SoundType.METAL)
				.requiresCorrectToolForDrops());

			DIAMOND_CHEST_BLOCK = new DiamondChestBlock(BlockBehaviour.Properties.of()
				.setId(DIAMOND_CHEST_KEY)
				.strength(3.0f)
				.sound(SoundType.METAL)
				.requiresCorrectToolForDrops());

			// strength(50, 1200) sets hardness and explosion resistance separately, unlike the
			// single-argument form above, which uses one value for both.
			NETHERITE_CHEST_BLOCK = new NetheriteChestBlock(BlockBehaviour.Properties.of()
				.setId(NETHERITE_CHEST_KEY)
				.strength(50.0F, 1200.0F)
				.sound(SoundType.NETHERITE_BLOCK)
				.requiresCorrectToolForDrops());

			// The suppliers return the instances built above, so the registered object is the same
			// one stored in the static field.
			event.register(Registries.BLOCK, IRON_CHEST_ID, () -> IRON_CHEST_BLOCK);
			event.register(Registries.BLOCK, GOLD_CHEST_ID, () -> GOLD_CHEST_BLOCK);
			event.register(Registries.BLOCK, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_BLOCK);
			event.register(Registries.BLOCK, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_BLOCK);
		}

		if (event.getRegistryKey().equals(Registries.ITEM)) {
            // BlockItem takes the block field directly, which is non-null only if the block branch
            // already ran in an earlier event.
            IRON_CHEST_ITEM = new BlockItem(IRON_CHEST_BLOCK, new Item.Properties().setId(IRON_CHEST_ITEM_KEY));
            GOLD_CHEST_ITEM = new BlockItem(GOLD_CHEST_BLOCK, new Item.Properties().setId(GOLD_CHEST_ITEM_KEY));
            DIAMOND_CHEST_ITEM = new BlockItem(DIAMOND_CHEST_BLOCK, new Item.Properties().setId(DIAMOND_CHEST_ITEM_KEY));
			// fireResistant keeps a dropped netherite chest item from burning in fire or lava.
			NETHERITE_CHEST_ITEM = new BlockItem(NETHERITE_CHEST_BLOCK, new Item.Properties().setId(NETHERITE_CHEST_ITEM_KEY).fireResistant());

			event.register(Registries.ITEM, IRON_CHEST_ID, () -> IRON_CHEST_ITEM);
			event.register(Registries.ITEM, GOLD_CHEST_ID, () -> GOLD_CHEST_ITEM);
			event.register(Registries.ITEM, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_ITEM);
			event.register(Registries.ITEM, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_ITEM);
		}

		if (event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE)) {
			// Each block entity type is valid only on its own chest block, and its constructor
			// reference builds the matching entity class.
			IRON_CHEST_BLOCK_ENTITY = new BlockEntityType<>(IronChestBlockEntity::new, Set.of(IRON_CHEST_BLOCK));
			GOLD_CHEST_BLOCK_ENTITY = new BlockEntityType<>(GoldChestBlockEntity::new, Set.of(GOLD_CHEST_BLOCK));
			DIAMOND_CHEST_BLOCK_ENTITY = new BlockEntityType<>(DiamondChestBlockEntity::new, Set.of(DIAMOND_CHEST_BLOCK));
			NETHERITE_CHEST_BLOCK_ENTITY = new BlockEntityType<>(NetheriteChestBlockEntity::new, Set.of(NETHERITE_CHEST_BLOCK));

			event.register(Registries.BLOCK_ENTITY_TYPE, IRON_CHEST_ID, () -> IRON_CHEST_BLOCK_ENTITY);
			event.register(Registries.BLOCK_ENTITY_TYPE, GOLD_CHEST_ID, () -> GOLD_CHEST_BLOCK_ENTITY);
			event.register(Registries.BLOCK_ENTITY_TYPE, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_BLOCK_ENTITY);
			event.register(Registries.BLOCK_ENTITY_TYPE, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_BLOCK_ENTITY);
        }

        // The particle types already exist from class load, so this branch only binds them to
        // their ids.
        if (event.getRegistryKey().equals(Registries.PARTICLE_TYPE)) {
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "gold_glow"), () -> GOLD_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "gold_end_rod"), () -> GOLD_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_glow"), () -> DIAMOND_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_end_rod"), () -> DIAMOND_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_hover"), () -> DIAMOND_HOVER_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_glow"), () -> NETHERITE_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_end_rod"), () -> NETHERITE_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_hover"), () -> NETHERITE_HOVER_PARTICLE);
        }
    }

    /**
     * Adds all four chest items to the functional blocks tab in iron, gold, diamond, netherite
     * order and leaves other tabs untouched.
     */
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            event.accept(IRON_CHEST_ITEM);
            event.accept(GOLD_CHEST_ITEM);
            event.accept(DIAMOND_CHEST_ITEM);
			event.accept(NETHERITE_CHEST_ITEM);
        }
    }
}
