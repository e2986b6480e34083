/*
 * Caches images loaded from URLs in a static map of weak references. A cached image is reused
 * while something else still holds it, and is reloaded after it has been collected.
 */
package calvadex.gui.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

public final class ImageBank {
	
	private final static HashMap<URL, WeakReference<Image>> bank = 
		new HashMap<URL, WeakReference<Image>>();
	
	public static Image getImage(URL image_url) {
		WeakReference<Image> ref = bank.get(image_url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		return load(image_url);
	}
	
	private static Image load(URL image_url) {
		
		Image image = Toolkit.getDefaultToolkit().createImage(image_url);
		// waits until the image is fully loaded
		new ImageIcon(image);
		
		// Overwrites any entry whose image was already collected.
		bank.put(image_url, new WeakReference<Image>(image));
		return image;
	}
}
