/*
 * Listener for an actor instance's animation. It prints the start, the end and each frame change
 * to standard output, and a frame change repeating the last frame number it saw is ignored.
 */
package calvadex.isometric.entities;

public class IsometricActorEventSet
{
	int lastFrameNumber;

	public IsometricActorEventSet()
	{
		// -1 means no frame has been seen yet, so the first frame reported is printed.
		lastFrameNumber = -1;
	}

	public void onStart(IsometricActorInstance owner)
	{
		System.out.println(owner + "::onStart()");
	}

	public void onEnd(IsometricActorInstance owner)
	{
		System.out.println(owner + "::onEnd()");
	}

	public void onChangeFrame(IsometricActorInstance owner, int frameNumber)
	{
		if(this.lastFrameNumber == frameNumber) return;
		this.lastFrameNumber = frameNumber;

		System.out.println(owner + "::onChangeFrame(), " + frameNumber);
	}
}
