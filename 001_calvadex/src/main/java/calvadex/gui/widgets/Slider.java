package calvadex.gui.widgets;

import static calvadex.gui.Constants.Direction.HORIZONTAL;
import static calvadex.gui.Constants.Direction.VERTICAL;

import calvadex.data.Range;
import calvadex.gui.Constants.Direction;
import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.WidgetAbstract;
import calvadex.gui.events.MouseEventListener;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A value slider. Can be used for choosing continuous values.
 * 
 * @see Range
 */
public class Slider extends WidgetAbstract implements MouseEventListener {

	/** The distance between the edge and the slidable area. */
	public static final int GAP = 2;

	private Direction direction = HORIZONTAL;
	private Range value;

	private int thickness = 16;
	/**
	 * Computed once from the initial thickness (16 * 10 = 160). setThickness does not update it.
	 */
	private int sliderMinimumSize = thickness * 10;

	private Color color = Color.GRAY;
	/**
	 * Derived shades are fixed at construction. setColor recomputes them.
	 */
	private Color colorBrighter = color.brighter().brighter();
	private Color colorDarker = color.darker().darker();

	private Color colorMouseOver = Color.yellow;
	private Color colorMouseOverBrighter = colorMouseOver.brighter().brighter();
	private Color colorMouseOverDarker = colorMouseOver.darker().darker();

	private boolean dragging = false;

	private boolean enabled = true;

	/**
	 * Creates a slider, showing the specified <code>value</code>.
	 * 
	 * @param value
	 */
	public Slider(Range value) {
		this.value = value;
		addMouseEventListener(this);
		setCanHaveFocus(true);
	}

	@Override
	public boolean acceptsHorizontalControlInput() {
		return true;
	}

	@Override
	public void manageHorizontalInput(float axisvalue) {
		// Moves by one step in either direction, clamped to 0..1 so a partial step cannot
		// overshoot. With step 0.1, going left from 0.05 gives 0.0. An axis value of exactly zero
		// does nothing, as does any input while disabled.
		if (!enabled)
			return;
		double step = value.getRangeStepPercentage();
		if (axisvalue < 0) {
			if (value.getRangePercentage() < step)
				value.setRangePercentage(0.0);
			else
				value.setRangePercentage(value.getRangePercentage() - step);
		} else if (axisvalue > 0) {
			if (value.getRangePercentage() > (1 - step))
				value.setRangePercentage(1.0);
			else
				value.setRangePercentage(value.getRangePercentage() + step);
		}

	}

	@Override
	public void doLayout(Graphics2D g) {
	}

	@Override
	public Size getMinSize(Graphics2D g) {
		if (direction == HORIZONTAL)
			return new Size(sliderMinimumSize, thickness);
		else
			return new Size(thickness, sliderMinimumSize);
	}

	/**
	 * The drawing helpers take horizontal coordinates and swap x and y when vertical, so paint is
	 * written once for both directions.
	 */
	private void drawLine(Graphics2D g, int x1, int y1, int x2, int y2) {
		if (direction == HORIZONTAL)
			g.drawLine(x1, y1, x2, y2);
		else
			g.drawLine(y1, x1, y2, x2);
	}

	private void fillRoundRect(Graphics2D g, int x, int y, int w, int h, int a1, int a2) {
		if (direction == HORIZONTAL)
			g.fillRoundRect(x, y, w, h, a1, a2);
		else
			g.fillRoundRect(y, x, h, w, a2, a1);
	}

	private void drawRoundRect(Graphics2D g, int x, int y, int w, int h, int a1, int a2) {
		if (direction == HORIZONTAL)
			g.drawRoundRect(x, y, w, h, a1, a2);
		else
			g.drawRoundRect(y, x, h, w, a2, a1);
	}

