/*
 * Outdent border with darker top-left and brighter bottom-right edges.
 */
package calvadex.gui.widgets.border;

import java.awt.Color;

public class BorderIndent extends BorderOutdent
{
  public BorderIndent(Color color)
  {
    super(color, true);
  }
}
