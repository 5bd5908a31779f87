// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property (SRG names), for the brivibex mod.
// A named block-state property with a finite set of values, each with a string name for saving.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Identity equality, unlike vanilla's name-and-class equals.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String m_61708_() {
        return name;
    }

    public abstract Collection<T> m_6908_();

    public abstract String m_6940_(T value);

    public Optional<T> m_6215_(String valueName) {
        return m_6908_().stream().filter(v -> m_6940_(v).equals(valueName)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
