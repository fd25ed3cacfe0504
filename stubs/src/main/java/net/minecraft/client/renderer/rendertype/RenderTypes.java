// Stand-in for the host (Minecraft): the render types the mod asks for.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType TEXT_BACKGROUND_SEE_THROUGH = new RenderType("text_background_see_through");

    private RenderTypes() {
    }

    public static RenderType textBackgroundSeeThrough() {
        return TEXT_BACKGROUND_SEE_THROUGH;
    }
}
