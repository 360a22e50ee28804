/*
 * DbTableGenerator loads X$$Table by name, creates it with its no-arg constructor and calls db().
 */
package us.renbenix.common.db;

/**
 * Implemented by X$$Table: the table definition of the class X.
 */
public interface IDbTableDefinitionGenerator {
    DbTableDefinition db();
}
