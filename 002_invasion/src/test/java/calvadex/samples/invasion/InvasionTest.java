/*
 * Each test starts a fresh Invasion on the shared GameControler, with no saved high score file and
 * one logic tick done. It then steps the game through menu clicks, keys and ticks, checking which
 * view is current. Private fields are read by reflection. Held keys go to the shared Keyboard
 * listener and typed keys go to acceptKeystroke. Two tests start a main method, one on a thread
 * and one in a child JVM.
 */
package calvadex.samples.invasion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.GameControler;
import calvadex.gui.Size;
import calvadex.gui.Interface;
import calvadex.keyboard.Keyboard;
import calvadex.samples.invasion.collection.AlienCollection;
import calvadex.samples.invasion.score.HighScoreEntry;
import calvadex.samples.invasion.sound.Music;
import calvadex.samples.invasion.sprite.BigMandibleAlien;
import calvadex.samples.invasion.sprite.Bomb;
import calvadex.samples.invasion.sprite.ExoSkeletonAlien;
import calvadex.samples.invasion.sprite.PincherClawAlien;
import calvadex.samples.invasion.sprite.SmallWingAlien;
import calvadex.samples.invasion.sprite.Sprite;
import calvadex.samples.invasion.sprite.WaspAlien;
import calvadex.samples.invasion.sprite.text.GameOverText;
import calvadex.samples.invasion.sprite.text.TitleText;
import calvadex.samples.invasion.views.View;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import javax.sound.sampled.SourceDataLine;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays Invasion through its own views, driving it as GameControler does: logic ticks, keys and
 * mouse positions in game coordinates. Menu items are 40 high, one every 50 pixels from y = 300.
 */
class InvasionTest {

	private static GameControler controler;
	/**
	 * The listener is made when the class loads and takes held keys such as the arrows and
	 * Control, which the game reads on its ticks.
	 */
	private static final KeyListener keys = Keyboard.initKeyListener();
	private Invasion invasion;

	@BeforeAll
	static void loadDictionary() throws Exception {
		// The English dictionary is loaded once, before any Invasion is built.
		Invasion.dictionary.load(Invasion.class.getResourceAsStream("/calvadex/samples/invasion/image/eng/language.properties"));
		controler = new GameControler("Invaders");
	}

	@BeforeEach
	void start() throws Exception {
		// Deleting the saved table gives each test an empty one. It also means the file read in
		// the losing test is the one that test wrote.
		new File("highscores.dat").delete();
		invasion = new Invasion(controler);
		invasion.logic();
	}

	@AfterEach
	void releaseKeys() {
		Keyboard.getInstance().clear();
	}

	private void tick(int times) {
		for (int i = 0; i < times; i++) {
			invasion.logic();
		}
	}

	private KeyEvent key(int code, char c) {
		return new KeyEvent(controler, KeyEvent.KEY_PRESSED, 0, 0, code, c);
	}

