package calvadex.samples.invasion.collection;

import calvadex.gui.Size;
import calvadex.samples.invasion.sprite.Alien;
import calvadex.samples.invasion.sprite.BigMandibleAlien;
import calvadex.samples.invasion.sprite.ExoSkeletonAlien;
import calvadex.samples.invasion.sprite.PincherClawAlien;
import calvadex.samples.invasion.sprite.Player;
import calvadex.samples.invasion.sprite.SmallWingAlien;
import calvadex.samples.invasion.sprite.Sprite;
import calvadex.samples.invasion.sprite.WaspAlien;

/**
 * AlienCollection stores a dynamic collection of individually moving alien
 * objects. A collection of aliens can move across the screen and respond to
 * game events such as detecting aliens on edge of screen etc.
 * 
 */
public class AlienCollection extends SpriteCollection {

	/**
	 * Initial aliens speed of motion.
	 */
	private int speed = 2;
	private int leftLimit;
	private int topLimit;
	private int rightLimit;
	private Direction direction = Direction.RIGHT;
	private int noOfColumns;

	/**
	 * Main and only ctor of AlienCollection.
	 * 
	 * @param displaySize
	 *            Size of game field.
	 */
	public AlienCollection(Size displaySize) {
		// Columns = (width - width/8) / 80. For 800 px that is 700/80 = 8 columns of 5 rows,
		// giving 40 aliens.
		this.noOfColumns = (displaySize.getWidth() - (displaySize.getWidth() / 8)) / 80;
		this.leftLimit = 0;
		// For a 600 px height the top row starts at 600/16 = 37.
		this.topLimit = (displaySize.getHeight() / 16);
		this.rightLimit = 0;

		for (int i = 0; i < this.noOfColumns; i++) {

			BigMandibleAlien bigMandibleAlien = new BigMandibleAlien(
					displaySize);
			// Column pitch is width + width/3; for example, a 48 px alien gives columns at 0, 64,
			// 128 and so on. Rows use the same rule with height.
			bigMandibleAlien.setX1(i
					* (bigMandibleAlien.getWidth() + bigMandibleAlien
							.getWidth() / 3)
					+ this.leftLimit);
			bigMandibleAlien.setY1(this.topLimit);
			this.add(bigMandibleAlien);

			ExoSkeletonAlien exoSkeletonAlien = new ExoSkeletonAlien(
					displaySize);
			exoSkeletonAlien.setX1(i
					* (exoSkeletonAlien.getWidth() + exoSkeletonAlien
							.getWidth() / 3)
					+ this.leftLimit);
			exoSkeletonAlien.setY1(exoSkeletonAlien.getHeight()
					+ (exoSkeletonAlien.getHeight() / 3) + this.topLimit);
			this.add(exoSkeletonAlien);

			SmallWingAlien smallWingAlien = new SmallWingAlien(displaySize);
			smallWingAlien.setX1(i
					* (smallWingAlien.getWidth() + smallWingAlien.getWidth() / 3)
					+ this.leftLimit);
			smallWingAlien
					.setY1(2
							* (smallWingAlien.getHeight() + (smallWingAlien
									.getHeight() / 3)) + this.topLimit);
			this.add(smallWingAlien);

			PincherClawAlien pincherClawAlien = new PincherClawAlien(
					displaySize);
			pincherClawAlien.setX1(i
					* (pincherClawAlien.getWidth() + pincherClawAlien
							.getWidth() / 3)
					+ this.leftLimit);
			pincherClawAlien.setY1(3
					* (pincherClawAlien.getHeight() + (pincherClawAlien
							.getHeight() / 3))
					+ this.topLimit);
			this.add(pincherClawAlien);

			WaspAlien waspAlien = new WaspAlien(displaySize);
			waspAlien.setX1(i
					* (waspAlien.getWidth() + waspAlien.getWidth() / 3)
					+ this.leftLimit);
			waspAlien.setY1(4
					* (waspAlien.getHeight() + (waspAlien.getHeight() / 3))
					+ this.topLimit);
			this.add(waspAlien);
		}

		Sprite[] aliens = this.toArray();

		for (int i = 0; i < aliens.length; i++) {
			// rightLimit ends as display width minus the narrowest alien's width, the largest such
			// value.
			if ((displaySize.getWidth() - aliens[i].getWidth()) > this.rightLimit) {
				this.rightLimit = (displaySize.getWidth() - aliens[i]
						.getWidth());
			}
		}

		// Both limits are pulled in 10 px, so the left turn happens below x = 10.
		this.leftLimit += 10;
		this.rightLimit -= 10;
	}

