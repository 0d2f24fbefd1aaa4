/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): marks the class that
 * receives the library's check results.
 */
package no.promon.shield.callbacks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CallbackHandler {
}
