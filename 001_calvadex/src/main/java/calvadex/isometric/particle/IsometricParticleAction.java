/*
 * Base for a one-shot particle callback, triggered at a lifespan fraction clamped to 0..1.
 */
package calvadex.isometric.particle;

public abstract class IsometricParticleAction {
	
	float				actionTime;
	public abstract 	void performAction();
	
	public IsometricParticleAction(float particleActionTime) {
		this.actionTime = particleActionTime;
		if(actionTime > 1.0f) actionTime = 1.0f;
		if(actionTime < 0.0f) actionTime = 0.0f;
	}
	
}
