package calvadex.gui.widgets;

import calvadex.data.Value;

/**
 * Provides mask on top of the {@link TextField} field to prevent reading of the input
 * information for users.
 */
public class PasswordField extends TextField {

    /**
     * Constructs a new <code>PasswordField</code>.
     *
     * @param value
     *            value to be assigned and be displayed in PasswordField
     */
    public PasswordField(Value<String> value) {
        super(value);
        setPassword(true);
        // The class admits word characters plus the punctuation between \Q and \E taken literally,
        // so brackets and backslash need no escaping; space is not among them.
        setAcceptRegEx("[\\w\\Q~`!@#$%^&*()_+|\\{}[]:;\"'?/>.<,\\E]");
    }

    /**
     * Constructs a new <code>PasswordField</code>.
     *
     * @param value
     *            value to be assigned and be displayed in PasswordField
     * @param maxLength
     *            the maximum number of characters that can be entered
     */
    public PasswordField(Value<String> value, int maxLength) {
        // Same settings as the other constructor, with a length limit added.
        super(value, maxLength);
        setPassword(true);
        setAcceptRegEx("[\\w\\Q~`!@#$%^&*()_+|\\{}[]:;\"'?/>.<,\\E]");
    }

}
