/*
 * One upgrade step, built with Builder. DbDataBase runs its SQL when the step's range lies between
 * the file's version and the target version.
 */
package us.renbenix.common.db;

/**
 * The SQL that takes a database from one version to the next.
 */
public class DbUpgradeDefinition {

    final int fromVersion;
    final int toVersion;
    /**
     * Kept as the builder's array, not copied, and its statements run in array order.
     */
    final String[] sql;

    private DbUpgradeDefinition(Builder builder) {
        fromVersion = builder.fromVersion;
        toVersion = builder.toVersion;
        sql = builder.sql;
    }

    public static class Builder {
        private int fromVersion;
        private int toVersion;
        /**
         * Empty by default, so a step without sql runs no statements.
         */
        private String[] sql = new String[0];

        public Builder fromVersion(int version) {
            fromVersion = version;
            return this;
        }

        public Builder toVersion(int version) {
            toVersion = version;
            return this;
        }

        public Builder sql(String[] sql) {
            this.sql = sql;
            return this;
        }

        public DbUpgradeDefinition build() {
            return new DbUpgradeDefinition(this);
        }
    }
}
