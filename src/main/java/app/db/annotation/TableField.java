package app.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes how a class or field maps to a database table or column.
 */

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TableField {

    /**
     * column name
     */
    String columnName() default "";

    /**
     * if can be set to null
     */
    boolean canBeNull() default true;

    /**
     * table名
     */
    String tableName() default "";

    /**
     * set true if field是数据库table的主键
     */
    boolean primaryKey() default false;

    /**
     * set true if field是自动生成的id
     */
    boolean generatedId() default false;

    /**
     * 是否允许index
     */
    boolean index() default false;

    /**
     * true if unique
     */
    boolean unique() default false;
}
