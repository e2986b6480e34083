package calvadex.isometric.rendering;

import calvadex.Game;
import calvadex.GameControler;
import calvadex.gui.Size;
import calvadex.isometric.entities.IsometricActorEventSet;
import calvadex.isometric.entities.IsometricActorInstance;
import calvadex.isometric.entities.IsometricAnimation;
import calvadex.isometric.entities.IsometricShrub;
import calvadex.isometric.entities.IsometricShrubCos;
import calvadex.isometric.entities.IsometricSprite;
import calvadex.isometric.entities.IsometricTiledBaseLayer;
import calvadex.isometric.particle.IsometricParticleSystemManager;
import calvadex.isometric.particle.IsometricParticleSystem_Explosion;
import calvadex.isometric.quadtree.IsometricShrubLooseQuadtree;
import calvadex.isometric.quadtree.IsometricSpriteLooseQuadtree;
import calvadex.keyboard.Keyboard;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;
import calvadex.timing.GameTimer;
import calvadex.timing.Timer;
import calvadex.timing.TimerManager;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/**
 * Demo game that builds an isometric scene and lets the mouse place, erase and blow up objects.
 * Setup is deferred to the first logic() or render() call, because both need the controller's
 * screen size and the renderer.
 */
public class TestIsometricRendering implements Game
{

	public static final int BALLS = 100;
	
	public static GameControler gameController;

	public IsometricRenderer testRenderer;

	public IsometricActorInstance walkActor;

	private Size gameSize;

	private float mouseX;
	private float mouseY;

	private boolean initDone = false;

	private IsometricParticleSystemManager particleSystemManager;

	private IsometricTiledBaseLayer constructTiledBaseLayer()
	{
		IsometricTiledBaseLayer tiledBaseLayer = new IsometricTiledBaseLayer(new Vector3D(0.0f, 0.0f, 0.0f));


		/*
		 * Load the buffered images for the tiles,
		 * then add them into the tiled base layer.
		 * This defines which tiles are available to
		 * the base layer. Multiple tiles can be
		 * added to the same base layer, since the
		 * base layer will simply draw tiles chosen
		 * by the user.
		 */
		BufferedImageManager managerHandle = BufferedImageManager.getInstance();
		// The order of these calls fixes the tile numbers: top.left is index 0 and bot.right is
		// index 8. The tileIndices array below refers to tiles by these numbers.
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.top.left.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.top.mid.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.top.right.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.mid.left.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.center.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.mid.right.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.bot.left.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.bot.mid.png"));
		tiledBaseLayer.addTile(managerHandle.getBufferedImage("images/map.bot.right.png"));

	
		/*
		 * Initialize the base layer
		 * with our newly selected tiles.
		 * 
		 * The initialization defines the width and height of the
		 * tiled base layer. It also defines a single integer array, which
		 * represents the tiles which are used to construct the base layer,
		 * one tile index per cell.
		 * 
		 */
		int baseLayerWidth = 4;
		int baseLayerHeight = 4;
		// The array must hold width times height entries, 4 * 4 = 16 here. Read in rows of four,
		// the values give a framed map: corners 0, 2, 6 and 8, edges 1, 3, 5 and 7, and centre 4
		// inside.
		int[] tileIndices =
		{
				0, 1, 1, 2, 3, 4, 4, 5, 3, 4, 4, 5, 6, 7, 7, 8
		};
		int[] baseLayerIndices = tileIndices;
		tiledBaseLayer.initializeTiles(baseLayerWidth, baseLayerHeight, baseLayerIndices);

		return tiledBaseLayer;
	}

