/*
 * Chooses a decorator for a widget by style name. The style comes from the widget itself or, when
 * it has none, from the nearest ancestor widget that has one. The widget goes to the decorator
 * registered under that style, or is returned unchanged when no decorator matches.
 */
package calvadex.gui.lf;

import calvadex.gui.Widget;
import calvadex.gui.interfaces.Panel;

import java.util.HashMap;

public class StyleDecorator implements Decorator {
	
	public HashMap<String, Decorator> decorators = new HashMap<String, Decorator>();
	
	@Override
	public Widget decorate(Widget widget) {
		String style = widget.getStyle();
		Panel parent = widget.getParent();
		
		// Walks up until a style is found or the parent is not a Widget. A null style still looks
		// up the null key, which HashMap allows.
		while (parent instanceof Widget && parent != null && style == null) {
			style = ((Widget) parent).getStyle();
			parent = ((Widget) parent).getParent();
		}
		
		Decorator decorator = decorators.get(style);
		if (decorator != null) {
			return decorator.decorate(widget);
		}
		return widget;
	}
	
	public void addDecorator(String style, Decorator decorator) {
		decorators.put(style, decorator);
	}
	public void removeDecorator(String style) {
		decorators.remove(style);
	}
	public void clearDecorators() {
		decorators.clear();
	}
}
