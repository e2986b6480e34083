/*
 * Contract for objects that wrap or change a widget and return the result.
 */
package calvadex.gui.lf;

import calvadex.gui.Widget;

public interface Decorator {
	public Widget decorate(Widget widget);
}
