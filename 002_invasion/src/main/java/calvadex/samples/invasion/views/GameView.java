/*
 * Runs one wave of play per logic tick. It checks collisions between bombs, missiles, aliens,
 * shields and the player through CollisionHandler callbacks, reads the arrow and Control keys to
 * move and fire, and randomly drops bombs from an alien picked by AlienCollection. It then updates
 * every sprite group. Counters limit how often missiles fire and bombs drop, and give a pause
 * after a lost life: during it, bombs do not hit the player, the player is hidden and cannot fire,
 * and no bombs drop. Game over, a cleared wave and Escape hand control back to Invasion through
 * changeView.
 */
package calvadex.samples.invasion.views;

import calvadex.GameControler;
import calvadex.keyboard.Keyboard;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.background.GameBackground;
import calvadex.samples.invasion.collection.AlienCollection;
import calvadex.samples.invasion.collection.BombCollection;
import calvadex.samples.invasion.collection.CollisionHandler;
import calvadex.samples.invasion.collection.MissileCollection;
import calvadex.samples.invasion.collection.PlayerLivesCollection;
import calvadex.samples.invasion.collection.ShieldCollection;
import calvadex.samples.invasion.sprite.Alien;
import calvadex.samples.invasion.sprite.Bomb;
import calvadex.samples.invasion.sprite.Missile;
import calvadex.samples.invasion.sprite.Player;
import calvadex.samples.invasion.sprite.Shield;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class GameView extends ViewAbstract {

    public static final int NUMBER_OF_LIVES = 3;

    /** The probability that a bomb will be dropped on a given cycle */
    public static final double BOMB_PROBABILITY = 0.075;

    /**
     * The time that must elapse between missile being fired when a key is held
     * down.
     */
    public static final int MISSILE_WAIT_THRESHOLD = 5;

    /** The time that must elapse between waiting for player to die. */
    public static final int PLAYER_DIED_WAIT_THRESHOLD = 10;

    /**
     * Zero means the player is active. A bomb hit sets it to 1, and it then counts up once per
     * tick until it passes 10 and goes back to 0, so the pause lasts ten more ticks.
     */
    private int playerDiedWaitCount = 0;

    /** The time that must elapse between bombs. */
    public static final int BOMB_WAIT_THRESHOLD = 2;

    /**
     * Zero allows a drop. A drop sets it to 1, and it is raised to 2 in the same tick, reaches 3
     * next tick and is cleared the tick after, so two ticks pass with no bomb.
     */
    private int bombWaitCount = 0;

    /**
     * Starts above the threshold, so the first Control press fires at once. After that, holding
     * the key fires one missile every six ticks.
     */
    private int missileWaitCount = MISSILE_WAIT_THRESHOLD + 1;

    public Player player = new Player(Invasion.DISPLAY_SIZE);

    private ShieldCollection shieldCollection = new ShieldCollection(
	    Invasion.DISPLAY_SIZE);

    private MissileCollection missileCollection = new MissileCollection();

    public PlayerLivesCollection playerLivesCollection = new PlayerLivesCollection(
	    Invasion.DISPLAY_SIZE, NUMBER_OF_LIVES);

    private BombCollection bombCollection = new BombCollection();

    private AlienCollection alienCollection = new AlienCollection(
	    Invasion.DISPLAY_SIZE);

    private GameBackground gameBackground = new GameBackground(
	    "/calvadex/samples/invasion/image/background.jpg");

    /**
     * Chooses between the fixed game image and the shared starfield, in both logic and render.
     */
    private boolean staticBackground = true;

    public int prevScore = 0;

    private Invasion invasion;

    public GameView(Invasion invasion) {
	this.invasion = invasion;
    }

    public void logic() {
	// Bomb hits on the player are checked only while no death pause is running.
	if (playerDiedWaitCount == 0) {
	    player.detectCollisions(bombCollection, new CollisionHandler() {
		public void collision(Sprite pSprite1, Sprite pSprite2) {
		    // With no lives left the view changes to game over, before any life is removed or the
		    // player is moved.
		    if (playerLivesCollection.isNoMoreLivesLeft()) {
			invasion.changeView(invasion.gameOverView);
			return;
		    }

		    playerLivesCollection.removeLife();

		    // Starts the pause and moves the player back to x 50, 100 pixels above the bottom: a
		    // display height of 600 gives y1 500.
		    playerDiedWaitCount++;

		    player.setX1(50);
		    player.setY1(Invasion.DISPLAY_SIZE.getHeight() - 100);

		    // In these callbacks pSprite1 comes from the collection whose detectCollisions is
		    // called, and pSprite2 from its argument, which here is bombCollection.
		    Bomb vBomb = (Bomb) pSprite2;
		    bombCollection.remove(vBomb);
		}
	    });
	} else {
	    playerDiedWaitCount++;

	    if (playerDiedWaitCount > PLAYER_DIED_WAIT_THRESHOLD) {
		playerDiedWaitCount = 0;
	    }
	}

	// Detect when the aliens have reached you!
	if (alienCollection.isOutsideYDisplay()) {
	    // Returning skips the rest of the tick, so no more collisions, input or updates run once
	    // the aliens leave the display.
	    invasion.changeView(invasion.gameOverView);
	    return;
	}

	// Detect collisions between bombs and shields.
	shieldCollection.detectCollisions(bombCollection,
		new CollisionHandler() {
		    public void collision(Sprite pSprite1, Sprite pSprite2) {
			Shield vShield = (Shield) pSprite1;
			vShield.registerHit();

			if (vShield.isDestroyed()) {
			    shieldCollection.remove(vShield);
			}

			Bomb vBomb = (Bomb) pSprite2;
			bombCollection.remove(vBomb);
		    }
		});

	// Detect collisions between invaders and missiles.
	alienCollection.detectCollisions(missileCollection,
		new CollisionHandler() {
		    public void collision(Sprite pSprite1, Sprite pSprite2) {
			// Each alien hit by a missile is removed and its score is added, and the missile is
			// removed too.
			Alien vAlien = (Alien) pSprite1;
			alienCollection.remove(vAlien);

			invasion.score.add(vAlien.getScore());

			Missile vMissile = (Missile) pSprite2;
			missileCollection.remove(vMissile);

			// Detect when level cleared.
			if (alienCollection.size() == 0) {
			    // No return follows, so the rest of this tick still runs after the switch to
			    // waveClearedView.
			    invasion.changeView(invasion.waveClearedView);
			}
		    }
		});

	// Detect collisions between shields and missiles.
	shieldCollection.detectCollisions(missileCollection,
		new CollisionHandler() {
		    public void collision(Sprite pSprite1, Sprite pSprite2) {
			// A missile that hits a shield is removed, and the shield is not damaged.
			Missile vMissile = (Missile) pSprite2;
			missileCollection.remove(vMissile);
		    }
		});

	// Detect collisions between shields and aliens.
	shieldCollection.detectCollisions(alienCollection,
		new CollisionHandler() {
		    public void collision(Sprite pSprite1, Sprite pSprite2) {
			// An alien touching a shield damages it and is not removed itself.
			Shield vShield = (Shield) pSprite1;
			vShield.registerHit();

			if (vShield.isDestroyed()) {
			    shieldCollection.remove(vShield);
			}
		    }
		});

	player.detectCollisions(alienCollection, new CollisionHandler() {
	    public void collision(Sprite pSprite1, Sprite pSprite2) {
		// Any alien touching the player ends the game, even during the death pause.
		invasion.changeView(invasion.gameOverView);
	    }
	});

	// Clean up bombs which have moved out of the display area.
	bombCollection.outsideDisplayCleanup(Invasion.DISPLAY_SIZE);

	// Clean up missiles which have moved out of the display area.
	missileCollection.outsideDisplayCleanup(Invasion.DISPLAY_SIZE);

	// With both arrow keys held, the player moves left and then right in the same tick.
	if (Keyboard.getInstance().getKeyState(KeyEvent.VK_LEFT)) {
	    player.moveLeft();
	}
	if (Keyboard.getInstance().getKeyState(KeyEvent.VK_RIGHT)) {
	    player.moveRight();
	}

	missileWaitCount++;
	// Firing needs the key held, the wait passed and no death pause running. The counter still
	// grows while the key is up, so the next press can fire at once.
	if (Keyboard.getInstance().getKeyState(KeyEvent.VK_CONTROL)
		&& missileWaitCount > MISSILE_WAIT_THRESHOLD
		&& playerDiedWaitCount == 0) {
	    Missile vMissile = new Missile(Invasion.DISPLAY_SIZE, player);
	    missileCollection.add(vMissile);
	    missileWaitCount = 0;
	}

	// With a probability of 0.075, a bomb drops on roughly one in thirteen eligible ticks.
	if (Math.random() < BOMB_PROBABILITY && playerDiedWaitCount == 0
		&& bombWaitCount == 0) {
	    Alien vAlien = alienCollection.findBomberAlien(player);

	    // If findBomberAlien returns null, no bomb drops and bombWaitCount stays 0.
	    if (vAlien != null) {
		Bomb vBomb = new Bomb(Invasion.DISPLAY_SIZE);
		// Centres the bomb under the alien, one pixel below its bottom edge: alien centre 120 and
		// bomb width 6 give x1 117.
		vBomb.setX1(vAlien.getXCentre() - vBomb.getWidth() / 2);
		vBomb.setY1(vAlien.getY1() + vAlien.getHeight() + 1);
		bombCollection.add(vBomb);

		bombWaitCount++;
	    }

	}

	// Runs in the same tick as a drop, so the count goes from 1 to 2 at once.
	if (bombWaitCount > 0) {
	    if (bombWaitCount > BOMB_WAIT_THRESHOLD) {
		bombWaitCount = 0;
	    } else {
		bombWaitCount++;
	    }
	}

	// Positions update after the collision checks, so each check uses the positions from the
	// previous tick's updates.
	player.update();
	shieldCollection.update();
	playerLivesCollection.update();
	alienCollection.update();
	bombCollection.update();
	missileCollection.update();

	if (!staticBackground) {
	    invasion.starField.update();
	}
    }

    public void viewGained(GameControler gameControler) {
	super.viewGained(gameControler);

	// Starts the game music each time this view becomes active, after the base class handling.
	Invasion.playMusic(Invasion.gameMusic);
    }

    public boolean acceptKeystroke(KeyEvent pKeyEvent) {
	// Other keys are left unhandled, because movement and firing are read by polling Keyboard in
	// logic.
	if (pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    // Returns true to report the key as handled.
	    invasion.changeView(invasion.menuView);

	    return true;
	}

	return false;
    }

    public void render(Graphics2D graphics) {
	graphics.setColor(Invasion.BACKGROUND_COLOR);
	graphics.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());

	if (staticBackground) {
	    gameBackground.paint(graphics);
	} else {
	    invasion.starField.paint(graphics);
	}

	// The player is hidden while the death pause runs.
	if (playerDiedWaitCount == 0) {
	    player.paint(graphics);
	}

	playerLivesCollection.paint(graphics);
	shieldCollection.paint(graphics);
	missileCollection.paint(graphics);
	bombCollection.paint(graphics);
	alienCollection.paint(graphics);

	invasion.score.paint(graphics);
    }

    /**
     * Lives and score are not replaced, so both carry over into the next wave.
     */
    public void resetWave() {
	player = new Player(Invasion.DISPLAY_SIZE);
	alienCollection = new AlienCollection(Invasion.DISPLAY_SIZE);
	shieldCollection = new ShieldCollection(Invasion.DISPLAY_SIZE);
	bombCollection = new BombCollection();
	missileCollection = new MissileCollection();
    }

    public void mouseClicked(int x, int y, int button) {
    }

    public void mouseMoved(int x, int y) {
    }

}
