/*
 * Draws a solid frame of one colour and thickness, with equal insets on all four sides matching
 * the thickness.
 */
package calvadex.gui.widgets.border;

import calvadex.gui.Size;

import java.awt.Color;
import java.awt.Graphics2D;

public class BorderLine extends Border {

  private Color color;
  private int thickness;

  public BorderLine(Color color, int thickness)
  {
    setColor(color);
    setThickness(thickness);
  }

  protected void paintBorder(Graphics2D g)
  {
    g.setColor(color);
    Size size = getSize();

    // Top and bottom bands span the full width; the side bands start at y=1 and run height-2
    // pixels, filling between them when thickness is 1 and overlapping them when it is larger.
    g.fillRect(0, 0, size.getWidth(), getThickness());
    g.fillRect(0, size.getHeight() - getThickness(), size.getWidth(), getThickness());
    g.fillRect(0, 1, getThickness(), size.getHeight() - 2);
    g.fillRect(size.getWidth() - getThickness(), 1, getThickness(),
               size.getHeight() - 2);
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public Color getColor()
  {
    return color;
  }

  public void setThickness(int thickness)
  {
    invalidateLayout();
    this.thickness = thickness;
    setSetBorderSize(thickness, thickness, thickness, thickness);
  }

  public int getThickness()
  {
    return thickness;
  }
}
