// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.pathfinder.Path (SRG names), for the brivibex mod.
// A list of nodes with a cursor, and whether the end node reaches the target.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, boolean reached) {
        this.nodes = nodes;
        this.reached = reached;
    }

    /** advance */
    public void m_77374_() {
        this.nextNodeIndex++;
    }

    /** isDone */
    public boolean m_77392_() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    /** getNextNode */
    public Node m_77401_() {
        return this.nodes.get(this.nextNodeIndex);
    }

    /** canReach: the end node is within the requested accuracy of the target. */
    public boolean m_77403_() {
        return this.reached;
    }
}
