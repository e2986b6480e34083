/*
 * Holds an image reference string and shares decoded images through a static cache keyed by that
 * string, so equal refs load once. On a cache miss the ref is rewritten by every regex in the
 * static lookup map before loading through Utils.getImage. Only the ref is serialized; readObject
 * reloads the image. Lookup rules must be set before a ref is first loaded, since cached entries
 * are keyed by the unrewritten ref.
 */
package calvadex.utils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageRef implements Serializable {

	private static final long serialVersionUID = 1L;
	private static Map<String, BufferedImage> images = new HashMap<String, BufferedImage> ();
	private static Map<String, String> map = new HashMap<String, String> ();
	private String ref;
	transient BufferedImage image = null;

	public static String SPRITE_POSTFIX = "sml";

	public ImageRef(String ref) throws IOException {
		this.ref = ref;
		loadImage();
	}

	private void loadImage() throws IOException {

		image = images.get(ref);
		if (image == null) {
			String location = ref;
			// HashMap iteration order is unspecified, so rules whose patterns overlap may apply in
			// any order.
			for (String regex : map.keySet())
				location = location.replaceAll(regex, map.get(regex));

			image = Utils.getImage(location);
			images.put(ref, image);
		}

	}

	public BufferedImage getImage() {
		return image;
	}

	public static void clear() {
		// Existing instances keep their own image field; only later loads miss the cache.
		images.clear();
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		loadImage();
	}

	public static void setLookupMap(String regex, String replace) {
		map.put(regex, replace);
	}

}
