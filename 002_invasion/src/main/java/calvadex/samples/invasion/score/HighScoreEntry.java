/*
 * Pairs a player name with a score, and is Serializable so that a table of entries can be written
 * and read back through object streams.
 */
package calvadex.samples.invasion.score;

import java.io.Serializable;

/**
 * One line of the high score table.
 */
public class HighScoreEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private int score;

	public HighScoreEntry(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() { return name; }

	public int getScore() { return score; }

}
