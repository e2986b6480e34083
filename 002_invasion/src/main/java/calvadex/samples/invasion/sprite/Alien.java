/*
 * Animates alien sprites by running their frames forward then backward, one step every five
 * update() calls; subclasses supply the frame array and the score.
 */
package calvadex.samples.invasion.sprite;

import java.awt.image.BufferedImage;

public abstract class Alien extends Sprite {
	public Alien() { super(); }
	public Alien( int pX, int pY ) { super( pX, pY ); }
	
	@Override
	protected BufferedImage getCurrentImage() {
		// Indices past the last frame mirror back: with 3 frames the index runs 0..3 and 3 maps to
		// 6-3-2 = 1, giving 0,1,2,1,0.
		return this.currentImageIndex >= this.getImages().length ? 
				this.getImages()[this.getImages().length*2-this.currentImageIndex-2] 
				:  this.getImages()[this.currentImageIndex];
	}

	@Override
	public void update() {
		this.changeCounter++;
		if ( this.changeCounter > changeThreshold ) {
			this.currentImageIndex++;
			if ( this.currentImageIndex >= this.getImages().length*2 - 2 ) {
				this.currentImageIndex = 0;
			}
			this.changeCounter = 0;
		}
	}
	
	private int currentImageIndex = 0;
	private int changeCounter = 0;
	private static int changeThreshold = 4;
	
	protected abstract BufferedImage[] getImages();
	public abstract int getScore();
}
