/*
 * Paints a filled shape, rounded when a corner is given, then strokes its outline in a second
 * colour, restoring the caller's stroke afterwards.
 */
package calvadex.gui.widgets.background;

import calvadex.gui.Size;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class BackgroundFrame extends Background
{
  private Color color;
  private Color frameColor;

  private Stroke frameStroke = null;

  private int frameCorner;
  private int tl;
  private int br;

  public BackgroundFrame(Color color, Color frameColor, int frameLineSize, int frameCorner)
  {
    this.color = color;
    this.frameColor = frameColor;
    // Stored doubled because the round-rect calls take arc diameters.
    this.frameCorner = frameCorner * 2;

    frameStroke = new BasicStroke(frameLineSize);
    // tl insets the shape by half the line width so the stroke, centred on the outline, stays
    // inside the widget; br removes that inset on both sides plus one. With line size 4, tl=2 and
    // br=5, so a 100-wide widget gets a 95-wide shape at x=2, stroked out to x=99.
    tl = frameLineSize / 2;
    br = tl + tl + 1;
  }

  @Override
  public void paint(Graphics2D g)
  {
    g.setColor(color);

    Size size = getSize();
    if (frameCorner > 0)
    {
      g.fillRoundRect(tl, tl, size.getWidth() - br, size.getHeight() - br, frameCorner, frameCorner);
    }
    else
    {
      g.fillRect(tl, tl, size.getWidth() - br, size.getHeight() - br);
    }

    Stroke old_stroke = g.getStroke();
    g.setColor(frameColor);
    g.setStroke(frameStroke);

    if (frameCorner > 0)
    {
      g.drawRoundRect(tl, tl, size.getWidth() - br, size.getHeight() - br, frameCorner, frameCorner);
    }
    else
    {
      g.drawRect(tl, tl, size.getWidth() - br, size.getHeight() - br);
    }

    g.setStroke(old_stroke);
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

  public Color getFrameColor()
  {
    return frameColor;
  }
}
