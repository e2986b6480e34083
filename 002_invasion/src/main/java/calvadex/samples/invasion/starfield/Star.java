/*
 * One star of a perspective starfield, with x from about -400 to 400, y from about -300 to 300,
 * depth z from 0 to 1799 and a random colour. update moves it toward the viewer and sends it back
 * to the far depth once z reaches 0.
 */
package calvadex.samples.invasion.starfield;

import java.awt.Color;

public class Star {

    private int x, y, z;
    private int r, g, b;

    public static final int FIELD_DEAPTH = 1800;

    public static final int MAX_SIZE = 10;

    public Star() {
	x = (int) (Math.random() * 800.0 - 400.0);
	y = (int) (Math.random() * 600.0 - 300.0);
	z = (int) (Math.random() * FIELD_DEAPTH);

	r = (int) (Math.random() * 256.0);
	g = (int) (Math.random() * 256.0);
	b = (int) (Math.random() * 256.0);

    }

    public double getSize() {
	// Uses integer division: z 900 gives 10 - 9000/1800 = 5, z 1800 gives 0 and z 0 gives 10.
	return (MAX_SIZE - (MAX_SIZE * z) / FIELD_DEAPTH);
    }

    public void reset() {
	z = FIELD_DEAPTH;
    }

    public void update(int pSpeed) {
	z -= pSpeed;
	if (isPastFieldOfView()) {
	    reset();
	}
    }

    public Color getColor() {
	// Each channel is scaled by (1800 - z)/1800, so a far star is dark and a near one shows its
	// full colour.
	return new Color(r * (FIELD_DEAPTH - z) / FIELD_DEAPTH, g
		* (FIELD_DEAPTH - z) / FIELD_DEAPTH, b * (FIELD_DEAPTH - z)
		/ FIELD_DEAPTH);
    }

    public Color getColorFadded() {
	return new Color(r * (FIELD_DEAPTH - z) / FIELD_DEAPTH, g
		* (FIELD_DEAPTH - z) / FIELD_DEAPTH, b * (FIELD_DEAPTH - z)
		/ FIELD_DEAPTH, 32);
    }

    public int getX() {
	return x;
    }

    public int getY() {
	return y;
    }

    public int getZ() {
	return z;
    }

    public int getProjectedX() {
	// Scales by 256/z and reads z 0 as 1 to avoid dividing by zero: x 100 at z 512 gives 50.
	return x * 256 / (z == 0 ? 1 : z);
    }

    public int getProjectedY() {
	return y * 256 / (z == 0 ? 1 : z);
    }

    // Test whether the star is past the field of view
    public boolean isPastFieldOfView() {
	if (z <= 0) {
	    return true;
	}
	return false;
    }

}