	/**
	 * Adds new alien to collection.
	 * 
	 * @param alien
	 *            Alien to add.
	 */
	public void add(Alien alien) {
		super.add(alien);
	}

	/**
	 * Removes given alien from collection.
	 * 
	 * @param alien
	 *            Alien to remove.
	 */
	public void remove(Alien alien) {
		super.remove(alien);
		// Speed grows by half, using integer arithmetic, each time the count reaches a multiple of
		// 10, and doubles when one alien is left. Starting from 40 aliens: 2→3 at 30, 4 at 20, 6
		// at 10, 12 at 1, and 18 at 0, because 0 % 10 is 0.
		if (this.size() % 10 == 0) {
			this.speed += (this.speed / 2);
		} else if (this.size() == 1) {
			this.speed += this.speed;
		}
	}

	/**
	 * Each reversal also drops every alien 8 px.
	 */
	private void swapDirection() {
		if (this.direction.equals(Direction.RIGHT)) {
			this.direction = Direction.LEFT;
		} else {
			this.direction = Direction.RIGHT;
		}

		Sprite[] aliens = this.toArray();
		for (int i = 0; i < aliens.length; i++) {
			aliens[i].setY1(aliens[i].getY1() + 8);
		}
	}

	/**
	 * Finds alien bobmer from all in the collection.
	 * 
	 * @param player
	 *            Player object. Method need player co-ordinates to
	 *            calculate/detect alien above player.
	 * @return Nearest alien above the player.
	 */
	public Alien findBomberAlien(Player player) {
		// Picks the alien whose left edge (X1) is nearest the player's centre, and among ties the
		// lowest one (largest Y1). Returns null if the collection is empty or no tied alien has Y1
		// > 0.
		Sprite[] aliens = this.toArray();
		Sprite bomberAlien = null;
		int xDiff = Integer.MAX_VALUE, tempXDiff, yMax = 0;

		for (int i = 0; i < aliens.length; i++) {
			tempXDiff = Math.abs(aliens[i].getX1() - player.getXCentre());
			if (tempXDiff < xDiff) {
				xDiff = tempXDiff;
			}
		}

		for (int i = 0; i < aliens.length; i++) {
			tempXDiff = Math.abs(aliens[i].getX1() - player.getXCentre());
			if ((tempXDiff == xDiff) && (aliens[i].getY1() > yMax)) {
				yMax = aliens[i].getY1();
				bomberAlien = aliens[i];
			}
		}
		// The cast assumes every sprite here is an Alien.
		return (Alien) bomberAlien;
	}

	/**
	 * Updates each alien and swaps it?s direction if needed.
	 */
	@Override
	public void update() {
		// If any alien has passed the limit in the current direction, the tick only reverses and
		// drops. No alien moves sideways or gets update() that tick.
		Sprite[] aliens = this.toArray();
		for (int i = 0; i < aliens.length; i++) {
			if (this.direction == Direction.LEFT
					&& aliens[i].getX1() < leftLimit) {
				swapDirection();
				return;
			} else if (this.direction == Direction.RIGHT
					&& aliens[i].getX1() > rightLimit) {
				swapDirection();
				return;
			}
		}
		Sprite alien;
		for (int i = 0; i < aliens.length; i++) {
			alien = aliens[i];
			switch (this.direction) {
			case LEFT:
				alien.setX1(alien.getX1() - speed);
				break;
			case RIGHT:
				alien.setX1(alien.getX1() + speed);
				break;
			}
			aliens[i].update();
		}
	}

}
