package calvadex.samples.invasion.collection;

/**
 * Direction is a type system representing simple features for convenient use of
 * latter in AlienCollection.
 * 
 */
public enum Direction {

	/**
	 * LEFT makes AlienCollection subtract speed from X1; RIGHT adds it.
	 */
	LEFT,

	RIGHT;
}
