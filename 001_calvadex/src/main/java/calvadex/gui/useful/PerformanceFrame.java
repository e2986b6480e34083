/*
 * Floating frame that shows, in small labels, the game controller's acceleration type, frame rate,
 * memory use, processor count and capability list. The widget tree is built only once the game has
 * started. Until then, each paint retries the build and draws nothing. After that, each paint
 * refreshes the frame-rate and memory labels, changing their text only when a value moved, and
 * then paints the frame.
 */
package calvadex.gui.useful;

import calvadex.GameControler;
import calvadex.gui.Constants;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.Stack;
import calvadex.gui.widgets.background.BackgroundPlain;
import calvadex.gui.widgets.border.Border;
import calvadex.gui.widgets.border.BorderLine;
import calvadex.gui.widgets.layout.LayoutColumn;
import calvadex.gui.widgets.layout.LayoutVertical;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.lang.ref.WeakReference;
import java.util.SortedMap;

public class PerformanceFrame extends Frame {
	
	private Font labelFont = new Font("Arial", Font.PLAIN, 9);
	
	private Label labelType = new Label();
	private Label labelFrameRate = new Label();
	private Label labelMemory = new Label();
	private Label labelCPUS = new Label("CPU's: " + Runtime.getRuntime().availableProcessors());
	
	/**
	 * Held weakly so the frame does not keep the controller reachable. Once the controller is
	 * collected, label updates stop but the frame still paints.
	 */
	private WeakReference<GameControler> game = null;
	
	/**
	 * -1 makes the first measured values differ, so the labels get their text on the first paint
	 * after the build.
	 */
	private double lastRate = -1;
	private double lastTotal = -1;
	private double lastUsed = -1;	
	
	private boolean built = false;
	
	public PerformanceFrame(GameControler game) {
		this.game = new WeakReference<GameControler>(game);
		build();
	}
	
	/**
	 * Does nothing while the controller is gone or the game has not started. That leaves built
	 * false, so paint calls this again.
	 */
	private void build() {
		if (game.get() != null && game.get().isGameStarted()) {
			built = true;
		
			LayoutVertical panel = new LayoutVertical();
			Stack tStack = new Stack();
			tStack.add(new BackgroundPlain(Color.DARK_GRAY));
			Label labelTitle = new Label("Performance Panel");
			labelTitle.setFont(new Font("Arial", Font.BOLD, 10));
			tStack.add(labelTitle);
			LayoutColumn labels = new LayoutColumn();
			labels.setHorizontalAlignment(Constants.HorizontalAlignment.STRETCH);
			labelType.setText("Accleration: " + game.get().getGameControlerType());
			labelType.setFont(labelFont);
			labelFrameRate.setFont(labelFont);
			labelMemory.setFont(labelFont);
			labelCPUS.setFont(labelFont);
			
			labelType.setPosition(Position.LEFT);
			labelFrameRate.setPosition(Position.LEFT);
			labelMemory.setPosition(Position.LEFT);
			labelCPUS.setPosition(Position.LEFT);
			
			
			labels.add(labelType);
			labels.add(labelFrameRate);
			labels.add(labelMemory);
			labels.add(labelCPUS);
			
			// Adds one label per capability entry, in the map's sorted key order.
			SortedMap<String, String> properties = game.get().getCapsAsProperties();
			for (String key : properties.keySet()) {
				String value = properties.get(key);
				Label cap = new Label(key + ": " + value);
				cap.setFont(labelFont);
				cap.setPosition(Position.LEFT);
				labels.add(cap);
			}
			
			
			Stack cStack = new Stack();
			cStack.add(new BackgroundPlain(new Color(0, 255, 0, 32)));
			cStack.add(labels);
			Border cBorder = new BorderLine(Color.DARK_GRAY, 1);
			cBorder.setChild(cStack);
			
			panel.setTop(tStack);
			panel.setCenter(cBorder);
			
			setChild(panel);
			setAnchorLocation(new Location(10, 100));
			setSize(Size.NO_SIZE);
		}
	}
	
	@Override
	public void paint(Graphics2D g) {
		GameControler game = this.game.get();
		if (!built) {
			build();
		} else {
			if (game != null) {
				double rate = game.getFrameRate();
				if (rate != lastRate) {
					lastRate = rate;
					labelFrameRate.setText("FPS: " + lastRate);
				}
				
				// Converts bytes to MB truncated to one decimal. For example, 100,000,000 bytes is
				// 97,656.25 KB; dividing by 102.4 gives 953.67; the int cast cuts it to 953;
				// dividing by 10 gives 95.3.
				double total = ((int) (Runtime.getRuntime().totalMemory() / 1024.0 / 102.4)) / 10.0;
				double used = ((int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 102.4)) / 10.0;
				if (total != lastTotal || used != lastUsed) {
					lastTotal = total;
					lastUsed = used;
					labelMemory.setText("Memory: "+lastUsed+"/"+lastTotal+"mb");
				}
			}
			super.paint(g);
		}
	}
}
