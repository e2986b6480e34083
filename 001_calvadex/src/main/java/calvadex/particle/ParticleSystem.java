package calvadex.particle;

import calvadex.math.Vector2D;

import java.util.ArrayList;

// A ParticleSystem will be placed in the world, and represents a source for particles
// It defines a position in the world, size and variation, velocity, etc

public class ParticleSystem 
{
	// Position of the particle system
    protected Vector2D position;
	
    // X range (relative to the particle system's position) of where particles can spawn in the world
    protected Vector2D spawnRangeX;

    // Y range (relative to the particle system's position) of where particles can spawn in the world
    protected Vector2D spawnRangeY;

    // X range of a particle's velocity in the world
    protected Vector2D velocityRangeX;

    // Y range of a particle's velocity in the world
    protected Vector2D velocityRangeY;

    // How long to wait until the next particle is emitted
    protected float spawnFrequency;

    // How long the particle system will continue to emit particles for, unless 0.0f
    protected float lifespan;

    // The amount of time since this particle system was created
    protected float timeSinceParticleSystemCreation = 0.0f;

    // The lifespan of a particle
    protected float particleLifespan;

    // Velocity values that are applied directly to each particle spawned by this particle system
    // This is more like a gravity that will attract particles that will keep velocity in addition to
    // their own random velocity
    protected Vector2D globalVelocity;

    // Vector of particles that this particle system has emitted
    protected ArrayList<Particle> particles;

    // Whether this particle system has expired ("new" particles will no longer be generated)
    protected boolean expired;

    // Time since the last particle was spawned
    // This is used so we can spawn several particles in one frame, if needed
    // .. as opposed to having to wait to spawn a particle until the next update
    private float timeSinceLastParticleAdded = 0.0f;

    //used for particles
    protected ParticleSystemImageSet particleSystemImageSet;

    //large pool of parameters used
    protected Vector2D scaleRange;
    protected Vector2D rotationRange;
    protected Vector2D alphaRange;

    /**
     * Looks up the image set by name and registers itself with the manager, so constructing a
     * system is enough to have it updated. The set must already be registered and hold at least
     * one image. Otherwise the first spawn throws, on the null set or on the modulo by a zero
     * size. The image index is (int)(r * size) % size. The modulo wraps the case where the float
     * cast rounds r up to 1.0f, which would otherwise index one past the end.
     */
    public ParticleSystem(
        Vector2D particleSystemPosition,
        Vector2D particleSystemSpawnRangeX,
        Vector2D particleSystemSpawnRangeY,
        Vector2D particleSystemVelocityRangeX,
        Vector2D particleSystemVelocityRangeY,
        Vector2D particleSystemGlobalVelocity,
        String particleSystemImageSetName,
        float particleSystemSpawnFrequency,
        float particleSystemLifespan,
        float particleSystemParticleLifespan,
        Vector2D particleSystemScaleRange,
        Vector2D particleSystemRotationRange,
        Vector2D particleSystemAlphaRange,
        ParticleSystemManager.ParticleSystemPriority particleSystemPriority)
    {
        particles = new ArrayList<Particle>();

        // Initialize
        position = new Vector2D(particleSystemPosition);
        // Each range is a (from, to) pair: spawn x = position.x + from + (to - from) * r, with r
        // in [0, 1). Range (-5, 5) with r 0.25 gives position.x - 2.5. Velocity ranges work the
        // same way without the position offset.
        spawnRangeX = new Vector2D(particleSystemSpawnRangeX);
        spawnRangeY = new Vector2D(particleSystemSpawnRangeY);
        velocityRangeX = new Vector2D(particleSystemVelocityRangeX);
        velocityRangeY = new Vector2D(particleSystemVelocityRangeY);
        // This is the interval between spawns at HIGH density, and it must be positive. Otherwise,
        // once any time has passed, the spawn loop only ends when the system expires. With 0.1 and
        // 0.35 elapsed, three particles spawn and 0.05 carries over.
        spawnFrequency = particleSystemSpawnFrequency;
        lifespan = particleSystemLifespan;
        // A particle lifespan of 0 or less removes each particle on its first update, before its
        // progress, which divides by lifespan, is computed.
        particleLifespan = particleSystemParticleLifespan;
        globalVelocity = new Vector2D(particleSystemGlobalVelocity);

        //get the image sett
        particleSystemImageSet = ParticleSystemManager.getInstance().getParticleSystemImageSet(particleSystemImageSetName);

        // For each range, .x is the starting value and .y the ending value given to every
        // particle. They are not randomized per particle.
        scaleRange = new Vector2D(particleSystemScaleRange);
        rotationRange = new Vector2D(particleSystemRotationRange);
        alphaRange = new Vector2D(particleSystemAlphaRange);

        // Add this particle system to particle system manager
        ParticleSystemManager.getInstance().addSystem(this, particleSystemPriority);
    }

