/*
 * Draws a two-pixel ridge inside two-pixel insets from the brighter and darker shades of a base
 * colour, or a groove when built as an indent, which swaps the shades.
 */
package calvadex.gui.widgets.border;

import calvadex.gui.Size;

import java.awt.Color;
import java.awt.Graphics2D;

public class BorderRidge extends Border
{
  private Color color;
  private Color color_tl;
  private Color color_br;
  private boolean indent = false;

  public BorderRidge(Color color)
  {
    this(color, false);
  }

  protected BorderRidge(Color color, boolean indent)
  {
    this.indent = indent;
    setColor(color);

    setSetBorderSize(2, 2, 2, 2);
  }

  @Override
  protected void paintBorder(Graphics2D g)
  {
    Size size = getSize();
    // The first shade draws the outer top and left lines and the inner bottom and right lines; the
    // second draws the others, so each side shows both shades.
    g.setColor(color_tl);
    g.fillRect(0, 0, size.getWidth(), 1);
    g.fillRect(0, 0, 1, size.getHeight());
    g.fillRect(1, size.getHeight() - 2, size.getWidth() - 2, 1);
    g.fillRect(size.getWidth() - 2, 1, 1, size.getHeight() - 2);

    g.setColor(color_br);
    g.fillRect(0, size.getHeight() - 1, size.getWidth(), 1);
    g.fillRect(size.getWidth() - 1, 0, 1, size.getHeight());
    g.fillRect(1, 1, size.getWidth() - 2, 1);
    g.fillRect(1, 1, 1, size.getHeight() - 2);
  }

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
