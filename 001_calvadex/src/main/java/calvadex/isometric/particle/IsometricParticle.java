/*
 * Models one particle: a sprite, a world-space velocity, a lifespan and keyframe states that give
 * rotation, x and y scale and alpha at fractions 0 to 1 of the lifespan. Keyframes stay sorted by
 * time so setSrcAndDestState can find the pair around the current progress.
 * IsometricParticleSystem drives each frame through the package-private fields: it counts down
 * lifespanLeft, fires actions, and blends the two keyframes into interpolatedState, which is then
 * written to currentTransform.
 */
package calvadex.isometric.particle;

import calvadex.isometric.entities.IsometricSprite;
import calvadex.math.MathUtils;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;

public class IsometricParticle {

	public Vector3D					worldSpaceVelocity;
	
	/**
	 * lifespanLeft starts equal to lifespan and is counted down by the system; progress is 1 minus
	 * lifespanLeft divided by lifespan.
	 */
	float							lifespan,
									lifespanLeft;
	
	public IsometricSprite			particleSprite;
	
	AffineTransform					currentTransform;
	
	/**
	 * Each action fires once, when progress reaches its actionTime, and is then removed; any still
	 * here at expiry run together.
	 */
	ArrayList<IsometricParticleAction>	actionsList;
	
	public IsometricParticleAction		onCreate,
										onExpire;
	
	/**
	 * Sorted by stateTime; srcState and destState point into this list, while interpolatedState is
	 * a separate copy overwritten every frame.
	 */
	ArrayList<ParticleState>		stateList;
	ParticleState					srcState,
									destState;
	ParticleState					interpolatedState;
	
	/**
	 * The first constructor clamps alpha and stateTime to 0..1; rotation and scale are not
	 * limited.
	 */
	class ParticleState {
		float	rotationAngle_degrees,
				scaleX, scaleY,
				alpha,
				stateTime;
		
		ParticleState(float rotationAngle_degrees, float scaleX, float scaleY, float alpha, float orientationTime) {
			this.rotationAngle_degrees = rotationAngle_degrees;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.alpha = alpha;
			
			if(this.alpha > 1.0f) this.alpha = 1.0f;
			if(this.alpha < 0.0f) this.alpha = 0.0f;
			
			stateTime = orientationTime;
			
			if(stateTime > 1.0f) stateTime = 1.0f;
			if(stateTime < 0.0f) stateTime = 0.0f;
		}
		
		ParticleState(ParticleState particleState) {
			rotationAngle_degrees = particleState.rotationAngle_degrees;
			scaleX = particleState.scaleX;
			scaleY = particleState.scaleY;
			alpha = particleState.alpha;
			stateTime = particleState.stateTime;
		}
		
		/**
		 * Builds a rotation-and-scale matrix with zero translation, negating the angle first; for
		 * example, rotation 0 with scale 2 and 2 gives diagonal 2 and 2 with zero off-diagonal
		 * terms.
		 */
		void setAffineTransform(AffineTransform affineTransform) {
			float	rotation_radians = MathUtils.degreesToRadians(-rotationAngle_degrees),
					cosRotation = (float) Math.cos(rotation_radians),
					sinRotation = (float) Math.sin(rotation_radians);
			
			affineTransform.setTransform(scaleX * cosRotation, scaleY * sinRotation,
										 scaleX * -sinRotation, scaleY * cosRotation,
										 0, 0);
		}
	}
	
	public IsometricParticle(String particleSpriteImagePath, 
					  Vector2D particleScreenSpaceAnchor,
					  float alwaysVisibleSpriteAlpha_lowerBound, float alwaysVisibleSpriteAlpha_upperBound,
					  Vector3D particleWorldSpacePosition,
					  Vector3D particleWorldSpaceVelocity,
					  AffineTransform particleTransform,
					  float particleLifespan,
					  float stateRotationAngle_degrees, float stateScaleX, float stateScaleY, float stateAlpha) {
		worldSpaceVelocity = new Vector3D(particleWorldSpaceVelocity);

		lifespan = particleLifespan;
		lifespanLeft = particleLifespan;
		
		onCreate = null;
		onExpire = null;

		srcState = null;
		destState = null;
		
		actionsList = new ArrayList<IsometricParticleAction>();
		stateList = new ArrayList<ParticleState>();

		// Copied, so later writes to currentTransform leave the caller's transform unchanged.
		currentTransform = new AffineTransform(particleTransform);
		
		insertParticleState(stateRotationAngle_degrees, stateScaleX, stateScaleY, stateAlpha, 0.0f);
		
		particleSprite = new IsometricSprite(particleSpriteImagePath,
				   							 particleWorldSpacePosition,
				   							 particleScreenSpaceAnchor,
				   							 IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE,
				   							 currentTransform,
				   							 alwaysVisibleSpriteAlpha_lowerBound, alwaysVisibleSpriteAlpha_upperBound);
		
		setSrcAndDestState(0.0f);
		// Until the first update, the particle shows its first state.
		interpolatedState = new ParticleState(srcState);
		interpolatedState.setAffineTransform(currentTransform);
	}
	
	public void addParticleAction(IsometricParticleAction action) {
		actionsList.add(action);
	}
	
	/**
	 * Inserts before the first keyframe whose time is equal or later, so a state with an existing
	 * time goes first. For example, with times 0, 0.2 and 0.5, a state at 0.3 goes in at index 2.
	 */
	public void insertParticleState(float rotationAngle_degrees, float scaleX, float scaleY, float alpha,
									 float stateTime) {
		ParticleState state = new ParticleState(rotationAngle_degrees, scaleX, scaleY, alpha, stateTime);
		
		if(stateList.size() == 0) {
			stateList.add(state);
			return;
		}
		
		// insert the state in the list sorted by stateTime
		for(int i = 0; i < stateList.size(); ++i) {
			// state time of the state at the i-th position in the list
			float currentStateTime = stateList.get(i).stateTime;
			
			if(state.stateTime > currentStateTime) continue;
			
			stateList.add(i, state);
			return;
		}
		
		stateList.add(state);
	}
	
	/**
	 * With one keyframe both references stay on it; at or past the last time both point at the
	 * last; otherwise dest is the first later keyframe after index 0 and src the one before. For
	 * example, times 0, 0.2 and 0.4 with progress 0.3 give src 0.2 and dest 0.4.
	 */
	void setSrcAndDestState(float lifeSpanProgress) {
		if(srcState == null) srcState = stateList.get(0);
		if(destState == null) destState = stateList.get(0);
		
		if(stateList.size() == 1) return;
		
		// if time passed past the last state
		if(lifeSpanProgress >= stateList.get(stateList.size() - 1).stateTime) {
			srcState = destState = stateList.get(stateList.size() - 1);
			return;
		}
		
		// otherwise, look for the appropriate index in the sorted list
		for(int i = 1; i < stateList.size(); ++i) {
			// state time of the state at the i-th position in the list
			float currentStateTime = stateList.get(i).stateTime;
			
			if(currentStateTime > lifeSpanProgress) {
				destState = stateList.get(i);
				srcState = stateList.get(i - 1);
				break;
			}
		}
	}
	
}
