// Stand-in for the host (Minecraft): a sound to be played.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
