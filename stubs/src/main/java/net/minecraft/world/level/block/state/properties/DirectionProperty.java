// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.DirectionProperty (SRG names), for the brivibex mod.
// A property whose values are some of the six directions (e.g. horizontal FACING).
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name);
        this.values = List.copyOf(values);
    }

    public static DirectionProperty m_156003_(String name, Iterable<Direction> values) {
        List<Direction> list = new ArrayList<>();
        values.forEach(list::add);
        return new DirectionProperty(name, list);
    }

    @Override
    public Collection<Direction> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(Direction value) {
        return value.m_122433_();
    }
}
