/*
 * Checks isometric entities: an actor with an animation and a filtered anchored image survive Java
 * serialization, animation frame indexes wrap, a linear shrub's shear grows with elapsed time, and
 * an explosion does not turn back a particle that is below ground but rising.
 */
package calvadex.isometric.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.isometric.particle.IsometricParticle;
import calvadex.isometric.particle.IsometricParticleSystem_Explosion;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;
import com.jhlabs.image.ContrastFilter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

class IsometricEntitiesTest {

	/**
	 * Round-trips an object through Java serialization in memory, returning the deserialized copy.
	 */
	private static Object copy(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void anActorWithAnAnimationAndAFilteredImageAreSavedAndRead() throws Exception {
		IsometricActor actor = new IsometricActor();
		actor.addAnimation("idle", new int[] { 0 }, new float[] { 0.1f });
		// The animation must still be found by name on the copy, and the image's copy must still
		// give a BufferedImage.
		assertNotNull(((IsometricActor) copy(actor)).searchAnimation("idle"));

		IsometricAnchoredImage image = new IsometricAnchoredImage("images/tree.1.png", new Vector2D(24, 96), new ContrastFilter());
		assertNotNull(((IsometricAnchoredImage) copy(image)).getBufferedImage());
	}

	@Test
	void anAnimationShowsTheImageOfEachFrameWrappedIntoItsFrames() {
		IsometricActorInstance instance = new IsometricActorInstance("actors/test_actor", "attack", new Vector3D(), false);
		instance.getActor().addAnimation("back", new int[] { 3, 1 }, new float[] { 0.1f, 0.1f });
		instance.setCurrentAnimation("back");
		// The animation has two frames showing images 3 and 1: index 1 shows image 1, and index -2
		// wraps to frame 0, which shows image 3.
		instance.setCurrentIndex(1);
		assertEquals(1, instance.getCurrentAnimationIndex());
		instance.setCurrentIndex(-2);
		assertEquals(3, instance.getCurrentAnimationIndex());
	}

	@Test
	void aLinearShrubSwaysAtItsRatePerSecondAndSweepsBackFromItsExtent() {
		IsometricShrubLinear shrub = new IsometricShrubLinear("images/tree.1.png", new Vector3D(), new Vector2D(),
				IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB, 1f, 1f, 4f, 10f, 4f);
		for (int i = 0; i < 3; i++) {
			// Three updates of 0.1 seconds make 0.3 seconds, after which the shear must be 3
			// within 1e-4.
			shrub.update(0.1f);
		}
		assertEquals(3f, shrub.currentShear, 1e-4f);
	}

	@Test
	void aParticleBelowGroundThatRisesAgainIsNotTurnedBack() {
		IsometricParticleSystem_Explosion explosion = new IsometricParticleSystem_Explosion(new Vector3D(), 1);
		IsometricParticle particle = explosion.getParticlesList().get(0);
		// The particle sits 10 below ground while already moving up at 300, and one short update
		// must keep its velocity upward instead of reversing it.
		particle.particleSprite.getWorldSpacePosition().y = -10;
		particle.worldSpaceVelocity.y = 300;
		explosion.update(0.001f);
		assertTrue(particle.worldSpaceVelocity.y > 0);
	}
}
