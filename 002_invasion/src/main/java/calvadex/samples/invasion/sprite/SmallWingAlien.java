/*
 * Alien worth 300 points, drawn from the numbered alien_small_wing frames, which are read on first
 * use and held in one static array for all instances.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class SmallWingAlien extends Alien {
	public SmallWingAlien( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public SmallWingAlien( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage[] getImages() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return SmallWingAlien.images;
	}
	@Override
	public int getScore() { return 300; }
	
	/**
	 * Filled by init() only while null, so the frames are loaded a single time.
	 */
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( SmallWingAlien.images == null ) {
			SmallWingAlien.images = this.loadImages( "/calvadex/samples/invasion/image/alien_small_wing" );
		} 
	}
}
