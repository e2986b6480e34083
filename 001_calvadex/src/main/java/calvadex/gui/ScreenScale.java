/*
 * Compares the real screen size from the controller with a desired design size to get a scale
 * factor per axis, plus a uniform fit factor, the smaller of the two, that keeps aspect ratio
 * while fitting on screen.
 */
package calvadex.gui;

import calvadex.GameControler;

import java.io.Serializable;

public class ScreenScale implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public Size desiredScreenSize;
	public Size screenSize;
	public double fitScale = 1;
	public double xScale = 1, yScale = 1;
	
	@SuppressWarnings("rawtypes")
	public ScreenScale(Size desiredScreenSize, GameControler controler) {
		
		this.screenSize = controler.getScreenSize();
		this.desiredScreenSize = desiredScreenSize;
		
		xScale = (double) screenSize.getWidth() / desiredScreenSize.getWidth();
		yScale = (double) screenSize.getHeight() / desiredScreenSize.getHeight();
		
		// Example: screen 1920x1080 against design 1280x1024 gives x 1.5, y about 1.055, fit about
		// 1.055.
		fitScale = Math.min(xScale, yScale);

	}
	

	public double scaleX (double p) {
		return p * xScale;
	}
	
	public double scaleY (double p) {
		return p * yScale;
	}


	public Size getDesiredScreenSize() {
		return desiredScreenSize;
	}


	public Size getScreenSize() {
		return screenSize;
	}


	public double getFitScale() {
		return fitScale;
	}


	public double getxScale() {
		return xScale;
	}


	public double getyScale() {
		return yScale;
	}
	
	
	
}
