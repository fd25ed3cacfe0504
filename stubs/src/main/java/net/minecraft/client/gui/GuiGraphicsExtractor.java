// Stand-in for the host (Minecraft): records every GUI draw call as a line of text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();
    private int dx;
    private int dy;

    public List<String> lines() {
        return List.copyOf(lines);
    }

    // Offsets every later draw call (all recorded coordinates are absolute screen coordinates).
    public void translate(int dx, int dy) {
        this.dx += dx;
        this.dy += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        lines.add(String.format("fill %d,%d to %d,%d #%08X", x1 + dx, y1 + dy, x2 + dx, y2 + dy, argb));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // A texture not found on the class path is only marked in the recorded line; the game
        // draws its missing-texture pattern in its place.
        lines.add(String.format("blit %s at %d,%d size %dx%d uv %d,%d of %dx%d%s", texture, x + dx, y + dy, width, height,
                (int) u, (int) v, textureWidth, textureHeight, textureExists(texture) ? "" : " MISSING TEXTURE"));
    }

    // The colour is ARGB, so text whose alpha byte is 0 is not drawn.
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) != 0) {
            lines.add(String.format("text \"%s\" at %d,%d #%08X", text.getString(), x + dx, y + dy, color));
        }
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            lines.add(String.format("item \"%s\" x%d at %d,%d", stack.getHoverName().getString(), stack.getCount(), x + dx, y + dy));
        }
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
        if (!stack.isEmpty()) {
            String count = countText != null ? countText : stack.getCount() > 1 ? String.valueOf(stack.getCount()) : "";
            lines.add(String.format("decorations \"%s\" at %d,%d", count, x + dx, y + dy));
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
        setTooltipForNextFrame(stack.getHoverName(), mouseX, mouseY);
    }

    public void setTooltipForNextFrame(Component text, int mouseX, int mouseY) {
        lines.add(String.format("tooltip \"%s\" at %d,%d", text.getString(), mouseX, mouseY));
    }

    private static boolean textureExists(Identifier texture) {
        String id = texture.toString();
        int colon = id.indexOf(':');
        String path = "assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1);
        return GuiGraphicsExtractor.class.getClassLoader().getResource(path) != null;
    }
}
