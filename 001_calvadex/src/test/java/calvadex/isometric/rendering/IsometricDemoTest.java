/*
 * Tests TestIsometricRendering against a GameControler whose screen size is fixed at 1920x1080. It
 * checks the built scene, camera panning, placing and erasing items with the mouse, and the life
 * of an explosion. Each test gets a new demo that has run one logic tick. The controller and the
 * Keyboard singleton are static and shared, so a key pressed in a test is cleared before the test
 * ends.
 */
package calvadex.isometric.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.GameControler;
import calvadex.gui.Size;
import calvadex.isometric.particle.IsometricParticleSystem;
import calvadex.isometric.particle.IsometricParticleSystemManager;
import calvadex.isometric.quadtree.IsometricShrubLooseQuadtree;
import calvadex.isometric.entities.IsometricSprite;
import calvadex.isometric.quadtree.IsometricSpriteLooseQuadtree;
import calvadex.isometric.quadtree.IsometricSpriteLooseQuadtreeNode;
import calvadex.keyboard.Keyboard;
import calvadex.math.Vector3D;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives TestIsometricRendering the way GameControler does once it has opened its 1920x1080
 * screen: logic and render ticks, keys and mouse events in screen coordinates.
 */
class IsometricDemoTest {

	private TestIsometricRendering demo;

	@BeforeEach
	void start() {
		// The controller is set before the demo is built, so anything the constructor reads from
		// it already sees this screen size and the logic rate below.
		TestIsometricRendering.gameController = new GameControler("Tutorial") {
			@Override
			public Size getScreenSize() {
				return new Size(1920, 1080);
			}
		};
		TestIsometricRendering.gameController.setLogicFPS(60);
		demo = new TestIsometricRendering();
		demo.logic();
	}

	private KeyEvent key(int code) {
		return new KeyEvent(TestIsometricRendering.gameController, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * Searches a node and its four children recursively and stops at null children, so a sprite is
	 * found at whatever depth the tree put it.
	 */
	private static boolean holds(IsometricSpriteLooseQuadtreeNode node, IsometricSprite sprite) {
		return node != null && (node.spriteList.contains(sprite) || holds(node.child_topLeft, sprite)
				|| holds(node.child_topRight, sprite) || holds(node.child_bottomLeft, sprite) || holds(node.child_bottomRight, sprite));
	}

	@Test
	void sceneShowsTheGroundTheActorAndTheShipsAroundThePointer() {
		assertEquals(4, demo.testRenderer.currentTiledBaseLayer.getWidth());
		assertEquals("attack", demo.walkActor.getCurrentAnimation());
		assertEquals(4, demo.walkActor.getCurrentAnimation_numAnimationFrames());
		assertSame(demo.walkActor, demo.testRenderer.actorsList.get(0));
		assertEquals(4, demo.testRenderer.alwaysVisibleSpriteArrayList.size());
		assertEquals(1, demo.testRenderer.spriteDirectlyRenderList.size());

		BufferedImage screen = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		// Renders a full frame only to show that drawing the scene completes without an exception.
		demo.render(g);
		g.dispose();
	}

	@Test
	void arrowKeysPanTheCamera() {
		Vector3D camera = demo.testRenderer.currentCamera.getWorldSpacePosition();
		float x = camera.x;
		Keyboard.initKeyListener().keyPressed(key(KeyEvent.VK_LEFT));
		try {
			demo.logic();
		} finally {
			// Clearing in finally keeps the held left key from reaching later tests, even if the
			// tick fails.
			Keyboard.getInstance().clear();
		}
		// At 60 logic ticks a second, one tick moves the camera 1000/60, about 16.667.
		assertEquals(x + 1000f / 60, camera.x, 1e-3f);
	}

	@Test
	void holdingTheButtonsPlacesAndErasesItemsOfTheChosenKind() {
		IsometricSpriteLooseQuadtree spriteTree = demo.testRenderer.currentSpriteQuadtree;
		// Key 1 chooses sprites, and button 1 held while moving places items. The sprite tree is
		// expected to be replaced by one that holds the new sprite.
		demo.acceptKeystroke(key(KeyEvent.VK_1));
		demo.mousePressed(900, 500, 1);
		demo.mouseMoved(900, 500);
		demo.mouseMoved(902, 500);
		assertEquals(1, demo.testRenderer.spriteArrayList.size());
		assertNotSame(spriteTree, demo.testRenderer.currentSpriteQuadtree);
		assertTrue(holds(demo.testRenderer.currentSpriteQuadtree.getRootNode(), demo.testRenderer.spriteArrayList.get(0)));
		demo.mouseReleased(900, 500, 1);

		demo.acceptKeystroke(key(KeyEvent.VK_2));
		demo.mousePressed(1200, 600, 1);
		demo.mouseMoved(1200, 600);
		demo.mouseReleased(1200, 600, 1);
		assertEquals(1, demo.testRenderer.shrubArrayList.size());
		IsometricShrubLooseQuadtree shrubTree = demo.testRenderer.currentShrubQuadtree;

		// Button 3 erases near the shrub placed 10 pixels to the left. This rebuilds the shrub
		// tree and leaves the sprite.
		demo.mousePressed(1210, 600, 3);
		demo.mouseMoved(1210, 600);
		demo.mouseReleased(1210, 600, 3);
		assertEquals(0, demo.testRenderer.shrubArrayList.size());
		assertNotSame(shrubTree, demo.testRenderer.currentShrubQuadtree);
		assertEquals(1, demo.testRenderer.spriteArrayList.size(), "only the chosen kind is erased");
	}

	@Test
	void aClickMakesAnExplosionWhoseParticlesMoveAndExpire() throws Exception {
		Field field = TestIsometricRendering.class.getDeclaredField("particleSystemManager");
		field.setAccessible(true);
		IsometricParticleSystemManager manager = (IsometricParticleSystemManager) field.get(demo);
		int systems = manager.getSystemsList().size();
		demo.mouseClicked(900, 500, 1);
		assertEquals(systems + 1, manager.getSystemsList().size());

		IsometricParticleSystem explosion = manager.getSystemsList().get(systems);
		// A click may give an explosion with no particles, so one more click is made and its
		// system, the next in the list, is used.
		if (explosion.getParticlesList().isEmpty()) {
			demo.mouseClicked(900, 500, 1);
			explosion = manager.getSystemsList().get(systems + 1);
		}
		Vector3D start = new Vector3D(explosion.getParticlesList().get(0).particleSprite.getWorldSpacePosition());
		demo.logic();
		assertNotEquals(start.x, explosion.getParticlesList().get(0).particleSprite.getWorldSpacePosition().x);

		// After 200 more ticks, over three seconds at 60 ticks a second, the explosion must have
		// expired and left the manager's list.
		for (int i = 0; i < 200; i++) {
			demo.logic();
		}
		assertTrue(explosion.getExpired());
		assertTrue(!manager.getSystemsList().contains(explosion));
	}
}
