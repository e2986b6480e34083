package calvadex.gui.widgets;

import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Panel;
import calvadex.gui.widgets.layout.LayoutAbstract;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A <code>Stack</code> places every contained <code>Widget</code> on top of
 * the others, each one covering the whole area of the <code>Stack</code>.
 * 
 * @see LayoutAbstract
 */
public class Stack extends LayoutAbstract {

	/**
	 * Children stay in insertion order and duplicates are kept. remove takes out only the first
	 * occurrence.
	 */
	private ArrayList<Widget> stack = new ArrayList<Widget>();

	/**
	 * Creates an empty <code>Stack</code>.
	 */
	public Stack() {
	}

	/**
	 * Creates a <code>Stack</code> and adds <code>widget</code> to this
	 * <code>Stack</code>.
	 * 
	 * @param widget
	 */
	public Stack(Widget widget) {
		add(widget);
	}

	/**
	 * Creates a <code>Stack</code> and adds every <code>widgets</code> element
	 * to this <code>Stack</code>.
	 * 
	 * @param widgets
	 * @see #add(Widget[])
	 */
	public Stack(Widget[] widgets) {
		add(widgets);
	}

	public void removeAll() {
		stack.clear();
		invalidateLayout();
	}

	public void remove(Widget widget) {
		stack.remove(widget);
		invalidateLayout();
	}

	public void remove(Widget[] widgets) {
		for (Widget w : widgets)
			stack.remove(w);
		invalidateLayout();
	}

	/**
	 * Panels are given this stack as their parent when added. Other widgets are only stored.
	 */
	public void add(Widget widget) {
		if (widget instanceof Panel)
			((Panel) widget).setParent(this);
		stack.add(widget);
	}

	public void add(Widget[] widgets) {
		for (Widget w : widgets)
			add(w);
	}

	public void doLayout(Graphics2D g) {
		int c = 0;
		// Placed children are rebuilt from the list, so removed widgets are no longer placed.
		removeAllChildren();

		for (int t = 0; t < stack.size(); t++) {
			Widget w = stack.get(t);
			// Every child is placed at 0,0 with the stack's full size, keyed by its index as a
			// string.
			configureChildLocation(g, "" + c++, 0, 0, this.getSize(), w);
		}
	}

	public Size getMinSize(Graphics2D g) {
		// An empty stack reports NO_SIZE unless a background size is set.
		Size size = Size.NO_SIZE;

		// The children lie on top of each other, so the largest width and height are needed.
		for (int t = 0; t < stack.size(); t++) {
			Size s = stack.get(t).getMinSize(g);
			size = new Size(Math.max(size.getWidth(), s.getWidth()),
					Math.max(size.getHeight(), s.getHeight()));
		}

		// A background minimum size, when present, replaces the size combined from the children.
		if (getBackground() != null && getBackground().getMinSize() != null)
			size = getBackground().getMinSize();

		return size;
	}

	/**
	 * Every child is resized to the stack's full size, matching doLayout.
	 */
	@Override
	public void setSize(Size size) {
		super.setSize(size);
		for (int t = 0; t < stack.size(); t++) {
			Widget w = stack.get(t);
			w.setSize(size);
		}
	}

}
