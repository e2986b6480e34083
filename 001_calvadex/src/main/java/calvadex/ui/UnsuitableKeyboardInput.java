package calvadex.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A marker with no members, kept at runtime so the keyboard can refuse the inputs it marks.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UnsuitableKeyboardInput
{
}
