package calvadex.samples.invasion;

import calvadex.Game;
import calvadex.GameControler;
import calvadex.gui.Size;
import calvadex.gui.useful.PerformanceFrame;
import calvadex.samples.invasion.collection.PlayerLivesCollection;
import calvadex.samples.invasion.menu.MenuEventListener;
import calvadex.samples.invasion.score.HighScoreEventListener;
import calvadex.samples.invasion.score.HighScores;
import calvadex.samples.invasion.score.Score;
import calvadex.samples.invasion.sound.Music;
import calvadex.samples.invasion.starfield.StarFieldBackround;
import calvadex.samples.invasion.views.EnterHighScoreView;
import calvadex.samples.invasion.views.GameOverView;
import calvadex.samples.invasion.views.GameView;
import calvadex.samples.invasion.views.HighScoreView;
import calvadex.samples.invasion.views.InstructionsView;
import calvadex.samples.invasion.views.MenuView;
import calvadex.samples.invasion.views.View;
import calvadex.samples.invasion.views.WaveClearedView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Game implementation for Space Invaders.
 * 
 */
public class Invasion implements Game, MenuEventListener, HighScoreEventListener {

	/**
	 * Version of the game.
	 */
	public static String VERSION = "Version 1.0.0";
	/**
	 * Default language for the game.
	 */
	public static String language = "eng";
	/**
	 * Dictionary with localisation strings for the game.
	 */
	public static Properties dictionary = new Properties();

	/**
	 * Resource path of menu music file. Music file name may be changed with
	 * this property.
	 */
	public static String menuMusic = "/calvadex/samples/invasion/sound/Speed_Kills_1.ogg";

	/**
	 * Resource path of game music file. Music file name may be changed with this
	 * property.
	 */
	public static String gameMusic = "/calvadex/samples/invasion/sound/Speed_Kills_2.ogg";

	/**
	 * Current music being played.
	 */
	private static String currentMusic = null;
	/**
	 * Music object.
	 */
	private static Music music = null;

	/**
	 * GameView object (main frame with game).
	 */
	public GameView gameView;
	/**
	 * MenuView object (start frame).
	 */
	public MenuView menuView;
	/**
	 * GameOverView object (frame with game over message).
	 */
	public GameOverView gameOverView;
	/**
	 * WaveClearedView object (message frame after clearing wave of aliens).
	 */
	public WaveClearedView waveClearedView;
	/**
	 * HighScoreView object (high score list).
	 */
	public HighScoreView highScoreView;
	/**
	 * EnterHighScoreView object (frame to input players name after high score).
	 */
	public EnterHighScoreView enterHighScoreView;
	/**
	 * InstructionsView object (instructions how to play game).
	 */
	public InstructionsView instructionsView;
	/**
	 * Background star field.
	 */
	public StarFieldBackround starField;

	/**
	 * Default color for display background.
	 */
	public static final Color BACKGROUND_COLOR = Color.BLACK;

	/**
	 * Current game view.
	 */
	public View currentView;
	/**
	 * Next game view (when switching between views).
	 */
	public View nextView;

	private PerformanceFrame performanceFrame;

	/**
	 * Size of the game display (window or full screen area).
	 */
	public static final Size DISPLAY_SIZE = new Size(800, 600);

	public Score score;
	public HighScores highScores;

	private GameControler gameControler;

	private boolean showPerformance = false;

	/**
	 * Ctor of SpaceInviders.
	 * 
	 * @param gameControler
	 *            GameControler object.
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	Invasion(GameControler gameControler) throws NoSuchAlgorithmException,
			IOException, ClassNotFoundException {
		// The constructor order matters: views, background, score and high scores exist before the
		// first changeView, and logic runs at 30 updates per second.
		this.gameControler = gameControler;
		// views
		gameView = new GameView(this);
		menuView = new MenuView(this);
		gameOverView = new GameOverView(this);
		waveClearedView = new WaveClearedView(this);
		highScoreView = new HighScoreView(this);
		enterHighScoreView = new EnterHighScoreView(this);
		instructionsView = new InstructionsView(this);

		// background
		starField = new StarFieldBackround(800, 8);

		performanceFrame = new PerformanceFrame(gameControler);

		// score

		score = new Score(DISPLAY_SIZE);
		gameControler.setLogicFPS(30);

		// wylaczenie scalania FPS
		gameControler.setRenderMayExceedLogic(false);

		highScores = new HighScores(DISPLAY_SIZE);

		// The performance overlay starts hidden and only the P key toggles it.
		performanceFrame.setVisible(showPerformance);
		gameControler.addInterface(performanceFrame);

		// currentView is still null here, so changeView skips viewLost. Setting currentView
		// directly lets render and input reach the menu before the first logic() call copies
		// nextView.
		changeView(menuView);
		currentView = menuView;

	}

	/**
	 * Method to play music.
	 * 
	 * @param musicResource
	 *            Resource path.
	 */
	public static void playMusic(String musicResource) {
		// This compares references, not text. Passing the same field (menuMusic or gameMusic)
		// again leaves the track playing, while an equal but distinct string restarts it.
		if (musicResource != currentMusic) {
			// Wylaczenie poprzedniej muzyki, jesli sa dwie rozne objekty Music
			// uzywane w tym samym czasie to wylaczenie jednego nie wylaczy
			// drugiego
			if (music != null) {
				music.stop();
			}
			// currentMusic is set before loading. If loading fails, music becomes null but the
			// same resource is then treated as already playing and is not retried.
			currentMusic = musicResource;
			try {
				music = new Music(musicResource, 1.0);
				music.play();
			} catch (IOException e) {
				e.printStackTrace();
				music = null;
			}
			System.out.println("Music change");
		} else {
			System.out.println("Music not change");
		}
	}

