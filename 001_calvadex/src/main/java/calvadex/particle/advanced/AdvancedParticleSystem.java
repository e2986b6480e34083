package calvadex.particle.advanced;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Holds particles and advances them on each update. render draws nothing here.
 */
public class AdvancedParticleSystem
{
	protected float timeSinceParticleSystemCreation;
	protected ArrayList<AdvancedParticle> particles;
	protected boolean expired;

	protected AdvancedParticleSystem()
	{
		timeSinceParticleSystemCreation = 0.0f;
		particles = new ArrayList<AdvancedParticle>();
	}

	public void update(float timeElapsed)
	{
		timeSinceParticleSystemCreation += timeElapsed;
		updateParticles(timeElapsed);
	}

	public void render(Graphics2D graphics)
	{
		// TODO: implement this as needed. Specific particle system types will need to override this probably
	}

	private void updateParticles(float timeElapsed)
	{
		for (int i = 0; i < particles.size(); ++i)
		{
			AdvancedParticle currentParticle = particles.get(i);

			// run "on create" particle action
			if ((currentParticle.lifespan == currentParticle.lifespanLeft) && (currentParticle.onCreate != null))
			{
				currentParticle.onCreate.performAction();
			}

			// expire check
			currentParticle.lifespanLeft -= timeElapsed;
			if (currentParticle.lifespanLeft <= 0)
			{
				// run any particle actions not run, yet, so they can be run on current state
				for (int j = 0; j < currentParticle.actionList.size(); ++j)
				{
					currentParticle.actionList.get(j).performAction();
				}

				// run "on expire" particle action
				if (currentParticle.onExpire != null)
				{
					currentParticle.onExpire.performAction();
				}

				// rid yourself of this naughty particle
				particles.remove(i--);
			}
			else
			{
				// update particle according to current velocity
				currentParticle.worldSpacePosition.x += currentParticle.worldSpaceVelocity.x * timeElapsed;
				currentParticle.worldSpacePosition.y += currentParticle.worldSpaceVelocity.y * timeElapsed;

				// interpolate between particle states
				float lifespanProgress = 1.0f - (currentParticle.lifespanLeft / currentParticle.lifespan);

				// run any particle actions that triggered since last update
				for (int j = 0; j < currentParticle.actionList.size(); ++j)
				{
					AdvancedParticleAction currentParticleAction = currentParticle.actionList.get(j);
					if (lifespanProgress >= currentParticleAction.actionTime)
					{
						currentParticleAction.performAction();
						// remove specific action
						currentParticle.actionList.remove(j--);
					}
				}

				currentParticle.setSrcAndDestState(lifespanProgress);
				float interpolationFactor
						= (lifespanProgress - currentParticle.srcState.time)
						/ (currentParticle.destState.time - currentParticle.srcState.time);

				// When src and dest are the same state, the divisor above is zero and float
				// division gives infinity or NaN, so the factor is forced to 0.
				if (currentParticle.srcState == currentParticle.destState)
				{
					interpolationFactor = 0;
				}

				// linear interpolation for now
				currentParticle.interpolatedState.rotationAngle = currentParticle.srcState.rotationAngle
						+ (currentParticle.destState.rotationAngle - currentParticle.srcState.rotationAngle) * interpolationFactor;
				currentParticle.interpolatedState.scale = currentParticle.srcState.scale
						+ (currentParticle.destState.scale - currentParticle.srcState.scale) * interpolationFactor;
				currentParticle.interpolatedState.alpha = currentParticle.srcState.alpha
						+ (currentParticle.destState.alpha - currentParticle.srcState.alpha) * interpolationFactor;
			}
		}
	}

	public ArrayList<AdvancedParticle> getParticleList()
	{
		return particles;
	}

	public boolean getExpired()
	{
		return expired;
	}
}
