// Stand-in for the host (Minecraft): a named block-state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Value from its saved name.
    public abstract T parse(String value);
}
