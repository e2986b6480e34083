/*
 * Holds views by name and forwards input, logic and rendering to the current view, switching when
 * that view names another registered one. As listener of every added view, it keeps the controller
 * holding only the current view's interface elements.
 */
package calvadex.game;

import calvadex.Game;
import calvadex.GameControlerInterface;
import calvadex.gui.Interface;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class ViewManagedGame implements Game, ViewInterfaceChangedListener {
	private View currentView = null;
	private Map<String, View> views = new HashMap<String, View>();
	private GameControlerInterface gameControler;

	public ViewManagedGame(GameControlerInterface gameControler) {
		this.gameControler = gameControler;
	}

	/**
	 * A duplicate name replaces the earlier map entry.
	 */
	public void addView(View view) {
		views.put(view.getViewName(), view);
		view.addViewInterfaceChangedListener(this);
		// The first view added is the one shown first.
		if (currentView == null) {
			show(view);
		}
	}

	/**
	 * Makes the view current: its elements join the controller, then it gains focus.
	 */
	private void show(View view) {
		currentView = view;
		for (Interface i : currentView.getViewInterfaces()) {
			gameControler.addInterface(i);
		}
		currentView.gainFocus();
		currentView.viewGained(gameControler);
	}

	/**
	 * Only unregisters the name and detaches the listener; currentView is not changed.
	 */
	public void removeView(View view) {
		views.remove(view.getViewName());
		view.removeViewInterfaceChangedListener(this);
	}

	public boolean acceptKeystroke(KeyEvent stroke) {
		if (currentView != null) {
			return currentView.acceptKeystroke(stroke);
		}
		return false;
	}

	public void logic() {
		if (currentView != null) {
			currentView.logic();

			// Asked after logic, so a name set during this tick switches views in the same tick.
			String newView = currentView.getNextView();
			// Only registered names cause a switch. The old view's elements leave the controller
			// and it loses focus before the new view's elements join it and it gains focus.
			if (!currentView.getViewName().equals(newView)
					&& views.containsKey(newView)) {
				for (Interface i : currentView.getViewInterfaces()) {
					gameControler.removeInterface(i);
				}
				currentView.loseFocus();
				currentView.viewLost(gameControler);
				show(views.get(newView));
			}
		}
	}

	public void render(Graphics2D g) {
		if (currentView != null) {
			currentView.render(g);
		}
	}

	/**
	 * This and the other input callbacks are dropped until the first view is added.
	 */
	public void mouseDoubleClicked(int mouseX, int mouseY, int mouseButton) {
		if (currentView != null) {
			currentView.mouseDoubleClicked(mouseX, mouseY, mouseButton);
		}
	}

	public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
		if (currentView != null) {
			currentView.mouseClicked(mouseX, mouseY, mouseButton);
		}
	}

	public void mousePressed(int mouseX, int mouseY, int mouseButton) {
		if (currentView != null) {
			currentView.mousePressed(mouseX, mouseY, mouseButton);
		}
	}

	public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
		if (currentView != null) {
			currentView.mouseReleased(mouseX, mouseY, mouseButton);
		}
	}

	public void mouseWheelMoved(int mouseX, int mouseY, int mouseRotations) {
		if (currentView != null) {
			currentView.mouseWheelMoved(mouseX, mouseY, mouseRotations);
		}
	}

	public void mouseMoved(int mouseX, int mouseY) {
		if (currentView != null) {
			currentView.mouseMoved(mouseX, mouseY);
		}
	}
	
	/**
	 * Elements added to a view that is not current stay in its list and join the controller when
	 * show runs.
	 */
	public void interfaceAdded(View view, Interface i) {
		if (view == currentView) {
			gameControler.addInterface(i);
		}
	}
	
	public void interfaceRemoved(View view, Interface i) {
		if (view == currentView) {
			gameControler.removeInterface(i);
		}
	}
}
