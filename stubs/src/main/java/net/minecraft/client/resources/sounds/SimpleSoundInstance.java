// Stand-in for the host (Minecraft): a sound at a place, or a UI sound (no place).
package net.minecraft.client.resources.sounds;

import java.util.Locale;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final SoundSource source;
    private final float volume, pitch;
    private final double x, y, z;
    private final boolean ui;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y, double z) {
        this(sound, source, volume, pitch, x, y, z, false);
    }

    private SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch,
                                double x, double y, double z, boolean ui) {
        this.id = sound.location();
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
        this.ui = ui;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch, 0, 0, 0, true);
    }

    /**
     * This prints the id, the place or "ui", the source, the volume and the pitch on one line for
     * the sound log; Minecraft's sound instances print only their sound id.
     */
    @Override
    public String toString() {
        String where = ui ? "ui" : String.format(Locale.ROOT, "at %.1f %.1f %.1f", x, y, z);
        return String.format(Locale.ROOT, "%s %s (%s, volume %.2f, pitch %.2f)",
                id, where, source.name().toLowerCase(Locale.ROOT), volume, pitch);
    }
}
