/*
 * Shows an instructions screen centred over the moving star field and goes back to the menu on any
 * key press or mouse click. The text is read once from a classpath resource into a static list
 * that every instance shares. Bracketed lines are swapped for dictionary entries, and lines
 * starting with "*" are drawn larger in yellow.
 */
package calvadex.samples.invasion.views;

import calvadex.samples.invasion.Invasion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

public class InstructionsView extends ViewAbstract {

	private static int YSKIP = 16;

	private Font font = new Font("Arial", Font.BOLD, 13);
	private Font fontBold = new Font("Arial", Font.BOLD, 15);	

	private static List<String> lines = null;

	private Invasion invasion;

	public InstructionsView(Invasion pInvasion) {
		invasion = pInvasion;
		init();
	}

	@Override
	public boolean acceptKeystroke(KeyEvent pKeyEvent) {

		invasion.changeView(invasion.menuView);

		return true;
	}

	@Override
	public void logic() {

		invasion.starField.update();

	}

	private void init() {

		// The list is static, so only the first construction reads the resource and later
		// instances reuse the lines already loaded.
		if (lines != null) return;

		lines = new ArrayList<String>();

		// Read in the instructions text
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(InstructionsView.class
				.getResourceAsStream("/calvadex/samples/invasion/instructions.txt")));

		String s;
		String ns;

		try {

			for (s = reader.readLine(); s != null; s = reader.readLine()) {

				if (s.startsWith("[")) { // localize
					// Strips the first and last characters, so "[move]" becomes "move" and is
					// looked up as "help.move"; a missing or blank entry is kept as "!move".
					s = s.substring(1, s.length() - 1);
					ns = Invasion.dictionary.getProperty("help." + s);
					if (ns == null || ns.trim().length() == 0) {
						s = "!" + s;
					} else
						s = ns;
				}

				lines.add(s);

			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void render(Graphics2D pG2D) {

		pG2D.setColor(Invasion.BACKGROUND_COLOR);
		pG2D.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());
		invasion.starField.paint(pG2D);

		// draw the text
		int y = 30;
		int x;

		pG2D.setFont(font);

		for (String s : lines) {

			// Blank lines are not drawn, but y still advances below, so they act as spacers.
			if (s != null && s.trim().length() > 0) {

				if (s.startsWith("*")) {
					s = s.substring(1);
					pG2D.setColor(Color.yellow);
					pG2D.setFont(fontBold);
				} else {
					pG2D.setColor(Color.cyan);
					pG2D.setFont(font);
				}

				// Centres each line on x = 400 with the current font; a 200-pixel-wide string
				// starts at x = 300.
				x = 400 - pG2D.getFontMetrics().stringWidth(s) / 2;

				pG2D.drawString(s, x, y);
			}

			y += YSKIP;
		}

	}

	@Override
	public void mouseClicked(int pX, int pY, int pButton) {
		invasion.changeView(invasion.menuView);
	}

	@Override
	public void mouseMoved(int x, int y) {
	}

}
