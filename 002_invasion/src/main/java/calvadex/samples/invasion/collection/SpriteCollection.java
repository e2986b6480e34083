package calvadex.samples.invasion.collection;

import calvadex.gui.Size;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * SpriteColection is a simple implementation of a list containing sprite
 * objects.
 * 
 * 
 */
public class SpriteCollection {

	/**
	 * Raw list; only Sprite objects enter it, since add takes a Sprite.
	 */
	private ArrayList spriteList = new ArrayList();

	/**
	 * Returns the number of sprites in the collection.
	 * 
	 * @return Number of sprites.
	 */
	public int size() {
		return this.spriteList.size();
	}

	/**
	 * Adds a new object to the collection.
	 * 
	 * @param sprite
	 *            Sprite object to insert to collection list.
	 */
	protected void add(Sprite sprite) {
		this.spriteList.add(sprite);
	}

	/**
	 * Removes an object from the collection.
	 * 
	 * @param sprite
	 *            Sprite object to remove with collection list.
	 */
	protected void remove(Sprite sprite) {
		// Removes the first element equal to sprite; does nothing if it is absent.
		this.spriteList.remove(sprite);
	}

	protected void removeLast() {
		// Throws IndexOutOfBoundsException when the list is empty.
		this.spriteList.remove(this.spriteList.size() - 1);
	}

	/**
	 * Converts the internal list of objects to an array.
	 * 
	 * @return An array of all Sprites in the collection.
	 */
	public Sprite[] toArray() {
		// Returns a snapshot, so later adds and removes do not change an array already taken.
		return (Sprite[]) this.spriteList.toArray(new Sprite[0]);
	}

	/**
	 * Determines which objects in the collection collide with each other.
	 * 
	 * @param other
	 *            Any other collection of objects.
	 * @param collisionHandler
	 *            Callback for hits
	 */
	public void detectCollisions(SpriteCollection other,
			CollisionHandler collisionHandler) {
		// Both sides are snapshots, so the handler may remove sprites during the loop. A removed
		// sprite can still be reported again for the remaining pairs of this pass.
		Sprite[] sprites1 = this.toArray();
		Sprite[] sprites2 = other.toArray();

		for (int i = 0; i < sprites1.length; i++) {
			for (int j = 0; j < sprites2.length; j++) {
				if (sprites1[i].collidedWith(sprites2[j])) {
					collisionHandler.collision(sprites1[i], sprites2[j]);
				}
			}
		}
	}

	/**
	 * Removes any objects that are outside the display.
	 * 
	 * @param displaySize
	 *            Size of game field.
	 */
	public void outsideDisplayCleanup(Size displaySize) {
		// Walks backwards over a snapshot taken just now, so indices match spriteList and each
		// removal leaves lower indices in place.
		Sprite[] sprites = toArray();
		for (int i = sprites.length - 1; i >= 0; i--) {
			if (sprites[i].isOutsideDisplay()) {
				this.spriteList.remove(i);
			}
		}
	}

	/**
	 * Paints all sprites.
	 * 
	 * @param graphics
	 *            Graphics2D object.
	 */
	public void paint(Graphics2D graphics) {
		// Iterates the live list; painting a sprite must not add to or remove from this
		// collection.
		Iterator iterator = this.spriteList.iterator();
		Sprite sprite;
		while (iterator.hasNext()) {
			sprite = (Sprite) iterator.next();
			sprite.paint(graphics);
		}
	}

	/**
	 * Updates all sprites.
	 */
	public void update() {
		// Iterates the live list; a sprite's update must not add to or remove from this
		// collection.
		Iterator iterator = this.spriteList.iterator();
		Sprite sprite;
		while (iterator.hasNext()) {
			sprite = (Sprite) iterator.next();
			sprite.update();
		}
	}

	/**
	 * Checks if any object in the collection is off the display.
	 * 
	 * @return true if at least one sprite is off display.
	 */
	public boolean isOutsideDisplay() {
		// Stops at the first off-display sprite; an empty collection gives false.
		Iterator iterator = this.spriteList.iterator();
		Sprite sprite;
		while (iterator.hasNext()) {
			sprite = (Sprite) iterator.next();
			if (sprite.isOutsideDisplay()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if any object in the collection is off the display vertically.
	 * 
	 * @return true if at least one sprite is off display vertically.
	 */
	public boolean isOutsideYDisplay() {
		Iterator iterator = this.spriteList.iterator();
		Sprite sprite;
		while (iterator.hasNext()) {
			sprite = (Sprite) iterator.next();
			if (sprite.isOutsideYDisplay()) {
				return true;
			}
		}
		return false;
	}
}
