/*
 * Holds an animation as two parallel arrays: for each frame, an index into the actor's image list
 * and a time. The constructor copies both arrays and ends the JVM if their lengths differ. The
 * accessors index the arrays directly, so a frame outside the range throws.
 */
package calvadex.isometric.entities;

import java.io.Serializable;
import java.util.Arrays;

public class IsometricAnimation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int[] imageIndices;
	private float[] animationTimes;

	IsometricAnimation(int[] imageIndices, float[] animationTimes)
	{
		if(imageIndices.length != animationTimes.length)
		{
			System.out.println("IsometricAnimation::fatal error, imageIndices.length != animationTimes.length");
			System.exit(-1);
		}

		this.imageIndices = Arrays.copyOf(imageIndices, imageIndices.length);
		this.animationTimes = Arrays.copyOf(animationTimes, animationTimes.length);
	}

	public int getNumIndices()
	{
		return this.imageIndices.length;
	}

	public float getAnimationTime(int imageIndex)
	{
		// The parameter is a frame position, the same kind of index getAnimationFrameIndex takes.
		return this.animationTimes[imageIndex];
	}

	public int getAnimationFrameIndex(int index)
	{
		return this.imageIndices[index];
	}
}
