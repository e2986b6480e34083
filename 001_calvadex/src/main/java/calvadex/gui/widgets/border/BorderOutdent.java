/*
 * Draws a one-pixel bevel inside one-pixel insets. Top and left edges use a brighter shade of the
 * base colour and bottom and right a darker one, or the reverse when built as an indent.
 */
package calvadex.gui.widgets.border;

import calvadex.gui.Size;

import java.awt.Color;
import java.awt.Graphics2D;

public class BorderOutdent extends Border
{
  private Color color;
  private Color color_tl;
  private Color color_br;
  private int thickness = 1;
  private boolean indent = false;

  public BorderOutdent(Color color)
  {
    this(color, false);
  }

  protected BorderOutdent(Color color, boolean indent)
  {
    this.indent = indent;
    setColor(color);

    setSetBorderSize(1, 1, 1, 1);
  }

  @Override
  protected void paintBorder(Graphics2D g)
  {
    g.setColor(color_tl);

    Size size = getSize();
    g.fillRect(0, 0, size.getWidth(), thickness);
    g.fillRect(0, 0, thickness, size.getHeight());

    g.setColor(color_br);
    g.fillRect(0, size.getHeight() - thickness, size.getWidth(), thickness);
    g.fillRect(size.getWidth() - thickness, 0, thickness, size.getHeight());
  }

  /**
   * Shades are derived here, once per colour change, with Color.brighter and darker, so paint only
   * reads them.
   */
  public void setColor(Color color)
  {
    this.color = color;
    if (indent)
    {
      color_tl = color.darker();
      color_br = color.brighter();
    }
    else
    {
      color_tl = color.brighter();
      color_br = color.darker();
    }
  }

  public Color getColor()
  {
    return color;
  }
}
