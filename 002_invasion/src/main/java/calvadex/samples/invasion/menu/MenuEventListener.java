package calvadex.samples.invasion.menu;

/**
 * This interface should be implemented by classes that wish to be notified
 * when the use has chosen a particular option in the menu.
 */
public interface MenuEventListener {

	/**
	 * Will be called if the user selects new game
	 */
	public void newGameClicked();

	/**
	 * Will be called if the user selects continue
	 */
	public void continueClicked();

	/**
	 * Will be called if the user selects instructions
	 */
	public void instructionsClicked();

	/**
	 * Will be called if the user selects high scores
	 */
	public void highScoresClicked();

	/**
	 * Will be called if the user selects exit game
	 */
	public void exitClicked();

}
