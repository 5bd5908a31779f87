// Stand-in of Minecraft 1.20.1 net.minecraft.core.Direction (SRG names), for the brivibex mod.
// The six block faces with their unit steps, names and horizontal yaw.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0, "down", -1),
    UP(0, 1, 0, "up", -1),
    NORTH(0, 0, -1, "north", 2),
    SOUTH(0, 0, 1, "south", 0),
    WEST(-1, 0, 0, "west", 1),
    EAST(1, 0, 0, "east", 3);

    private final int stepX, stepY, stepZ;
    private final String name;
    // 2D data value: south 0, west 1, north 2, east 3 (vanilla order), -1 for vertical faces.
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, String name, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.name = name;
        this.data2d = data2d;
    }

    public int m_122429_() {
        return stepX;
    }

    public int m_122430_() {
        return stepY;
    }

    public int m_122431_() {
        return stepZ;
    }

    public String m_122433_() {
        return name;
    }

    public float m_122435_() {
        return (data2d & 3) * 90;
    }

    public static Direction m_122364_(double yRot) {
        int index = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        for (Direction d : Plane.HORIZONTAL.faces) {
            if (d.data2d == index) {
                return d;
            }
        }
        throw new IllegalStateException();
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        public Direction m_235690_(RandomSource random) {
            return faces[random.m_188503_(faces.length)];
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
