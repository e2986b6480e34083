/*
 * Bomb sprite that falls 5 pixels per update() call, drawn with one image that is loaded on first
 * use and shared by all bombs.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class Bomb extends Sprite {
	public Bomb( final Size displaySize ) {
		this.setDisplaySize(displaySize);
		this.init();
	}
	public Bomb( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}

	@Override
	protected BufferedImage getCurrentImage() {
		// Loads here too, because super(pX, pY) asks for the width before init() runs.
		this.init();
		return Bomb.image;
	}

	@Override
	public void update() {
		// Positive y runs down the screen, so adding 5 moves the bomb toward the bottom; setY1
		// also recomputes y2.
		super.setY1( this.getY1() + 5 );
	} 
	
	private static BufferedImage image = null;
	
	private void init() {
		if ( Bomb.image == null ) {
			Bomb.image = this.loadImage( "/calvadex/samples/invasion/image/bomb.png" );
		} 
	}
}
