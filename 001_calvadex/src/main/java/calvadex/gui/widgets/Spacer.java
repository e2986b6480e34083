package calvadex.gui.widgets;

import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Graphics2D;

/**
 * This is an invisible widget of a specific <code>Size</code>. It is
 * used to create spaces between other widgets.
 * 
 * @see Size
 */
public class Spacer extends WidgetAbstract {

	private Size spacerSize;

	/**
	 * Creates a spacer based on the minimum <code>size</code> specified.
	 * 
	 * @param size
	 */
	public Spacer(Size size) {
		setSpacerSize(size);
	}

	@Override
	public void doLayout(Graphics2D g) {
	}

	@Override
	public Size getMinSize(Graphics2D g) {
		// The layout sees only this size. paint draws nothing, so the spacer just reserves space.
		return getSpacerSize();
	}

	@Override
	public void paint(Graphics2D g) {
	}

	/**
	 * Sets the size of the spacer.
	 * 
	 * @param spacerSize
	 * @see Size
	 */
	public void setSpacerSize(Size spacerSize) {
		this.spacerSize = spacerSize;
	}

	/**
	 * Gets the spacer size.
	 * 
	 * @return
	 * @see #setSpacerSize(Size)
	 */
	public Size getSpacerSize() {
		return spacerSize;
	}
	
}
