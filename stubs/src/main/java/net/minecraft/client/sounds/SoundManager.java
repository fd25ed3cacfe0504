// Stand-in for the host (Minecraft): records the sounds played on the client.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<String> log = new ArrayList<>();

    public void play(SoundInstance sound) {
        log.add(sound.toString());
    }

    public List<String> takeLog() {
        List<String> taken = new ArrayList<>(log);
        log.clear();
        return taken;
    }
}
