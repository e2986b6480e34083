/*
 * Alien worth 200 points, animated with the numbered alien_pincher_claw images, which are loaded
 * on first use and kept in one static array for every instance.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class PincherClawAlien extends Alien {
	public PincherClawAlien( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public PincherClawAlien( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage[] getImages() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return PincherClawAlien.images;
	}
	@Override
	public int getScore() { return 200; }
	
	/**
	 * init() only loads while this is null, so later aliens reuse the frames already read.
	 */
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( PincherClawAlien.images == null ) {
			PincherClawAlien.images = this.loadImages( "/calvadex/samples/invasion/image/alien_pincher_claw" );
		} 
	}
}
