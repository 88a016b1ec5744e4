// Stand-in for Fabric Loader's FabricLoader: the config folder under the game folder, and the mods
// loaded (the stand-in server loads the mod it starts and Cobblemon's stand-in).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Set<String> MODS = Set.of("minecraft", "cobblemon", "cobbleteams");
    private Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return MODS.contains(id);
    }
}
