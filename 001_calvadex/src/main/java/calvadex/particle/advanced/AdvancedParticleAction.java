/*
 * Base for a callback run at a point in a particle's life, given as a fraction clamped to 0-1.
 */
package calvadex.particle.advanced;

public abstract class AdvancedParticleAction
{
	float actionTime; // 0-1, one being the time of expiration

	public AdvancedParticleAction(float particleActionTime)
	{
		actionTime = particleActionTime;
		if (actionTime > 1)
		{
			actionTime = 1;
		}
		if (actionTime < 0)
		{
			actionTime = 0;
		}
	}

	public abstract void performAction();
}
