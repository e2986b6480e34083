package calvadex.gui.interfaces;

import calvadex.gui.WidgetAbstract;

/**
 * Base for panels that are widgets. Close and visibility requests are passed up to the parent.
 */
public abstract class PanelAbstract extends WidgetAbstract implements Panel {

    public void childCloseRequest() {
        if (getParent() != null) {
            getParent().childCloseRequest();
        }
    }

    /**
     * This changes no state here. It is only forwarded, and with no parent nothing happens.
     */
    public void setVisible(boolean visible) {
        if (getParent() != null) {
            getParent().setVisible(visible);
        }
    }
}
