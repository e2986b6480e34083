package calvadex.samples.invasion.score;

/**
 * This interface should be implemented to provide
 * classes with the ability to respond to the event
 * of a player completing typing their name.
 */
public interface HighScoreEventListener {

	/**
	 * Called to inform listeners that the user has entered
	 * their name.
	 * @param name The name entered by the user.
	 */
	public void playerNameEntered(String name);

}
