// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.fml;

import com.moandjiezana.toml.Toml;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods found through META-INF/mods.toml on the class path: constructs each @Mod class,
 * subscribes its @Mod.EventBusSubscriber classes, fires the registrations and setup events.
 * Calling it again does nothing, except that a first call with client=true adds the client part.
 */
public final class StandInLoader {
    /** Vanilla classes whose entries register themselves when loaded; loaded before the mods register. */
    private static final String[] VANILLA = { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.sounds.SoundEvents" };
    private static final List<Class<?>> CLIENT_SUBSCRIBERS = new ArrayList<>();
    private static boolean loaded;
    private static volatile boolean clientLoaded;

    private StandInLoader() {}

    /** CLIENT once a client part was loaded, else DEDICATED_SERVER. */
    public static Dist dist() { return clientLoaded ? Dist.CLIENT : Dist.DEDICATED_SERVER; }


    public static synchronized void load(boolean client) {
        if (!loaded) {
            loaded = true;
            loadMods();
        }
        if (client && !clientLoaded) {
            // The side flips from DEDICATED_SERVER to CLIENT mid-run here, while Forge fixes the
            // dist for the whole process.
            clientLoaded = true;
            CLIENT_SUBSCRIBERS.forEach(c -> bus(c).register(c));
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    /** Loads every registered SERVER config from <world>/serverconfig/<modid>-server.toml, writing defaults when missing. */
    public static synchronized void loadServerConfigs(Path worldDir) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.type() != ModConfig.Type.SERVER) continue;
            try {
                config.spec().load(worldDir.resolve("serverconfig").resolve(config.fileName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void loadMods() {
        ClassLoader cl = StandInLoader.class.getClassLoader();
        for (String name : VANILLA) {
            try { Class.forName(name, true, cl); } catch (ClassNotFoundException absent) { }
        }
        try {
            var tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) loadMod(tomls.nextElement(), cl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Only these five registries get a RegisterEvent; Forge posts one for every registry.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.SOUND_EVENTS))
            modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        for (var tab : CreativeModeTabs.ALL) modBus.post(new BuildCreativeModeTabContentsEvent(tab));
    }

    private static void loadMod(URL toml, ClassLoader cl) throws IOException {
        List<String> ids = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            for (Toml mod : new Toml().read(in).getTables("mods")) ids.add(mod.getString("modId"));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : ResourceManager.rootFiles(toml, "META-INF/mods.toml")) {
            // Classes are found by loading each class file under the mods.toml root, not from
            // annotation scan data as in Forge.
            if (!file.endsWith(".class") || file.contains("-")) continue;
            try {
                classes.add(Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, cl));
            } catch (ClassNotFoundException | LinkageError skipped) { }
        }
        for (String id : ids) {
            Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(id)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + id + "\") class found"));
            ModLoadingContext.get().activeModId = id;
            try {
                main.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Constructing mod " + id + " failed", e.getCause() != null ? e.getCause() : e);
            }
            String pkg = main.getPackageName() + ".";
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The package-prefix check is this stub's own; Forge does not limit subscribers by
                // package.
                if (sub == null || !c.getName().startsWith(pkg) || !(sub.modid().isEmpty() || sub.modid().equals(id))) continue;
                // A subscriber listing DEDICATED_SERVER registers now and stays after a client
                // loads; Forge registers one only when its sides include the running dist.
                if (Arrays.asList(sub.value()).contains(Dist.DEDICATED_SERVER)) bus(c).register(c);
                else CLIENT_SUBSCRIBERS.add(c);
            }
        }
    }

    private static IEventBus bus(Class<?> subscriber) {
        return subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD
            ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS;
    }
}
