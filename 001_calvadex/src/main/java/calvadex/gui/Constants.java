/*
 * Shared GUI constants: a default font, alignment and direction enums, and mouse button codes
 * mapped to the AWT button numbers.
 */
package calvadex.gui;

import calvadex.gui.events.MouseEventManager;

import java.awt.event.MouseEvent;

/**
 * Widget implements this, so widgets use these names unqualified and take on the MouseEventManager
 * contract.
 */
public interface Constants extends MouseEventManager {
	
	public static final java.awt.Font DEFAULT_FONT = new java.awt.Font("Arial",java.awt.Font.PLAIN,12);
	public static final float FONT_SIZE_ROUNDOFF = .5f;
	
	enum HorizontalAlignment {LEFT, CENTER, STRETCH, RIGHT};
	enum VerticleAlignment {TOP, CENTER, STRETCH, BOTTOM};
	enum Direction {HORIZONTAL, VERTICAL, DIAGONAL_TOP_LEFT_BOTTOM_RIGHT, DIAGONAL_TOP_RIGHT_BOTTOM_LEFT};
	
	
	
	public static final int MOUSE_LEFT_BUTTON = MouseEvent.BUTTON1;
	public static final int MOUSE_CENTER_BUTTON = MouseEvent.BUTTON2;
	public static final int MOUSE_RIGHT_BUTTON = MouseEvent.BUTTON3;
	
	
	
}
