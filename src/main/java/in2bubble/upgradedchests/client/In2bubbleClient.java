/*
 * Client-side wiring for the upgraded chests, covering registration, server payloads and extra
 * controls on the player inventory and chest screens. During mod setup it registers a screen class
 * for each single and double chest menu, a block entity renderer per chest tier and tinted
 * particle providers. Payload handlers swap in the linked storage screen, pass highlight targets
 * to LinkedChestHighlighter and store the searchable flag that the top-bar toggle draws. On
 * vanilla chest screens, the init handler creates a search box stored per screen instance, the
 * background handler repositions it and draws its bar and two icons each frame, and the click and
 * key handlers hit-test those icons and keep typed keys inside the box. Closing a screen drops its
 * box and clears the stored toggle reference.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.client.mixin.AbstractContainerScreenAccessorMixin;
import in2bubble.upgradedchests.client.mixin.ScreenAccessorMixin;
import in2bubble.upgradedchests.client.particle.DiamondHoverParticle;
import in2bubble.upgradedchests.client.particle.TintedSpriteParticle;
import in2bubble.upgradedchests.client.renderer.DiamondChestRenderer;
import in2bubble.upgradedchests.client.renderer.GoldChestRenderer;
import in2bubble.upgradedchests.client.renderer.IronChestRenderer;
import in2bubble.upgradedchests.client.renderer.NetheriteChestRenderer;
import in2bubble.upgradedchests.network.ConfigureCurrentChestPayload;
import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.DepositAllPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.network.OpenLinkedStoragePayload;
import in2bubble.upgradedchests.network.QuickStackPayload;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated, and all
 * state lives in static fields shared by every screen.
 */
public final class In2bubbleClient {
    /**
     * Size of the vanilla search bar texture in GUI pixels; the width also fixes the bar's x
     * offset in getVanillaControlX, and the box inside it is inset to 71x9.
     */
    private static final int SEARCH_BOX_W = 75;
    private static final int SEARCH_BOX_H = 11;
    /**
     * ARGB colour with full alpha, used for both editable and uneditable text so the box looks the
     * same either way.
     */
    private static final int SEARCH_TEXT_COL = 0xFFFFFFFF;

    /**
     * Only the mod-bus lifecycle listeners are attached here; the handlers in ClientForgeEvents
     * are picked up through their subscriber annotation instead.
     */
    public static void registerClient(BusGroup modBus) {
        FMLClientSetupEvent.getBus(modBus).addListener(In2bubbleClient::onClientSetup);
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(In2bubbleClient::onRegisterRenderers);
        RegisterParticleProvidersEvent.BUS.addListener(In2bubbleClient::onRegisterParticleProviders);
    }

    // Search box state for each vanilla chest screen instance
    private static final Map<Screen, EditBox> VANILLA_SEARCH_BOXES = new WeakHashMap<>();

    /**
     * Each 11x11 button sheet is 11x22, normal state in the top row and hovered state at v=11; the
     * toggle sheet is 11x44 with four rows, and the search bar is a single 75x11 image.
     */
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_vanilla.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_vanilla.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_vanilla.png");
    private static final Identifier BTN_INVENTORY_SEARCH = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_search.png");
    private static final Identifier BTN_INVENTORY_QUICK_STACK = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_quick_stack.png");
    private static final Identifier BTN_INVENTORY_DUMP = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_dump.png");
    private static final Identifier BTN_INVENTORY_SETTINGS = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_settings.png");
    private static final Identifier BTN_CHEST_SEARCH_TOGGLE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_chest_search_toggle.png");

    /**
     * Set from the server's settings payload and flipped locally by the toggle button; being
     * static, it reflects whichever chest was last reported or toggled, not a particular screen.
     */
    public static boolean currentChestSearchable = false;
    /**
     * Holds the toggle made by the most recent chest screen init and is reset to null whenever any
     * screen closes.
     */
    public static Button activeChestSearchToggle = null;

    private In2bubbleClient() {}

