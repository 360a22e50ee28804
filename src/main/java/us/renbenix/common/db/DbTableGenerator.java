/*
 * Loads the companion X$$Table class by name and asks it for the table definition.
 */
package us.renbenix.common.db;

/**
 * Finds the table definition of a class X in the class X$$Table beside it.
 */
public final class DbTableGenerator {

    private DbTableGenerator() {
    }

    public static DbTableDefinition generate(Class<?> cls) {
        try {
            // Uses X's own class loader and initializes the class. For com.a.Photo, the name
            // looked up is com.a.Photo$$Table.
            Class<?> generator = Class.forName(cls.getName() + "$$Table", true, cls.getClassLoader());
            return ((IDbTableDefinitionGenerator) generator.newInstance()).db();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // A missing class, or one without an accessible no-arg constructor, becomes an
            // IllegalArgumentException.
            throw new IllegalArgumentException("No table definition for " + cls.getName(), e);
        }
    }
}
