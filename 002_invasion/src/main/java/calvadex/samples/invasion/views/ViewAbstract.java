/*
 * Keeps a view's interface elements in step with the game controller while the view is active.
 * viewGained stores the controller and registers every element, and viewLost unregisters them.
 * Calls to add or remove in between also update the controller at once.
 */
package calvadex.samples.invasion.views;

import calvadex.GameControler;
import calvadex.gui.Interface;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewAbstract implements View {

	private List<Interface> interfaceList = new ArrayList<Interface>();

	private boolean viewed = false;

	// reference to game controler
	private GameControler gameControler;

	protected void addInterface(Interface ui) {
		interfaceList.add(ui);
		// The viewed flag guards the controller field, which stays null until the first
		// viewGained.
		if (viewed)
			gameControler.addInterface(ui);
	}

	protected void removeInterface(Interface ui) {
		interfaceList.remove(ui);
		if (viewed)
			gameControler.removeInterface(ui);
	}

	public List<Interface> getInterfaces() {
		return interfaceList;
	}

	public void viewGained(GameControler gameControler) {
		viewed = true;
		this.gameControler = gameControler;
		for (Interface i : interfaceList)
			gameControler.addInterface(i);
	}

	public void viewLost(GameControler gameControler) {
		viewed = false;
		for (Interface i : interfaceList)
			gameControler.removeInterface(i);
	}
	
}
