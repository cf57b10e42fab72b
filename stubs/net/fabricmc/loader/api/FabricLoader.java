// Stand-in for Fabric Loader's FabricLoader: mods are the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public void setGameDir(Path gameDir) throws IOException {
        configDir = Files.createDirectories(gameDir.resolve("config"));
    }

    public Path getConfigDir() {
        return configDir;
    }

    public List<JsonObject> getAllMods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) mods.add(read(url));
        return mods;
    }

    /**
     * Each call constructs fresh instances through the no-argument constructor, whereas Fabric
     * Loader creates an entrypoint once and reuses it.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) throws Exception {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : getAllMods()) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (!declared.has(key)) continue;
            for (JsonElement name : declared.getAsJsonArray(key)) entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
        }
        return entrypoints;
    }

    public static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream())) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
