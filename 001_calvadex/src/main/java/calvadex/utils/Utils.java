/*
 * Opens resources from the class path, falling back to the file system, and decodes images from
 * them.
 */
package calvadex.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Utils {


    public static BufferedImage getImage(String resource) throws IOException {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream input = getResource(resource)) {
            BufferedImage image = ImageIO.read(input);
            // A priority of 1 is the strongest hint for keeping the image in accelerated memory.
            image.setAccelerationPriority(1);
            return image;
        }
    }

	public static InputStream getResource(String resource) throws FileNotFoundException {
		// A null result falls through to a file path resolved against the working directory, which
		// throws FileNotFoundException if absent.
		InputStream input = ClassLoader.getSystemResourceAsStream(resource);

		if (input == null)
			input = new FileInputStream(new File(resource));

		return input;
	}

}
