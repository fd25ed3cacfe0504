// Stand-in for the host (Minecraft): a named key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.input.KeyEvent;

public class KeyMapping {
    private final InputConstants.Key key;

    public KeyMapping(String name, int keyCode) {
        this.key = new InputConstants.Key(keyCode);
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key.getValue();
    }
}
