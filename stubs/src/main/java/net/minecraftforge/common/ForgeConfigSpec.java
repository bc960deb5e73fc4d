// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.common;

import com.moandjiezana.toml.Toml;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A config of boolean values in TOML tables; loaded from and written to one file. */
public class ForgeConfigSpec {
    private final List<BooleanValue> values;

    ForgeConfigSpec(List<BooleanValue> values) { this.values = List.copyOf(values); }

    /** Reads the file (missing or wrong values take their defaults) and rewrites it when it was incomplete. */
    public void load(Path file) throws IOException {
        Toml toml = Files.isRegularFile(file) ? new Toml().read(file.toFile()) : null;
        boolean complete = toml != null;
        for (BooleanValue v : values) {
            Object raw = null;
            try { raw = toml == null ? null : toml.getBoolean(v.path); } catch (ClassCastException wrongType) { }
            v.value = raw instanceof Boolean b ? b : v.defaultValue;
            complete &= raw instanceof Boolean;
        }
        if (!complete) write(file);
    }

    private void write(Path file) throws IOException {
        StringBuilder out = new StringBuilder();
        String table = "";
        for (BooleanValue v : values) {
            int dot = v.path.lastIndexOf('.');
            String t = dot < 0 ? "" : v.path.substring(0, dot);
            if (!t.equals(table)) { out.append('\n').append('[').append(t).append("]\n"); table = t; }
            for (String c : v.comment) out.append("#").append(c).append('\n');
            out.append(v.path.substring(dot + 1)).append(" = ").append(v.value).append('\n');
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, out.toString().stripLeading());
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String[] comment = new String[0];

        /**
         * Here push leaves a pending comment for the next defined value, while Forge's push gives
         * it to the section.
         */
        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        public Builder comment(String... lines) { comment = lines; return this; }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            BooleanValue v = new BooleanValue(String.join(".", full), defaultValue, comment);
            comment = new String[0];
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class BooleanValue {
        final String path;
        final boolean defaultValue;
        final String[] comment;
        boolean value;

        BooleanValue(String path, boolean defaultValue, String[] comment) {
            this.path = path; this.defaultValue = defaultValue; this.comment = comment; this.value = defaultValue;
        }

        /**
         * Returns the default until load has run, while Forge throws an IllegalStateException for
         * a value read before its config is loaded.
         */
        public Boolean get() { return value; }
    }
}
