/*
 * Keeps a layout's placed children as LayoutLocation entries in a concurrent map keyed by string
 * id. A subclass's doLayout, as in LayoutColumn and LayoutGrid, clears the map with
 * removeAllChildren and then places each child with configureChildLocation, which also lays out
 * nested panels. paintChildren then draws every entry through LayoutLocation.paint. A counter
 * bumped on each insert or removal lets iterators from getChildren notice changes, and decorate
 * defers to the ancestors.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Panel;

import java.awt.Graphics2D;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LayoutAbstract extends Layout {

    /**
     * Iterates over a copy of the locations taken at creation. hasNext turns false as soon as the
     * map changes, so a loop ends early instead of failing. remove only skips an element and
     * leaves the map untouched.
     */
    class MyIterator implements Iterator<LayoutLocation> {

        LayoutLocation[] values;
        int lastmodified;
        int c = 0;

        MyIterator() {
            lastmodified = modified;
            values = childrenLocations.values().toArray(new LayoutLocation[childrenLocations.size()]);
        }

        public boolean hasNext() {
            if ((c < values.length) && (lastmodified == modified)) {
                return true;
            }
            return false;
        }

        public LayoutLocation next() {
            return values[c++];
        }

        public void remove() {
            c++;
        }

    }

    private ConcurrentHashMap<String, LayoutLocation> childrenLocations = new ConcurrentHashMap<String, LayoutLocation>();
    private static final Logger log = Logger.getLogger(LayoutAbstract.class.getName());
    private int modified = 0;

    public LayoutAbstract() {
        super();
    }

    /**
     * Finds an existing entry by widget identity, not by id. A match keeps its key and only gets
     * new coordinates and a new size, without bumping the counter. Otherwise the entry is stored
     * under id, replacing any entry already there. The finally block lays out a Panel child in
     * both cases, after its size has been set.
     */
    protected void configureChildLocation(Graphics2D graphics, String id, int x, int y,
            Size size, Widget widget) {

        try {
            LayoutLocation l;
            for (Iterator<LayoutLocation> iterator = childrenLocations.values().iterator(); iterator.hasNext();) {
                l = iterator.next();
                if (l.getWidget() == widget) {
                    l.setX(x);
                    l.setY(y);
                    l.setSize(size);
                    return;
                }
            }



            childrenLocations.put(id, new LayoutLocation(x, y, size, widget));
            modified++;
        } finally {

            if (widget instanceof Panel) {
                Panel panel = (Panel) widget;
                panel.doLayout(graphics);
            }

        }



    }

    protected void removeChild(String id) {
        childrenLocations.remove(id);
        modified++;
    }

    protected void removeAllChildren() {
        childrenLocations.clear();
        modified++;
    }

    /**
     * Entries are drawn in the map's iteration order, not insertion order, so overlapping children
     * have no fixed stacking.
     */
    protected final void paintChildren(Graphics2D graphics) {
        synchronized (childrenLocations.values()){
        try {
            // avoid Concurent modification exeption (should use iterator anyway)
            for (LayoutLocation l : childrenLocations.values()) {
                if (l == null) {
                    continue;
                }
                l.paint(graphics);
            }
        } catch (ConcurrentModificationException cme) {
            log.log(Level.WARNING, cme.getMessage(), cme);
        }
        }

    }

    /**
     * Asks the ancestors in turn; a layout with no parent returns the widget unchanged.
     */
    public final Widget decorate(Widget widget) {
        Panel parent = getParent();
        if (parent == null) {
            return widget;
        } else {
            return parent.decorate(widget);
        }
    }

    public Iterator<LayoutLocation> getChildren() {
        return new MyIterator();
    }

}
