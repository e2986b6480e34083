/*
 * Base for every game object: keeps a box from x1,y1 to x2,y2, whose far corners come from the
 * current image size, loads images from classpath resources and converts them, and tests for
 * overlap with other sprites and with the display edges. Subclasses provide getCurrentImage(),
 * which the size getters and paint() call, so setX1 and setY1 already need an image that can be
 * loaded.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;
import calvadex.gui.utils.ImageBank;
import calvadex.samples.invasion.collection.CollisionHandler;
import calvadex.samples.invasion.collection.SpriteCollection;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

public abstract class Sprite {
	public Sprite() {} 
	public Sprite( int pX, int pY ) {
		super();
		this.setX1( pX );
		this.setY1( pY );
	}
	
	protected static BufferedImage convert( Image pImage ) {
		// Redraws any Image into a TYPE_INT_ARGB buffer, so later code works with a BufferedImage
		// and keeps transparency.
		final BufferedImage bufferedImage = new BufferedImage(pImage.getWidth(null), pImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		final Graphics graphics = bufferedImage.getGraphics();
		graphics.drawImage( pImage, 0, 0, null );
		graphics.dispose();
		return bufferedImage;
	}
	
	protected BufferedImage[] loadImages( final String pLocation ) {
		final ArrayList<BufferedImage> list = new ArrayList<BufferedImage>();
		// Tries name1.png to name9.png and stops at the first missing file, so at most nine frames
		// load and a gap ends the sequence; if none is found the array is empty.
		for( int t = 1; t < 10; t++ ) {
			final String name = pLocation + t + ".png";
			URL path = Sprite.class.getResource( name );
			if ( path == null ) {
				break;
			} else {
				list.add( loadImage( path ) );
			}
		}
		return list.toArray( new BufferedImage[] {} );
	}
	
	protected static BufferedImage loadImage( final String pName ) {
		return loadImage( Sprite.class.getResource( pName ) );		
	}
	
	protected static BufferedImage loadImage( URL pName) {
		final Image image = ImageBank.getImage( pName );
		return convert( image );
	}
	
	public Size getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(Size displaySize) {
		this.displaySize = displaySize;
	}

	public int getX1() {
		return x1;
	}
	
	public void setX1( int x ) {
		this.x1 = x;
		// x2 follows the width of the current image, so it is only as recent as the last setX1
		// call.
		this.x2 = x + this.getWidth(); 
	}
	
	public int getX2() {
		return x2;
	}
	
	public int getY2() {
		return y2;
	}
	
	public int getY1() {
		return y1;
	}
	
	public void setY1( int y ) {
		this.y1 = y;
		this.y2 = y + this.getHeight(); 
	}
	
	public boolean collidedWith( Sprite pSprite ) {
		// Edges are inclusive: boxes that only touch, with this.x2 equal to the other sprite's x1,
		// count as a collision.
		if (
				this.x1 <= pSprite.x2 && pSprite.x1 <= this.x2 && 
				this.y1 <= pSprite.y2 && pSprite.y1 <= this.y2
			) {
			return true;
		}
		return false;
	}

	public boolean isOutsideDisplay() {
		// True when any edge lies past the display, not only when the sprite is wholly off screen.
		if (
				this.x1 >= 0 && this.x2 <= displaySize.getWidth() && 
				this.y1 >= 0 && this.y2 <= displaySize.getHeight()
			) {
			return false;
		}
		return true;
	}	

	public boolean isOutsideYDisplay() {
		if (
				this.y1 >= 0 && this.y2 <= displaySize.getHeight()
			) {
			return false;
		}
		return true;
	}	
	
	protected abstract BufferedImage getCurrentImage();

	public void update() {
		
	}
	
	public void paint( Graphics2D pGraphics ) {
		pGraphics.drawImage( this.getCurrentImage(), null, this.x1, this.y1 );
	}
	
	public int getHeight() {
		return this.getCurrentImage().getHeight();
	}
	
	public int getWidth() {
		return this.getCurrentImage().getWidth();
	}
	
	public int getXCentre() {
		return this.getX1() + (this.getWidth() / 2);
	}
	
	public int getYCentre() {
		return this.getY1() + (this.getHeight() / 2);		
	}
	
	public void detectCollisions( final SpriteCollection spriteCollection, final CollisionHandler pHandler ) {
		// Report every sprite in the collection that overlaps this one
		final Sprite[] vSprites = spriteCollection.toArray();
		for( int i = 0; i < vSprites.length; i++ ) {
			if ( this.collidedWith( vSprites[i] ) ) {
				pHandler.collision( this, vSprites[i] );
			}
		}
	}
	
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	private Size displaySize;
}
