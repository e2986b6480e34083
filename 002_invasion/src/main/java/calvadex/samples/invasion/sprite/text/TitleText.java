package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.image.BufferedImage;

public class TitleText extends Sprite {

    /**
     * The image is static, so every TitleText shows the image loaded by the most recent
     * one-argument constructor, or on first use when only the position constructor has run.
     */
    private static BufferedImage image;

    public TitleText(Size displaySize) {
	// The path includes Invasion.language, so the language must be set before construction.
	image = loadImage("/calvadex/samples/invasion/image/" + Invasion.language
		+ "/title.png");
	setDisplaySize(displaySize);
    }

    public TitleText(Size displaySize, int x, int y) {
	super(x, y);
	setDisplaySize(displaySize);
    }

    protected BufferedImage getCurrentImage() {
	if (image == null)
	    image = loadImage("/calvadex/samples/invasion/image/" + Invasion.language + "/title.png");
	return image;
    }

}
