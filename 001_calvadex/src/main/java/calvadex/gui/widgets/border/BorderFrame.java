/*
 * Paints a filled, optionally rounded shape and then its outline over the whole widget. drawBefore
 * is set so the child is drawn on top. Insets stay zero until setSetBorderSize is called.
 */
package calvadex.gui.widgets.border;

import calvadex.gui.Size;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class BorderFrame extends Border
{
  private Color color;
  private Color frameColor;

  private Stroke frameStroke = null;

  private int frameCorner;
  private int frameLineSize;

  public BorderFrame(Color color, Color frameColor, int frameLineSize, int frameCorner)
  {
    this.color = color;
    this.frameColor = frameColor;
    this.frameLineSize = frameLineSize;
    // Doubled because the round-rect calls take arc diameters.
    this.frameCorner = frameCorner * 2;

    frameStroke = new BasicStroke(frameLineSize);

    setDrawBefore(true);
  }

  @Override
  public void paintBorder(Graphics2D g)
  {
    g.setColor(color);

    Size size = getSize();

    if (frameCorner > 0)
    {
      // The shape width is reduced by line size minus one; with line size 3, a 100-wide widget
      // gets a 98-wide shape starting at x=0.
      g.fillRoundRect(0, 0, size.getWidth() - frameLineSize + 1, size.getHeight() - frameLineSize + 1, frameCorner, frameCorner);
    }
    else
    {
      g.fillRect(0, 0, size.getWidth() - frameLineSize + 1, size.getHeight() - frameLineSize + 1);
    }

    Stroke old_stroke = g.getStroke();
    g.setColor(frameColor);
    g.setStroke(frameStroke);

    if (frameCorner > 0)
    {
      g.drawRoundRect(0, 0, size.getWidth() - frameLineSize + 1, size.getHeight() - frameLineSize + 1, frameCorner, frameCorner);
    }
    else
    {
      g.drawRect(0, 0, size.getWidth() - frameLineSize + 1, size.getHeight() - frameLineSize + 1);
    }

    g.setStroke(old_stroke);
  }

  @Override
  public void setSetBorderSize(int top, int left, int right, int bottom)
  {
    super.setSetBorderSize(top, left, right, bottom);
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public Color getColor()
  {
    return color;
  }

  public void setFrameColor(Color frameColor)
  {
    this.frameColor = frameColor;
  }
}
