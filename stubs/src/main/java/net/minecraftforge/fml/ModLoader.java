// Stand-in for the host (Forge): finds the mods through META-INF/mods.toml, constructs them, wires their subscribers, posts the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.ModsToml;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    // Vanilla content registers itself in these classes' static init; it goes in before the mods'.
    private static final String[] VANILLA = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes"};

    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> creativeTabs = new LinkedHashMap<>();
    private static boolean loaded;

    private ModLoader() {
    }

    /** What a scan of one class file found: its @Mod id, or its subscriber settings. */
    private static final class Found {
        String className;
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        String bus = "FORGE";
        List<String> dists = new ArrayList<>();
    }

    /** Loads every mod on the class path once per JVM, as a client or as a dedicated server. */
    public static synchronized void load(boolean client) throws Exception {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (String name : VANILLA) Class.forName(name, true, loader);

        List<BusGroup> modBuses = new ArrayList<>();
        for (ModsToml toml : ModsToml.findAll(loader)) {
            Language.addNamespace(toml.modId());
            List<Found> found = scan(toml.root());
            BusGroup modBus = BusGroup.create(toml.modId());
            modBuses.add(modBus);
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
            for (Found f : found) {
                // Only a public no-argument constructor is called here, so an @Mod class without
                // one fails with NoSuchMethodException in this stub; Forge also accepts a mod
                // constructor that takes the FMLJavaModLoadingContext.
                if (toml.modId().equals(f.modId)) Class.forName(f.className, true, loader).getConstructor().newInstance();
            }
            for (Found f : found) {
                if (!f.subscriber || !(f.subscriberModId.isEmpty() || f.subscriberModId.equals(toml.modId()))) continue;
                if (!f.dists.isEmpty() && !f.dists.contains(FMLEnvironment.dist.name())) continue;
                registerSubscriber(Class.forName(f.className, true, loader), f.bus.equals("MOD") ? modBus : null);
            }
            FMLJavaModLoadingContext.setCurrent(null);
        }

        // RegisterEvent is posted only for these six registries, in this fixed order and once per
        // mod bus, whereas Forge posts one for every registry.
        for (ResourceKey<?> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
                Registries.PARTICLE_TYPE, Registries.MENU, Registries.SOUND_EVENT)) {
            for (BusGroup bus : modBuses) RegisterEvent.getBus(bus).post(new RegisterEvent(cast(key)));
        }
        // Every tab key declared on CreativeModeTabs, in declaration order.
        for (Field field : CreativeModeTabs.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != ResourceKey.class) continue;
            ResourceKey<CreativeModeTab> tab = cast(field.get(null));
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            // The event is posted once per tab here, at load time, and only for tab keys declared
            // on CreativeModeTabs; Forge posts it whenever a tab's contents are built, modded tabs
            // included.
            BuildCreativeModeTabContentsEvent.BUS.post(event);
            creativeTabs.put(tab, List.copyOf(event.getEntries()));
        }
        if (client) {
            // Particle providers are registered on the client's particle engine.
            if (Minecraft.getInstance() == null) new Minecraft();
            for (BusGroup bus : modBuses) {
                FMLClientSetupEvent setup = new FMLClientSetupEvent();
                FMLClientSetupEvent.getBus(bus).post(setup);
                setup.runEnqueuedWork();
            }
            EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers());
            RegisterParticleProvidersEvent.BUS.post(new RegisterParticleProvidersEvent());
        }
    }

    /** Items the mods put into each creative tab, in the order accepted. */
    public static Map<ResourceKey<CreativeModeTab>, List<Item>> creativeTabs() {
        return creativeTabs;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    // Static @SubscribeEvent methods go on the event's static BUS (FORGE) or its getBus(modBus) (MOD).
    private static void registerSubscriber(Class<?> type, BusGroup modBus) throws Exception {
        for (Method m : type.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            Class<?> eventType = m.getParameterTypes()[0];
            EventBus<Object> bus = cast(modBus != null
                    ? eventType.getMethod("getBus", BusGroup.class).invoke(null, modBus)
                    : eventType.getField("BUS").get(null));
            if (m.getReturnType() == boolean.class && bus instanceof CancellableEventBus<Object> cancellable) {
                cancellable.addListener(e -> (Boolean) invoke(m, e));
            } else {
                bus.addListener(e -> invoke(m, e));
            }
        }
    }

    private static Object invoke(Method m, Object event) {
        try {
            return m.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Reads the annotations of every class file under the root with ASM; no class is loaded.
    private static List<Found> scan(URL root) throws IOException, URISyntaxException {
        URI uri = root.toURI();
        if ("jar".equals(uri.getScheme())) {
            try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                return scan(fs.getPath("/"));
            }
        }
        return scan(Path.of(uri));
    }

    private static List<Found> scan(Path dir) throws IOException {
        List<Found> result = new ArrayList<>();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(p)) {
                    Found f = scanClass(new ClassReader(in));
                    if (f.modId != null || f.subscriber) result.add(f);
                }
            }
        }
        return result;
    }

    private static Found scanClass(ClassReader reader) {
        Found f = new Found();
        f.className = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (MOD_DESC.equals(desc)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("value".equals(name)) f.modId = (String) value;
                        }
                    };
                }
                if (!SUBSCRIBER_DESC.equals(desc)) return null;
                f.subscriber = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if ("modid".equals(name)) f.subscriberModId = (String) value;
                    }

                    @Override
                    public void visitEnum(String name, String desc, String value) {
                        if ("bus".equals(name)) f.bus = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        if (!"value".equals(name)) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String d, String value) {
                                f.dists.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return f;
    }
}
