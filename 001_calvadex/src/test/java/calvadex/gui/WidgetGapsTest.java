/*
 * Tests widgets, layouts, values and painting without a window: each measures or paints on an
 * offscreen BufferedImage and calls layout, paint and mouse methods directly. They cover operator
 * order in calculated values, fit scaling, packing, stack and card sizes, column stretching, the
 * XY layout, disabled input, label centering, wrapping and highlighting, cursor placement, focus,
 * fade direction and a frame without a child.
 */
package calvadex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.data.RangeDouble;
import calvadex.data.Value;
import calvadex.data.ValueCalculatedInteger;
import calvadex.data.ValueStringConcatinate;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.utils.FastImageVolatile;
import calvadex.gui.utils.FillStyleFit;
import calvadex.gui.widgets.CheckBox;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.Slider;
import calvadex.gui.widgets.Stack;
import calvadex.gui.widgets.TextField;
import calvadex.gui.widgets.background.BackgroundFade;
import calvadex.gui.widgets.background.BackgroundPlain;
import calvadex.gui.widgets.layout.Layout;
import calvadex.gui.widgets.layout.LayoutCard;
import calvadex.gui.widgets.layout.LayoutColumn;
import calvadex.gui.widgets.layout.LayoutGrid;
import calvadex.gui.widgets.layout.LayoutLocation;
import calvadex.gui.widgets.layout.LayoutRow;
import calvadex.gui.widgets.layout.LayoutXY;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

class WidgetGapsTest {

