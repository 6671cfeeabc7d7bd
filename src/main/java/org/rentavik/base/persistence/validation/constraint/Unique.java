/*
 * Declares a class-level annotation that names the properties making up one uniqueness constraint,
 * with a message.
 */
package org.rentavik.base.persistence.validation.constraint;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Unique {
    /**
     * @return 提示消息
     */
    String message() default "违反唯一约束";

    /**
     * @return 字段列表
     */
    String[] properties();
}
