/*
 * Animated sprite that loads 29 frames, wave_cleared1.png to wave_cleared29.png, from the language
 * folder and loops through them, showing each frame for two calls of getCurrentImage.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.image.BufferedImage;

public class WaveClearedText extends Sprite {

    private BufferedImage[] images;
    private int imageIndex = 0;
    private int waitCount;

    public WaveClearedText(Size displaySize) {
	init();
	setDisplaySize(displaySize);
	waitCount = 0;
	// Centres the sprite: display width 800 and getWidth 200 give x1 = 400 - 100 = 300.
	setX1((displaySize.getWidth() / 2) - (getWidth() / 2));
	setY1((displaySize.getHeight() / 2) - (getHeight() / 2));
	imageIndex = 0;
    }

    public void init() {
	images = new BufferedImage[29];
	for (int i = 0; i < images.length; i++) {
	    images[i] = loadImage("/calvadex/samples/invasion/image/"
		    + Invasion.language + "/wave_cleared" + (i + 1) + ".png");
	}
    }

    public WaveClearedText(Size displaySize, int x, int y) {
	super(x, y);
	init();
	setDisplaySize(displaySize);
	waitCount = 0;
    }

    protected BufferedImage getCurrentImage() {
	// Wraps before indexing, because the previous call may have moved imageIndex one past the last
	// frame.
	if (imageIndex >= images.length) {
	    imageIndex = 0;
	}

	BufferedImage image = images[imageIndex];
	// waitCount alternates between 0 and 1, so imageIndex moves on every second call.
	if (waitCount > 0) {
	    waitCount = 0;
	    imageIndex++;
	} else {
	    waitCount++;
	}

	return image;
    }

}
