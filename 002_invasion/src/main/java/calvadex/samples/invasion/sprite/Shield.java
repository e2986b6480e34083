/*
 * Shield that shows a more damaged image with each registered hit and counts as destroyed once its
 * hits reach the number of loaded images.
 */
package calvadex.samples.invasion.sprite;

import calvadex.gui.Size;

import java.awt.image.BufferedImage;

public class Shield extends Sprite {
	public Shield( final Size displaySize, int pX, int pY ) {
		super( pX, pY );
		this.setDisplaySize(displaySize);
		this.init();
		this.imageIndex = 0;
	}

	public void registerHit() {
		this.imageIndex++;
	}
	
	public boolean isDestroyed() {
		// With 4 images, the fourth hit makes imageIndex 4 and the shield counts as destroyed.
		if ( this.imageIndex >= Shield.images.length ) {
			return true;
		}
		return false;
	}
	
	@Override
	protected BufferedImage getCurrentImage() {
		this.init();
		return Shield.images[this.imageIndex];
	}
	
	private int imageIndex;
	
	private static BufferedImage[] images = null;
	
	private void init() {
		if ( Shield.images == null ) {
			Shield.images = this.loadImages( "/calvadex/samples/invasion/image/shield" );
		} 
	}
}
