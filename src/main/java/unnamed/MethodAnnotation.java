/*
 * Deprecated, runtime-visible method annotation whose single value is a StateMachine.MethodRef.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodAnnotation
{
    StateMachine.MethodRef value();
}