	private void init()
	{
		gameSize = gameController.getScreenSize();

		testRenderer = new IsometricRenderer(gameSize.getWidth(), gameSize.getHeight());


		// Give the renderer a static tiled base layer
		testRenderer.setCurrentTiledBaseLayer(constructTiledBaseLayer());
		

		// Set the base layer type (NULL, flat image, or base layer)
		testRenderer.setBaseLayerType(IsometricRenderer.BaseLayerType.EDITOR_BASE_LAYER_TILED);

		
		

		/*
		 * 
		 * Create a new particle system manager.
		 * Use the manager to store many particle systems.
		 * 
		 */
		particleSystemManager = new IsometricParticleSystemManager();


		particleSystemManager.addSystem(new IsometricParticleSystem_Explosion(new Vector3D(0.0f, 100.0f, 0.0f), 1));


		/*
		 * The loose quadtree has to be completely rebuilt
		 * whenever changes are made to the shrub or sprite
		 * array lists.
		 */
		
		/*
		 * Construct an initial loose quadtree out of the
		 * objects which have been added to the shrub array
		 * list. The last argument is the number of levels
		 * within the quadtree.
		 */
		testRenderer.currentShrubQuadtree = new IsometricShrubLooseQuadtree(testRenderer.shrubArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 3);


		/*
		 * Now we must cache the screen-space equivalents
		 * of all quadtree bounding boxes and tree center points.
		 * This is required for the frustum-culling code in
		 * the quadtree.
		 */
		testRenderer.updateGlobalIntegerScreenSpace();



		/*
		 * Do the same for the sprite quadtree.
		 */
		testRenderer.currentSpriteQuadtree = new IsometricSpriteLooseQuadtree(testRenderer.spriteArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 0);


		/*
		 * And cache the screen-space stuff again.
		 */
		testRenderer.updateGlobalIntegerScreenSpace();



		/*
		 * Start a timer for our logic/renderer,
		 * and register timers for the renderer and
		 * logic with the timer manager.
		 */
		GameTimer.startGameTimer();
		// These names are the lookup keys for getTimer in logic() and render(). They must match
		// exactly, and they exist only once init() has run.
		TimerManager.getInstance().addTimer("Renderer Time", new Timer());
		TimerManager.getInstance().addTimer("Logic Time", new Timer());


		/*
		 * Now we demo a crude actor system.
		 * 
		 * Actors are defined as a sequence of frames, in an actor definition, somewhere
		 * in the file system. An instance of the actor can be created at a specific
		 * Vector3D and then added to the renderer for rendering.
		 * 
		 * This example demos a basic animation change on an instance of an actor.
		 *  
		 */
		if (demoActor == true)
		{
			walkActor = new IsometricActorInstance("actors/test_actor", "test", new Vector3D(0.0f, 0.0f, 0.0f), true);

			
			/*
			 * Demo function
			 * Returns a list of all animation names for
			 * this actor.
			 * 
			 */
			ArrayList<String> walkActorAnimationNameList = walkActor.getActor().getAllAnimationNames();
			for( int i=0; i< walkActorAnimationNameList.size(); i++)
			{
				System.out.println(walkActorAnimationNameList.get(i));
			}

			// logic() looks this animation up again on every tick, so the name must exist in the
			// actor definition.
			walkActor.setCurrentAnimation("attack");

			IsometricActorEventSet testEvent = new IsometricActorEventSet();
			walkActor.addEventSet(testEvent);
			walkActor.removeEventSet(testEvent);

			walkActor.setCurrentAnimationLoops(true);
			walkActor.startCurrentAnimation();

			testRenderer.addActor(walkActor);
		}

		/*
		 * Set up the debug options of the renderer.
		 * 
		 */
		testRenderer.setDebugCurrentShrubQuadtree(false);
		testRenderer.setDebugCurrentSpriteQuadtree(false);
		testRenderer.setDebugDisplayTimerAndPerformanceInfo(false);
		testRenderer.setDebugSpriteBounds(false);
		testRenderer.setEditorFocusType(IsometricRenderer.EditorFocusType.EDITOR_FOCUS_TYPE_DISABLED);
	}

