// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core;

/** A reference to a registered value. */
public interface Holder<T> {
    T m_203334_();

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
    }
}
