/*
 * Ridge border with its light and dark shades swapped, so it looks sunken.
 */
package calvadex.gui.widgets.border;

import java.awt.Color;

public class BorderGroove extends BorderRidge
{
  public BorderGroove(Color color)
  {
    super(color, true);
  }
}
