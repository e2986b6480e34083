/*
 * Loads images from the class path by path string and caches them in one process-wide instance.
 * Repeated requests for the same path reuse a single BufferedImage until removeBufferedImage drops
 * it.
 */
package calvadex.isometric.rendering;

import calvadex.GameControler;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class BufferedImageManager
{
	private static BufferedImageManager imageManagerInstance = null;
	private static GameControler gameController = null;
	public static String userPath = null;
	
	private HashMap<String, BufferedImage> map	= new HashMap<String, BufferedImage>();
	private HashMap<String, InputStream> map2	= new HashMap<String, InputStream>();
	
	/**
	 * Creates the instance lazily on the first call, and every later call returns that same
	 * object.
	 */
	public static BufferedImageManager getInstance()
	{
		if (imageManagerInstance == null)
		{
			System.out.print("Creating initial imageManagerInstance...");
			imageManagerInstance = new BufferedImageManager();
			
			System.out.println("done");
		}

		return imageManagerInstance;
	}

	private BufferedImageManager()
	{
		
	}
	
	public void setNewGameController(GameControler gameController)
	{
		BufferedImageManager.gameController = gameController;
	}
		
	public BufferedImage getBufferedImage(String imagePath)
	{
		BufferedImage image = null;
		
		// A cached null still counts as present. If ImageIO.read throws an IOException, the trace
		// is printed and null is stored, so later calls for that path return null without retrying
		// until the entry is removed.
		if (!map.containsKey(imagePath))
		{
			// need to load a new image
			try
			{
				try (InputStream input = ClassLoader.getSystemResourceAsStream(imagePath))
				{
					image = ImageIO.read(input);
				}
			}
			catch (IOException e)
			{
				
				e.printStackTrace();
			}
			
			// put the new image into the cache
			map.put(imagePath, image);
		}
		else
		{
			image = map.get(imagePath);
		}
		
		return image;
	}
	
	public void removeBufferedImage(String imagePath)
	{
		if(map.containsKey(imagePath)) map.remove(imagePath);
	}
}