	private void clickMenu(int item) {
		// Item n is clicked at its centre, y = 320 + 50n, so item 0 is at 320 and item 2 at 420.
		// The tick lets the view change take effect.
		invasion.mouseClicked(400, 320 + item * 50, 1);
		tick(1);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private BufferedImage render() {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		invasion.render(g);
		g.dispose();
		return image;
	}

	private AlienCollection aliens() throws Exception {
		return (AlienCollection) field(invasion.gameView, "alienCollection");
	}

	@Test
	void menuPlaysMusicAndHighlightsItemUnderPointer() throws Exception {
		assertSame(invasion.menuView, invasion.currentView);
		// The alpha byte is masked off. The pixel at item 0's centre must change colour once the
		// pointer is over it.
		assertEquals(0x606060, render().getRGB(400, 320) & 0xffffff);
		invasion.mouseMoved(400, 320);
		assertEquals(0x00a0a0, render().getRGB(400, 320) & 0xffffff);

		Field music = Invasion.class.getDeclaredField("music");
		music.setAccessible(true);
		SourceDataLine line = null;
		// Polls every 50 ms, up to five seconds, until the line of the static music exists and has
		// played some frames.
		for (int i = 0; i < 100 && (line == null || line.getLongFramePosition() == 0); i++) {
			Thread.sleep(50);
			line = (SourceDataLine) field(music.get(null), "sourceDataLine");
		}
		assertTrue(line.getLongFramePosition() > 0, "the music is written to the line");
	}

	private static Set<Thread> musicThreads() {
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue()).anyMatch(
				f -> f.getClassName().equals(Music.class.getName()) && f.getMethodName().equals("run"))).map(e -> e.getKey())
				.collect(Collectors.toSet());
	}

	@Test
	void musicPlayedAgainWhileFadingOutPlaysOnOneThreadAtFullVolume() throws Exception {
		Music music = new Music(Invasion.menuMusic, 1.0);
		Set<Thread> before = musicThreads();
		music.play();
		Thread.sleep(500);
		Set<Thread> first = musicThreads();
		first.removeAll(before);
		// Playing again right after stop must end the fading thread and put the volume back to
		// 1.0.
		music.stop();
		music.play();
		try {
			assertFalse(first.iterator().next().isAlive(), "the fading thread has ended");
			assertEquals(1.0, (double) field(music, "fadeOutVolume"));
		} finally {
			music.stop();
		}
	}

	@Test
	void spritesBuiltAtAPositionLoadTheirImagesFirst() throws Exception {
		for (Class<?> type : new Class<?>[] { WaspAlien.class, BigMandibleAlien.class, ExoSkeletonAlien.class, PincherClawAlien.class,
				SmallWingAlien.class, Bomb.class, TitleText.class }) {
			Field image = type.getDeclaredField(type == Bomb.class || type == TitleText.class ? "image" : "images");
			image.setAccessible(true);
			image.set(null, null);
		}
		Size display = new Size(800, 600);
		for (Sprite sprite : new Sprite[] { new WaspAlien(display, 10, 20), new BigMandibleAlien(display, 10, 20),
				new ExoSkeletonAlien(display, 10, 20), new PincherClawAlien(display, 10, 20), new SmallWingAlien(display, 10, 20),
				new Bomb(display, 10, 20), new GameOverText(display, 10, 20), new TitleText(display, 10, 20) }) {
			// The static image fields were emptied above, so getX2 equal to 10 plus the width
			// shows each constructor loaded its images before setting its bounds.
			assertEquals(10 + sprite.getWidth(), sprite.getX2(), sprite.getClass().getSimpleName());
		}
	}

	@Test
	void newGameMovesFiresAndScores() throws Exception {
		clickMenu(0);
		assertSame(invasion.gameView, invasion.currentView);
		int x = invasion.gameView.player.getX1();
		keys.keyPressed(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		tick(4);
		// Four ticks with Right held move the player 20 pixels, 5 a tick.
		assertEquals(x + 20, invasion.gameView.player.getX1());
		keys.keyReleased(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));

		keys.keyPressed(key(KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		for (int i = 0; i < 300 && invasion.score.getScore() == 0; i++) {
			Sprite alien = aliens().toArray()[0];
			// Each tick the player is centred under the first remaining alien while Control fires.
			// For example, an alien centre of 400 and a player width of 30 give x1 = 385.
			invasion.gameView.player.setX1(alien.getXCentre() - invasion.gameView.player.getWidth() / 2);
			tick(1);
		}
		assertTrue(invasion.score.getScore() > 0);
	}

	@Test
	void clearingTheWaveShowsWaveClearedThenANewWave() throws Exception {
		clickMenu(0);
		Sprite[] all = aliens().toArray();
		for (int i = 1; i < all.length; i++) {
			// All but the first alien are removed, so shooting that one alien clears the wave.
			aliens().remove((calvadex.samples.invasion.sprite.Alien) all[i]);
		}
		keys.keyPressed(key(KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		for (int i = 0; i < 500 && invasion.currentView == invasion.gameView; i++) {
			invasion.gameView.player.setX1(all[0].getXCentre() - invasion.gameView.player.getWidth() / 2);
			tick(1);
		}
		assertSame(invasion.waveClearedView, invasion.currentView);
		// After the wave-cleared view, a new wave as large as the first one must appear.
		tick(102);
		assertSame(invasion.gameView, invasion.currentView);
		assertEquals(all.length, aliens().size());
	}

	@Test
	void escapeShowsMenuAndContinueResumesTheSameWave() throws Exception {
		clickMenu(0);
		AlienCollection wave = aliens();
		invasion.acceptKeystroke(key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		tick(1);
		assertSame(invasion.menuView, invasion.currentView);
		clickMenu(1);
		assertSame(invasion.gameView, invasion.currentView);
		// The same AlienCollection shows the wave was resumed, not rebuilt.
		assertSame(wave, aliens());
	}

	@Test
	void losingShowsGameOverThenNameEntryThenTheSavedTable() throws Exception {
		clickMenu(0);
		invasion.score.add(500);
		Sprite alien = aliens().toArray()[0];
		// Putting the first alien on the player ends the game within two ticks.
		alien.setX1(invasion.gameView.player.getX1());
		alien.setY1(invasion.gameView.player.getY1());
		tick(2);
		assertSame(invasion.gameOverView, invasion.currentView);
		tick(102);
		assertSame(invasion.enterHighScoreView, invasion.currentView);
		// The typed 'a' and '1' are saved as "A1", so letters are stored in upper case.
		invasion.acceptKeystroke(key(KeyEvent.VK_A, 'a'));
		invasion.acceptKeystroke(key(KeyEvent.VK_1, '1'));
		invasion.acceptKeystroke(key(KeyEvent.VK_ENTER, '\n'));
		tick(1);
		assertSame(invasion.highScoreView, invasion.currentView);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("highscores.dat"))) {
			HighScoreEntry first = ((HighScoreEntry[]) in.readObject())[0];
			assertEquals("A1", first.getName());
			assertEquals(500, first.getScore());
		}
	}

	@Test
	void anEmptyNameStillPaintsTheTable() {
		invasion.gameView.prevScore = 100;
		// The score is set directly before an empty name is entered, and the table must still
		// render.
		invasion.playerNameEntered("");
		tick(1);
		assertSame(invasion.highScoreView, invasion.currentView);
		render();
	}

	@Test
	void instructionsAndHighScoresOpenAndAnyKeyReturns() {
		// Items 2 and 3, at y = 420 and 470, open the instructions and the high scores; a space
		// then returns to the menu.
		for (int item : new int[] { 2, 3 }) {
			clickMenu(item);
			View shown = invasion.currentView;
			assertSame(item == 2 ? invasion.instructionsView : invasion.highScoreView, shown);
			render();
			invasion.acceptKeystroke(key(KeyEvent.VK_SPACE, ' '));
			tick(1);
			assertSame(invasion.menuView, invasion.currentView);
		}
	}

	@Test
	void keyPTogglesThePerformanceOverlay() throws Exception {
		Interface overlay = (Interface) field(invasion, "performanceFrame");
		assertFalse(overlay.isVisible());
		invasion.acceptKeystroke(key(KeyEvent.VK_P, 'p'));
		assertTrue(overlay.isVisible());
		invasion.acceptKeystroke(key(KeyEvent.VK_P, 'p'));
		assertFalse(overlay.isVisible());
	}

	@Test
	void unknownLanguageShowsTheErrorDialog() throws Exception {
		// The second argument names a language with no file, so main shows an error dialog. main
		// runs on its own thread and is expected to end once the dialog is disposed.
		Thread main = new Thread(() -> Invasion.main(new String[] { "x", "fr" }));
		main.start();
		Dialog dialog = null;
		// Searches every window each 50 ms, up to five seconds, for the showing dialog with the
		// error title.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && "Error loading language file!".equals(((Dialog) w).getTitle())) {
					dialog = (Dialog) w;
				}
			}
		}
		// The static language is reset before asserting, so later tests get English even if this
		// one fails.
		Invasion.language = "eng";
		assertTrue(dialog != null, "the error dialog shows");
		dialog.dispose();
		main.join(5000);
		assertFalse(main.isAlive());
	}

	/**
	 * Run in its own JVM by exitEndsTheProgram: clicks Exit on the menu.
	 */
	public static void main(String[] args) throws Exception {
		loadDictionary();
		Invasion invasion = new Invasion(controler);
		invasion.logic();
		// (400, 520) is the centre of item 4, Exit. If the program keeps running after the click,
		// the text is printed and the exit code is 3.
		invasion.mouseClicked(400, 520, 1);
		System.out.println("still running");
		System.exit(3);
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Runs the main method above in a child JVM with the same classpath, since Exit ends the
		// whole process. Its error output is merged into the output read here.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				InvasionTest.class.getName()).redirectErrorStream(true).start();
		String printed = new String(child.getInputStream().readAllBytes());
		assertEquals(0, child.waitFor(), printed);
		assertFalse(printed.contains("still running"));
	}
}
