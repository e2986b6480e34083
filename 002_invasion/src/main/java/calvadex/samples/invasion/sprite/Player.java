/*
 * Player ship that moves 5 pixels left or right per call, kept inside the display, and steps
 * through five images as it moves; the images load once and are shared.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class Player extends Sprite {
	public Player( final Size displaySize ) {
		// x1 starts at half the display width and y1 at 6.5 eighths of its height, e.g. 600 / 8 =
		// 75, times 6.5 gives 487.
		super( displaySize.getWidth() / 2, (int)( displaySize.getHeight() / 8 * 6.5) );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	public Player( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
	}
	
	@Override
	protected BufferedImage getCurrentImage() {
		this.init();
		return Player.normalImage[this.cell];
	}

	@Override
	public void update() {
	}
	
	public void moveLeft() {
		super.setX1( this.getX1() - 5 );
		
		if ( super.getX1() < 0 ) {
			super.setX1( 0 );
		}
		
		// cell wraps within 0..4, so moving left runs the frames backward and moving right runs
		// them forward; from 0, a move left gives 4.
		this.cell--;
		if ( this.cell < 0 ) {
			this.cell += 5;
		}
	}
	
	public void moveRight() {
		super.setX1( this.getX1() + 5 );
		
		// x1 may not pass the display width minus the ship width, which keeps the whole ship on
		// screen.
		if ( super.getX1() > this.getDisplaySize().getWidth() - this.getWidth() ) {
			super.setX1( this.getDisplaySize().getWidth() - this.getWidth() );
		}
		
		this.cell++;
		if ( this.cell > 4 ) {
			this.cell -= 5;
		}
	}	
	
	private int cell = 0;
	private static BufferedImage[] normalImage = null;
	
	private void init() {
		if ( Player.normalImage == null ) {
			Player.normalImage = new BufferedImage[5];
			Player.normalImage[0] = this.loadImage( "/calvadex/samples/invasion/image/main1.png" );
			Player.normalImage[1] = this.loadImage( "/calvadex/samples/invasion/image/main2.png" );
			Player.normalImage[2] = this.loadImage( "/calvadex/samples/invasion/image/main3.png" );
			Player.normalImage[3] = this.loadImage( "/calvadex/samples/invasion/image/main4.png" );
			Player.normalImage[4] = this.loadImage( "/calvadex/samples/invasion/image/main5.png" );
		} 
	}
}
