/*
 * Fills the widget's whole area with one solid colour, read through getColor so a subclass
 * overriding it changes the fill.
 */
package calvadex.gui.widgets.background;

import calvadex.gui.Size;

import java.awt.Color;
import java.awt.Graphics2D;

public class BackgroundPlain extends Background
{
  private Color color;

  public BackgroundPlain(Color color)
  {
    setColor(color);
  }

  @Override
  public void paint(Graphics2D g)
  {
    g.setColor(getColor());

    Size size = getSize();
    g.fillRect(0, 0, size.getWidth(), size.getHeight());
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public Color getColor()
  {
    return color;
  }
}