	@Override
	public void paint(Graphics2D g) {
		Color outline, base, lineOutline, lineBase;

		if (isFocused()) {
			outline = colorMouseOverDarker;
			base = colorMouseOver;
			lineOutline = (dragging ? colorMouseOver : colorMouseOverDarker);
			lineBase = (dragging ? colorMouseOverBrighter : colorMouseOver);
		} else {
			outline = colorDarker;
			base = color;
			lineOutline = (dragging ? color : colorDarker);
			lineBase = (dragging ? colorBrighter : color);
		}

		int firstX = 0;
		int firsty = 0;
		int lastX = 0;
		int lastY = 0;

		Size size = getSize();
		if (direction == HORIZONTAL) {
			lastX = size.getWidth() - thickness;
			lastY = 0;
		} else {
			lastX = 0;
			lastY = size.getHeight() - thickness;
		}

		// end position along the slider's axis (drawLine swaps coordinates when vertical)
		int lastPos = direction == HORIZONTAL ? lastX : lastY;

		int edge = (thickness / 2);

		// circles
		g.setColor(base);
		// Thickness 16 gives edge 8, so each end circle has diameter 8 and is inset 4 pixels.
		g.fillOval(firstX + edge / 2, firsty + edge / 2, thickness - edge, thickness - edge);
		g.fillOval(lastX + edge / 2, lastY + edge / 2, thickness - edge, thickness - edge);
		g.setColor(outline);
		g.drawOval(firstX + edge / 2, firsty + edge / 2, thickness - edge, thickness - edge);
		g.drawOval(lastX + edge / 2, lastY + edge / 2, thickness - edge, thickness - edge);

		int center = thickness / 2;

		// three parallel lines (these are always present)
		g.setColor(lineOutline);
		drawLine(g, thickness + GAP, center - 1, lastPos - GAP, center - 1);
		drawLine(g, thickness + GAP - 1, center, lastPos - GAP + 1, center);
		drawLine(g, thickness + GAP, center + 1, lastPos - GAP, center + 1);

		// small marks
		// only if there's enough space to show them
		double steps = value.getRangeStepPercentage();

		// Tick marks are drawn only when one step spans more than 8 pixels. Step 0.1 on a
		// 164-pixel track gives 16.4 pixels.
		if (steps * getEffectiveSliderSize() > 8) {
			int sz = getEffectiveSliderSize();
			int bar = thickness / 6;
			int x;
			for (double xs = 0; xs <= 1; xs += steps) {
				x = (int) (xs * sz + 0.5);
				g.setColor(lineOutline);
				drawLine(g, thickness + GAP + x - 1, center - bar, thickness + GAP + x - 1, center + bar);
				drawLine(g, thickness + GAP + x, center - bar - 1, thickness + GAP + x, center + bar + 1);
				drawLine(g, thickness + GAP + x + 1, center - bar, thickness + GAP + x + 1, center + bar);
				
				g.setColor(lineBase);
				drawLine(g, thickness + GAP + x, center - bar, thickness + GAP + x, center + bar);

			}
		}
		g.setColor(lineBase);
		drawLine(g, thickness + GAP, center, lastPos - GAP, center);

		// The handle's pixel position along the track. Width 200 and thickness 16 give lastPos 184
		// and a track of 164. At 0.5 that puts x at 82 + 18 = 100.
		int x = (int) ((lastPos - GAP * 2 - thickness) * value.getRangePercentage()) + thickness + GAP;

		// the slider
		g.setColor(base);
		// The handle is edge pixels wide and centred on x.
		fillRoundRect(g, x - edge / 2, 0, edge, thickness - 1, edge, edge);
		g.setColor(outline);
		drawRoundRect(g, x - edge / 2, 0, edge, thickness - 1, edge, edge);
	}

	/**
	 * Track length is the size minus a circle and GAP at each end. A width of 200 gives 200 - 36 =
	 * 164.
	 */
	private int getEffectiveSliderSize() {
		return direction == HORIZONTAL ? getSize().getWidth() - (thickness + GAP) * 2 : getSize().getHeight()
			- (thickness + GAP) * 2;
	}

	/**
	 * Sets the thickness of the slider in pixels. The default is
	 * <code>16</code>.
	 * 
	 * @param thickness
	 */
	public void setThickness(int thickness) {
		// sliderMinimumSize keeps its value when the thickness changes.
		this.thickness = thickness;
	}

	/**
	 * Gets the thickness of the slider in pixels.
	 * 
	 * @return the thickness of the slider
	 * @see #setThickness(int)
	 */
	public int getThickness() {
		return thickness;
	}

