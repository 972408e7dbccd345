/*
 * Stand-in for a marker annotation of the ad SDK's internals (not available for this build),
 * which EventLogger carries. Marks a class as SDK-internal; it has no behaviour.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SdkInternal {
}
