/*
 * Draws the main menu: background, star field, title, menu items and the version string. Mouse
 * clicks and moves go to the menu, and the menu music starts each time this view becomes active.
 */
package calvadex.samples.invasion.views;

import calvadex.GameControler;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.menu.Menu;
import calvadex.samples.invasion.sprite.text.TitleText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class MenuView extends ViewAbstract {

	private Font font = new Font("Arial", Font.BOLD, 16);

	private Invasion invasion;

	private Menu menu = new Menu(Invasion.DISPLAY_SIZE, 300);

	private TitleText titleText = new TitleText(Invasion.DISPLAY_SIZE);

	public MenuView(Invasion pInvasion) {
		invasion = pInvasion;
		
		// Menu events are sent to the game object, which acts on the player's choice.
		menu.addListener(invasion);
	}

	@Override
	public boolean acceptKeystroke(KeyEvent pKeyEvent) {

		return false;
	}

	@Override
	public void logic() {

		invasion.starField.update();

	}

	@Override
	public void viewGained(GameControler gameControler) {
		// The super call marks the view as active and registers its interfaces with the
		// controller; without it, interfaces added later would not reach the controller.
		super.viewGained(gameControler);
		Invasion.playMusic(Invasion.menuMusic);
	}

	@Override
	public void render(Graphics2D pG2D) {

		pG2D.setColor(Invasion.BACKGROUND_COLOR);
		pG2D.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());
		invasion.starField.paint(pG2D);

		titleText.paint(pG2D);
		menu.paint(pG2D);

		pG2D.setFont(font);
		pG2D.setColor(Color.white);
		pG2D.drawString(Invasion.VERSION, 5, 590);

	}

	@Override
	public void mouseClicked(int pX, int pY, int pButton) {
		menu.checkMousePressed(pX, pY);
	}

	@Override
	public void mouseMoved(int pX, int pY) {
		menu.checkMouseOver(pX, pY);
	}

}
