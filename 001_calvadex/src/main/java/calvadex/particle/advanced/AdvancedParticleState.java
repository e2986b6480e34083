package calvadex.particle.advanced;

public class AdvancedParticleState
{
	// note that state times are used by the particle system as percentages 0-1, one specifying the particle expiration time
	public float rotationAngle;
	public float scale;
	public float alpha;
	/**
	 * AdvancedParticleSystem interpolates rotationAngle, scale and alpha linearly between states
	 * by this time.
	 */
	public float time;

	public AdvancedParticleState(float stateRotationAngle, float stateScale, float stateAlpha, float stateTime)
	{
		rotationAngle = stateRotationAngle;
		scale = stateScale;
		alpha = stateAlpha;
		time = stateTime;
	}

	/**
	 * A field-by-field copy; a null argument throws NullPointerException.
	 */
	public AdvancedParticleState(AdvancedParticleState particleState)
	{
		rotationAngle = particleState.rotationAngle;
		scale = particleState.scale;
		alpha = particleState.alpha;
		time = particleState.time;
	}
}
