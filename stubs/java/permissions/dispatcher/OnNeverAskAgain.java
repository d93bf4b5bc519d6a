// Stand-in for PermissionsDispatcher's annotations (permissions.dispatcher.OnNeverAskAgain), not served by any
// registry: a marker read by no processor here (the dispatcher class is written by hand).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