    /**
     * Order per particle: age it, remove it if dead, move it with its current velocity, then add
     * global velocity and drag. Velocity changes therefore show in position on the next call.
     */
    protected void updateParticles(float timeElapsed)
    {
        // Update particles:
        // Update their position with their individual velocity and the global velocity
        // Remove particles whose lifespan is up
        for (int i = 0; i < particles.size(); i++)
        {
            // Store a reference to the current particle
            Particle currentParticle = particles.get(i);

            // Reduce the particle's remaining lifespan
            currentParticle.lifespanLeft -= timeElapsed;
            if (currentParticle.lifespanLeft <= 0)
            {
                // Decrement so the particle shifted into slot i is not skipped.
                particles.remove(i--);
            }
            else
            {
                // Update the position of the particle
                currentParticle.position.x += currentParticle.velocity.x * timeElapsed;
                currentParticle.position.y += currentParticle.velocity.y * timeElapsed;

                // Add in the global velocity
                if (globalVelocity != null)
                {
                    // This is added once per call and not scaled by timeElapsed, so the pull per
                    // unit of time depends on how often update runs.
                    currentParticle.velocity.x += globalVelocity.x;
                    currentParticle.velocity.y += globalVelocity.y;
                }

                // Apply drag on particle
                currentParticle.velocity.x *= 0.99f;
                // Drag is also applied per call: after 100 calls a velocity keeps 0.99^100, about
                // 0.37 of its value.
                currentParticle.velocity.y *= 0.99f;

                // Progress through the particle's lifespan, from 0 to 1
                float lifeSpanProgress = 1.0f - (currentParticle.lifespanLeft / currentParticle.lifespan);

                //lerp rotation
                currentParticle.interpolatedRotationAngle = currentParticle.startingRotationAngle + ((currentParticle.endingRotationAngle - currentParticle.startingRotationAngle) * lifeSpanProgress);

                //lerp alpha
                currentParticle.interpolatedAlphaFactor = currentParticle.startingAlphaFactor + ((currentParticle.endingAlphaFactor - currentParticle.startingAlphaFactor) * lifeSpanProgress);

                //lerp scale
                currentParticle.interpolatedScaleFactor = currentParticle.startingScaleFactor + ((currentParticle.endingScaleFactor - currentParticle.startingScaleFactor) * lifeSpanProgress);
            }
        }
    }

