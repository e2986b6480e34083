/*
 * Holds named cards and shows only the current one. paint draws that card at its own size, placed
 * within this layout by the position setting and clipped to the card. It replaces the inherited
 * painting, so the layout's background and location map are not drawn here. doLayout lays out
 * every card and wraps the current one in a single LayoutLocation, which getChildren exposes
 * instead of the map.
 */
package calvadex.gui.widgets.layout;

import calvadex.data.Value;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LayoutCard extends LayoutAbstract {

    /**
     * Yields layoutLocation once until reset. There is one shared instance, so each getChildren
     * call rewinds any iterator handed out earlier. Before the first doLayout it yields null.
     */
    class LayoutCardChildren implements java.util.Iterator<LayoutLocation> {

        private boolean unused = true;

        public void reset() {
            unused = true;
        }

        public boolean hasNext() {
            return unused;
        }

        public LayoutLocation next() {
            unused = false;
            return layoutLocation;
        }

        public void remove() {
            unused = false;
        }
    }
    /**
     * Adding an existing name replaces its widget, so getNumberOfCards can be lower than the count
     * from getCardNames.
     */
    private HashMap<String, Widget> cards = new HashMap<String, Widget>();
    /**
     * An empty string means no current card; addCard then adopts the name it is given.
     */
    private Value<String> currentCard = new Value<String>("");
    private boolean stretchCardsToFit = false;
    private ArrayList<String> names = new ArrayList<String>();
    private Position position = Position.CENTER;
    private LayoutCardChildren layoutCardChildren = new LayoutCardChildren();
    private LayoutLocation layoutLocation;

    public LayoutCard() {
    }

    public Iterator<String> getCardNames() {
        return names.iterator();
    }

    public void removeAllCards() {
        cards.clear();
        names.clear();
        // The next card added becomes current.
        currentCard.setValue("");
    }

    public int getNumberOfCards() {
        return cards.size();
    }

    public void addCard(String cardName, Widget panel) {
        if (currentCard.getValue().equals("")) {
            currentCard.setValue(cardName);
        }

        cards.put(cardName, panel);
        // names records every call in order, including repeated names, until removeAllCards.
        names.add(cardName);
        panel.setParent(this);
        invalidateLayout();
    }

    public Value<String> getCurentCard() {
        return currentCard;
    }

    /**
     * layoutLocation exists only after doLayout has run; before that, doLayout places the card.
     */
    public void setCurentCard(String card) {
        currentCard.setValue(card);
        // A name with no card stores null as the widget, and paint then draws nothing.
        if (layoutLocation != null)
            layoutLocation.setWidget(cards.get(currentCard.getValue()));
    }

    public void doLayout(Graphics2D graphics) {
        for (Widget p : cards.values()) {
            // Each card is laid out at whatever size it already has, before the current card is
            // resized below.
            p.doLayout(graphics);
        }
        // The LayoutLocation constructor also sets the current card's size to this layout's size,
        // replacing the minimum size that getMinSize gave it.
        layoutLocation = new LayoutLocation(0, 0, getSize(), cards.get(currentCard.getValue()));  // update the location for the new card

    }

    /**
     * The largest width and height of the cards' minimums, as one card is shown at a time. As a
     * side effect, each card is also resized to its own minimum.
     */
    public Size getMinSize(Graphics2D graphics) {

        // Example: cards of 100x40 and 60x80 give 100x80, unless NO_SIZE is larger in either
        // direction.
        Size size = Size.NO_SIZE;
        for (Widget p : cards.values()) {
            Size minSize = p.getMinSize(graphics);
            size = new Size(Math.max(size.getWidth(), minSize.getWidth()),
                    Math.max(size.getHeight(), minSize.getHeight()));
            p.setSize(minSize);
        }

        return size;
    }

    public void setSize(Size size) {
        super.setSize(size);

        // With stretching on, every card takes the full size. Otherwise cards keep their own sizes
        // and paint positions them.
        if (stretchCardsToFit) {
            for (Widget p : cards.values()) {
                p.setSize(size);
            }
        }

    }

    public void paint(Graphics2D graphics) {
        Widget p = cards.get(currentCard.getValue());
        if (p != null) {
            Size panelSize = getSize();
            Size prefSize = p.getSize();

            // place returns the card's top-left within this layout. The translation is
            // concatenated onto the old transform, so that offset is in this layout's coordinates.
            Location loc = position.place(panelSize, prefSize);
            AffineTransform oldAf = graphics.getTransform();
            Rectangle2D oldClip = graphics.getClipBounds();

            AffineTransform newAf = new AffineTransform(oldAf);
            newAf.concatenate(AffineTransform.getTranslateInstance(loc.getX(), loc.getY()));

            graphics.setTransform(newAf);
            // The clip is replaced by the card's rectangle, and the transform and clip bounds
            // saved above are restored afterwards.
            graphics.setClip(0, 0, p.getSize().getWidth(), p.getSize().getHeight());

            p.paint(graphics);

            graphics.setTransform(oldAf);
            graphics.setClip(oldClip);
        }
    }

    /**
     * The flag is read only in setSize, so it takes effect the next time the size is set and does
     * not invalidate the layout.
     */
    public void setStretchCardsToFit(boolean stretchCardsToFit) {
        this.stretchCardsToFit = stretchCardsToFit;
    }

    public boolean isStretchCardsToFit() {
        return stretchCardsToFit;
    }

    public void setPosition(Position position) {
        this.position = position;
        invalidateLayout();
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Overrides the map-based iterator so callers see only the current card's location.
     */
    @Override
    public Iterator<LayoutLocation> getChildren() {
        layoutCardChildren.reset();
        return layoutCardChildren;
    }
}
