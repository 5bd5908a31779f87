// Stand-in of Forge 1.20.1 net.minecraftforge.fml.loading.FMLPaths, for the brivibex mod.
// The config folder under the game directory: the working directory unless a caller (a test) sets another root.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
        this.absolute = Path.of(relative).toAbsolutePath();
    }

    public static void loadAbsolutePaths(Path root) {
        for (FMLPaths path : values()) {
            path.absolute = root.resolve(path.relative).toAbsolutePath();
        }
    }

    public Path get() {
        return absolute;
    }
}
