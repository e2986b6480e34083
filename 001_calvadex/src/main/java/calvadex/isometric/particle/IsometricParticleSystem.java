/*
 * Advances a list of particles each frame: update adds the elapsed time to a running total, then
 * every particle's lifespan is counted down. Expired particles run their remaining actions and
 * onExpire and are removed; live ones move by their velocity, fire due actions and get a transform
 * and alpha blended from their keyframes. expired is a protected flag left to subclasses, which
 * the explosion sets once no particles remain.
 */
package calvadex.isometric.particle;

import calvadex.math.Vector3D;

import java.util.ArrayList;

public class IsometricParticleSystem {
	
	protected float						timeSinceParticleSystemCreation;
	protected ArrayList<IsometricParticle>	particles;
	protected boolean					expired;
	
	protected IsometricParticleSystem() {
		timeSinceParticleSystemCreation = 0.0f;
		
		particles = new ArrayList<IsometricParticle>();
	}
	
	private void updateParticles(float timeElapsed) {
		for(int i = 0; i < particles.size(); ++i) {
			IsometricParticle currentParticle = particles.get(i);
			
			currentParticle.lifespanLeft -= timeElapsed;
			
			if(currentParticle.lifespanLeft <= 0.0f) {
				for(int j = 0; j < currentParticle.actionsList.size(); ++j)
					currentParticle.actionsList.get(j).performAction();
	
				if(currentParticle.onExpire != null) currentParticle.onExpire.performAction();
				// Stepping i back keeps the particle that slides into this slot from being
				// skipped.
				particles.remove(i--);
			}
			else {
				// Adds velocity times elapsed time to each component of the position vector the
				// sprite returns.
				Vector3D currentParticle_worldSpacePosition = currentParticle.particleSprite.getWorldSpacePosition();
				currentParticle_worldSpacePosition.x += currentParticle.worldSpaceVelocity.x * timeElapsed;
				currentParticle_worldSpacePosition.y += currentParticle.worldSpaceVelocity.y * timeElapsed;
				currentParticle_worldSpacePosition.z += currentParticle.worldSpaceVelocity.z * timeElapsed;
				
				// Fraction of the lifespan used; for example, lifespan 2.5 with 1.0 left gives 1 -
				// 0.4 = 0.6.
				float	lifeSpanProgress = 1.0f - (currentParticle.lifespanLeft / currentParticle.lifespan);
				
				// process current particle's actions
				for(int j = 0; j < currentParticle.actionsList.size(); ++j) {
					IsometricParticleAction	currentParticleAction = currentParticle.actionsList.get(j);

					// Removing after firing makes each action run once; j-- keeps the next action
					// from being skipped.
					if(lifeSpanProgress >= currentParticleAction.actionTime) {
						currentParticleAction.performAction();
						currentParticle.actionsList.remove(j--);
					}
				}
				
				currentParticle.setSrcAndDestState(lifeSpanProgress);
				
				// Where progress lies between the two keyframes; for example, src 0.5, dest 0.6
				// and progress 0.55 give 0.5.
				float	interpolationFactor = (lifeSpanProgress - currentParticle.srcState.stateTime) / 
											  (currentParticle.destState.stateTime - currentParticle.srcState.stateTime);
		
				// When both references are the same keyframe the division above is by zero, so the
				// factor is reset to hold that keyframe's values.
				if(currentParticle.srcState == currentParticle.destState) interpolationFactor = 0.0f;

				// interpolate particle state
				currentParticle.interpolatedState.rotationAngle_degrees = currentParticle.srcState.rotationAngle_degrees 
																	  + ((currentParticle.destState.rotationAngle_degrees - currentParticle.srcState.rotationAngle_degrees) *
																		 interpolationFactor);
				currentParticle.interpolatedState.scaleX = 				   currentParticle.srcState.scaleX 
																     + ((currentParticle.destState.scaleX - currentParticle.srcState.scaleX) *
																		 interpolationFactor);
				currentParticle.interpolatedState.scaleY = 				   currentParticle.srcState.scaleY 
																     + ((currentParticle.destState.scaleY - currentParticle.srcState.scaleY) *
																		 interpolationFactor);
				currentParticle.interpolatedState.alpha   = 			   currentParticle.srcState.alpha 
																     + ((currentParticle.destState.alpha - currentParticle.srcState.alpha) *
																		 interpolationFactor);
				
				currentParticle.interpolatedState.setAffineTransform(currentParticle.currentTransform);

				// Current alpha and both bounds are pinned to the blended alpha.
				currentParticle.particleSprite.setAlwaysVisibleSpriteAlpha_current(currentParticle.interpolatedState.alpha);
				currentParticle.particleSprite.setAlwaysVisibleSpriteAlpha_lowerBound(currentParticle.interpolatedState.alpha);
				currentParticle.particleSprite.setAlwaysVisibleSpriteAlpha_upperBound(currentParticle.interpolatedState.alpha);
			}
		}
	}
	
	public void update(float timeElapsed) {
		timeSinceParticleSystemCreation += timeElapsed;
		
		updateParticles(timeElapsed);
	}
	
	/**
	 * Returns the list itself, so callers share it with the system.
	 */
	public ArrayList<IsometricParticle> getParticlesList() { return particles; }
	public boolean								getExpired() { return expired; }

}