	/**
	 * Sets the direction of the slider.
	 * 
	 * @param direction
	 *            one of {@link Direction#HORIZONTAL} or
	 *            {@link Direction#VERTICAL}
	 * @throws IllegalArgumentException
	 * @see Direction#HORIZONTAL
	 * @see Direction#VERTICAL
	 */
	public void setDirection(Direction direction) {
		if (direction != HORIZONTAL && direction != VERTICAL)
			throw new IllegalArgumentException("direction must be of type Direction.HORIZONTAL or Direction.VERTICAL");
		else
			this.direction = direction;
	}

	/**
	 * Gets the set direction of the slider.
	 * 
	 * @return
	 * @see #setDirection(Direction)
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * Sets the value (of type {@link Range}) for the slider.
	 * 
	 * @param value
	 */
	public void setValue(Range value) {
		this.value = value;
	}

	/**
	 * Gets the {@link Range} displayed by this slider.
	 * 
	 * @return
	 * @see #setValue(Range)
	 */
	public Range getValue() {
		return value;
	}

	/**
	 * Sets the color of the slider.
	 * 
	 * @param color
	 */
	public void setColor(Color color) {
		this.color = color;
		this.colorBrighter = color.brighter().brighter();
		this.colorDarker = color.darker().darker();
	}

	/**
	 * Gets the color of the slider.
	 * 
	 * @return
	 * @see #setColor(Color)
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the color of the slider to display when it has focus.
	 * 
	 * @param colorMouseOver
	 */
	public void setColorMouseOver(Color colorMouseOver) {
		this.colorMouseOver = colorMouseOver;
		this.colorMouseOverBrighter = colorMouseOver.brighter().brighter();
		this.colorMouseOverDarker = colorMouseOver.darker().darker();
	}

	/**
	 * Gets the color of the slider when highlighted because it has focus.
	 * 
	 * @return
	 */
	public Color getColorMouseOver() {
		return colorMouseOver;
	}

	/**
	 * Maps a pointer position to a fraction using the same track origin and length as paint,
	 * clamped to 0..1.
	 */
	private void updateValue(int x, int y) {
		double d = 0.5d;
		if (direction == HORIZONTAL)
			d = (double) (x - thickness - GAP) / (double) (getSize().getWidth() - (thickness + GAP) * 2);
		else
			d = (double) (y - thickness - GAP) / (double) (getSize().getHeight() - (thickness + GAP) * 2);

		if (d < 0.0d)
			d = 0.0d;
		if (d > 1.0d)
			d = 1.0d;

		value.setRangePercentage(d);
	}

	@Override
	public boolean mouseClicked(Widget widget, int x, int y, int button) {
		return false;
	}

	@Override
	public boolean mouseDoubleClicked(Widget widget, int x, int y, int button) {
		return false;
	}

	@Override
	public void mouseEntered(Widget widget, int x, int y) {
	}

	/**
	 * Leaving the widget ends any drag.
	 */
	@Override
	public void mouseExited(Widget widget, int x, int y) {
		dragging = false;
	}

	@Override
	public void mouseMoved(Widget widget, int x, int y) {
		if (!enabled)
			return;
		if (dragging)
			updateValue(x, y);
	}

	@Override
	public boolean mousePressed(Widget widget, int x, int y, int button) {
		if (!enabled)
			return false;
		// A press moves the handle straight to the pointer and starts dragging.
		dragging = true;
		updateValue(x, y);
		return true;
	}

	@Override
	public boolean mouseReleased(Widget widget, int x, int y, int button) {
		if (!enabled)
			return false;
		dragging = false;
		return true;
	}

	@Override
	public boolean mouseWheelMoved(Widget widget, int x, int y, int rows) {
		return false;
	}

	/**
	 * Enables or disables the slider.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		// Disabling also cancels a drag in progress.
		this.enabled = enabled;
		if (!enabled)
			dragging = false;
	}

	/**
	 * Gets the enabled status of the slider.
	 * 
	 * @return
	 * @see #setEnabled(boolean)
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the minimum slidable size of the slider in pixels. The default is
	 * <code>160</code>.
	 * 
	 * @param sliderMinimumSize
	 * 
	 */
	public void setSliderMinimumSize(int sliderMinimumSize) {
		this.sliderMinimumSize = sliderMinimumSize;
	}

	/**
	 * Gets the minimum slidable size of the slider in pixels.
	 * 
	 * @return
	 * @see #setSliderMinimumSize(int)
	 */
	public int getSliderMinimumSize() {
		return sliderMinimumSize;
	}

}
