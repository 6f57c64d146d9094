// Stand-in for Forge's mod loader: the Mixin service that reads classes and resources off the class path.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.Constants;

/**
 * A minimal Mixin service: classes, class bytes and resources all come from the system class
 * loader, the side is the client, and Mixin logs through java.util.logging (stderr, never stdout).
 */
public class AgentMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

    private final IContainerHandle primaryContainer = new ContainerHandleVirtual("tctb-launcher");

    private IMixinTransformerFactory transformerFactory;

    /** Reports the client side, so the "client" mixins of a config apply too. */
    public static final class ClientSide extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {

        /** Nothing to set up. */
        @Override
        public void init() {
        }

        /** Always the client. */
        @Override
        public String getSideName() {
            return Constants.SIDE_CLIENT;
        }

        /** No containers beyond the service's primary one. */
        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            return null;
        }
    }

    private static ClassLoader loader() {
        return ClassLoader.getSystemClassLoader();
    }

    /** The service's name. */
    @Override
    public String getName() {
        return "TCTB launcher agent";
    }

    /** Always usable. */
    @Override
    public boolean isValid() {
        return true;
    }

    /** Keeps the transformer factory Mixin offers, besides registering it as usual. */
    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) {
            transformerFactory = factory;
        }
    }

    /** The transformer factory Mixin offered at boot, or null before {@code MixinBootstrap.init()}. */
    public IMixinTransformerFactory getTransformerFactory() {
        return transformerFactory;
    }

    /** This service itself. */
    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    /** This service itself. */
    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    /** None: no other transformers run here. */
    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    /** None. */
    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    /** None. */
    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    /** Only the agent that reports the client side. */
    @Override
    public Collection<String> getPlatformAgents() {
        return List.of(ClientSide.class.getName());
    }

    /** A virtual container standing for the class path. */
    @Override
    public IContainerHandle getPrimaryContainer() {
        return primaryContainer;
    }

    /** Reads {@code name} (e.g. a mixin config or refmap) through the system class loader. */
    @Override
    public InputStream getResourceAsStream(String name) {
        return loader().getResourceAsStream(name);
    }

    /** Java 8, the lowest level Mixin configs may ask for. */
    @Override
    public CompatibilityLevel getMinCompatibilityLevel() {
        return CompatibilityLevel.JAVA_8;
    }

    /** Java 17, the level Minecraft 1.20.1 runs on. */
    @Override
    public CompatibilityLevel getMaxCompatibilityLevel() {
        return CompatibilityLevel.JAVA_17;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterJava(name);
    }

    /** No class path URLs are handed out. */
    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    /** Loads (without initialising) {@code name} through the system class loader. */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, loader());
    }

    /** Loads {@code name} through the system class loader. */
    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    /** Loads {@code name} through the class loader that loaded this agent. */
    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, AgentMixinService.class.getClassLoader());
    }

    /** Reads the untransformed bytes of class {@code name} into a tree. */
    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, ClassReader.EXPAND_FRAMES);
    }

    /** Reads the untransformed bytes of class {@code name} into a tree. */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }

    /** Reads the untransformed bytes of class {@code name} into a tree, with ASM reader flags {@code flags}. */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = loader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, flags);
            return node;
        }
    }
}
