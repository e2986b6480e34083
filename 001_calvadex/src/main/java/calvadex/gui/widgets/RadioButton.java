/*
 * A radio button that binds to a shared Value holding an enum-like choice: it counts as checked
 * while that value equals its own constant, and clicking or button input writes its constant into
 * the value, so buttons sharing one Value act as a group. getMinSize measures the text once per
 * font state and caches the results, and paint reads those cached sizes and baselines. The text
 * and font setters clear the cache.
 */
package calvadex.gui.widgets;

import calvadex.data.Value;
import calvadex.gui.Constants;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class RadioButton<EnumType> extends WidgetAbstract {

	private Position position = Position.CENTER;

	private Size text_size = null;
	private String text = null;

	/**
	 * Cached by getMinSize, one size per visual state. Each width is the text width plus the
	 * height, which leaves a square at the left for the circle.
	 */
	private Size sizeDisabled, sizeNormal, sizeMouseOver, sizeButtonPressed;
	/**
	 * Pixel offsets from the bottom of the box to the text baseline, taken from each font's
	 * descent. They stay -1 until getMinSize runs.
	 */
	private int baseLineNormal = -1, baseLineMouseOver = -1, baseDisabled = -1, baseButtonPressed = -1;

	private Font fontDisabled = null;
	private Font fontNormal = Constants.DEFAULT_FONT;
	private Font fontMouseOver = null;
	private Font fontPressed = null;

	private Color colorDisabled = Color.DARK_GRAY;
	private Color colorNormal = Color.WHITE;
	private Color colorMouseOver = Color.YELLOW;
	private Color colorPressed = Color.BLUE;

	private boolean mousePressed = false;

	private boolean disabled = false;

	/**
	 * Shared with other buttons of the same group. This button only reads it or writes myEnumValue
	 * into it.
	 */
	private Value<EnumType> enumValue;
	private EnumType myEnumValue;

	public RadioButton(Value<EnumType> enumValue, EnumType myEnumValue) {
		this.enumValue = enumValue;
		this.myEnumValue = myEnumValue;
		setCanHaveFocus(true);
	}

	public RadioButton(Value<EnumType> enumValue, EnumType myEnumValue, String text) {
		this(enumValue, myEnumValue);
		setText(text);
		setCanHaveFocus(true);
	}

	@Override
	public boolean acceptsButtonInput() {
		return true;
	}

	@Override
	public void manageButtonInput() {
		setChecked();
	}

	@Override
	public void doLayout(Graphics2D g) {
	}

	@Override
	public void setSize(Size size) {
		super.setSize(size);
	}

	@Override
	public Size getMinSize(Graphics2D g) {
		// text_size doubles as the cache flag: null means every state must be measured again.
		if (text_size == null) {
			Rectangle2D hr, wr;

			hr = getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
			wr = getSafeFontDisabled().getStringBounds(getText(), g.getFontRenderContext());
			sizeDisabled = new Size((int) wr.getWidth(), (int) hr.getHeight());

			LineMetrics lm = fontNormal.getLineMetrics(getText(), g.getFontRenderContext());
			// Descent is rounded to the nearest pixel, so 3.6 gives (int) 4.1 = 4.
			baseLineNormal = (int) (lm.getDescent() + 0.5f);

			hr = fontNormal.getMaxCharBounds(g.getFontRenderContext());
			wr = fontNormal.getStringBounds(getText(), g.getFontRenderContext());
			sizeNormal = new Size((int) wr.getWidth() + (int) hr.getHeight(), (int) hr.getHeight());

			// A state that falls back to or equals the normal font reuses the normal size and
			// baseline instead of measuring again.
			if (!(fontNormal.equals(getSafeFontMouseOver()))) {
				lm = getSafeFontMouseOver().getLineMetrics(getText(), g.getFontRenderContext());
				baseLineMouseOver = (int) (lm.getDescent() + 0.5f);

				hr = getSafeFontMouseOver().getMaxCharBounds(g.getFontRenderContext());
				wr = getSafeFontMouseOver().getStringBounds(getText(), g.getFontRenderContext());
				sizeMouseOver = new Size((int) wr.getWidth() + (int) hr.getHeight(), (int) hr.getHeight());
			} else {
				baseLineMouseOver = baseLineNormal;
				sizeMouseOver = sizeNormal;
			}

			if (!(fontNormal.equals(getSafeFontDisabled()))) {
				lm = getSafeFontDisabled().getLineMetrics(getText(), g.getFontRenderContext());
				baseDisabled = (int) (lm.getDescent() + 0.5f);

				hr = getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
				wr = getSafeFontDisabled().getStringBounds(getText(), g.getFontRenderContext());
				sizeDisabled = new Size((int) wr.getWidth() + (int) hr.getHeight(), (int) hr.getHeight());
			} else {
				baseDisabled = baseLineNormal;
				sizeDisabled = sizeNormal;
			}

			if (!(fontNormal.equals(getSafeFontPressed()))) {
				lm = getSafeFontPressed().getLineMetrics(getText(), g.getFontRenderContext());
				baseButtonPressed = (int) (lm.getDescent() + 0.5f);

				hr = getSafeFontPressed().getMaxCharBounds(g.getFontRenderContext());
				wr = getSafeFontPressed().getStringBounds(getText(), g.getFontRenderContext());
				sizeButtonPressed = new Size((int) wr.getWidth() + (int) hr.getHeight(), (int) hr.getHeight());
			} else {
				baseButtonPressed = baseLineNormal;
				sizeButtonPressed = sizeNormal;
			}

			text_size = sizeDisabled.add(sizeNormal).add(sizeMouseOver).add(sizeButtonPressed);
		}

		return text_size;
	}

	@Override
	public void paint(Graphics2D g) {
		Size fsize;
		Font ffont;
		Color ccolor;
		int base;

		// Makes sure the per-state sizes and baselines exist before they are read, because paint
		// can run before any layout pass.
		getMinSize(g);
		Size size = getSize();

		fsize = sizeNormal;
		ffont = fontNormal;
		ccolor = colorNormal;
		base = baseLineNormal;

		// Precedence is pressed, then disabled, then hover or focus, then normal. A pressed button
		// keeps its pressed look even while disabled.
		if (mousePressed) {
			fsize = sizeButtonPressed;
			ffont = getSafeFontPressed();
			ccolor = getColorPressed();
			base = baseButtonPressed;
		} else if (isDisabled()) {
			fsize = sizeDisabled;
			ffont = getSafeFontDisabled();
			ccolor = colorDisabled;
			base = baseDisabled;
		} else if (isMouseOver() || isFocused()) {
			fsize = sizeMouseOver;
			ffont = getSafeFontMouseOver();
			ccolor = colorMouseOver;
			base = baseLineMouseOver;
		}

		// Only the state's own box is placed inside the widget area, not the summed minimum size.
		Location tl = position.place(size, fsize);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(ccolor);
		g.setFont(ffont);
		// Text starts one box height to the right, after the circle's square. It is lifted by the
		// descent so that descenders stay inside the box.
		g.drawString(getText(), tl.getX() + fsize.getHeight(), tl.getY() + fsize.getHeight() - base);

		// The circle is half the box height and centred in the left square. With height 16 it has
		// diameter 8 at offset 4, and the checked dot starts at 6 with size 5.
		int xx = (fsize.getHeight() / 2);
		g.drawOval(tl.getX() + (fsize.getHeight() - xx) / 2, tl.getY() + (fsize.getHeight() - xx) / 2, xx, xx);
		if (isChecked())
			g.fillOval(tl.getX() + (fsize.getHeight() - xx) / 2 + 2, tl.getY() + (fsize.getHeight() - xx) / 2 + 2, xx - 3, xx - 3);

	}

	/**
	 * Only the left button arms the click. The press is still passed on to the superclass.
	 */
	public boolean managerMousePressed(int x, int y, int button) {
		if (button == MouseEvent.BUTTON1) {
			mousePressed = true;
			super.managerMousePressed(x, y, button);
			return true;
		}
		return super.managerMousePressed(x, y, button);
	}

	public boolean managerMouseReleased(int x, int y, int button) {
		if (button == MouseEvent.BUTTON1) {
			// The value is only checked if the press began on this widget and was not cancelled by
			// the pointer leaving.
			if (mousePressed) {
				mousePressed = false;
				setChecked();
			}
			super.managerMouseReleased(x, y, button);
			return true;
		}
		return super.managerMouseReleased(x, y, button);
	}

	/**
	 * Leaving the widget disarms a pending press, so releasing outside it does not check the
	 * button.
	 */
	public void managerMouseExited(int x, int y) {
		super.managerMouseExited(x, y);
		mousePressed = false;
	}

	/**
	 * Each of these helpers returns fontNormal when no font is set for that state, so measuring
	 * and painting always have a font.
	 */
	private Font getSafeFontDisabled() {
		return fontDisabled == null ? fontNormal : fontDisabled;
	}

	private Font getSafeFontMouseOver() {
		return fontMouseOver == null ? fontNormal : fontMouseOver;
	}

	private Font getSafeFontPressed() {
		return (getFontPressed() == null ? fontNormal : getFontPressed());
	}

	public void setText(String text) {
		this.text = text;
		invalidateLayout();
	}

	public String getText() {
		return text;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public Position getPosition() {
		return position;
	}

	/**
	 * Clears the measured sizes so that the next getMinSize measures again with the current text
	 * and fonts.
	 */
	public void invalidateLayout() {
		this.text_size = null;
		super.invalidateLayout();
	}
	
	/**
	 * Unlike invalidateLayout, this keeps the cached text sizes and only calls the superclass.
	 */
	public void invalideLayout(){
		super.invalidateLayout();
	}

	public void setChecked() {
		this.enumValue.setValue(myEnumValue);
	}

	/**
	 * The equals call is made on myEnumValue, so a null group value counts as unchecked.
	 */
	public boolean isChecked() {
		return myEnumValue.equals(this.enumValue.getValue());
	}

	public void setFontDisabled(Font fontDisabled) {
		// Changing a font changes the measured sizes, so the cache is dropped. The colour setters
		// leave it alone because colour does not affect size.
		this.text_size = null;
		this.fontDisabled = fontDisabled;
	}

	public Font getFontDisabled() {
		return fontDisabled;
	}

	public void setFontNormal(Font fontNormal) {
		this.text_size = null;
		this.fontNormal = fontNormal;
	}

	public Font getFontNormal() {
		return fontNormal;
	}

	public void setFontMouseOver(Font fontMouseOver) {
		this.text_size = null;
		this.fontMouseOver = fontMouseOver;
	}

	public Font getFontMouseOver() {
		return fontMouseOver;
	}

	public void setColorPressed(Color colorPressed) {
		this.colorPressed = colorPressed;
	}

	public Color getColorPressed() {
		return colorPressed;
	}

	public void setFontPressed(Font fontPressed) {
		this.text_size = null;
		this.fontPressed = fontPressed;
	}

	public Font getFontPressed() {
		return fontPressed;
	}

	public void setColorDisabled(Color colorDisabled) {
		this.colorDisabled = colorDisabled;
	}

	public Color getColorDisabled() {
		return colorDisabled;
	}

	public void setColorNormal(Color colorNormal) {
		this.colorNormal = colorNormal;
	}

	public Color getColorNormal() {
		return colorNormal;
	}

	public void setColorMouseOver(Color colorMouseOver) {
		this.colorMouseOver = colorMouseOver;
	}

	public Color getColorMouseOver() {
		return colorMouseOver;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}

}
