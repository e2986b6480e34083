package calvadex.samples.invasion.menu;

import calvadex.gui.Size;
import calvadex.samples.invasion.sprite.text.ContinueText;
import calvadex.samples.invasion.sprite.text.ExitText;
import calvadex.samples.invasion.sprite.text.HighScoresText;
import calvadex.samples.invasion.sprite.text.InstructionsText;
import calvadex.samples.invasion.sprite.text.MenuText;
import calvadex.samples.invasion.sprite.text.NewGameText;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls the operation of the game menu.
 */
public class Menu {

	/**
	 * An array that contains all the menu items
	 */
	MenuText[] menuItems;

	/**
	 * Holds references to all registered menu event listeners
	 */
	List<MenuEventListener> listeners = new ArrayList<>();

	/**
	 * Constructs a menu with the following properties:
	 *
	 * Each menu item will be centered horizontally in the screen
	 * starting at the vertical centre of the display, and
	 * proceeding downwards until (and including) the exit item
	 *
	 * @param displaySize The size (dimension) of the current display
	 * @param start Not used; the items are positioned relative to the
	 * display size.
	 */
	public Menu(Size displaySize, int start) {

		// Array order sets both the on-screen order, top to bottom, and the order in which a click
		// tests the items.
		menuItems = new MenuText[] {
			new NewGameText(displaySize),
			new ContinueText(displaySize),
			new InstructionsText(displaySize),
			new HighScoresText(displaySize),
			new ExitText(displaySize)
		};

		// The constructor's start argument is ignored; positions come only from displaySize.
		for(int i=0;i<menuItems.length;i++) {
			
			// Centres each item by its own width, using integer halves, so an odd width shifts the
			// item left by at most one pixel.
			menuItems[i].setX1((displaySize.getWidth()/2)-(menuItems[i].getWidth()/2));
			// Each row sits height/12 below the previous one, starting at mid-height. For a height
			// of 600 the rows are at 300, 350, 400, 450 and 500. The expression i*height is
			// computed before dividing by 12.
			menuItems[i].setY1((displaySize.getHeight()/2)+((i)*displaySize.getHeight()/12));

		}

	}

	/**
	 * Paints all the menu items using the specified graphics context
	 * @param graphics - The graphics context for the menu text items
	 */
	public void paint(Graphics2D graphics) {
		
		for(int i=0;i<menuItems.length;i++) {
			menuItems[i].paint(graphics);
		}

	}

	/**
	 * Allows the menu to process mouse-over events and highlight necessary
	 * menu items.
	 *
	 * @param mouseX The current x co-ordinate of the mouse cursor.
	 * @param mouseY The current y co-ordinate of the mouse cursor.
	 */
	public void checkMouseOver(int mouseX, int mouseY) {

		for(int i=0;i<menuItems.length;i++) {
			menuItems[i].checkMouseOver(mouseX, mouseY);
		}

	}

	/**
	 * Allow the menu to process mouse click events and notify any interested
	 * event handlers as to which menu item was clicked.
	 *
	 * @param mouseX The current x co-ordinate of the mouse cursor.
	 * @param mouseY The current y co-ordinate of the mouse cursor.
	 */
	public void checkMousePressed(int mouseX, int mouseY) {

		for(int i=0;i<menuItems.length;i++) {
		
			// The boolean from checkMouseOver is the hit test here. Every item under the point is
			// handled, so overlapping items would each fire their own event.
			if(menuItems[i].checkMouseOver(mouseX, mouseY)) {
				
				// Now fire an appropriate event
				if(menuItems[i] instanceof NewGameText) {
					// Listeners are notified in the order they were added. With no listeners, a
					// click has no effect.
					for(int j=0;j<listeners.size();j++) {
						listeners.get(j).newGameClicked();
					}
				}
			
				if(menuItems[i] instanceof ContinueText) {
					for(int j=0;j<listeners.size();j++) {
						listeners.get(j).continueClicked();
					}
				}
			
				if(menuItems[i] instanceof InstructionsText) {
					for(int j=0;j<listeners.size();j++) {
						listeners.get(j).instructionsClicked();
					}
				}
				
				if(menuItems[i] instanceof HighScoresText) {
					for(int j=0;j<listeners.size();j++) {
						listeners.get(j).highScoresClicked();
					}
				}
				
				if(menuItems[i] instanceof ExitText) {
					for(int j=0;j<listeners.size();j++) {
						listeners.get(j).exitClicked();
					}
				}

			}
		
		}
	}

	/**
	 * Adds a menu event listener to the menu
	 * @param menuEvent The listener to be added
	 */
	public void addListener(MenuEventListener menuEvent) { listeners.add(menuEvent); }

	/**
	 * Removes a menu event listener from the menu
	 * @param menuEvent The listener to be removed
	 */
	public void removeListener(MenuEventListener menuEvent) { listeners.remove(menuEvent); }

}
