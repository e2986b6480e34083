/*
 * Moving starfield drawn over a menu image. The constructor keeps half the requested stars and
 * doubles the speed, and update moves every star. paint draws the image first, then each star as a
 * gradient streak from its projected point toward the screen centre.
 */
package calvadex.samples.invasion.starfield;

import calvadex.samples.invasion.background.GameBackground;

import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public class StarFieldBackround {

    private Star[] stars;
    private int speed;

    private GameBackground background = new GameBackground(
	    "/calvadex/samples/invasion/image/menubackground.jpg");

    public StarFieldBackround(int noOfStars, int speed) {
	// Integer maths: 200 requested stars become 200 * 2 / 4 = 100.
	noOfStars = noOfStars * 2 / 4;
	speed = speed * 2;

	stars = new Star[noOfStars];

	for (int i = 0; i < noOfStars; i++) {
	    stars[i] = new Star();
	}
	this.speed = speed;
    }

    public void update() {
	for (Star star : stars) {
	    star.update(speed);
	}
    }

    public void paint(Graphics2D g) {

	background.paint(g);

	for (Star star : stars) {
	    int x = star.getProjectedX();
	    int y = star.getProjectedY();

	    g.setColor(star.getColor());

	    double size = star.getSize() / 2.0;

	    // Adding 400 and 300 moves the origin to the centre of an 800 by 600 area; the end point
	    // at 0.8 of the offset makes the streak point inward.
	    Point2D p1 = new Point2D.Double(x + 400, y + 300);
	    Point2D p2 = new Point2D.Double(x * 0.8 + 400, y * 0.8 + 300);

	    Paint p = new GradientPaint(p1, star.getColor(), p2, star
		    .getColorFadded());

	    g.setPaint(p);
	    // Width grows with size and distance from the centre: size 2.5 at distance 300 gives 1 +
	    // 2.5 = 3.5.
	    Stroke s = new BasicStroke((float) (1.0 + (size * Math
		    .sqrt(x * x + y * y)) / 300.0), BasicStroke.CAP_ROUND,
		    BasicStroke.JOIN_ROUND);
	    g.setStroke(s);
	    g.drawLine((int) p1.getX(), (int) p1.getY(), (int) p2.getX(),
		    (int) p2.getY());
	}
    }
}
