package calvadex.samples.invasion.collection;

import calvadex.samples.invasion.sprite.Bomb;

/**
 * BombCollection holds a dynamic collection of bomb objects. This collection
 * can check the status of the bombs while in play. 
 * 
 */
public class BombCollection extends SpriteCollection {
	
	/**
	 * Typed overload, so callers add only bombs through this type.
	 */
	public void add(Bomb bomb) {
		super.add(bomb);
	}
	
	public void remove(Bomb bomb) {
		super.remove(bomb);
	}
}