	@Override
	public void logic()
	{

		// The flag is set before init() runs, so only one of logic() and render() performs the
		// setup.
		if(initDone == false)
		{
			initDone = true;
			init();
		}

		Timer logicTimeMsecs = TimerManager.getInstance().getTimer("Logic Time");
		logicTimeMsecs.start();

		/*
		 * Update all shrubs.
		 */
		for(int i=0; i<testRenderer.shrubArrayList.size(); i++)
		{

			/*
			 * Get a shrub. This is easy, this list
			 * will consist entirely of IsometricShrubs.
			 */
			IsometricShrub currentShrub = testRenderer.shrubArrayList.get(i);

			/*
			 * Update the shrub, which moves the
			 * shrub sprite according to its movement function.
			 * 
			 */
			currentShrub.update(0.016f);
		}
		particleSystemManager.update(0.016f);
		/*
		 * Buffer all particle systems of the manager
		 * with the current renderer.
		 * 
		 */
		testRenderer.bufferParticleSystems(particleSystemManager);




		/*
		 * Demo actor code
		 */
		if(demoActor == true)
		{
			/*
			 * 
			 * Get the elapsed time
			 * since the current animation started.
			 * 
			 */
			double timePassed = GameTimer.getElapsedTime_seconds() - walkActor.getCurrentAnimationStartingTime();

			/*
			 * Helper variables
			 * 
			 * For each frame, we can count down from each frame's
			 * time and subtract an equivalent amount of elapsed
			 * from the elapsed time remaining, which is initially
			 * set to the total elapsed time.
			 * 
			 * If at any time, the amount of elapsed time to subtract
			 * is greater than the remaining time in the current frame
			 * and there are more frames remaining, the remaining
			 * elapsed time still needs to be subtracted, from the next
			 * frame. Surpassing one frame or more might particularly
			 * be the case in very-low FPS scenarios, such as having
			 * actors which animate at 64FPS or even 80FPS, while
			 * the logic or rendering rate is much less than this.
			 * 
			 */
			double currentTime = walkActor.getCurrentAnimationStartingTime();

			/*
			 * Helper variable
			 * 
			 * 
			 * Stores which frame we are currently on
			 * while walking through the animation.
			 * 
			 * This loops back to zero when we get
			 * to the last frame.
			 * 
			 */
			int currentAnimationFrame = 0;

			/*
			 * 
			 * Get the number of frames in the current animation.
			 * 
			 */
			int currentAnimation_numAnimationFrames =  walkActor.getCurrentAnimation_numAnimationFrames();

			/*
			 * Get the current animation of the current actor.
			 * We must have an animation assigned to our actor 
			 * before this works.
			 */
			IsometricAnimation currentAnimation = walkActor.getActor().searchAnimation(walkActor.getCurrentAnimation());
			boolean currentAnimationLoops = walkActor.getCurrentAnimationLoops();
			// Worked example: three frames of 0.1 s and 0.25 s elapsed. Frames 0 and 1 are used up
			// whole, about 0.05 s is left, which is less than frame 2's time, so the walk stops on
			// frame 2. Frame times must be positive: for a looping animation with only zero-time
			// frames, timePassed never shrinks and the loop does not end.
			while( timePassed > 0.0 )
			{
				/*
				 * Get either the time of the current frame
				 * or the time still left to walk through.
				 */
				double minTime = Math.min(timePassed, currentAnimation.getAnimationTime(currentAnimationFrame));

				// The two values are equal only when the remaining time covers the whole current
				// frame. Only then does the walk move on to the next frame.
				if(minTime == currentAnimation.getAnimationTime(currentAnimationFrame))
				{
					/*
					 * If we are supposed to loop or we
					 * havent reached the end of the animation
					 * yet, increment the current animationframe.
					 * 
					 */
					if((currentAnimationFrame+1) < currentAnimation_numAnimationFrames || currentAnimationLoops == true)
					{
						/*
						 * Increment the current animation frame
						 * and restart, from the start,
						 * if this is a looping animation.
						 * 
						 */
						currentAnimationFrame = (currentAnimationFrame+1)%currentAnimation_numAnimationFrames;
					}
					/*
					 * Else we have already processed
					 * the last frame and the animation
					 * does not loop.
					 * 
					 * This means that we are done with the animation.
					 * 
					 */
					else
					{
						walkActor.endCurrentAnimation();
						break;
					}
				}

				currentTime += minTime;
				timePassed -= minTime;
			}

			/*
			 * Adjust the current index to match the current
			 * frame of animation.
			 * 
			 */
			walkActor.setCurrentIndex(currentAnimationFrame);
		}

		boolean demoAlwaysVisibleSprites = true;
		if(demoAlwaysVisibleSprites == true)
		{
			// The list is emptied and refilled on every tick. It holds four sprites at plus and
			// minus 200 pixels around the mouse. Each one is projected on its own, because these
			// sprites are not in a quadtree.
			testRenderer.alwaysVisibleSpriteArrayList.clear();


			Vector3D dynamicSpriteWorldSpacePosition = new Vector3D();
			testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(new Vector2D(mouseX-200, mouseY-200), dynamicSpriteWorldSpacePosition);
			IsometricSprite dynamicSprite = new IsometricSprite("images/alienship.png", dynamicSpriteWorldSpacePosition, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, null, 0.5f, 1.0f);

			testRenderer.alwaysVisibleSpriteArrayList.add(dynamicSprite);

			testRenderer.updateGlobalIntegerScreenSpace_singleSprite(dynamicSprite);


			testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(new Vector2D(mouseX+200, mouseY-200), dynamicSpriteWorldSpacePosition);
			dynamicSprite = new IsometricSprite("images/alienship.png", dynamicSpriteWorldSpacePosition, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, null, 0.5f, 1.0f);

			testRenderer.alwaysVisibleSpriteArrayList.add(dynamicSprite);

			testRenderer.updateGlobalIntegerScreenSpace_singleSprite(dynamicSprite);


			testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(new Vector2D(mouseX+200, mouseY+200), dynamicSpriteWorldSpacePosition);
			dynamicSprite = new IsometricSprite("images/alienship.png", dynamicSpriteWorldSpacePosition, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, null, 0.5f, 1.0f);

			testRenderer.alwaysVisibleSpriteArrayList.add(dynamicSprite);

			testRenderer.updateGlobalIntegerScreenSpace_singleSprite(dynamicSprite);



			testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(new Vector2D(mouseX-200, mouseY+200), dynamicSpriteWorldSpacePosition);
			dynamicSprite = new IsometricSprite("images/alienship.png", dynamicSpriteWorldSpacePosition, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, null, 0.5f, 1.0f);

			testRenderer.alwaysVisibleSpriteArrayList.add(dynamicSprite);

			testRenderer.updateGlobalIntegerScreenSpace_singleSprite(dynamicSprite);




			testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(new Vector2D(mouseX, mouseY), dynamicSpriteWorldSpacePosition);
			dynamicSprite = new IsometricSprite("images/alienship.png", dynamicSpriteWorldSpacePosition, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, null, 0.5f, 1.0f);
			testRenderer.spriteDirectlyRenderList.add(dynamicSprite);

			testRenderer.alwaysVisibleSpriteArrayListAlphaFactor = 1.0f;
		}

		/*
		 * Get the elapsed time per logic frame.
		 * 
		 */
		float frameTime = 1.0f/gameController.getLogicFPS();

		/*
		 * Update the camera.
		 * In a simple way.
		 */
		Keyboard keyboardInstance = Keyboard.getInstance();
		if( keyboardInstance.getKeyState(KeyEvent.VK_RIGHT) == true)
		{
			testRenderer.currentCamera.getWorldSpacePosition().x -= 1000 * frameTime;
		}
		if( keyboardInstance.getKeyState(KeyEvent.VK_LEFT) == true)
		{
			testRenderer.currentCamera.getWorldSpacePosition().x += 1000 * frameTime;
		}
		if( keyboardInstance.getKeyState(KeyEvent.VK_UP) == true)
		{
			testRenderer.currentCamera.getWorldSpacePosition().z += 1000 * frameTime;
		}
		if( keyboardInstance.getKeyState(KeyEvent.VK_DOWN) == true)
		{
			testRenderer.currentCamera.getWorldSpacePosition().z -= 1000 * frameTime;
		}



		/*
		 * Update timer.
		 * Always do this at the end of 
		 * the logic function.
		 */
		GameTimer.update();
		logicTimeMsecs.stop();
	}

