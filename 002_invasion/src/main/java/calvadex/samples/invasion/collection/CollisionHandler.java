package calvadex.samples.invasion.collection;

import calvadex.samples.invasion.sprite.Sprite;

/**
 * Called once for each overlapping pair; first comes from the collection detectCollisions was
 * called on.
 */
public interface CollisionHandler {
	
	/**
	 * Handles collisions detection due to sprite objects collided with each
	 * other.
	 * 
	 * @param first First colliding object.
	 * @param second Second colliding object.
	 */
	void collision(Sprite first, Sprite second);
}
