/*
 * Shows the game-over image over the moving starfield. After a fixed wait it switches to name
 * entry if the score is a high score, or to the menu otherwise, and then resets the game.
 */
package calvadex.samples.invasion.views;

import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.text.GameOverText;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class GameOverView extends ViewAbstract {
    private Invasion invasion;

    private GameOverText gameOverText = new GameOverText(Invasion.DISPLAY_SIZE);

    private int gameOverWaitCount = 0;

    public GameOverView(Invasion invasion) {
	this.invasion = invasion;
    }

    public boolean acceptKeystroke(KeyEvent pKeyEvent) {
	return false;
    }

    public void logic() {
	gameOverWaitCount++;
	// The count passes 100 on the 101st tick and is set back to zero, so a later game over waits
	// the full time again.
	if (gameOverWaitCount > 100) {
	    gameOverWaitCount = 0;

	    // The next view is chosen from the score before resetGame runs.
	    if (invasion.highScores.isHighScore(invasion.score.getScore())) {
		invasion.changeView(invasion.enterHighScoreView);
	    } else {
		invasion.changeView(invasion.menuView);
	    }

	    invasion.resetGame();
	}

	invasion.starField.update();
    }

    public void render(Graphics2D graphics) {
	graphics.setColor(Invasion.BACKGROUND_COLOR);
	graphics.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());

	invasion.starField.paint(graphics);

	gameOverText.paint(graphics);

    }

    public void mouseClicked(int x, int y, int button) {
    }

    public void mouseMoved(int x, int y) {
    }

}
