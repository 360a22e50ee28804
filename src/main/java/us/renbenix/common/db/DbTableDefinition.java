/*
 * Describes a table's columns and ties each column to a Java field. createSql turns it into a
 * CREATE TABLE statement, and DbTemplateTableModel uses the field names to read and write objects.
 */
package us.renbenix.common.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table: its name and its columns, each stored from the object field it names.
 */
public class DbTableDefinition {

    /**
     * One column: its name, its SQL type text, the Java field it stores, and whether the database
     * assigns it, in which case insert skips it.
     */
    static class Column {
        final String name;
        final String type;
        final String field;
        final boolean autoIncrement;

        Column(String name, String type, String field, boolean autoIncrement) {
            this.name = name;
            this.type = type;
            this.field = field;
            this.autoIncrement = autoIncrement;
        }
    }

    final String tableName;
    final List<Column> columns;

    private DbTableDefinition(Builder builder) {
        tableName = builder.tableName;
        // The columns keep the order of the builder calls, and that order is used in the CREATE
        // statement.
        columns = Collections.unmodifiableList(builder.columns);
    }

    String createSql() {
        // IF NOT EXISTS makes the statement do nothing on an existing table. For example, table
        // photo with an auto-increment id and a stringColumn path of 256 gives CREATE TABLE IF NOT
        // EXISTS 'photo' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'path' VARCHAR(256)).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS '").append(tableName).append("' (");
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            // Only the first column comes without a leading comma.
            sb.append(i == 0 ? "'" : ", '").append(column.name).append("' ").append(column.type);
        }
        return sb.append(")").toString();
    }

    public static class Builder {
        private String tableName;
        private final List<Column> columns = new ArrayList<>();

        public Builder tableName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public Builder intColumnPrimaryKeyAutoIncrement(String column, String field) {
            columns.add(new Column(column, "INTEGER PRIMARY KEY AUTOINCREMENT", field, true));
            return this;
        }

        public Builder intColumn(String column, String field) {
            columns.add(new Column(column, "INTEGER", field, false));
            return this;
        }

        public Builder intColumnDefault(String column, String defaultValue, String field) {
            // defaultValue goes into the SQL as an expression, so "0" gives INTEGER DEFAULT (0).
            columns.add(new Column(column, "INTEGER DEFAULT (" + defaultValue + ")", field, false));
            return this;
        }

        public Builder stringColumn(String column, int length, String field) {
            // SQLite does not enforce the VARCHAR length.
            columns.add(new Column(column, "VARCHAR(" + length + ")", field, false));
            return this;
        }

        public Builder realColumn(String column, String field) {
            columns.add(new Column(column, "REAL", field, false));
            return this;
        }

        public DbTableDefinition build() {
            return new DbTableDefinition(this);
        }
    }
}
