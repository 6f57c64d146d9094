// Stand-in for Forge's mod loader: the global property store Mixin keeps its shared state in.
package launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Mixin's global properties, kept in a plain map keyed by property name. */
public class MapGlobalPropertyService implements IGlobalPropertyService {

    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    /** A property key: just its name. */
    record Key(String name) implements IPropertyKey {
    }

    /** Returns the key for {@code name}. */
    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    /** Returns the value under {@code key}, or null. */
    @Override
    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    /** Stores {@code value} under {@code key}; a null value removes the key. */
    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) {
            properties.remove(((Key) key).name());
        } else {
            properties.put(((Key) key).name(), value);
        }
    }

    /** Returns the value under {@code key}, or {@code defaultValue} when there is none. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        Object value = properties.get(((Key) key).name());
        return value != null ? (T) value : defaultValue;
    }

    /** Returns the value under {@code key} as a string, or {@code defaultValue} when there is none. */
    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = properties.get(((Key) key).name());
        return value != null ? value.toString() : defaultValue;
    }
}
