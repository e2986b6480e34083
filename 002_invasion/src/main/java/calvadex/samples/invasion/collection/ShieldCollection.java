package calvadex.samples.invasion.collection;

import calvadex.gui.Size;
import calvadex.samples.invasion.sprite.Shield;
import calvadex.samples.invasion.sprite.Sprite;

/**
 * ShieldCollection stores collection of shields protecting the player from
 * alien missiles. Each shield is a collection of Dedras that blow up when
 * struck either by player of alien missiles.
 * 
 * 
 */
public class ShieldCollection extends SpriteCollection {
	
	/**
	 * Ctor of ShieldCollection.
	 * 
	 * @param displaySize Size of game field. 
	 */
	public ShieldCollection(Size displaySize) {
		// One shield per 200 px, all at height/8*6. For 800x600 that is 4 shields at y = 450.
		int shieldCount = displaySize.getWidth() / 200;
		int y = displaySize.getHeight() / 8 * 6;

		int totalWidth = 0;
		for (int i = 0; i < shieldCount; i++) {
			Shield shield = new Shield(displaySize, 0, y);
			this.add(shield);
			totalWidth += shield.getWidth();
		}

		// Leaves equal gaps at both ends and between shields. For example, four 80 px shields give
		// (800-320)/5 = 96, so x = 96, 272, 448, 624.
		int spacing = (displaySize.getWidth() - totalWidth)
				/ (shieldCount + 1);
		int offset = spacing;

		Sprite[] sprites = this.toArray();

		for (int i = 0; i < sprites.length; i++) {
			sprites[i].setX1(offset);
			offset += spacing + sprites[i].getWidth();
		}
	}

	/**
	 * Adds new shield to collection.
	 * 
	 * @param shield Shield frame to add.
	 */
	public void add(Shield shield) {
		super.add(shield);
	}
	
	/**
	 * Removes shield frame
	 * 
	 * @param shield Shield frame to delete from collection.
	 */
	public void remove(Shield shield) {
		super.remove(shield);
	}
}
