/*
 * Reserves blank insets around its child; the constructor takes left first, then top.
 */
package calvadex.gui.widgets.border;

import java.awt.Graphics2D;

public class BorderEmpty extends Border
{
  public BorderEmpty(int left, int top, int right, int bottom)
  {
    setSetBorderSize(top, left, right, bottom);
  }

  protected void paintBorder(Graphics2D g)
  {
  }
}