	/**
	 * Reset game ? resets all views on new game, no player dead or
	 * re-initialised.
	 */
	public void resetGame() {

		// resetowanie zycia
		gameView.playerLivesCollection = new PlayerLivesCollection(
				DISPLAY_SIZE, GameView.NUMBER_OF_LIVES);
		resetWave();
		// The finished game's score must be copied before reset, because playerNameEntered stores
		// gameView.prevScore, not score.
		gameView.prevScore = score.getScore();
		score.reset();
	}

	/**
	 * Resets wave ? create new wave aliens in game view.
	 */
	public void resetWave() {
		gameView.resetWave();
	}

	/**
	 * Method called by GameControler during logic updates.
	 */
	public void logic() {
		// A view switch takes effect only here. changeView just records nextView, so the view in
		// use changes at the start of the next logic tick, never in the middle of one.
		currentView = nextView;
		currentView.logic();
	}

	/**
	 * Method called during rendering by GameControler. Active game view should
	 * be rendered.
	 * 
	 * @param g
	 *            Graphics2D object.
	 */
	public void render(Graphics2D g) {
		currentView.render(g);
	}

	/**
	 * Method called by GameControler onnew keystrokes from keyboard device.
	 * Keystroke should be handled by active game view only.
	 * 
	 * @param keyEvent
	 *            KeyEvent object.
	 */
	public boolean acceptKeystroke(KeyEvent keyEvent) {
		// The active view gets every key, including P. P also toggles the overlay in any view, and
		// the key is always reported as accepted.
		currentView.acceptKeystroke(keyEvent);

		if (keyEvent.getKeyCode() == KeyEvent.VK_P) {
			showPerformance = !showPerformance;
			performanceFrame.setVisible(showPerformance);
		}
		return true;
	}

	/**
	 * Method for switching between views.
	 * 
	 * @param newView
	 *            New view object.
	 */
	public void changeView(View newView) {
		// viewLost goes to the view currently in use, not to a pending nextView. Two calls within
		// one tick therefore never send viewLost to the first target.
		if (currentView != null) {
			currentView.viewLost(gameControler);
		}
		nextView = newView;
		nextView.viewGained(gameControler);
		System.out.println("View:" + nextView.getClass().getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * calvadex.samples.invasion.menu.MenuEventListener#continueClicked()
	 */
	public void continueClicked() {
		changeView(gameView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see calvadex.samples.invasion.menu.MenuEventListener#exitClicked()
	 */
	public void exitClicked() {
		// Ends the JVM at once; nothing after this runs.
		System.exit(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see calvadex.samples.invasion.menu.MenuEventListener#newGameClicked()
	 */
	public void newGameClicked() {
		resetGame();
		changeView(gameView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * calvadex.samples.invasion.menu.MenuEventListener#instructionsClicked()
	 */
	public void instructionsClicked() {
		changeView(instructionsView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * calvadex.samples.invasion.menu.MenuEventListener#highScoresClicked()
	 */
	public void highScoresClicked() {
		changeView(highScoreView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * calvadex.samples.invasion.score.HighScoreEventListener#playerNameEntered
	 * (java.lang.String)
	 */
	public void playerNameEntered(String playerName) {
		try {
			// If saving fails, the view stays on name entry.
			highScores.add(playerName, gameView.prevScore);
			changeView(highScoreView);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void mouseClicked(int x, int y, int button) {
		currentView.mouseClicked(x, y, button);
	}

	/**
	 * Only clicks and moves are passed to the view; other mouse events are ignored.
	 */
	public void mouseDoubleClicked(int x, int y, int button) {
	}

	public void mouseMoved(int x, int y) {
		currentView.mouseMoved(x, y);
	}

	public void mousePressed(int x, int y, int button) {
	}

	public void mouseReleased(int x, int y, int button) {
	}

	public void mouseWheelMoved(int x, int y, int button) {
	}

	public static void main(String[] args) {
		// The language comes from the second argument; args[0] is not read here.
		if (args.length > 1) {
			language = args[1];
		}
		try {
			// The dictionary is loaded before any game object exists. On an IOException an error
			// dialog is shown and main returns without starting.
			String languageFile = "/calvadex/samples/invasion/image/" + language + "/language.properties";
			InputStream languageStream = Invasion.class.getResourceAsStream(languageFile);
			if (languageStream == null) {
				throw new FileNotFoundException(languageFile);
			}
			dictionary.load(languageStream);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(),
					"Error loading language file!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			GameControler gameControler = GameControler
					.getConfiguredInstance("Invaders");
			// The game must be built and set, and the screen size and triple buffering requested,
			// before start().
			Invasion game = new Invasion(gameControler);
			gameControler.setGame(game);
			gameControler.setRequestedScreenSize(DISPLAY_SIZE);
			gameControler.setRequestedScreenBuffers(3);
			
			gameControler.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
