// Stand-in for the host (Forge's loader): a java agent that boots the real Mixin before any game or mod class loads.
package net.minecraftforge.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.minecraftforge.fml.loading.ModsToml;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Started with {@code -javaagent:upgraded-chests-stubs.jar}: registers the mixin configs that each
 * mod's META-INF/mods.toml names, moves Mixin to its DEFAULT phase and then hands every class the
 * application class loader defines to Mixin's transformer.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        System.setProperty("mixin.bootstrapService", StandInMixinBootstrap.class.getName());
        MixinBootstrap.init();
        for (ModsToml mod : ModsToml.findAll(ClassLoader.getSystemClassLoader())) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory().createTransformer();
        instrumentation.addTransformer(new Transformer(transformer));
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Only classes the application loader defines for the first time; Mixin, ASM and the JDK are left alone.
            if (loader == null || redefined != null || internalName == null || internalName.startsWith("org/spongepowered/")
                    || internalName.startsWith("org/objectweb/asm/") || internalName.startsWith("java/")
                    || internalName.startsWith("jdk/") || internalName.startsWith("sun/")) {
                return null;
            }
            String name = internalName.replace('/', '.');
            try {
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                StandInMixinService.markLoaded(name);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // A failed mixin must not pass silently: the class then fails to load.
                t.printStackTrace();
                throw t;
            }
        }
    }
}
