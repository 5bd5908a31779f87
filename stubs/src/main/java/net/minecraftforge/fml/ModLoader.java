// Stand-in of Forge 1.20.1 FML loading (net.minecraftforge.fml.ModLoader), for the brivibex mod.
// load(dist) finds the @Mod classes (class directories and jars with META-INF/mods.toml), constructs each with its own mod bus current
// in FMLJavaModLoadingContext, registers the mod's @Mod.EventBusSubscriber classes (static listeners;
// client-only ones only on a client) on the mod or Forge bus, then fires in Forge's order: registry
// registration (blocks, items, then the rest), EntityAttributeCreationEvent,
// SpawnPlacementRegisterEvent, FMLCommonSetupEvent, on a client FMLClientSetupEvent and the client
// stand-in's own mod-bus events, then FMLLoadCompleteEvent. Forge itself is loaded first as mod "forge";
// a declared other mod whose replacement registers content (TaCZ) is constructed after the found mods.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public final class ModLoader {
    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    // Entry classes of the other mods' replacements that register content, constructed when declared.
    private static final Map<String, String> OTHER_MODS = Map.of("tacz", "com.tacz.guns.GunMod");
    private static final List<FMLJavaModLoadingContext> contexts = new ArrayList<>();
    private static volatile boolean loaded;
    private static Dist loadedDist;

    private ModLoader() {
    }

    public static void load(Dist dist) {
        load(dist, null);
    }

    // clientModEvents runs on a client after FMLClientSetupEvent: the client stand-in posts its own
    // mod-bus events there (key mappings, renderers, layer definitions, reload listeners) with postEvent.
    public static synchronized void load(Dist dist, Runnable clientModEvents) {
        if (loadedDist != null) {
            if (loadedDist != dist) {
                throw new IllegalStateException("Mods already loaded for " + loadedDist);
            }
            return;
        }
        loadedDist = dist;
        FMLEnvironment.dist = dist;
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ModLoader.class.getClassLoader();
        Set<String> modClasses = new TreeSet<>();
        Set<String> subscriberClasses = new TreeSet<>();
        scanClassPath(loader, modClasses, subscriberClasses);

        construct("forge", ForgeMod.class);
        for (String name : modClasses) {
            Class<?> type = load(name, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                FMLJavaModLoadingContext context = construct(mod.value(), type);
                injectSubscribers(context, subscriberClasses, loader, dist, modClasses.size() == 1);
            }
        }

        OTHER_MODS.forEach((modId, main) -> {
            if (ModList.get().isLoaded(modId)) {
                construct(modId, load(main, loader));
            }
        });

        // Registration: one RegisterEvent per registry, blocks first and items second.
        ForgeRegistries.BLOCKS.getRegistryKey(); // initialises the Forge registries in their order
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            postEvent(new RegisterEvent(registry.getRegistryKey(), registry));
        }
        ForgeHooks.modifyAttributes();
        registerSpawnPlacements();
        dispatch(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            dispatch(new FMLClientSetupEvent());
            if (clientModEvents != null) {
                clientModEvents.run();
            }
        }
        dispatch(new FMLLoadCompleteEvent());
        loaded = true;
    }

    // True once every loading event has run; registries then report unknown ids as missing mappings.
    public static boolean isLoaded() {
        return loaded;
    }

    // Another mod (reached by reflection) that a test or the example server says is present.
    public static void declareMod(String modId) {
        ModList.get().mods.add(modId);
    }

    // Posts a mod-bus event to every mod's bus, Forge's first.
    public static void postEvent(Event event) {
        for (FMLJavaModLoadingContext context : contexts) {
            FMLJavaModLoadingContext.setCurrent(context);
            context.getModEventBus().post(event);
        }
    }

    /**
     * Each mod's listeners run one mod after another on this thread, unlike Forge, which
     * dispatches this event to mods in parallel on worker threads.
     */
    private static void dispatch(ParallelDispatchEvent event) {
        postEvent(event);
        event.runEnqueuedWork();
    }

    private static FMLJavaModLoadingContext construct(String modId, Class<?> type) {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        contexts.add(context);
        ModList.get().mods.add(modId);
        FMLJavaModLoadingContext.setCurrent(context);
        try {
            type.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        return context;
    }

    // Subscribers of this mod id (or with no id, when there is only one mod) that exist on this side.
    private static void injectSubscribers(FMLJavaModLoadingContext context, Set<String> names, ClassLoader loader, Dist dist, boolean onlyMod) {
        for (String name : names) {
            Class<?> type = load(name, loader);
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            // An empty modid counts only when a single mod class was found, unlike Forge, which
            // gives it to the mod whose file holds the class.
            if (sub.modid().equals(context.getModId()) || sub.modid().isEmpty() && onlyMod) {
                sub.bus().bus().get().register(type);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerSpawnPlacements() {
        Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> placements = new LinkedHashMap<>();
        postEvent(new SpawnPlacementRegisterEvent(placements));
        placements.forEach((type, placement) ->
                SpawnPlacements.m_21754_((EntityType) type, placement.placementType(), placement.heightmap(), (SpawnPlacements.SpawnPredicate) placement.predicate()));
    }

    private static Class<?> load(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // Looks where FML looks for mods: the class directories (a development run) and the jars that
    // carry META-INF/mods.toml; any class file there that names @Mod or @Mod.EventBusSubscriber is a candidate.
    private static void scanClassPath(ClassLoader loader, Set<String> modClasses, Set<String> subscriberClasses) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if (url.getProtocol().equals("file")) {
                    roots.add(Path.of(url.toURI()));
                }
            }
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                String spec = url.toString();
                if (spec.startsWith("jar:file:")) {
                    roots.add(Path.of(new URI(spec.substring(4, spec.indexOf("!/")))));
                }
            }
            for (Path root : roots) {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                            String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                            classify(name, Files.readAllBytes(file), modClasses, subscriberClasses);
                        }
                    }
                } else {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (entry.getName().endsWith(".class") && !entry.getName().startsWith("META-INF/")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    classify(entry.getName(), in.readAllBytes(), modClasses, subscriberClasses);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan the class path for mods", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void classify(String path, byte[] bytes, Set<String> modClasses, Set<String> subscriberClasses) {
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        // A plain byte search, unlike Forge's annotation scan, so a class that only mentions the
        // descriptor is a candidate until its annotation is read at load.
        if (contains(bytes, MOD_DESC)) {
            modClasses.add(name);
        }
        if (contains(bytes, SUBSCRIBER_DESC)) {
            subscriberClasses.add(name);
        }
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0, last = data.length - needle.length; i <= last; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