	/**
	 * A 200x200 offscreen image gives every test a Graphics2D for measuring text and painting.
	 */
	private final Graphics2D g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).createGraphics();

	@Test
	void operatorsOfEqualWeightRunLeftToRight() {
		// Equal operators run left to right: 8-3-1 is 4, not 8-(3-1)=6, and 16/4/2 is 2, not
		// 16/(4/2)=8.
		assertEquals(4, new ValueCalculatedInteger(new Object[] { 8, ValueCalculatedInteger.MINUS, 3, ValueCalculatedInteger.MINUS, 1 }).getValue());
		assertEquals(2, new ValueCalculatedInteger(new Object[] { 16, ValueCalculatedInteger.DIVIDE, 4, ValueCalculatedInteger.DIVIDE, 2 }).getValue());
		// Times binds tighter than plus, giving 2+12=14, while brackets force (2+3)*4=20.
		assertEquals(14, new ValueCalculatedInteger(new Object[] { 2, ValueCalculatedInteger.PLUS, 3, ValueCalculatedInteger.TIMES, 4 }).getValue());
		assertEquals(20, new ValueCalculatedInteger(new Object[] { ValueCalculatedInteger.OPEN, 2, ValueCalculatedInteger.PLUS, 3,
				ValueCalculatedInteger.CLOSE, ValueCalculatedInteger.TIMES, 4 }).getValue());
	}

	@Test
	void fitFillStyleScalesKeepingTheAspectRatio() {
		// A 2:1 red image fitted into 100x100 scales to 100x50 and is centered, so rows 25 to 74
		// are red while rows 20 and 80 stay fully transparent (0).
		BufferedImage wide = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D w = wide.createGraphics();
		w.setColor(Color.RED);
		w.fillRect(0, 0, 200, 100);
		BufferedImage area = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		new FillStyleFit(Position.CENTER).paint(new FastImageVolatile(wide), new Size(100, 100), area.createGraphics());
		assertEquals(0, area.getRGB(50, 20));
		assertEquals(Color.RED.getRGB(), area.getRGB(50, 50));
		assertEquals(0, area.getRGB(50, 80));
	}

	@Test
	void layoutsWithABackgroundOfNoFixedSizePackToTheirChildren() {
		// The XY layout gets no label; for every layout the packed frame must end up exactly at
		// the layout's own minimum size.
		for (Layout layout : new Layout[] { new LayoutColumn(), new LayoutGrid(1, 1), new LayoutXY() }) {
			Label label = new Label("Label");
			if (layout instanceof LayoutColumn) {
				((LayoutColumn) layout).add(label);
			} else if (layout instanceof LayoutGrid) {
				((LayoutGrid) layout).add(0, 0, label);
			}
			layout.setBackground(new BackgroundPlain(Color.BLUE));
			Frame frame = new Frame();
			frame.setPacking(true);
			frame.setChild(layout);
			frame.doLayout(g);
			assertEquals(layout.getMinSize(g), frame.getSize(), layout.getClass().getSimpleName());
		}
	}

	@Test
	void aWidgetRemovedFromAStackIsNoLongerPlacedOrClicked() {
		Label kept = new Label("kept");
		int[] clicks = new int[1];
		Label removed = new Label("removed") {
			@Override
			public boolean managerMouseClicked(int x, int y, int button) {
				clicks[0]++;
				return super.managerMouseClicked(x, y, button);
			}
		};
		// Both labels are children of one stack; before removal the click at (1, 1) reaches the
		// removed label.
		Stack stack = new Stack(new Widget[] { kept, removed });
		Frame frame = new Frame();
		frame.setChild(stack);
		frame.prepareForDisplay(g);
		frame.managerMouseClicked(1, 1, 1);
		assertEquals(1, clicks[0]);

		stack.remove(removed);
		// Layout is redone after the removal; the click must no longer reach the removed label,
		// and the kept one must still be listed.
		frame.prepareForDisplay(g);
		frame.managerMouseClicked(1, 1, 1);
		assertEquals(1, clicks[0]);
		for (Iterator<LayoutLocation> i = stack.getChildren(); i.hasNext();) {
			assertFalse(i.next().getWidget() == removed);
		}
		assertTrue(stack.getChildren().hasNext());
	}

	@Test
	void aCalculationOrConcatenationTellsItsListenersWhenAPartChanges() {
		Value<Integer> part = new Value<Integer>(1);
		// outer depends on inner, which depends on part: 1*10+1=11, and once part is 2, 2*10+1=21.
		// A single change of part must fire each listener exactly once, even through two levels.
		ValueCalculatedInteger inner = new ValueCalculatedInteger(new Object[] { part, ValueCalculatedInteger.TIMES, 10 });
		ValueCalculatedInteger outer = new ValueCalculatedInteger(new Object[] { inner, ValueCalculatedInteger.PLUS, 1 });
		ValueStringConcatinate text = new ValueStringConcatinate(new Object[] { "x=", part });
		assertEquals(11, outer.getValue());
		assertEquals("x=1", text.getValue());
		int[] heard = new int[2];
		outer.addValueChangedListener((value, old) -> heard[0]++);
		text.addValueChangedListener((value, old) -> heard[1]++);
		part.setValue(2);
		assertEquals(1, heard[0]);
		assertEquals(1, heard[1]);
		assertEquals(21, outer.getValue());
		assertEquals("x=2", text.getValue());
	}

	@Test
	void stacksAndCardLayoutsNeedOnlyTheLargestChild() {
		Label wide = new Label("a much wider label");
		Label tall = new Label("tall");
		tall.setFont(new Font("Arial", Font.PLAIN, 40));
		Size w = wide.getMinSize(g), t = tall.getMinSize(g);
		// The larger width and the larger height are taken separately and may come from different
		// labels: the long text for the width, the 40-point font for the height.
		Size largest = new Size(Math.max(w.getWidth(), t.getWidth()), Math.max(w.getHeight(), t.getHeight()));
		assertEquals(largest, new Stack(new Widget[] { wide, tall }).getMinSize(g));
		LayoutCard cards = new LayoutCard();
		cards.addCard("wide", wide);
		cards.addCard("tall", tall);
		assertEquals(largest, cards.getMinSize(g));
	}

	@Test
	void aCardIsChosenBeforeLayoutAndCardsAreReplaced() {
		LayoutCard cards = new LayoutCard();
		cards.addCard("a", new LayoutColumn());
		cards.addCard("b", new LayoutColumn());
		// Choosing b and then removing every card must leave no stale choice: after adding c and
		// laying out, c is the only child placed and the only name listed.
		cards.setCurentCard("b");
		cards.removeAllCards();
		LayoutColumn c = new LayoutColumn();
		cards.addCard("c", c);
		cards.setSize(new Size(50, 50));
		cards.doLayout(g);
		assertSame(c, cards.getChildren().next().getWidget());
		Iterator<String> names = cards.getCardNames();
		assertEquals("c", names.next());
		assertFalse(names.hasNext());
	}

	@Test
	void aColumnStretchesOverABackgroundAndPlacesNoRemovedChild() {
		LayoutColumn column = new LayoutColumn();
		// STRETCH in a 100 pixel column must give the two labels heights that sum to exactly 100,
		// even with a 10x10 background minimum.
		column.setVerticleAlignment(Constants.VerticleAlignment.STRETCH);
		Label a = new Label("a");
		Label b = new Label("b");
		column.add(a);
		column.add(b);
		BackgroundPlain background = new BackgroundPlain(Color.BLUE);
		background.setMinSize(new Size(10, 10));
		column.setBackground(background);
		column.setSize(new Size(100, 100));
		column.doLayout(g);
		assertEquals(100, a.getSize().getHeight() + b.getSize().getHeight());

		// After removeAll and a new layout, no child may remain placed.
		column.removeAll();
		column.doLayout(g);
		assertFalse(column.getChildren().hasNext());
	}

	@Test
	void anXYLayoutPlacesARowAnchoredToALabelAndEndsWhenAChildFails() {
		LayoutXY xy = new LayoutXY(new Size(200, 200));
		LayoutRow row = new LayoutRow();
		row.setSize(new Size(20, 10));
		// addWidget returns the layout, so the calls chain; the label at (10, 10) and the fixed
		// 20x10 row at (0, 0) give two placed children.
		xy.addWidget(10, 10, new Label("above")).addWidget(0, 0, row);
		xy.doLayout(g);
		int placed = 0;
		for (Iterator<LayoutLocation> i = xy.getChildren(); i.hasNext(); i.next()) {
			placed++;
		}
		assertEquals(2, placed);

		// A child whose getMinSize throws; the test passes only if the second doLayout does not
		// let that exception out.
		xy.addWidget(0, 0, new Label() {
			@Override
			public Size getMinSize(Graphics2D g) {
				throw new IllegalStateException("no size");
			}
		});
		xy.doLayout(g);
	}

	@Test
	void aCheckBoxWithoutTextPaintsAndADisabledOneOrSliderIgnoresInput() {
		Value<Boolean> checked = new Value<Boolean>(false);
		CheckBox box = new CheckBox(checked);
		// Made without text; painting must succeed, and once disabled, a press and release at (1,
		// 1) must leave the value false.
		box.setSize(box.getMinSize(g));
		box.paint(g);
		box.setDisabled(true);
		box.managerMousePressed(1, 1, MouseEvent.BUTTON1);
		box.managerMouseReleased(1, 1, MouseEvent.BUTTON1);
		assertFalse(checked.getValue());

		RangeDouble volume = new RangeDouble(0.5, 0, 1, 0.1);
		Slider slider = new Slider(volume);
		slider.setEnabled(false);
		// A disabled slider must ignore a step of horizontal input, so 0.5 of the 0..1 range stays
		// 0.5.
		slider.manageHorizontalInput(1);
		assertEquals(0.5, volume.getRangePercentage());
	}

	/** The left and right ends of what the label paints, and the width painted on its top row. */
	private static int[] inked(Label label, int highlightStart, int highlightEnd) {
		BufferedImage image = new BufferedImage(label.getSize().getWidth(), label.getSize().getHeight(), BufferedImage.TYPE_INT_ARGB);
		label.paint(image.createGraphics(), highlightStart, highlightEnd);
		// left starts past the last column and right at -1, so a blank image returns them crossed;
		// top counts only the non-transparent pixels of row 0.
		int left = image.getWidth(), right = -1, top = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
			top += image.getRGB(x, 0) != 0 ? 1 : 0;
		}
		return new int[] { left, right, top };
	}

	@Test
	void labelsPlaceNewTextAndSizesAgainAndMeasureWhatTheyDraw() {
		Label label = new Label("ab");
		label.setSize(new Size(200, 40));
		// Each change follows a paint at the old text or size, so the label must place its text
		// again rather than reuse an earlier position; the midpoint of the ink must lie within 3
		// pixels of the center.
		for (Runnable change : new Runnable[] { () -> label.setText("a longer text"), () -> label.setSize(new Size(300, 40)) }) {
			inked(label, -1, -1);
			change.run();
			int[] ink = inked(label, -1, -1);
			assertEquals(label.getSize().getWidth() / 2, (ink[0] + ink[1]) / 2, 3);
		}

		Label wrapped = new Label("some words that run on past sixty characters and so wrap to a second line");
		// The text runs past sixty characters, so it must wrap to exactly two lines, twice the
		// height of a one-line label.
		assertEquals(2 * new Label("x").getMinSize(g).getHeight(), wrapped.getMinSize(g).getHeight());

		Label bound = new Label(new Value<String>("hello world"));
		bound.setSize(bound.getMinSize(g));
		// Highlighting characters 0 to 5 must paint row 0 across less than two thirds of the
		// width, so the highlight covers hello only.
		assertTrue(inked(bound, 0, 5)[2] < bound.getSize().getWidth() * 2 / 3, "the highlight covers hello only");
	}

	@Test
	void aClickAtTheStartOfATextFieldPutsTheCursorThere() {
		TextField field = new TextField(new Value<String>("hello"));
		field.setSize(field.getMinSize(g));
		// A click at x=0 must put the cursor before the first character.
		field.managerMouseClicked(0, 2, 1);
		field.paint(g);
		assertEquals(0, field.getCursorPos());
	}

	@Test
	void aPressOnAWidgetInsideAPanelLeavesTheWidgetFocused() {
		Slider slider = new Slider(new RangeDouble(0.5, 0, 1, 0.1));
		LayoutColumn column = new LayoutColumn();
		column.add(slider);
		Frame frame = new Frame();
		frame.setPacking(true);
		frame.setChild(column);
		frame.prepareForDisplay(g);
		// The press at (5, 5) lands on the slider inside the packed column, and focus must end on
		// the slider, not on the column or the frame.
		frame.managerMousePressed(5, 5, 1);
		assertSame(slider, Widget.getFocused());
	}

	@Test
	void aTopRightToBottomLeftFadeStartsTopRight() {
		BackgroundFade fade = new BackgroundFade(Color.RED, Color.BLUE, Constants.Direction.DIAGONAL_TOP_RIGHT_BOTTOM_LEFT);
		fade.setSize(new Size(100, 100));
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		fade.paint(image.createGraphics());
		// The top-right pixel (99, 0) must be the start colour red and the bottom-left pixel (0,
		// 99) the end colour blue.
		assertEquals(Color.RED.getRGB(), image.getRGB(99, 0));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(0, 99));
	}

	@Test
	void aFrameWithoutAChildTakesMouseAndButtonInput() {
		// With no child, mouse events and a button input must pass without error, and a click
		// reports false.
		Frame frame = new Frame();
		frame.setSize(new Size(50, 50));
		frame.managerMouseEntered(5, 5);
		frame.managerMouseMoved(6, 6);
		frame.managerMousePressed(6, 6, 1);
		frame.managerMouseReleased(6, 6, 1);
		assertFalse(frame.managerMouseClicked(6, 6, 1));
		frame.manageInput(new calvadex.ui.Button() {
			@Override
			public boolean getState() {
				return true;
			}

			@Override
			public String getName() {
				return "fire";
			}
		});
	}
}
