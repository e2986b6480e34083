/*
 * Fills the widget's whole area with a two-colour linear gradient whose axis follows the chosen
 * direction. The GradientPaint is built on the first paint and cached. Every setter, and setSize,
 * clears that cache, so the next paint rebuilds it from the current colours, direction and size.
 */
package calvadex.gui.widgets.background;

import calvadex.gui.Constants;
import calvadex.gui.Size;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

public class BackgroundFade extends Background
{
  /**
   * Cached gradient; null means stale, and paint rebuilds it.
   */
  private Paint paint = null;

  private Color color_start;
  private Color color_finish;
  private Constants.Direction direction;


  public BackgroundFade(Color color_start, Color color_finish, Constants.Direction direction)
  {
    setColorStart(color_start);
    setColorFinish(color_finish);
    setDirection(direction);
  }

  @Override
  public void paint(Graphics2D g)
  {
    Size size = getSize();
    Paint my_paint = paint;
    if (paint == null)
    {
      // End points use width-1 and height-1 so the finish colour lands on the last pixel column or
      // row; for a 100x50 widget a horizontal fade runs from x=0 to x=99.
      if (direction == Constants.Direction.HORIZONTAL)
      {
        my_paint = new GradientPaint(0, 0, color_start, size.getWidth() - 1, 0, color_finish);
      }
      else if (direction == Constants.Direction.VERTICAL)
      {
        my_paint = new GradientPaint(0, 0, color_start, 0, size.getHeight() - 1, color_finish);
      }
      else if (direction == Constants.Direction.DIAGONAL_TOP_LEFT_BOTTOM_RIGHT)
      {
        my_paint = new GradientPaint(0, 0, color_start, size.getWidth() - 1, size.getHeight() - 1, color_finish);
      }
      else if (direction == Constants.Direction.DIAGONAL_TOP_RIGHT_BOTTOM_LEFT)
      {
        // Starts top-right and ends bottom-left.
        my_paint = new GradientPaint(size.getWidth() - 1, 0, color_start, 0, size.getHeight() - 1, color_finish);
      }
      else
      {
        // Any other direction value, including null, falls back to a horizontal fade.
        my_paint = new GradientPaint(0, 0, color_start, size.getWidth() - 1, 0, color_finish);
      }
      paint = my_paint;
    }

    g.setPaint(my_paint);
    g.fillRect(0, 0, size.getWidth(), size.getHeight());
  }

  public void setColorStart(Color color_start)
  {
    this.color_start = color_start;
    paint = null;
  }

  public Color getColorStart()
  {
    return color_start;
  }

  public void setColorFinish(Color color_finish)
  {
    this.color_finish = color_finish;
    paint = null;
  }

  public Color getColorFinish()
  {
    return color_finish;
  }

  public void setDirection(Constants.Direction direction)
  {
    this.direction = direction;
    paint = null;
  }

  public Constants.Direction getDirection()
  {
    return direction;
  }

  @Override
  public void setSize(Size size)
  {
    super.setSize(size);
    // The gradient end points depend on the size, so a resize must drop the cached paint.
    paint = null;
  }
}
