package calvadex.samples.invasion.score;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class implements a high-score 'table'.
 * High scores are maintained on disk in a binary (de)serialised format.
 */
public class HighScores {

	/**
	 * Stores the high score entries.
	 */
	private ArrayList<HighScoreEntry> highScoreEntries = new ArrayList<>(10);

	/**
	 * Font used to draw the high score categories.
	 */
	private Font headingFont = new Font("Arial", Font.BOLD, 48);

	/**
	 * Font used to draw the high score entries.
	 */
	private Font entryFont = new Font("Arial", Font.BOLD, 36);

	/**
	 * The size of the current display;
	 */
	private Size displaySize;

	/**
	 * Constructs a new high score repository.
	 * @param displaySize The size of the display on which
	 * high scores will be drawn.
	 */
	public HighScores(Size displaySize) throws NoSuchAlgorithmException, IOException, ClassNotFoundException {

		// This relative path resolves against the working directory.
		File file = new File("highscores.dat");
		// With no file, the table starts as ten placeholder entries scored 0. Nothing is written
		// to disk until the first add.
		if(!file.exists()) {
			for(int i=0;i<10;i++) {
				highScoreEntries.add(i, new HighScoreEntry("------", 0));
			}
		}
		else {
			// A stored file replaces the table entirely, and the file decides how many entries
			// there are.
			readFromFile();
		}
		
		// store the display size
		this.displaySize = displaySize;

	}

	/**
	 * Attempts to serialise the repository to disk.
	 * @throws IOException Thrown if there is a problem writing the file.
	 */
	private void writeToFile() throws IOException {

		FileOutputStream fileOutputStream = new FileOutputStream("highscores.dat");
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
		// Written as a single HighScoreEntry[], which is exactly the type readFromFile casts back.
		objectOutputStream.writeObject(highScoreEntries.toArray(new HighScoreEntry[0]));
		objectOutputStream.flush();
		objectOutputStream.close();
		fileOutputStream.close();
		
	}

	/**
	 * Attempts to read high score entries from disk.
	 * @throws IOException Thrown if there is a problem reading the file.
	 * @throws ClassNotFoundException Thrown if the class of a stored object cannot be found.
	 */
	private void readFromFile() throws IOException, ClassNotFoundException {

		FileInputStream fileInputStream = new FileInputStream("highscores.dat");
		ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
		HighScoreEntry[] entryArray = (HighScoreEntry[])objectInputStream.readObject();
		highScoreEntries.clear();
		for(int i=0;i<entryArray.length;i++) {
			highScoreEntries.add(entryArray[i]);
		}
		objectInputStream.close();
		fileInputStream.close();

	}

	/**
	 * Adds a new score to the high score table.
	 * @param name The name to be associated with the score.
	 * @param score The new score to add.
	 */
	public void add(String name, int score) throws IOException {

		// This assumes at least 10 entries, because get(i) is called for indices 0..9.
		for(int i=0;i<10;i++) {
			// A strict greater-than means a score equal to an existing entry is placed below it.
			if(score>highScoreEntries.get(i).getScore()) {
				highScoreEntries.add(i, new HighScoreEntry(name, score));
				// The insert grows the list to 11 entries, so removing index 10 drops the previous
				// last place and keeps the size at 10.
				highScoreEntries.remove(10);
				writeToFile();
				break;
			}
		}

	}

	/**
	 * Allows external classes to determine if a player's score constitutes
	 * the beginning of a new high score.
	 * @return Returns true if the score is higher than at least the lowest
	 * entry on the table.
	 */
	public boolean isHighScore(int score) {

		// Index 9 is the lowest entry. The strict comparison agrees with add, so a score that only
		// ties last place is not a high score.
		if(score>highScoreEntries.get(9).getScore()) {
			return(true);
		}
		else {
			return(false);
		}

	}

	/**
	 * Draws the high score repository to the specified graphics context.
	 * @param graphics The graphics context.
	 */
	public void paint(Graphics2D graphics) {

		String hs = Invasion.dictionary.getProperty("game.high_scores");
		AttributedString attributedString = new AttributedString(hs);
		attributedString.addAttribute(TextAttribute.FONT, headingFont);
		attributedString.addAttribute(TextAttribute.FOREGROUND, Color.yellow);
		int headingX = (displaySize.getWidth()/2) - (graphics.getFontMetrics(headingFont).stringWidth(hs)/2);
		graphics.drawString(attributedString.getIterator(), headingX, 50);

		// now draw each and every entry
		int entryY = 80;
		FontMetrics entryFontMetrics = graphics.getFontMetrics(entryFont);
		Iterator<HighScoreEntry> iterator = highScoreEntries.iterator();
		while(iterator.hasNext()) {

			HighScoreEntry entry = iterator.next();
			int score = entry.getScore();
			String entryString = entry.getName();

			// A player's name should appear on the left, and their score should appear on the right.
			int scoreCharLen = (score!=0) ? (int)Math.log10(score) : 0;
			String scoreString = "";
			for(int i=1;i<7-scoreCharLen;i++) {
				scoreString += "0";
			}
			scoreString += score;

			// An empty name is drawn as a space: an empty AttributedString cannot take attributes.
			AttributedString attributedEntryString = new AttributedString(entryString.isEmpty() ? " " : entryString);
			attributedEntryString.addAttribute(TextAttribute.FONT, entryFont);
			attributedEntryString.addAttribute(TextAttribute.FOREGROUND, Color.cyan);
			int entryX = displaySize.getWidth()/4;
			// The y position advances before drawing, so the first entry's baseline is 80 plus one
			// line height below the heading.
			entryY += entryFontMetrics.getHeight();
			graphics.drawString(attributedEntryString.getIterator(), entryX, entryY);

			AttributedString attributedScoreString = new AttributedString(scoreString);
			attributedScoreString.addAttribute(TextAttribute.FONT, entryFont);
			attributedScoreString.addAttribute(TextAttribute.FOREGROUND, Color.cyan);
			// Scores are right-aligned at three quarters of the width, while names are
			// left-aligned at one quarter.
			entryX = (displaySize.getWidth()*3)/4 - (entryFontMetrics.stringWidth(scoreString));
			graphics.drawString(attributedScoreString.getIterator(), entryX, entryY);

		}

	}

	/**
	 * Running this overwrites highscores.dat in the working directory.
	 */
	public static final void main(String[] args) throws NoSuchAlgorithmException, IOException, ClassNotFoundException {

		HighScores highScores = new HighScores(Invasion.DISPLAY_SIZE);
		highScores.add("Player 1", 1000);
		highScores.add("Player 2", 100);
		highScores.add("Player 3", 5000);
		highScores.add("Player 4", 8000);
		highScores.add("Player 5", 50);
		highScores.add("Player 6", 2000);
		highScores.add("Player 7", 3000);
		highScores.add("Player 8", 4000);
		highScores.add("Player 9", 5000);
		highScores.add("Player 10", 30000);
		highScores.add("Player 11", 670000);
		// Starting with no file, the 50 is pushed off the table and the lowest remaining score is
		// 100. This line therefore prints false and the next prints true.
		System.out.println(highScores.isHighScore(100));
		System.out.println(highScores.isHighScore(800000));
		highScores.writeToFile();
		highScores.readFromFile();

		System.out.println("Done");
		System.exit(0);

	}

}
