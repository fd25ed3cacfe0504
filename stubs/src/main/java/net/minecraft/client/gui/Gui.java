// Stand-in for the host (Minecraft): holds the open screen and records overlay messages.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public class Gui {
    private final Minecraft minecraft;
    private final List<String> overlayMessages = new ArrayList<>();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    // Closing to no screen while a container menu is open closes that container on both sides.
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null) {
            old.removed();
            ScreenEvent.Closing.BUS.post(new ScreenEvent.Closing(old));
        }
        screen = newScreen;
        LocalPlayer player = minecraft.player;
        if (newScreen == null && player != null && player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }
        if (newScreen != null) {
            newScreen.init(minecraft, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
    }

    /**
     * Only the text is recorded, for takeOverlayMessages to hand out once; the game's Gui draws
     * the message above the hotbar for a while.
     */
    public void setOverlayMessage(Component message) {
        overlayMessages.add(message.getString());
    }

    public List<String> takeOverlayMessages() {
        List<String> taken = new ArrayList<>(overlayMessages);
        overlayMessages.clear();
        return taken;
    }
}