    /**
     * Lowercases with Locale.ROOT so matching does not vary with the user's locale; typing "Iron"
     * yields "iron", and a screen without a box yields the empty string.
     */
    public static String getVanillaChestSearch(Screen screen) {
        EditBox box = VANILLA_SEARCH_BOXES.get(screen);
        return box == null ? "" : box.getValue().toLowerCase(Locale.ROOT);
    }

    /**
     * False both when the screen has no search box and when the box exists but is not focused.
     */
    public static boolean isVanillaChestSearchFocused(Screen screen) {
        EditBox box = VANILLA_SEARCH_BOXES.get(screen);
        return box != null && box.isFocused();
    }

    /**
     * True only for a ContainerScreen whose menu is a ChestMenu, so container screens for other
     * menus get none of the vanilla extras.
     */
    private static boolean isVanillaChestScreen(Screen screen) {
        return screen instanceof ContainerScreen containerScreen
                && containerScreen.getMenu() instanceof ChestMenu;
    }

    /**
     * The four screen classes registered in onClientSetup; they get the search toggle but not the
     * vanilla search box or icons.
     */
    private static boolean isUpgradedChestScreen(Screen screen) {
        return screen instanceof IronChestScreen
                || screen instanceof GoldChestScreen
                || screen instanceof DiamondChestScreen
                || screen instanceof NetheriteChestScreen;
    }

    /**
     * The screen's left edge comes through the accessor mixin; with left=100 the bar starts at
     * 100+176-75-9=192 and ends at 267, leaving 9 px before 276.
     */
    public static int getVanillaControlX(net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen) {
        AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
        int left = acc.upgradedchests$getLeftPos();
        // Place the search bar at the far right of the top bar, before 9px of padding
        return left + 176 - SEARCH_BOX_W - 9;
    }

    /**
     * The same row offset as the search toggle's rowY, so the bar, the icons and the toggle line
     * up on one top row.
     */
    public static int getVanillaControlY(net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen) {
        AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
        int top = acc.upgradedchests$getTopPos();
        return top + 5;
    }

