/*
 * Keeps a per-thread current slot key plus a stack of earlier values, so nested push/pop pairs
 * restore whatever was current before. A null slot is saved on the stack as a sentinel object
 * because ArrayDeque rejects null elements. Also strips "#" suffixes to get a base slot key.
 */
package net.zendabex.tctb.bridge;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Thread-local slot context for TCon bridge operations.
 * Pure thread-local state — zero tetra or TCon class imports.
 */
@SuppressWarnings("null")
public class TConSlotContext {
    /**
     * Marks "no current slot" on the stack, since the deque cannot hold null.
     */
    private static final Object NULL_SLOT = new Object();
    private static final ThreadLocal<String> CURRENT_SLOT_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<Deque<Object>> SLOT_CONTEXT_STACK =
            ThreadLocal.withInitial(ArrayDeque::new);

    public static void pushSlotContext(@Nullable String slot) {
        String previous = CURRENT_SLOT_CONTEXT.get();
        SLOT_CONTEXT_STACK.get().push(previous == null ? NULL_SLOT : previous);
        setOrRemove(CURRENT_SLOT_CONTEXT, slot);
    }

    public static void popSlotContext() {
        Deque<Object> stack = SLOT_CONTEXT_STACK.get();
        if (stack.isEmpty()) {
            // An unmatched pop clears the current slot and drops the deque rather than throwing.
            CURRENT_SLOT_CONTEXT.remove();
            SLOT_CONTEXT_STACK.remove();
            return;
        }
        Object previous = stack.pop();
        if (previous == NULL_SLOT) {
            CURRENT_SLOT_CONTEXT.remove();
        } else {
            CURRENT_SLOT_CONTEXT.set((String) previous);
        }
        // Removing the empty deque drops this thread's entry; withInitial creates a new one on the
        // next push.
        if (stack.isEmpty()) {
            SLOT_CONTEXT_STACK.remove();
        }
    }

    /**
     * Changes the current slot without pushing, so the next pop discards this value.
     */
    public static void setSlotContext(@Nullable String slot) {
        setOrRemove(CURRENT_SLOT_CONTEXT, slot);
    }

    @Nullable
    public static String getSlotContext() {
        return CURRENT_SLOT_CONTEXT.get();
    }

    public static <T> T withSlotContext(@Nullable String slot, Supplier<T> action) {
        pushSlotContext(slot);
        try {
            return action.get();
        } finally {
            popSlotContext();
        }
    }

    @Nullable
    public static String getBaseSlotKey(@Nullable String slotKey) {
        if (slotKey == null) return null;
        // The index > 0 test leaves a key that starts with '#' whole: "#x" stays "#x", while
        // "head#1" becomes "head".
        int index = slotKey.indexOf('#');
        return index > 0 ? slotKey.substring(0, index) : slotKey;
    }

    private static void setOrRemove(ThreadLocal<String> context, @Nullable String value) {
        if (value == null) context.remove();
        else context.set(value);
    }
}