    // Update the particle system
    public void update(float timeElapsed, ParticleSystemManager.ParticleSystemDensity density)
    {
        // Update how long this particle system has been alive
        timeSinceParticleSystemCreation += timeElapsed;

        // Update how long ago it has been since the last particle was added
        timeSinceLastParticleAdded += timeElapsed;

        // If the lifespan of this particle system is non-zero, then update its lifespan
        if (0.0f != lifespan)
        {
            // Expiry only stops spawning. Existing particles keep updating, and the manager drops
            // the system once it is both expired and empty.
            if (timeSinceParticleSystemCreation >= lifespan)
            {
                expired = true;
            }
        }

        //how many times slower than normal should we see particles, default is 1
        float multiplier = 1.0f;

        // Determine how fast to spawn particles
        if (ParticleSystemManager.ParticleSystemDensity.PARTICLE_SYSTEM_DENSITY_MEDIUM == density)
        {
            // Medium stretches the interval 1.5 times, so 0.1 becomes 0.15 and two thirds as many
            // particles spawn.
            multiplier = 1.5f;
        }
        else if (ParticleSystemManager.ParticleSystemDensity.PARTICLE_SYSTEM_DENSITY_LOW == density)
        {
            // Low doubles the interval, halving the spawn rate; HIGH keeps the multiplier at 1.
            multiplier = 2.0f;
        }
        else if (ParticleSystemManager.ParticleSystemDensity.PARTICLE_SYSTEM_DENSITY_NONE == density)
        {
            //don't age the particle system
            timeSinceParticleSystemCreation -= timeElapsed;

            //don't advance the spawn timer, so no new particles are added
            timeSinceLastParticleAdded -= timeElapsed;
        }

        // Spawn new particles for each unit of time that has passed since the last particle was spawned
        while (timeSinceLastParticleAdded > spawnFrequency * multiplier)
        {
            // Update to reflect remaining time
            timeSinceLastParticleAdded -= spawnFrequency * multiplier;

            // If this particle system has expired, break out of the loop, as it will only be updating remaining particles
            if (expired)
            {
                // The interval is already subtracted, so after expiry each loop pass consumes one
                // interval and spawns nothing. updateParticles below still runs, so remaining
                // particles age out.
                break;
            }

            // Spawn a new particle with random values of position, velocity, image, etc
            // First generate random values and calculate position and velocity of particle
            // Then add this new particle to the vector of particles

            // Calculate a random xPosition value
            float xPosition_random = (float)Math.random();

            // Calculate a random yPosition value
            float yPosition_random = (float)Math.random();

            // Calculate a random xVelocity value
            float xVelocity_random = (float)Math.random();

            // Calculate a random yVelocity value
            float yVelocity_random = (float)Math.random();

            // Calculate a random image value
            float image_random = (float)Math.random() * particleSystemImageSet.imageList.size();

            // Calculate starting x position
            float xStartingPosition = position.x + spawnRangeX.x + ((spawnRangeX.y - spawnRangeX.x) * xPosition_random);

            // Calculate starting y position
            float yStartingPosition = position.y + spawnRangeY.x + ((spawnRangeY.y - spawnRangeY.x) * yPosition_random);

            // Calculate starting x velocity
            float xStartingVelocity = velocityRangeX.x + ((velocityRangeX.y - velocityRangeX.x) * xVelocity_random);

            // Calculate starting y velocity
            float yStartingVelocity = velocityRangeY.x + ((velocityRangeY.y - velocityRangeY.x) * yVelocity_random);

            // Add the new Particle to the vector of particles
            particles.add(new Particle(
                new Vector2D(xStartingPosition, yStartingPosition),
                new Vector2D(xStartingVelocity, yStartingVelocity),
                particleLifespan,
                particleSystemImageSet.imageList.get(((int)image_random % particleSystemImageSet.imageList.size())).getImage(),
                scaleRange.x,
                scaleRange.y,
                rotationRange.x,
                rotationRange.y,
                alphaRange.x,
                alphaRange.y
            ));
        }

        // Update this particle system's particles
        updateParticles(timeElapsed);
    }

    // Get the particles list
    public ArrayList<Particle> getParticlesList()
    {
        // Returns the live list; removing from it affects this system and the manager's empty
        // check.
        return particles;
    }

    // Get whether the particle system has expired
    public boolean getExpired()
    {
        return expired;
    }

    // Get the particle system's position
    public Vector2D getPosition()
    {
        // Live vector: changing it moves where later particles spawn, not the existing ones.
        return position;
    }
}
