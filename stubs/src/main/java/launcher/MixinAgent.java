// Stand-in for Forge's mod loader: boots Mixin and weaves the mixins into classes as the JVM loads them.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The Java agent: {@code -javaagent:<jar>=a.mixins.json,b.mixins.json}.
 *
 * <p>Failures are loud. A config that cannot be read or prepared (a listed mixin or its target
 * missing, with {@code "required": true}) throws out of {@link #premain}, which aborts the JVM.
 * A class that fails to weave (e.g. an injector that finds no target under
 * {@code "defaultRequire": 1}) must not load: the JVM swallows anything a ClassFileTransformer
 * throws and would load the class unwoven, so the transformer prints the full error to stderr and
 * hands the JVM, instead of the class, a class file whose own name is illegal and carries the
 * error. The JVM then rejects it with a {@link ClassFormatError} ("Illegal class name "..." in
 * class file X") thrown where the class was being loaded, i.e. in the code that used it, and
 * every later attempt to load it gets the same.
 */
public final class MixinAgent {

    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
        "com/google/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
        "launcher/",
    };

    private static final Map<String, Throwable> FAILED = new ConcurrentHashMap<>();

    private MixinAgent() {
    }

    /** Boots Mixin with the comma-separated configs in {@code args} and installs the weaving transformer. */
    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : (args == null ? "" : args).split(",")) {
            config = config.trim();
            if (config.isEmpty()) {
                continue;
            }
            Mixins.addConfiguration(config);
            if (!isRegistered(config)) {
                // Mixins only logs a config it cannot read; refuse to run without it.
                throw new IllegalStateException("Mixin config " + config + " could not be read (see the log above)");
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);

        IMixinTransformer transformer =
            ((AgentMixinService) MixinService.getService()).getTransformerFactory().createTransformer();
        // Selecting and preparing the configs happens on the first class passed through; do it now,
        // with the agent's own bytes, so config errors abort the start instead of one class load.
        transformer.transformClassBytes(MixinAgent.class.getName(), MixinAgent.class.getName(), ownBytes());
        inst.addTransformer(new Weaver(transformer));
    }

    private static boolean isRegistered(String config) {
        for (Config handle : Mixins.getConfigs()) {
            if (handle.getName().equals(config)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] ownBytes() throws IOException {
        try (InputStream in = MixinAgent.class.getResourceAsStream("MixinAgent.class")) {
            return in.readAllBytes();
        }
    }

    /** Passes each class loaded by an application class loader through Mixin. */
    private static final class Weaver implements ClassFileTransformer {

        private final IMixinTransformer transformer;

        Weaver(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || loader == ClassLoader.getPlatformClassLoader() || className == null
                    || redefined != null || skipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            Throwable failure = FAILED.get(name);
            if (failure == null) {
                try {
                    byte[] woven = transformer.transformClassBytes(name, name, bytes);
                    return woven == bytes ? null : woven;
                } catch (Throwable t) {
                    failure = t;
                    FAILED.put(name, t);
                    System.err.println("[launcher] Mixin failed on " + name + ", so it will not load:");
                    t.printStackTrace();
                }
            }
            return unloadable(className, failure);
        }

        private static boolean skipped(String className) {
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        /** A class file the JVM rejects, its (illegal) class name telling why. */
        private static byte[] unloadable(String className, Throwable failure) {
            StringBuilder why = new StringBuilder("Mixin failed on ").append(className);
            for (Throwable t = failure; t != null; t = t.getCause() == t ? null : t.getCause()) {
                why.append("; ").append(t);
            }
            // A class name must fit a constant pool entry; the ';' makes it illegal in any case.
            why.setLength(Math.min(why.length(), 4000));
            why.append(';');
            ClassWriter writer = new ClassWriter(0);
            writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, why.toString(), null,
                "java/lang/Object", null);
            writer.visitEnd();
            return writer.toByteArray();
        }
    }
}
