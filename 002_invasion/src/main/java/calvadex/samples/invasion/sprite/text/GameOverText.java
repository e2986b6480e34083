package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.image.BufferedImage;

public class GameOverText extends Sprite {

    private BufferedImage image = null;

    public GameOverText(Size displaySize) {
	init();
	setDisplaySize(displaySize);
    }

    /**
     * The path includes Invasion.language, so the language must be set before this sprite is
     * built.
     */
    public void init() {
	image = loadImage("/calvadex/samples/invasion/image/" + Invasion.language
		+ "/game_over.png");
    }

    public GameOverText(Size displaySize, int x, int y) {
	super(x, y);
	setDisplaySize(displaySize);
    }

    /**
     * Returns the image loaded by init. The one-argument constructor calls it; with the position
     * constructor it is loaded here on first use.
     */
    protected BufferedImage getCurrentImage() {
	if (image == null)
	    init();
	return image;
    }

}
