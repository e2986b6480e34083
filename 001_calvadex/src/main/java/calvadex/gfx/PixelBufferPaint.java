/*
 * Acts as a Java2D Paint whose colors come from an int pixel array. Callers write packed pixels
 * into the array from getPixelBuffer, call update to copy them into a raster, and then fill shapes
 * with this paint. Every createContext call returns the one shared context, and its rasters are
 * views onto that raster.
 */
package calvadex.gfx;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class PixelBufferPaint implements Paint{

	private int width, height;
	private int[] buffer;
	private WritableRaster raster;

	/**
	 * Packed 32-bit pixels: alpha in the top byte, then red, green and blue.
	 */
	private ColorModel colorModel = new DirectColorModel(32,0xff0000,0xff00,0xff,0xff000000);
	private PixelBuffertContext pixelBuffertContext;
	
	public PixelBufferPaint (int width, int height) {

		this.width = width;
		this.height = height;
		
		buffer = new int[width*height];
		
		// The context constructor creates the raster, so it must run here before update can be
		// called.
		pixelBuffertContext = new PixelBuffertContext();
		
	}
	
	public int[] getPixelBuffer() {
		return buffer;
	}
	
	public void update () {
		
		raster.setDataElements(0, 0, width, height, buffer);
		
	}
	
	private class PixelBuffertContext implements PaintContext {

		private PixelBuffertContext () {
			
			raster = getColorModel().createCompatibleWritableRaster(width, height);
			
		}
		
		public void dispose() {
			
		}

		public ColorModel getColorModel() {
			return colorModel;
		}

		public Raster getRaster(int x, int y, int w, int h) {

			// Shares data with the raster, so nothing is copied, and keeps x and y as the child's
			// origin; a region beyond width by height makes createChild throw.
			return raster.createChild(x, y, w, h, x, y, null);
			
		}

	}
	
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
			Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

		// Ignores every argument and returns the same shared context each time.
		return pixelBuffertContext;
	}

	public int getTransparency() {
		return Transparency.OPAQUE;
	}

}
