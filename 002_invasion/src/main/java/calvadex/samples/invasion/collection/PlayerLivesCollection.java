package calvadex.samples.invasion.collection;

import calvadex.gui.Size;
import calvadex.samples.invasion.sprite.Player;

/**
 * PlayerLivesCollection class is a simple dectorator of SpriteCollection class.
 * 
 */
public class PlayerLivesCollection extends SpriteCollection {

	/**
	 * Ctor of PlayerLivesCollection.
	 * 
	 * @param displaySize
	 *            The game field size.
	 * @param noOfLives
	 *            Initial number of lives left for player.
	 */
	public PlayerLivesCollection(Size displaySize, int noOfLives) {
		for (int i = 0; i < noOfLives; i++) {
			Player player = new Player(displaySize);
			// Icons sit 1.5 widths apart after a half-width margin. For example, a 40 px player
			// gives x = 20, 80, 140.
			player.setX1(i * (player.getWidth() + (player.getWidth() / 2))
					+ (player.getWidth() / 2));
			// The integer division comes first: 600/8 = 75, then 75 * 7.5 = 562.
			player.setY1((int) (displaySize.getHeight() / 8 * 7.5));
			this.add(player);
		}
	}

	/**
	 * Method to remove last live from collection.
	 */
	public void removeLife() {
		// Callers must check isNoMoreLivesLeft first; on an empty list this removes index -1 and
		// throws IndexOutOfBoundsException.
		this.removeLast();
	}

	/**
	 * Method checks if is no more lives in collection. 
	 * 
	 * @return True if is no longer any lives. False otherwise.
	 */
	public boolean isNoMoreLivesLeft() {
		if (this.size() == 0) {
			return true;
		}
		return false;
	}
}
