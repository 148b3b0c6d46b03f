package core.shared.app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose calls are worth logging; no aspect runs here, so it only documents that.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LogCall {

    /**
     * What the logged call is, for example "启动耗时" (start-up time).
     */
    String value() default "";
}
