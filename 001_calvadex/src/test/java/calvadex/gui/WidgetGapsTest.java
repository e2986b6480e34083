package calvadex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.data.ValueCalculatedInteger;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.utils.FastImageVolatile;
import calvadex.gui.utils.FillStyleFit;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.Stack;
import calvadex.gui.widgets.background.BackgroundPlain;
import calvadex.gui.widgets.layout.Layout;
import calvadex.gui.widgets.layout.LayoutColumn;
import calvadex.gui.widgets.layout.LayoutGrid;
import calvadex.gui.widgets.layout.LayoutLocation;
import calvadex.gui.widgets.layout.LayoutXY;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

class WidgetGapsTest {

	private final Graphics2D g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).createGraphics();

	@Test
	void operatorsOfEqualWeightRunLeftToRight() {
		assertEquals(4, new ValueCalculatedInteger(new Object[] { 8, ValueCalculatedInteger.MINUS, 3, ValueCalculatedInteger.MINUS, 1 }).getValue());
		assertEquals(2, new ValueCalculatedInteger(new Object[] { 16, ValueCalculatedInteger.DIVIDE, 4, ValueCalculatedInteger.DIVIDE, 2 }).getValue());
		assertEquals(14, new ValueCalculatedInteger(new Object[] { 2, ValueCalculatedInteger.PLUS, 3, ValueCalculatedInteger.TIMES, 4 }).getValue());
		assertEquals(20, new ValueCalculatedInteger(new Object[] { ValueCalculatedInteger.OPEN, 2, ValueCalculatedInteger.PLUS, 3,
				ValueCalculatedInteger.CLOSE, ValueCalculatedInteger.TIMES, 4 }).getValue());
	}

	@Test
	void fitFillStyleScalesKeepingTheAspectRatio() {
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
		Stack stack = new Stack(new Widget[] { kept, removed });
		Frame frame = new Frame();
		frame.setChild(stack);
		frame.prepareForDisplay(g);
		frame.managerMouseClicked(1, 1, 1);
		assertEquals(1, clicks[0]);

		stack.remove(removed);
		frame.prepareForDisplay(g);
		frame.managerMouseClicked(1, 1, 1);
		assertEquals(1, clicks[0]);
		for (Iterator<LayoutLocation> i = stack.getChildren(); i.hasNext();) {
			assertFalse(i.next().getWidget() == removed);
		}
		assertTrue(stack.getChildren().hasNext());
	}
}
