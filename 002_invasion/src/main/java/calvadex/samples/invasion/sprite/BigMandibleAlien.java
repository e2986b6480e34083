/*
 * Alien worth 500 points whose frames, the numbered alien_big_mandible images, are loaded on first
 * use and then shared by every instance through a static array.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class BigMandibleAlien extends Alien {
	public BigMandibleAlien( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public BigMandibleAlien( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage[] getImages() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return BigMandibleAlien.images;
	}
	@Override
	public int getScore() { return 500; }
	
	/**
	 * Null until the first load; the check in init() keeps the files from being read again for
	 * each alien.
	 */
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( BigMandibleAlien.images == null ) {
			BigMandibleAlien.images = this.loadImages( "/calvadex/samples/invasion/image/alien_big_mandible" );
		} 
	}
}