	@Override
	public void render(Graphics2D g)
	{

		if(initDone == false)
		{
			initDone = true;
			init();
		}

		Timer rendererTimeMsecs = TimerManager.getInstance().getTimer("Renderer Time");
		rendererTimeMsecs.start();

		/*
		 * Render using the renderer.
		 */
		testRenderer.render(g);

		// Resets the transform the renderer may have left on g, so later drawing on g starts
		// untransformed.
		AffineTransform identity = new AffineTransform();
		identity.setToIdentity();
		g.setTransform(identity);

		rendererTimeMsecs.stop();
	}

	public String currentImage = "images/house.1.png";

	boolean demoActor = true;
	public boolean spriteMode = true;

	@Override
	public boolean acceptKeystroke(KeyEvent stroke)
	{
		int keyCode = stroke.getKeyCode();
		switch(keyCode)
		{
		// Stops the controller and then ends the JVM. The break is never reached.
		case KeyEvent.VK_ESCAPE:
			gameController.stop();
			System.exit(0);
			break;
		// Keys pick the image to place. spriteMode sends houses and rocks to the sprite list, and
		// trees and grass to the shrub list. Every key is reported as accepted.
		case KeyEvent.VK_1:
			spriteMode = true;
			currentImage = "images/house.1.png";
			break;
		case KeyEvent.VK_2:
			spriteMode = false;
			currentImage = "images/tree.1.png";
			break;
		case KeyEvent.VK_3:
			spriteMode = false;
			currentImage = "images/tree.2.png";
			break;
		case KeyEvent.VK_4:
			spriteMode = false;
			currentImage = "images/tree.3.png";
			break;
		case KeyEvent.VK_5:
			spriteMode = false;
			currentImage = "images/tree.4.png";
			break;
		case KeyEvent.VK_6:
			spriteMode = false;
			currentImage = "images/tree.5.png";
			break;
		case KeyEvent.VK_7:
			spriteMode = true;
			currentImage = "images/rock.1.large.png";
			break;
		case KeyEvent.VK_8:
			spriteMode = true;
			currentImage = "images/rock.1.small.png";
			break;
		case KeyEvent.VK_9:
			spriteMode = false;
			currentImage = "images/gras.1.png";
			break;
		case KeyEvent.VK_0:
			spriteMode = false;
			currentImage = "images/gras.2.png";
			break;
		}
		return true;
	}

