/*
 * Alien worth 400 points; its numbered alien_exo_skeleton frames load once, on first need, into a
 * static array that all instances share.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class ExoSkeletonAlien extends Alien {
	public ExoSkeletonAlien( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public ExoSkeletonAlien( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage[] getImages() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return ExoSkeletonAlien.images;
	}
	@Override
	public int getScore() { return 400; }
	
	/**
	 * Stays null until init() fills it, so the image files are read once and not once per alien.
	 */
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( ExoSkeletonAlien.images == null ) {
			ExoSkeletonAlien.images = this.loadImages( "/calvadex/samples/invasion/image/alien_exo_skeleton" );
		} 
	}
}
