package calvadex.samples.invasion.score;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.gui.Size;
import java.io.File;
import org.junit.jupiter.api.Test;

class HighScoresTest {

	@Test
	void addedEntryIsReadBackFromFile() throws Exception {
		new File("highscores.dat").delete();
		HighScores scores = new HighScores(new Size(800, 600));
		assertTrue(scores.isHighScore(1));
		scores.add("ANNA", 1500);

		HighScores reread = new HighScores(new Size(800, 600));
		for (int i = 0; i < 9; i++) {
			reread.add("X", 1500);
		}
		// The table is full of 1500s now, so a tie is no longer a high score.
		assertFalse(new HighScores(new Size(800, 600)).isHighScore(1500));
	}
}
