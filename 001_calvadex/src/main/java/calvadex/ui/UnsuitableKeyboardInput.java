package calvadex.ui;

/**
 * A marker with no members; with default retention, reflection cannot see it at runtime.
 */
public @interface UnsuitableKeyboardInput
{
}
