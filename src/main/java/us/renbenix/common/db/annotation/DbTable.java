/*
 * Kept at runtime and placed on classes.
 */
package us.renbenix.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class stored as rows of the named table; its schema is the class's X$$Table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DbTable {
    /**
     * The name of the table that holds the class's rows.
     */
    String tableName();
}
