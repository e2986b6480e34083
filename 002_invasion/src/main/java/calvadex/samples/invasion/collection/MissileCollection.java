package calvadex.samples.invasion.collection;

import calvadex.samples.invasion.sprite.Missile;

/**
 * MissileCollection holds a dynamic collection of bullet/laser missile objects.
 * This collection can check the status of the missiles while in play. 
 * 
 */
public class MissileCollection extends SpriteCollection {

	/**
	 * Typed overload, so callers add only missiles through this type.
	 */
	public void add(Missile missile) {
		super.add(missile);
	}
	
	public void remove(Missile missile) {
		super.remove(missile);
	}
}
