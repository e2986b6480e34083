/*
 * Holds one particle's motion, its remaining life, its timed actions and a time-sorted list of
 * keyframe states whose times are fractions from 0 to 1 of the lifespan. The constructor copies
 * the start state into both the list and the working interpolatedState, then points both
 * interpolation endpoints at it. On each update the particle system in this package lowers
 * lifespanLeft, calls setSrcAndDestState with the progress fraction and blends the two chosen
 * states into interpolatedState, which getCollisionRadius reads.
 */
package calvadex.particle.advanced;

import calvadex.math.Vector2D;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class AdvancedParticle
{
	
	public Vector2D worldSpacePosition;
	public Vector2D worldSpaceVelocity;
	float lifespan;
	float lifespanLeft;
	ArrayList<AdvancedParticleAction> actionList;
	AdvancedParticleAction onCreate, onExpire;
	ArrayList<AdvancedParticleState> stateList;
	AdvancedParticleState srcState, destState; // for interpolation
	public AdvancedParticleState interpolatedState;
	public BufferedImage image;
	
	public AdvancedParticle(Vector2D particleWorldSpacePosition, Vector2D particleWorldSpaceVelocity, float particleLifespan, AdvancedParticleState particleStartingState, BufferedImage particleImage)
	{
		worldSpacePosition = new Vector2D(particleWorldSpacePosition);
		worldSpaceVelocity = new Vector2D(particleWorldSpaceVelocity);
		lifespan = particleLifespan;
		lifespanLeft = particleLifespan;
		// onCreate and onExpire have no setter in this class, and the update loop skips them while
		// they are null.
		onCreate = onExpire = null;
		srcState = destState = null;
		interpolatedState = new AdvancedParticleState(particleStartingState);
		image = particleImage;
		actionList = new ArrayList<AdvancedParticleAction>();
		stateList = new ArrayList<AdvancedParticleState>();
		
		// The order matters here: setSrcAndDestState reads stateList.get(0), so the starting state
		// must be in the list first. With one state, both endpoints become that state.
		insertParticleState(particleStartingState);
		setSrcAndDestState(0);
	}
	
	public void addParticleAction(AdvancedParticleAction action)
	{
		actionList.add(action);
	}
	
	public void insertParticleState(AdvancedParticleState particleState)
	{
		if (particleState == null)
		{
			return; // could throw an exception, but just gtfo out for now
		}
		
		if (stateList.size() == 0) // if first state added
		{
			stateList.add(new AdvancedParticleState(particleState));
			return;
		}
		
		// Inserts before the first state whose time is not less than the new one, so a state with
		// an equal time goes ahead of the existing one; for example, with times 0, 0.5 and 1, a
		// new 0.5 lands at index 1.
		int index = 0;
		do
		{
			if (particleState.time > stateList.get(index).time)
			{
				++index;
			}
			else
			{
				stateList.add(index, new AdvancedParticleState(particleState));
				return;
			}
		} while (index < stateList.size());
		
		stateList.add(particleState); // add at end
	}
	
	/**
	 * dest becomes the first state after index 0 whose time exceeds lifespanProgress, and src
	 * becomes the one just before it; for example, times 0, 0.4 and 1 with progress 0.6 give src
	 * 0.4 and dest 1.
	 */
	void setSrcAndDestState(float lifespanProgress)
	{
		// default unset states to the first state
		if (srcState == null)
		{
			srcState = stateList.get(0);
		}
		if (destState == null)
		{
			destState = stateList.get(0);
		}
		
		// short circuit for 1 state
		if (1 == stateList.size())
		{
			return;
		}
		
		if (lifespanProgress >= stateList.get(stateList.size() - 1).time)
		{
			srcState = destState = stateList.get(stateList.size() - 1);
			return;
		}
		
		for (int index = 1; index < stateList.size(); ++index)
		{
			float currentStateTime = stateList.get(index).time;
			if (currentStateTime > lifespanProgress)
			{
				destState = stateList.get(index);
				srcState = stateList.get(index - 1);
				return;
			}
		}
	}
	
	public BufferedImage getImage()
	{
		return image;
	}
	
	/**
	 * For example, a 64-pixel-wide image at scale 0.5 gives a radius of 16.
	 */
	public float getCollisionRadius()
	{
		return (image.getWidth() * 0.5f) * interpolatedState.scale;
	}
}