	@Override
	public void mouseClicked(int x, int y, int button) {
		Vector2D screenSpacePoint = new Vector2D(x, y);
		Vector3D worldSpacePoint = new Vector3D();
		testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(screenSpacePoint, worldSpacePoint);


		// The second argument is a random int from 0 to 9.
		particleSystemManager.addSystem(new IsometricParticleSystem_Explosion(worldSpacePoint, (int)(Math.random()*10)));
	}

	@Override
	public void mouseDoubleClicked(int x, int y, int button) {

	}

	/**
	 * Placing and erasing happen here, not on click. They run while a button is held and the mouse
	 * moves, so a click without movement changes nothing.
	 */
	@Override
	public void mouseMoved(int x, int y) {

		mouseX = x;
		mouseY = y;

		Vector2D screenSpacePoint = new Vector2D(x, y);
		Vector3D worldSpacePoint = new Vector3D();
		testRenderer.currentCamera.screenSpaceToWorldSpaceTransform(screenSpacePoint, worldSpacePoint);


		if(placeMode == true)
		{
			if(spriteMode == true)
			{

				IsometricSprite newSprite = new IsometricSprite(currentImage, worldSpacePoint, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE, new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f), 1.0f, 1.0f);

				for(int i=0; i<testRenderer.spriteArrayList.size(); i++)
				{
					IsometricSprite currentSprite = testRenderer.spriteArrayList.get(i);

					// A new sprite closer than 10 units to an existing one is dropped, so dragging
					// leaves gaps. The return also skips the erase branch below when both buttons
					// are held.
					if(Vector3D.vectorDistance(currentSprite.getWorldSpacePosition(), newSprite.getWorldSpacePosition()) < 10)
					{
						return;
					}
				}

				testRenderer.spriteArrayList.add(newSprite);

				// The quadtree is rebuilt from scratch after every change to the list. Its
				// screen-space cache must be refreshed afterwards, as in init().
				testRenderer.currentSpriteQuadtree = new IsometricSpriteLooseQuadtree(testRenderer.spriteArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 1);
				testRenderer.updateGlobalIntegerScreenSpace();
			}
			else
			{
				float maxExtent = 10.0f;
				float speed = 20.0f;
				float minAlpha = 0.1f;

				// contains("gras") matches both grass images, which get a smaller extent and a
				// higher minimum alpha than trees.
				if(currentImage.contains("gras") )
				{
					maxExtent = 1.0f;
					speed = 20.0f;
					minAlpha = 0.5f;
				}

				// The last argument is a random value in [0, 360).
				IsometricShrub newShrub = new IsometricShrubCos(currentImage, worldSpacePoint, new Vector2D(0.0f, 0.0f), IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB, minAlpha, 1.0f, maxExtent, speed, (float)(Math.random() * 360.0f));



				for(int i=0; i<testRenderer.shrubArrayList.size(); i++)
				{
					IsometricShrub currentShrub = testRenderer.shrubArrayList.get(i);

					if(Vector3D.vectorDistance(currentShrub.getShrubSprite().getWorldSpacePosition(), newShrub.getShrubSprite().getWorldSpacePosition()) < 10)
					{
						return;
					}
				}

				testRenderer.shrubArrayList.add(newShrub);
				System.out.println(new StringBuilder().append(testRenderer.shrubArrayList.size()).toString());

				testRenderer.currentShrubQuadtree = new IsometricShrubLooseQuadtree(testRenderer.shrubArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 4);
				testRenderer.updateGlobalIntegerScreenSpace();
			}
		}
		if(eraseMode == true)
		{
			if(spriteMode == true)
			{
				for(int i=0; i<testRenderer.spriteArrayList.size(); i++)
				{
					IsometricSprite currentSprite = testRenderer.spriteArrayList.get(i);
					// The erase radius of 100 is ten times the placement spacing, so one sweep
					// clears several neighbours.
					if(Vector3D.vectorDistance(currentSprite.getWorldSpacePosition(), worldSpacePoint) < 100)
					{
						testRenderer.spriteArrayList.remove(i);
						// Steps back after a removal so the element that shifted into index i is
						// still checked.
						i--;
					}
				}

				testRenderer.currentSpriteQuadtree = new IsometricSpriteLooseQuadtree(testRenderer.spriteArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 3);
				testRenderer.updateGlobalIntegerScreenSpace();
			}
			else
			{
				for(int i=0; i<testRenderer.shrubArrayList.size(); i++)
				{
					IsometricShrub currentShrub = testRenderer.shrubArrayList.get(i);
					if(Vector3D.vectorDistance(currentShrub.getShrubSprite().getWorldSpacePosition(), worldSpacePoint) < 100)
					{
						testRenderer.shrubArrayList.remove(i);
						i--;
					}
				}

				testRenderer.currentShrubQuadtree = new IsometricShrubLooseQuadtree(testRenderer.shrubArrayList, testRenderer.currentCamera.getViewingAngleAroundXAxis(), 4);
				testRenderer.updateGlobalIntegerScreenSpace();



				System.out.println(new StringBuilder().append(testRenderer.shrubArrayList.size()).toString());
			}
		}
	}

	/**
	 * Set by mousePressed: button 1 places and button 3 erases. Releasing any button clears both.
	 */
	public static boolean placeMode = false;
	public static boolean eraseMode = false;

	@Override
	public void mousePressed(int x, int y, int button) {
		if(MouseEvent.BUTTON1 == button)	placeMode = true;
		if(MouseEvent.BUTTON3 == button)	eraseMode = true;
	}

	@Override
	public void mouseReleased(int x, int y, int button) {
		placeMode = false;
		eraseMode =false;
	}

	@Override
	public void mouseWheelMoved(int x, int y, int rows) {

	}

	public static void main(String[] args)
	{
		// The controller is static because init() reads it from the game instance. The image
		// manager gets the controller here, before init() loads any images.
		gameController = GameControler.getConfiguredInstance("Tutorial");
		BufferedImageManager.getInstance().setNewGameController(gameController);

		// Setting 60 here matches the fixed 0.016 s step used in logic().
		gameController.setLogicFPS(60);

		gameController.setRenderMayExceedLogic(false);
		gameController.setFullscreenMode(true);
		gameController.setRequestedScreenSize(1920, 1080);
		// setGame must precede start(), since start() drives logic() and render() on this
		// instance.
		gameController.setGame(new TestIsometricRendering());
		gameController.start();
	}

}
