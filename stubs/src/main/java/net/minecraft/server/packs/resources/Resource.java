// Stand-in of Minecraft 1.20.1 net.minecraft.server.packs.resources.Resource (SRG names), for the brivibex mod.
// One resource file, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    public interface IoSupplier {
        InputStream get() throws IOException;
    }

    private final IoSupplier streamSupplier;

    public Resource(IoSupplier streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    // open
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }
}
