// Stand-in for the host (Minecraft): one game session (mod loaded, integrated server, one player) driven by text commands.
package net.minecraft.client.main;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class GameSession {
    private static final int SHIFT = 1;
    private static final Map<String, Integer> KEY_NAMES = Map.ofEntries(Map.entry("escape", 256), Map.entry("enter", 257),
            Map.entry("tab", 258), Map.entry("backspace", 259), Map.entry("delete", 261), Map.entry("right", 262),
            Map.entry("left", 263), Map.entry("down", 264), Map.entry("up", 265), Map.entry("home", 268),
            Map.entry("end", 269), Map.entry("kp_enter", 335), Map.entry("space", 32));

    private final Path runDir;
    private final Minecraft minecraft;
    private MinecraftServer server;
    private int mouseX;
    private int mouseY;

    private GameSession(Path runDir, Minecraft minecraft) {
        this.runDir = runDir;
        this.minecraft = minecraft;
    }

    /** Loads the mod (once per JVM), starts the integrated server on runDir/world and joins it with the one player. */
    public static GameSession start(Path runDir) throws Exception {
        FMLPaths.gameDir = runDir.toAbsolutePath();
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        ModLoader.load(true);
        // The loader registered particle providers on the client singleton, so every session uses that one.
        Minecraft minecraft = Minecraft.getInstance();
        GameSession session = new GameSession(runDir, minecraft);
        session.server = new MinecraftServer(runDir.resolve("world"));
        minecraft.join(session.server);
        // What an earlier session in this JVM left in the client's logs is not this session's.
        minecraft.gui.takeOverlayMessages();
        minecraft.getSoundManager().takeLog();
        minecraft.particleEngine.takeLog();
        return session;
    }

    public MinecraftServer server() {
        return server;
    }

    /** Runs one command line; returns its output ("" for blank lines and comments). */
    public String run(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return "";
        String[] a = trimmed.split("\\s+");
        try {
            return switch (a[0]) {
                case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "place" -> place(a[1], i(a[2]), i(a[3]), i(a[4]));
                case "use" -> use(i(a[1]), i(a[2]), i(a[3]));
                case "inventory" -> inventory();
                case "click" -> click(i(a[1]), i(a[2]), a.length > 3 ? i(a[3]) : 0, has(a, "shift"));
                case "release" -> release(i(a[1]), i(a[2]), a.length > 3 ? i(a[3]) : 0);
                case "drag" -> drag(i(a[1]), i(a[2]), d(a[3]), d(a[4]), a.length > 5 ? i(a[5]) : 0);
                case "scroll" -> scroll(i(a[1]), i(a[2]), d(a[3]));
                case "type" -> type(trimmed.substring(4).strip());
                case "key" -> key(a[1], has(a, "shift"));
                case "close" -> close();
                case "tick" -> tick(a.length > 1 ? i(a[1]) : 1);
                case "move" -> move(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? a[4] : "minecraft:overworld");
                case "show" -> show();
                case "slots" -> slots();
                case "render" -> render();
                case "state" -> state();
                case "chest" -> chest(i(a[1]), i(a[2]), i(a[3]));
                case "save" -> save();
                case "reload" -> reload();
                default -> "unknown command: " + a[0] + " (give place use inventory click release drag scroll type key close"
                        + " tick move show slots render state chest save reload)";
            };
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return "bad arguments: " + trimmed;
        } catch (IllegalStateException e) {
            return "error: " + e.getMessage();
        }
    }

    // ---- world ----

    public String give(String itemId, int count) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(itemId));
        if (item == null) return "no such item: " + itemId;
        ServerPlayer player = serverPlayer();
        ItemStack stack = new ItemStack(item, count);
        String given = stack.toString();
        // Items that do not fit stay in the stack and are only reported, unlike the game's give
        // command, which drops the leftover items at the player.
        player.getInventory().add(stack);
        syncInventory(player);
        return "gave " + given + (stack.isEmpty() ? "" : " (" + stack.getCount() + " did not fit)");
    }

    public String place(String blockId, int x, int y, int z) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
        if (block == null) return "no such block: " + blockId;
        ServerLevel level = serverPlayer().level();
        BlockPos pos = new BlockPos(x, y, z);
        level.placeBlock(pos, block);
        return "placed " + level.getBlockState(pos) + " at " + pos(pos);
    }

    public String use(int x, int y, int z) {
        minecraft.gameMode.useItemOn(new BlockPos(x, y, z));
        return "used " + x + " " + y + " " + z + "; screen: " + screenName();
    }

    public String move(double x, double y, double z, String dimension) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
        if (level == null) return "no such dimension: " + dimension;
        serverPlayer().teleportTo(level, x, y, z);
        return String.format(Locale.ROOT, "player at %.2f %.2f %.2f in %s", minecraft.player.getX(), minecraft.player.getY(),
                minecraft.player.getZ(), minecraft.level.dimension().identifier());
    }

    public String tick(int count) {
        for (int t = 0; t < count; t++) {
            // Server and client advance in lockstep, one tick each in turn on this thread, unlike
            // the game, whose integrated server ticks on its own thread at its own pace.
            server.tickServer();
            minecraft.tick();
        }
        return "ticked " + count + " (server tick " + server.getTickCount() + ")";
    }

    public String save() {
        server.saveAll();
        return "saved " + runDir.resolve("world");
    }

    /** Saves, then starts a new server from the saved world and joins it again. */
    public String reload() {
        server.saveAll();
        server = new MinecraftServer(runDir.resolve("world"));
        minecraft.join(server);
        return "reloaded " + runDir.resolve("world");
    }

    // ---- screen input ----

    public String inventory() {
        minecraft.setScreen(new InventoryScreen(minecraft.player));
        return "screen: " + screenName();
    }

    public String click(int x, int y, int button, boolean shift) {
        Screen screen = screen();
        mouseX = x;
        mouseY = y;
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(button, shift ? SHIFT : 0));
        String result;
        // Only the Pre event is posted, unlike Forge in the game, which also posts
        // ScreenEvent.MouseButtonPressed.Post after the screen has handled the click, so Post
        // listeners never run here.
        if (ScreenEvent.MouseButtonPressed.Pre.BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, event))) {
            result = "taken by a listener";
        } else {
            result = screen.mouseClicked(event, false) ? "handled" : "not handled";
        }
        return "click " + x + "," + y + " button " + button + (shift ? " shift" : "") + ": " + result + "; screen: " + screenName();
    }

    public String release(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        // No ScreenEvent is posted for a release, unlike Forge in the game, which posts
        // MouseButtonReleased Pre and Post events around the screen's handler.
        boolean handled = screen().mouseReleased(new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0)));
        return "release " + x + "," + y + ": " + (handled ? "handled" : "not handled");
    }

    public String drag(int x, int y, double dragX, double dragY, int button) {
        mouseX = x;
        mouseY = y;
        // No ScreenEvent is posted for a drag, unlike Forge in the game, which posts MouseDragged
        // Pre and Post events around the screen's handler.
        boolean handled = screen().mouseDragged(new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0)), dragX, dragY);
        return "drag " + x + "," + y + " by " + dragX + "," + dragY + ": " + (handled ? "handled" : "not handled");
    }

    public String scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        // No ScreenEvent is posted for a scroll, unlike Forge in the game, which posts
        // MouseScrolled Pre and Post events around the screen's handler.
        boolean handled = screen().mouseScrolled(x, y, 0, amount);
        return "scroll " + x + "," + y + " by " + amount + ": " + (handled ? "handled" : "not handled");
    }

    /** Like the game: each character is a key press (the key of that character) followed by the typed character. */
    public String type(String text) {
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (screen() == null) break;
            String pressed = pressKey(keyCode(c), Character.isUpperCase(c) ? SHIFT : 0);
            boolean typed = screen() != null && screen().charTyped(new CharacterEvent(c, Character.isUpperCase(c) ? SHIFT : 0));
            out.append("'").append(c).append("': key ").append(pressed).append(", char ").append(typed ? "handled" : "not handled").append('\n');
        }
        return out + "screen: " + screenName();
    }

    public String key(String name, boolean shift) {
        Integer code = KEY_NAMES.get(name.toLowerCase(Locale.ROOT));
        if (code == null) code = name.length() == 1 ? keyCode(name.charAt(0)) : Integer.parseInt(name);
        return "key " + code + ": " + pressKey(code, shift ? SHIFT : 0) + "; screen: " + screenName();
    }

    public String close() {
        screen().onClose();
        return "screen: " + screenName();
    }

    private String pressKey(int code, int modifiers) {
        Screen screen = screen();
        KeyEvent event = new KeyEvent(code, 0, modifiers);
        // Only the Pre event is posted, unlike Forge in the game, which also posts
        // ScreenEvent.KeyPressed.Post after the screen has handled the key.
        if (ScreenEvent.KeyPressed.Pre.BUS.post(new ScreenEvent.KeyPressed.Pre(screen, event))) return "taken by a listener";
        return screen.keyPressed(event) ? "handled" : "not handled";
    }

    // Letters press the key of their upper-case letter; other printable ASCII keys have their own code.
    private static int keyCode(char c) {
        if (Character.isLetter(c) && c < 128) return Character.toUpperCase(c);
        return c >= 32 && c < 128 ? c : -1;
    }

    // ---- output ----

    /** The open screen's draw records for one frame (at the last mouse position), then its widgets. */
    public String show() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) return "screen: none";
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Both passes use a partial tick of 0 and skip the rest of the game's frame, so only the
        // screen's own draw records are captured.
        screen.extractBackground(graphics, mouseX, mouseY, 0);
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        List<String> out = new ArrayList<>();
        out.add("screen: " + screenName() + " (" + screen.width + "x" + screen.height + ", mouse " + mouseX + "," + mouseY + ")");
        graphics.lines().forEach(l -> out.add("  " + l));
        out.add("widgets:");
        for (GuiEventListener child : screen.children()) {
            out.add("  " + child + (child == screen.getFocused() ? " (focus)" : ""));
        }
        return String.join("\n", out);
    }

    /** The open container screen's slots that lie on the screen, with the point to click for each. */
    public String slots() {
        if (!(minecraft.gui.screen() instanceof AbstractContainerScreen<?> screen)) return "screen: " + screenName() + " (no slots)";
        int left = intField(screen, "leftPos");
        int top = intField(screen, "topPos");
        AbstractContainerMenu menu = screen.getMenu();
        List<String> out = new ArrayList<>();
        out.add("screen: " + screenName() + " at " + left + "," + top + ", menu " + menu.getClass().getSimpleName()
                + " id " + menu.containerId + ", " + menu.slots.size() + " slots");
        int hidden = 0;
        for (int k = 0; k < menu.slots.size(); k++) {
            Slot slot = menu.slots.get(k);
            int x = left + slot.x + 8;
            int y = top + slot.y + 8;
            if (x < 0 || y < 0 || x >= screen.width || y >= screen.height) {
                hidden++;
                continue;
            }
            out.add("  slot " + k + " click " + x + "," + y + (slot.hasItem() ? ": " + slot.getItem() : ""));
        }
        if (hidden > 0) out.add("  (" + hidden + " slots off screen)");
        return String.join("\n", out);
    }

    public String render() {
        return String.join("\n", minecraft.renderFrame());
    }

    /** Player inventory, carried stack, open menu, and overlay messages, sounds and particles since the last call. */
    public String state() {
        List<String> out = new ArrayList<>();
        out.add("screen: " + screenName());
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        out.add("menu: " + menu.getClass().getSimpleName() + " id " + menu.containerId + ", " + menu.slots.size() + " slots"
                + (menu.getCarried().isEmpty() ? "" : ", carried " + menu.getCarried()));
        out.add("inventory:");
        List<ItemStack> items = minecraft.player.getInventory().getNonEquipmentItems();
        for (int k = 0; k < items.size(); k++) {
            if (!items.get(k).isEmpty()) out.add("  " + k + ": " + items.get(k));
        }
        minecraft.gui.takeOverlayMessages().forEach(m -> out.add("message: " + m));
        minecraft.getSoundManager().takeLog().forEach(s -> out.add("sound: " + s));
        Map<String, Integer> particles = new LinkedHashMap<>();
        minecraft.particleEngine.takeLog().forEach(p -> particles.merge(p, 1, Integer::sum));
        particles.forEach((p, n) -> out.add("particle: " + p + " x" + n));
        out.add("particles alive: " + minecraft.particleEngine.activeCount());
        return String.join("\n", out);
    }

    /** A block entity's slots on the server. */
    public String chest(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockEntity be = serverPlayer().level().getBlockEntity(pos);
        if (!(be instanceof Container container)) return "no container at " + pos(pos);
        List<String> out = new ArrayList<>();
        out.add(be.getClass().getSimpleName() + " at " + pos(pos) + ", " + container.getContainerSize() + " slots");
        for (int k = 0; k < container.getContainerSize(); k++) {
            if (!container.getItem(k).isEmpty()) out.add("  " + k + ": " + container.getItem(k));
        }
        return String.join("\n", out);
    }

    // ---- helpers ----

    private ServerPlayer serverPlayer() {
        return server.getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    private static void syncInventory(ServerPlayer player) {
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
    }

    private Screen screen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private String screenName() {
        Screen screen = minecraft.gui.screen();
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    private static String pos(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static boolean has(String[] args, String word) {
        for (String a : args) {
            if (a.equals(word)) return true;
        }
        return false;
    }

    // The screen's panel position is protected; the start reads it to tell where slots are.
    private static int intField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.getInt(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
