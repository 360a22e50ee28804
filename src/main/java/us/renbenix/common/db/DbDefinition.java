/*
 * Describes a database file. It is built with Builder and read by DbDataBase through
 * package-private fields.
 */
package us.renbenix.common.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A database file: its name, version, tables and the upgrade steps to that version.
 */
public class DbDefinition {

    final String name;
    final int version;
    final List<DbTableDefinition> tables;
    final List<DbUpgradeDefinition> upgrades;

    private DbDefinition(Builder builder) {
        name = builder.name;
        version = builder.version;
        // These are unmodifiable views over the builder's lists, so the builder must not be
        // changed after build.
        tables = Collections.unmodifiableList(builder.tables);
        upgrades = Collections.unmodifiableList(builder.upgrades);
    }

    public static class Builder {
        private String name;
        /**
         * Defaults to 1, so a fresh file, which reports version 0, gets its tables created.
         */
        private int version = 1;
        private final List<DbTableDefinition> tables = new ArrayList<>();
        private final List<DbUpgradeDefinition> upgrades = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder table(DbTableDefinition table) {
            // Tables are created in the order they are added.
            tables.add(table);
            return this;
        }

        /**
         * Steps run in the order they are added.
         */
        public Builder upgrade(DbUpgradeDefinition upgrade) {
            upgrades.add(upgrade);
            return this;
        }

        /**
         * Nothing is checked here; name must be set before DbDataBase opens the file.
         */
        public DbDefinition build() {
            return new DbDefinition(this);
        }
    }
}
