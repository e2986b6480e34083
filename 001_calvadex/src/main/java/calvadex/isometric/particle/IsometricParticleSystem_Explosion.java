/*
 * Builds a burst of numParticles sparks at one point, each with a random velocity, a lifespan of
 * 2.5, keyframed rotation and alpha, and two timed actions that swap its image. update runs the
 * base update, then pulls every velocity down by gravity and bounces particles that are below y 0
 * and falling. The system marks itself expired once no particles remain, and
 * IsometricParticleSystemManager then drops it on its next update.
 */
package calvadex.isometric.particle;

import calvadex.isometric.entities.IsometricSprite;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.geom.AffineTransform;

public class IsometricParticleSystem_Explosion extends IsometricParticleSystem {
	Vector3D	gravityVector,
				particleSystemPosition;
	int			numParticles;
	
	public IsometricParticleSystem_Explosion(Vector3D particleSystemPosition, int numParticles) {
		super();
		
		// Applied to velocity as gravity times elapsed time; for example, elapsed 0.1 lowers vy by
		// 400.
		gravityVector = new Vector3D(0.0f, -4000.0f, 0.0f);
		// The particles below receive the parameter, not this copy, since the parameter shadows
		// the field.
		this.particleSystemPosition = new Vector3D(particleSystemPosition);
		this.numParticles = numParticles;
		
		for(int i = 0; i < numParticles; ++i) {
			AffineTransform	affineTransform = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
			
			// Math.random gives 0 to below 1, so x and z start in -1000 to below 1000 and y in 0
			// to below 2000, level or upward.
			final IsometricParticle newParticle = new IsometricParticle("images/Spark2.png",
																								new Vector2D(0.0f, 0.0f),
																								0.9f, 0.9f,
																								particleSystemPosition,
																								/*worldSpaceVelocity*/
																								new Vector3D(((float)Math.random() * 2000) - 1000, 
																											 ((float)Math.random() * 2000), 
																											  ((float)Math.random() * 2000) - 1000),
																								affineTransform,
																								2.5f,
																								/*OrientationRotationAngle_degrees*/
																								0, /*OrientationScaleX*/ 2, /*OrientationScaleY*/ 2, /*alpha*/ 1);
																								
			// Rotation goes from 0 to 72 by 0.2 and holds; scale stays 2; alpha holds 1 to 0.2,
			// fades to 0.1 at 0.6 and climbs back to 1. Times rise with each call, so each state
			// is appended at the end.
			newParticle.insertParticleState(72, 2, 2, 1, 0.2f);
			newParticle.insertParticleState(72, 2, 2, 0.7f, 0.4f);
			newParticle.insertParticleState(72, 2, 2, 0.4f, 0.5f);
			newParticle.insertParticleState(72, 2, 2, 0.1f, 0.6f);
			newParticle.insertParticleState(72, 2, 2, 0.4f, 0.7f);
			newParticle.insertParticleState(72, 2, 2, 0.7f, 0.8f);
			newParticle.insertParticleState(72, 2, 2, 1, 1f);

			// At progress 0.3, after 0.75 of the 2.5 lifespan, the sprite is replaced with another
			// image, keeping position, anchor, transform and alpha bounds.
			newParticle.actionsList.add(new IsometricParticleAction(0.3f) {
				
				@Override
				public void performAction() {
						
					newParticle.particleSprite = new IsometricSprite("images/TestSpark.png",
																	 new Vector3D(newParticle.particleSprite.getWorldSpacePosition()),
																	 new Vector2D(newParticle.particleSprite.getAnchoredImage().getScreenSpaceAnchor()),
																	 IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE,
																	 newParticle.currentTransform,
																	 newParticle.particleSprite.getAlwaysVisibleSpriteAlpha_lowerBound(),
																	 newParticle.particleSprite.getAlwaysVisibleSpriteAlpha_upperBound());
				}
			});
								
			// At progress 0.5 the first image is put back the same way.
			newParticle.actionsList.add(new IsometricParticleAction(0.5f) {
				
				@Override
				public void performAction() {
					
					newParticle.particleSprite = new IsometricSprite("images/Spark2.png",
																	 new Vector3D(newParticle.particleSprite.getWorldSpacePosition()),
																	 new Vector2D(newParticle.particleSprite.getAnchoredImage().getScreenSpaceAnchor()),
																	 IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE,
																	 newParticle.currentTransform,
																	 newParticle.particleSprite.getAlwaysVisibleSpriteAlpha_lowerBound(),
																	 newParticle.particleSprite.getAlwaysVisibleSpriteAlpha_upperBound());
				}
			});
			
			this.particles.add(newParticle);
			
			// onCreate runs, if set, only after the particle is in the list.
			if(newParticle.onCreate != null) newParticle.onCreate.performAction();
		}
	}
	
	@Override
	public void update(float timeElapsed) {
		// The base update moves particles first, so gravity added here takes effect on the next
		// frame's movement.
		super.update(timeElapsed);
	
		// update particles' velocity
		for(int i = 0; i < particles.size(); ++i) {
			IsometricParticle currentParticle = particles.get(i);
			
			currentParticle.worldSpaceVelocity.x += gravityVector.x * timeElapsed;
			currentParticle.worldSpaceVelocity.y += gravityVector.y * timeElapsed;
			currentParticle.worldSpaceVelocity.z += gravityVector.z * timeElapsed;
		}
		
		// resolve collisions with the ground
		for(int i = 0; i < particles.size(); ++i) {
			// Requiring a falling particle means that after the flip vy is positive, so one still
			// below ground is not flipped back the next frame.
			IsometricParticle currentParticle = particles.get(i);
			
			float	coefficientOfRestitution = 0.6f;
			// When a particle is below ground and still falling, x and z are damped by 0.6 and y is
			// reversed. For example, vy of -500 becomes 300.
			if(currentParticle.particleSprite.getWorldSpacePosition().y < 0 && currentParticle.worldSpaceVelocity.y < 0) {
				currentParticle.worldSpaceVelocity.x *= coefficientOfRestitution;
				currentParticle.worldSpaceVelocity.y *= -coefficientOfRestitution; // particle bounces
				currentParticle.worldSpaceVelocity.z *= coefficientOfRestitution;
			}
		}
		
		// Checked after the base update removed expired particles; with numParticles 0 the system
		// expires on its first update.
		if(particles.size() == 0) expired = true;
	}
}
