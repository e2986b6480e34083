package calvadex.game;

import calvadex.Game;
import calvadex.GameControlerInterface;
import calvadex.gui.Interface;

import java.util.List;

/**
 * The view is the game... A view moves from start to exit
 * 
 */
public interface View extends Game {
	/**
	 * ViewManagedGame registers here, so elements added to or removed from the current view reach
	 * the controller at once. A view also gets all Game input and render calls, but the manager
	 * forwards them only while it is current.
	 */
	public void addViewInterfaceChangedListener(ViewInterfaceChangedListener viewInterfaceChangedListener);
	public void removeViewInterfaceChangedListener(ViewInterfaceChangedListener viewInterfaceChangedListener);
	
	/**
	 * The view has got focus... The controller and so the user decided to use
	 * this view and not another one...
	 */
	public void gainFocus();
	
	/**
	 * The view has lost the focus and this view will not get focus again if
	 * another one lost focus...
	 */
	public void loseFocus();
	
	/**
	 * The name of the next view that will get focus eventually... If the view
	 * has not yet lost focus and the next view equals the view itself, then
	 * nothing changes...
	 * 
	 * @return the next View...
	 */
	public String getNextView();

	/**
	 * Returns the name of the view by which it will be known...
	 * 
	 * @return the name of the view. This value is set when instanciating an
	 *         AbstractView at the beginning.
	 */
	public String getViewName();

	/**
	 * Returns the interface elements to add or to remove when the view gets
	 * focus or loses it...
	 * 
	 * @return A list of interface elements to handle. These will be added if
	 *         the view gains focus and they will be removed if it loses focus...
	 */
	public List<Interface> getViewInterfaces();

	public void viewGained(GameControlerInterface gameControler);
	public void viewLost(GameControlerInterface gameControler);
}
