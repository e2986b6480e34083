/*
 * Clickable widget that draws an Action's name and optional icon, and runs the action when the
 * left button is pressed and then released on it. Text metrics for the disabled, normal,
 * mouse-over and pressed states are measured lazily and cached until a font setter clears min.
 * paint chooses the look by priority: disabled, then pressed, then hover or focus, then normal.
 * doLayout must run after the size is set so the icon is placed correctly. Leaving the widget
 * cancels a pending press.
 */
package calvadex.gui.widgets;

import calvadex.actions.Action;
import calvadex.gui.Constants;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;
import calvadex.gui.utils.FastImage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class Button extends WidgetAbstract {
	
	/**
	 * Places the text within the widget; iconPosition places the icon separately.
	 */
	private Position position = Position.CENTER;
	private Position iconPosition = Position.CENTER;
	
	/**
	 * Stays at (0,0) until doLayout computes it from the current size.
	 */
	private Location iconLocation = new Location(0, 0);

	/**
	 * A null state font falls back to fontNormal through the getSafe methods.
	 */
	private Font fontDisabled = null;
	private Font fontNormal = Constants.DEFAULT_FONT;
	private Font fontMouseOver = null;
	private Font fontButtonPressed = null;
	
	private Color colorDisabled = Color.DARK_GRAY;
	private Color colorNormal = Color.WHITE;
	private Color colorMouseOver = Color.YELLOW;
	private Color colorButtonPressed = Color.BLUE;
	
	private Size sizeDisabled, sizeNormal, sizeMouseOver, sizeButtonPressed;
	/**
	 * Null means the metrics must be measured again; calculateSize fills it and the font setters
	 * reset it.
	 */
	private Size min = null;
	
	/**
	 * Each value is the font's descent rounded to the nearest pixel and is used to lift the text
	 * off the bottom of its box.
	 */
	private int baseLineNormal = -1, baseLineMouseOver = -1, baseDisabled = -1, 
		baseButtonPressed = -1;
	
	private boolean mousePressed = false;
	
	private Action action = null;
	
	/**
	 * Makes the button focusable and lets the pointer give it focus.
	 */
	public Button(Action action) {
		this.action = action;
		setCanHaveFocus(true);
		setMouseOverFocus(true);
	}
	
	/**
	 * Width comes from the name's string bounds and height from the font's tallest character.
	 * Descent 3.4 rounds to 3 and 3.6 to 4. A state whose font equals fontNormal reuses the normal
	 * metrics.
	 */
	private void calculateSize(Graphics2D g) {
		if (min == null) {			
			Rectangle2D h = getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
			Rectangle2D w = getSafeFontDisabled().getStringBounds(action.getName(), g.getFontRenderContext());
			sizeDisabled = new Size((int) w.getWidth(), (int) h.getHeight());
						
			LineMetrics lm = fontNormal.getLineMetrics(action.getName(), g.getFontRenderContext());
			baseLineNormal = (int)(lm.getDescent() + 0.5f);
			h = fontNormal.getMaxCharBounds(g.getFontRenderContext());
			w = fontNormal.getStringBounds(action.getName(), g.getFontRenderContext());
			sizeNormal = new Size((int) w.getWidth(), (int) h.getHeight());
			if (!fontNormal.equals(getSafeFontMouseOver())) {
				lm = getSafeFontMouseOver().getLineMetrics(action.getName(), g.getFontRenderContext());
				baseLineMouseOver = (int)(lm.getDescent() + 0.5f);
				h = getSafeFontMouseOver().getMaxCharBounds(g.getFontRenderContext());
				w = getSafeFontMouseOver().getStringBounds(action.getName(), g.getFontRenderContext());
				sizeMouseOver = new Size((int) w.getWidth(), (int) h.getHeight());
			} else {
				baseLineMouseOver = baseLineNormal;
				sizeMouseOver = sizeNormal;
			}
			
			if (!fontNormal.equals(getSafeFontDisabled())) {
				lm = getSafeFontDisabled().getLineMetrics(action.getName(), g.getFontRenderContext());
				baseDisabled = (int)(lm.getDescent() + 0.5f);
				h = getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
				w = getSafeFontDisabled().getStringBounds(action.getName(), g.getFontRenderContext());
				sizeDisabled = new Size((int) w.getWidth(), (int) h.getHeight());
			} else {
				baseDisabled = baseLineNormal;
				sizeDisabled = sizeNormal;
			}
			
			if (!fontNormal.equals(getSafeFontButtonPressed())) {
				lm = getSafeFontButtonPressed().getLineMetrics(action.getName(), g.getFontRenderContext());
				baseButtonPressed = (int)(lm.getDescent() + 0.5f);
				h = getSafeFontButtonPressed().getMaxCharBounds(g.getFontRenderContext());
				w = getSafeFontButtonPressed().getStringBounds(action.getName(), g.getFontRenderContext());
				sizeButtonPressed = new Size((int) w.getWidth(), (int) h.getHeight());
			} else {
				baseButtonPressed = baseLineNormal;
				sizeButtonPressed = sizeNormal;
			}
			
			// Combines the four state sizes and then the icon size with Size.add.
			min = sizeDisabled.add(sizeNormal).add(sizeMouseOver).add(sizeButtonPressed);
				
			FastImage fi = action.getIcon();
			if (fi != null) {
				min = min.add(fi.getSize());
			}
					
		}
	}
	
	public Action getAction() {
		return action;
	}

	@Override
	public void doLayout(Graphics2D g) {
		FastImage fi = action.getIcon();
		if (fi != null) {
			// Depends on getSize(), so a resize needs another layout before the icon moves.
			iconLocation = iconPosition.place(getSize(), fi.getSize());
		}
	}
	
	@Override
	public Size getMinSize(Graphics2D g) {
		calculateSize(g);
		return min;
	}

	@Override
	public void paint(Graphics2D g) {
		// Measures here as well, in case getMinSize was never called before the first paint.
		calculateSize(g);
		
		FastImage fi = action.getIcon();
		if (fi != null) {
			// SrcOver blends the icon's transparent pixels, and the composite is then set to Src
			// for the later drawing.
			g.setComposite(AlphaComposite.SrcOver);
			g.drawImage(fi.getImage(g), iconLocation.getX(), iconLocation.getY(), null);
			g.setComposite(AlphaComposite.Src);
		}
		
		Size size = getSize();
		
		Size fsize = sizeNormal;
		Font ffont = fontNormal;
		Color ccolor = this.colorNormal;
		int base = baseLineNormal;
		
		// Disabled wins over pressed, which wins over hover or focus.
		if (!action.isEnabled()) {
			fsize = sizeDisabled;
			ffont = getSafeFontDisabled();
			ccolor = colorDisabled;
			base = baseDisabled;
		} else if (mousePressed) {
			fsize = sizeButtonPressed;
			ffont = getSafeFontButtonPressed();
			ccolor = getColorButtonPressed();
			base = baseButtonPressed;
		} else if (isMouseOver() || isFocused()) {
			fsize = sizeMouseOver;
			ffont = getSafeFontMouseOver();
			ccolor = colorMouseOver;
			base = baseLineMouseOver;
		}
		
		Location tl = position.place(size, fsize);
		
		// font must be set up to match
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(ccolor);
		g.setFont(ffont);
		// Baseline y is the top of the text box plus its height minus the descent. For example,
		// top 10, height 16 and descent 4 give y 22.
		g.drawString(
			action.getName(), 
			tl.getX(), tl.getY()+fsize.getHeight()-base		
		);
	}
	
	/**
	 * These return the state font, or fontNormal when that state has none.
	 */
	private Font getSafeFontDisabled() {
		return fontDisabled == null ? fontNormal : fontDisabled;
	}
	private Font getSafeFontMouseOver() {
		return fontMouseOver == null ? fontNormal : fontMouseOver;
	}
		
	private Font getSafeFontButtonPressed() {
		return getFontButtonPressed() == null ? fontNormal : getFontButtonPressed();
	}
	
	/**
	 * Clearing min forces the next paint or getMinSize to measure again. The colour setters skip
	 * this because colour does not change size.
	 */
	public void setFontDisabled(Font font_disabled) {
		this.fontDisabled = font_disabled;
		this.min = null;
	}

	public Font getFontDisabled() {
		return fontDisabled;
	}

	public void setFontNormal(Font font_normal) {
		this.fontNormal = font_normal;
		this.min = null;
	}

	public Font getFontNormal() {
		return fontNormal;
	}

	public void setFontMouseOver(Font font_mouse_over) {
		this.fontMouseOver = font_mouse_over;
		this.min = null;
	}

	public Font getFontMouseOver() {
		return fontMouseOver;
	}

	public void setColorDisabled(Color color_disabled) {
		this.colorDisabled = color_disabled;
	}

	public Color getColorDisabled() {
		return colorDisabled;
	}

	public void setColorNormal(Color color_normal) {
		this.colorNormal = color_normal;
	}

	public Color getColorNormal() {
		return colorNormal;
	}

	public void setColorMouseOver(Color color_mouse_over) {
		this.colorMouseOver = color_mouse_over;
	}

	public Color getColorMouseOver() {
		return colorMouseOver;
	}

	public String getTitle() {
		return action.getName();
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public Position getPosition() {
		return position;
	}

	/**
	 * Stored on the Action, so every holder of the same Action sees the change.
	 */
	public void setEnabled(boolean enabled) {
		action.setEnabled(enabled);
	}

	public boolean isEnabled() {
		return action.isEnabled();
	}

	public void setIconPosition(Position icon_position) {
		this.iconPosition = icon_position;
	}

	public Position getIconPosition() {
		return iconPosition;
	}

	@Override
	public boolean managerMousePressed(int x, int y, int button) {
		if (button == MouseEvent.BUTTON1) {
			mousePressed = true;
			super.managerMousePressed(x, y, button);
			return true;
		}
		return super.managerMousePressed(x, y, button);
	}

	@Override
	public boolean managerMouseReleased(int x, int y, int button) {
		if (action.isEnabled() && button == MouseEvent.BUTTON1) {
			if (mousePressed) {
				mousePressed = false;
				action.performedAction(this);
			}
			super.managerMouseReleased(x, y, button);
			return true;
		}
		return super.managerMouseReleased(x, y, button);
	}

	@Override
	public void managerMouseExited(int x, int y) {
		// Clearing the press means that dragging out and releasing elsewhere does not fire the
		// action.
		super.managerMouseExited(x, y);
		mousePressed = false;
	}

	public void setFontButtonPressed(Font fontButtonPressed) {
		this.fontButtonPressed = fontButtonPressed;
		this.min = null;
	}

	public Font getFontButtonPressed() {
		return fontButtonPressed;
	}

	public void setColorButtonPressed(Color colorButtonPressed) {
		this.colorButtonPressed = colorButtonPressed;
	}

	public Color getColorButtonPressed() {
		return colorButtonPressed;
	}
}