    /**
     * Single exit point used by every button here, so changing how packets leave the client only
     * touches this method.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        ModNetworking.sendToServer(payload);
    }

    /**
     * If a linked storage screen is already open it is replaced by its refreshed copy; otherwise a
     * new one is opened and handed the screen that was showing, which may be null.
     */
    public static void handleLinkedStorageSnapshot(LinkedStorageSnapshotPayload payload) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        Screen current = ModClientCompat.getCurrentScreen(client);
        if (current instanceof LinkedStorageScreen linkedStorage) {
            ModClientCompat.setScreen(client, linkedStorage.refreshed(payload));
        } else {
            ModClientCompat.setScreen(client, new LinkedStorageScreen(current, payload));
        }
    }

    /**
     * Absent Optionals become null before reaching the highlighter, so it receives nulls rather
     * than empty Optionals.
     */
    public static void handleHighlightChest(HighlightChestPayload payload) {
        LinkedChestHighlighter.setTarget(payload.target().orElse(null), payload.partner().orElse(null));
    }

    /**
     * Only stores the flag; the toggle picks up the new value the next time it draws.
     */
    public static void handleCurrentChestSettings(CurrentChestSettingsPayload payload) {
        currentChestSearchable = payload.searchable();
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen registration is queued with enqueueWork so it runs on the main thread after the
        // parallel setup phase; single and double menus of one tier share a screen class.
        event.enqueueWork(() -> {
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.IRON_CHEST_SINGLE, IronChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.IRON_CHEST_DOUBLE, IronChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.GOLD_CHEST_SINGLE, GoldChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.GOLD_CHEST_DOUBLE, GoldChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.DIAMOND_CHEST_SINGLE, DiamondChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.DIAMOND_CHEST_DOUBLE, DiamondChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.NETHERITE_CHEST_SINGLE, NetheriteChestScreen::new);
            net.minecraft.client.gui.screens.MenuScreens.register(In2bubbleMenus.NETHERITE_CHEST_DOUBLE, NetheriteChestScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // One renderer per chest tier, keyed by that tier's block entity type.
        event.registerBlockEntityRenderer(In2bubble.IRON_CHEST_BLOCK_ENTITY, IronChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.GOLD_CHEST_BLOCK_ENTITY, GoldChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, DiamondChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, NetheriteChestRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Gold particles use TintedSpriteParticle while diamond and netherite ones use
        // DiamondHoverParticle; the hex values are RGB tints and the other numbers go straight to
        // the providers.
        event.registerSpriteSet(In2bubble.GOLD_GLOW_PARTICLE,
                spriteSet -> new TintedSpriteParticle.Provider(spriteSet, 0xF6D04D, 0.85F, 18));
        event.registerSpriteSet(In2bubble.GOLD_END_ROD_PARTICLE,
                spriteSet -> new TintedSpriteParticle.Provider(spriteSet, 0xFFE27A, 1.0F, 20));
        event.registerSpriteSet(In2bubble.DIAMOND_GLOW_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0x88DDFF, 0.32F));
        event.registerSpriteSet(In2bubble.DIAMOND_END_ROD_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0xE0F8FF, 0.18F));
        event.registerSpriteSet(In2bubble.DIAMOND_HOVER_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0xB0EEFF, 0.22F));
        event.registerSpriteSet(In2bubble.NETHERITE_GLOW_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0xFF7020, 0.3F));
        event.registerSpriteSet(In2bubble.NETHERITE_END_ROD_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0xFFB040, 0.2F));
        event.registerSpriteSet(In2bubble.NETHERITE_HOVER_PARTICLE,
                spriteSet -> new DiamondHoverParticle.Provider(spriteSet, 0xE05010, 0.18F));
    }

    /**
     * Registered on the Forge game bus for the client dist only, so these handlers never load on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "upgraded_chests", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ClientForgeEvents {
        private ClientForgeEvents() {}

        @SubscribeEvent
        public static void onRenderHighlight(RenderHighlightEvent event) {
            LinkedChestHighlighter.onRenderHighlight(event);
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            Screen screen = event.getScreen();
            if (screen instanceof InventoryScreen) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int left = acc.upgradedchests$getLeftPos();
                int top = acc.upgradedchests$getTopPos();

                // The open state lives in a mutable holder because the lambdas below may only
                // capture effectively final locals; it is fresh for each init, so the drawer
                // starts closed.
                AtomicBoolean drawerOpen = new AtomicBoolean(false);

                // A 68x16 panel at left+48, top+166; clicking it flips the global particle setting
                // and saves the config at once, so the choice persists even if the screen closes
                // right after.
                Button drawerWidget = new Button(left + 48, top + 166, 68, 16, Component.empty(),
                        p -> {
                            In2bubble.showChestParticles = !In2bubble.showChestParticles;
                            In2bubble.saveConfig();
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {
                        // The panel is 1 px border plus fill, then the label at a 4 px inset, then
                        // a 14x8 switch at x+50 whose 6x6 knob sits right when particles are on
                        // and left when off.
                        if (!this.visible) return;
                        // Panel: opaque border + near-opaque fill
                        g.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, 0xFF646464);
                        g.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, 0xEE232323);
                        // Label
                        g.text(net.minecraft.client.Minecraft.getInstance().font, Component.literal("Particles"),
                                this.getX() + 4, this.getY() + 4, 0xFFD8D8D8, false);
                        // Toggle indicator: ON = bright knob right, OFF = dim knob left
                        int tx = this.getX() + 50, ty = this.getY() + 4;
                        int tw = 14, th = 8;
                        g.fill(tx, ty, tx + tw, ty + th, 0xFF646464);
                        g.fill(tx + 1, ty + 1, tx + tw - 1, ty + th - 1, 0xFF151515);
                        if (In2bubble.showChestParticles) {
                            g.fill(tx + 7, ty + 1, tx + 13, ty + 7, 0xFFD8D8D8); // knob right = ON
                        } else {
                            g.fill(tx + 1, ty + 1, tx + 7, ty + 7, 0xFF505050);  // knob left = OFF
                        }
                    }
                };
                // Hidden until the settings button opens it; an invisible button neither draws nor
                // takes clicks.
                drawerWidget.visible = false;

                // The settings, search, quick stack and dump buttons draw nothing themselves;
                // their art comes from onContainerScreenBackground at the same spots, 12 px apart
                // from left+120, so both places must change together.
                Button settingsBtn = new Button(left + 120, top + 168, 11, 11, Component.empty(),
                        p -> {
                            // Flips the holder and the drawer's visibility together so the two
                            // never disagree.
                            boolean next = !drawerOpen.get();
                            drawerOpen.set(next);
                            drawerWidget.visible = next;
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {}
                };
                settingsBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal("Chest Settings")));

                Button searchBtn = new Button(left + 132, top + 168, 11, 11, Component.empty(),
                        p -> {
                            // The server answers with a snapshot payload, which
                            // handleLinkedStorageSnapshot turns into the linked storage screen.
                            In2bubbleClient.sendToServer(new OpenLinkedStoragePayload());
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {}
                };
                searchBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(Component.translatable("tooltip.upgraded_chests.linked_storage")));

                Button quickStackBtn = new Button(left + 144, top + 168, 11, 11, Component.empty(),
                        p -> {
                            // Quick stack and deposit all send shared singleton payloads, while
                            // linked storage builds a new payload on each click.
                            In2bubbleClient.sendToServer(QuickStackPayload.INSTANCE);
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {}
                };
                quickStackBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(Component.translatable("tooltip.upgraded_chests.quick_stack")));

                Button dumpBtn = new Button(left + 156, top + 168, 11, 11, Component.empty(),
                        p -> {
                            In2bubbleClient.sendToServer(DepositAllPayload.INSTANCE);
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {}
                };
                dumpBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(Component.translatable("tooltip.upgraded_chests.deposit_all")));

                // Widgets are added through the accessor mixin because the screen's own add method
                // is not reachable from an event handler.
                ScreenAccessorMixin sacc = (ScreenAccessorMixin) screen;
                sacc.upgradedchests$addRenderableWidget(drawerWidget);
                sacc.upgradedchests$addRenderableWidget(settingsBtn);
                sacc.upgradedchests$addRenderableWidget(searchBtn);
                sacc.upgradedchests$addRenderableWidget(quickStackBtn);
                sacc.upgradedchests$addRenderableWidget(dumpBtn);
            }

            // Chest search toggle, placed in the top bar
            if (isUpgradedChestScreen(screen) || isVanillaChestScreen(screen)) {
                // Added to both upgraded and vanilla chest screens at left+56 on the top row,
                // where getVanillaControlY also places the bar.
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int left = acc.upgradedchests$getLeftPos();
                int top = acc.upgradedchests$getTopPos();
                int rowY = top + 5;
                int tx = left + 56;
                Button toggleBtn = new Button(tx, rowY, 11, 11, Component.empty(),
                        p -> {
                            // The flag flips locally before the packet is sent, so the icon
                            // changes at once without waiting for the server's settings payload.
                            currentChestSearchable = !currentChestSearchable;
                            In2bubbleClient.sendToServer(new ConfigureCurrentChestPayload(currentChestSearchable, ""));
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        }, msg -> msg.get()) {
                    @Override
                    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {
                        if (!this.visible) return;
                        // Picks a row of the 11x44 sheet: searchable adds 22 and hover adds 11, so
                        // searchable and hovered gives v=33, the last row, and neither gives v=0.
                        float v = (currentChestSearchable ? 22.0F : 0.0F) + (isHoveredOrFocused() ? 11.0F : 0.0F);
                        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED,
                                BTN_CHEST_SEARCH_TOGGLE,
                                this.getX(), this.getY(),
                                0.0F, v, 11, 11, 11, 44);
                    }
                };
                toggleBtn.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.search_visible")));
                ((ScreenAccessorMixin) screen).upgradedchests$addRenderableWidget(toggleBtn);
                // Whichever chest screen inited last owns this reference until a screen closes.
                activeChestSearchToggle = toggleBtn;
            }

            if (isVanillaChestScreen(screen)) {
                net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> containerScreen =
                        (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) screen;
                int x = getVanillaControlX(containerScreen);
                int y = getVanillaControlY(containerScreen);
                // The box sits 2 px right and 1 px down inside the 75x11 bar, is unbordered
                // because the bar texture is drawn behind it, and takes at most 30 characters.
                EditBox searchBox = new EditBox(net.minecraft.client.Minecraft.getInstance().font, x + 2, y + 1, 71, 9, Component.literal(""));
                searchBox.setMaxLength(30);
                searchBox.setBordered(false);
                searchBox.setTextColor(SEARCH_TEXT_COL);
                searchBox.setTextColorUneditable(SEARCH_TEXT_COL);
                searchBox.setHint(Component.literal("Search...").withStyle(s -> s.withColor(0xFF888888)));
                ((ScreenAccessorMixin) screen).upgradedchests$addRenderableWidget(searchBox);
                // Keyed by screen instance; weak keys let an entry disappear once its screen is
                // collected, even if no Closing event removed it.
                VANILLA_SEARCH_BOXES.put(screen, searchBox);
            }
        }

        @SubscribeEvent
        public static void onScreenClosing(ScreenEvent.Closing event) {
            // Runs for any screen, so closing an unrelated screen also clears the toggle
            // reference; removing a screen with no box does nothing.
            VANILLA_SEARCH_BOXES.remove(event.getScreen());
            if (activeChestSearchToggle != null) {
                activeChestSearchToggle = null;
            }
        }

        @SubscribeEvent
        public static void onContainerScreenBackground(ContainerScreenEvent.Render.Background event) {
            net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen = event.getContainerScreen();
            net.minecraft.client.gui.GuiGraphicsExtractor guiGraphics = event.getGuiGraphics();

            // Draws a bevelled 56x16 strip from left+116 to left+172 under the inventory, light
            // edges on the left and dark on the right and bottom, behind the four icon buttons.
            if (screen instanceof InventoryScreen) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int dynLeft = acc.upgradedchests$getLeftPos();
                int dynTop = acc.upgradedchests$getTopPos();
                int pLeft = dynLeft + 116;
                int pTop = dynTop + 166;
                int pRight = dynLeft + 172;
                int pBottom = dynTop + 182;
                guiGraphics.fill(pLeft, pTop, pRight, pBottom, 0xFFC6C6C6);
                guiGraphics.fill(pLeft, pTop, pLeft + 1, pBottom, 0xFFFFFFFF);
                guiGraphics.fill(pRight - 1, pTop, pRight, pBottom, 0xFF555555);
                guiGraphics.fill(pLeft, pBottom - 1, pRight, pBottom, 0xFF555555);
                guiGraphics.fill(pLeft + 1, pTop, pLeft + 2, pBottom - 1, 0xFFFFFFFF);
                guiGraphics.fill(pRight - 2, pTop, pRight - 1, pBottom - 1, 0xFF8B8B8B);
                guiGraphics.fill(pLeft + 1, pBottom - 2, pRight - 1, pBottom - 1, 0xFF8B8B8B);

                int mx = event.getMouseX();
                int my = event.getMouseY();
                // Hover is tested by hand against the same 11x11 boxes as the invisible buttons,
                // using the event's mouse position, because those buttons render nothing
                // themselves.
                boolean settingsHover = mx >= dynLeft + 120 && mx < dynLeft + 120 + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean searchHover = mx >= dynLeft + 132 && mx < dynLeft + 132 + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean quickHover = mx >= dynLeft + 144 && mx < dynLeft + 144 + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean dumpHover = mx >= dynLeft + 156 && mx < dynLeft + 156 + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;

                // Hover shifts v from 0 to 11, picking the lower row of each 11x22 sheet.
                guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_INVENTORY_SETTINGS, dynLeft + 120, dynTop + 168, 0.0F, settingsHover ? 11.0F : 0.0F, 11, 11, 11, 22);
                guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_INVENTORY_SEARCH, dynLeft + 132, dynTop + 168, 0.0F, searchHover ? 11.0F : 0.0F, 11, 11, 11, 22);
                guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_INVENTORY_QUICK_STACK, dynLeft + 144, dynTop + 168, 0.0F, quickHover ? 11.0F : 0.0F, 11, 11, 11, 22);
                guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_INVENTORY_DUMP, dynLeft + 156, dynTop + 168, 0.0F, dumpHover ? 11.0F : 0.0F, 11, 11, 11, 22);
            }

            // Everything below is for vanilla chest screens only; upgraded chest screens get just
            // the toggle.
            if (!isVanillaChestScreen(screen)) return;

            int x = getVanillaControlX(screen);
            int y = getVanillaControlY(screen);
            // Both icons sit left of the bar with a 1 px gap; with x=192 withdraw spans 168 to 178
            // and deposit 180 to 190.
            int bwX = x - 24;
            int bdX = x - 12;

            EditBox searchBox = VANILLA_SEARCH_BOXES.get(screen);
            // Moving the box every frame keeps it inside the bar if leftPos or topPos change after
            // init.
            if (searchBox != null) {
                searchBox.setX(x + 2);
                searchBox.setY(y + 1);
            }

            // Draw the search bar background on the far right of the top bar
            guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE,
                    x, y, 0.0F, 0.0F, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);

            // Draw the standalone action buttons
            int mx = event.getMouseX();
            int my = event.getMouseY();
            boolean withdrawHover = mx >= bwX && mx < bwX + 11 && my >= y && my < y + 11;
            boolean depositHover = mx >= bdX && mx < bdX + 11 && my >= y && my < y + 11;

            guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_WITHDRAW_TEXTURE,
                    bwX, y, 0.0F, withdrawHover ? 11.0F : 0.0F, 11, 11, 11, 22);
            guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BTN_DEPOSIT_TEXTURE,
                    bdX, y, 0.0F, depositHover ? 11.0F : 0.0F, 11, 11, 11, 22);
        }

        @SubscribeEvent
        public static boolean onVanillaChestMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
            Screen screen = event.getScreen();
            if (!isVanillaChestScreen(screen)) return false;
            if (!(screen instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> containerScreen)) return false;
            // These casts recheck what isVanillaChestScreen tested, to bind typed variables;
            // chestMenu supplies the containerId sent with the click.
            if (!(containerScreen.getMenu() instanceof net.minecraft.world.inventory.ChestMenu chestMenu)) return false;

            // Only the primary button, 0, triggers the icons; any other button falls through to
            // the screen.
            if (event.getInfo().button() != 0) return false;

            // The hit boxes use the same offsets as the background drawing, so a click lands
            // exactly where the icon is drawn.
            int x = getVanillaControlX(containerScreen);
            int y = getVanillaControlY(containerScreen);
            int bwX = x - 24;
            int bdX = x - 12;

            double mx = event.getMouseX();
            double my = event.getMouseY();
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();

            if (mx >= bwX && mx < bwX + 11 && my >= y && my < y + 11) {
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // The menu button id goes through gameMode, which is null outside a world; the
                // click still plays its sound and is consumed in that case.
                if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(chestMenu.containerId, 101);
                return true;
            } else if (mx >= bdX && mx < bdX + 11 && my >= y && my < y + 11) {
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // Id 100 is sent for the deposit icon, while the withdraw icon sends 101.
                if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(chestMenu.containerId, 100);
                return true;
            }

            return false;
        }

        @SubscribeEvent
        public static boolean onVanillaChestKeyPressed(ScreenEvent.KeyPressed.Pre event) {
            Screen screen = event.getScreen();
            if (!isVanillaChestScreen(screen)) return false;

            EditBox box = VANILLA_SEARCH_BOXES.get(screen);
            if (box != null && box.isFocused()) {
                // The focused box gets the first chance at every key. Of the keys it does not use,
                // only Escape falls through.
                if (box.keyPressed(event.getInfo())) {
                    // The box used the key, such as a typed letter or an arrow, so the screen must
                    // not act on it as well.
                    return true;
                }

                // While typing in the search box, swallow every other key, so the inventory key
                // does not close the screen and the drop and hotbar keys leave the hovered slot be
                if (event.getInfo().key() != 256) {
                    return true;
                }
            }
            return false;
        }
    }
}
