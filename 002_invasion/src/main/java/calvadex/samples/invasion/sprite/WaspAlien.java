/*
 * Alien worth 100 points whose alien_wasp frames load from numbered files on first use and are
 * shared by all instances.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class WaspAlien extends Alien {
	public WaspAlien( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public WaspAlien( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage[] getImages() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return WaspAlien.images;
	}
	@Override
	public int getScore() { return 100; }
	
	/**
	 * Null until init() first runs; after that every wasp reuses the same frames.
	 */
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( WaspAlien.images == null ) {
			WaspAlien.images = this.loadImages( "/calvadex/samples/invasion/image/alien_wasp" );
		} 
	}
}
