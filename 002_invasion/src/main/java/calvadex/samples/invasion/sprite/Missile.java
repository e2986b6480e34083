package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class Missile extends Sprite {
	public Missile( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}

	public Missile( final Size displaySize, final Player player ) {
		// The left edge is placed at the player's centre, not the missile's centre.
		this( displaySize, 0, 0 );
		super.setX1( player.getXCentre() );
		
		// Set the missile above the player
		super.setY1( player.getY1() - this.getHeight() - 1 );
	}
	
	@Override
	protected BufferedImage getCurrentImage() {
		// Loads here too, because super(pX, pY) asks for the image width before the constructor
		// body calls init().
		this.init();
		return Missile.image;
	}

	@Override
	public void update() {
		// Move the missile up the screen (towards the top of the screen)
		super.setY1( this.getY1() - 5 );
	} 
	
	private static BufferedImage image = null;
	
	private void init() {
		if ( Missile.image == null ) {
			Missile.image = this.loadImage( "/calvadex/samples/invasion/image/missile.png" );
		} 
	}
}
