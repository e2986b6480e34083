package calvadex.particle;

import calvadex.math.MathUtils;
import calvadex.math.Vector2D;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

// The Particle class represents a single particle, as part of a particle system
// For instance, for fire, a Particle will be a particular flame
// For anything that needs a series of particle effects, several particles in an arrangement
// can be used to represent various visual details

public class Particle
{
    // Current position of particle
    public Vector2D position;

    // Current velocity of particle
    public Vector2D velocity;

    // Lifespan of particle
    float lifespan;

    // Remaing lifespan of particle
    float lifespanLeft;

    // Current image of particle
    public BufferedImage image;

    // Current affine transform
    protected AffineTransform currentTransform;

    // Particle shrink/growth progress and parameters
    float startingScaleFactor;
    float endingScaleFactor;
    /**
     * The interpolated fields start at 0 and are set by the owning ParticleSystem on each update.
     * A scale of 0 collapses the transform, so build it only after the particle has been updated
     * once.
     */
    public float interpolatedScaleFactor;

    // Particle rotation progress and parameters
    float startingRotationAngle;
    float endingRotationAngle;
    public float interpolatedRotationAngle;

    // Particle alpha progress and parameters
    float startingAlphaFactor;
    float endingAlphaFactor;
    public float interpolatedAlphaFactor;

    // Create particle, with initial position, velocity, lifespan, image, etc
    public Particle(
        Vector2D particlePosition,
        Vector2D particleVelocity,
        float particleLifespan,
        BufferedImage particleImage,
        float particleStartingScaleFactor,
        float particleEndingScaleFactor,
        float particleStartingRotationAngle,
        float particleEndingRotationAngle,
        float particleStartingAlphaFactor,
        float particleEndingAlphaFactor)
    {
        // Set parameters
        position = new Vector2D(particlePosition);
        velocity = new Vector2D(particleVelocity);
        lifespan = particleLifespan;
        lifespanLeft = particleLifespan;
        image = particleImage;
        startingScaleFactor = particleStartingScaleFactor;
        endingScaleFactor = particleEndingScaleFactor;
        startingRotationAngle = particleStartingRotationAngle;
        endingRotationAngle = particleEndingRotationAngle;
        startingAlphaFactor = particleStartingAlphaFactor;
        endingAlphaFactor = particleEndingAlphaFactor;
    }

    // Set position, scaling, and rotation from separate values
    public void generateAffineTransform(AffineTransform transform)
    {
        // Change rotation angle from degrees (stored internally) to radians (used by AffineTransform methods)

        // Convert the negated angle in degrees to radians
        float rotation_radians = MathUtils.degreesToRadians(-interpolatedRotationAngle);

        // The matrix scales and rotates about position, leaving that point fixed: translation =
        // position - scale * R * position. With scale 2, angle 0 and position (10, 5), m02 is 2 *
        // -10 + 10 = -10, so x 10 maps back to 10.
        float cosRotation = (float)Math.cos(rotation_radians);
        float sinRotation = (float)Math.sin(rotation_radians);
        float m00 = interpolatedScaleFactor * cosRotation;
        float m01 = interpolatedScaleFactor * -sinRotation;
        float m02 = interpolatedScaleFactor * (-position.x * cosRotation + -position.y * -sinRotation) + position.x;
        float m10 = interpolatedScaleFactor * sinRotation;
        float m11 = interpolatedScaleFactor * cosRotation;
        float m12 = interpolatedScaleFactor * (-position.x * sinRotation + -position.y * cosRotation) + position.y;

        // setTransform takes the entries column by column (m00, m10, m01, m11, m02, m12), not row
        // by row. Swapping m10 and m01 would turn the rotation the other way.
        transform.setTransform(m00, m10, m01, m11, m02, m12);
    }
}
