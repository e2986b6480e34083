/*
 * A step-by-step panel that switches between four cards in a CardLayout. Use picks 2D or 3D
 * acceleration and full-screen mode. Card lists the screen devices that support full screen. Mode
 * lists the chosen device's display modes, filtered by size and colour depth. Info shows a
 * summary. Every button sends its event to doAction on a later turn of the event queue, and
 * doAction picks the next card. A windowed choice goes straight from Use to Info.
 * writeVideoConfigProperties reads the widgets as they currently stand when Config saves.
 */
package calvadex.config;

import calvadex.gui.Size;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class VideoConfigPanel extends JPanel implements ActionListener {

  /**
   * Taken once at construction; build lists its screen devices only once, so devices added later
   * don't appear.
   */
  private GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();

  private JPanel use = new JPanel(new BorderLayout());
  private JPanel card = new JPanel(new BorderLayout());
  private JPanel mode = new JPanel(new BorderLayout());
  private JPanel info = new JPanel(new BorderLayout());

  private CardLayout centerLayout = new CardLayout();
  private JPanel center = new JPanel(centerLayout); 

  /**
   * Replaced in build by a combo box filled with the full-screen-capable devices.
   */
  private JComboBox cards = new JComboBox();
  /**
   * Replaced on every visit to the Mode step. Before the first visit it is this empty box, whose
   * selection is null, so the saved mode is an empty string.
   */
  private JComboBox modes = new JComboBox();
  private JCheckBox fullscreen = new JCheckBox("Fullscreen");
  
  private JRadioButton use2D = new JRadioButton("Use 2D Acceleration");
  private JRadioButton use3D = new JRadioButton("Use 3D Acceleration");
  
  private JButton useNext = new JButton("Next");
  private JButton cardPrevios = new JButton("Prev");
  private JButton cardNext = new JButton("Next");
  private JButton modeNext = new JButton("Next");
  private JButton modePrevios = new JButton("Prev");
  private JButton restart = new JButton("Restart");

  private JLabel cardLabel = new JLabel("Card");
  private JLabel modeLabel = new JLabel("Mode");
  private JLabel accelerationLabel = new JLabel("");

  /**
   * The box now shown in the mode panel. It is kept so the next visit can remove it; otherwise
   * each visit would stack one more combo box.
   */
  private Box modesBox;


  /**
   * Set through Config.setModeSizeLimits and read only when the Mode step is built, so a change
   * applies from the next visit on.
   */
  private HashSet<Size> modeSizeLimits = null;
  /**
   * The default of 0 lets every mode through the colour-depth test.
   */
  private int minColorDepth = 0;

  public VideoConfigPanel() {
    super(new BorderLayout());
    // The group allows at most one of the two choices, but neither starts selected, which is why
    // doAction checks for a selection on Next.
    ButtonGroup usesGroup = new ButtonGroup();
    usesGroup.add(use3D);
    usesGroup.add(use2D);
    build();
  }

  private void build() {
    add(new JLabel("Graphics Configuration"), BorderLayout.NORTH);
    add(center, BorderLayout.CENTER);

    use.setBorder(BorderFactory.createTitledBorder("Graphics Configuration")); 
    Box useButtons = new Box(BoxLayout.X_AXIS);
    useButtons.add(useNext);

    JPanel p = new JPanel(new BorderLayout());
    p.add(useButtons, BorderLayout.EAST);

    Box usesBox = new Box(BoxLayout.Y_AXIS);
    usesBox.add(use2D);
    usesBox.add(use3D);
    usesBox.add(fullscreen);
    
    use.add(p, BorderLayout.SOUTH);
    use.add(usesBox, BorderLayout.NORTH);
    
    useNext.addActionListener(this);

    GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
    Vector<Card> devicesVector = new Vector<Card>();
    for(GraphicsDevice g : devices) {
      // Devices that can't go full screen are left out, so the list can be empty.
      if(g.isFullScreenSupported()) {
        devicesVector.add(new Card(g));
      }
    }
    cards = new JComboBox(devicesVector);
    card.setBorder(BorderFactory.createTitledBorder("Graphics Card"));
    Box cardButtons = new Box(BoxLayout.X_AXIS);
    cardButtons.add(cardPrevios);
    cardButtons.add(cardNext);
    p = new JPanel(new BorderLayout());
    p.add(cardButtons, BorderLayout.EAST);
    card.add(p, BorderLayout.SOUTH);
    card.add(cards, BorderLayout.NORTH);

    cardPrevios.addActionListener(this);
    cardNext.addActionListener(this);

    mode.setBorder(BorderFactory.createTitledBorder("Graphics Mode"));
    Box modeButtons = new Box(BoxLayout.X_AXIS);
    modeButtons.add(modePrevios);
    modeButtons.add(modeNext);
    p = new JPanel(new BorderLayout());
    p.add(modeButtons, BorderLayout.EAST);
    mode.add(p, BorderLayout.SOUTH);

    modePrevios.addActionListener(this);
    modeNext.addActionListener(this);

    info.setBorder(BorderFactory.createTitledBorder("Graphics Config"));
    Box infoBox = new Box(BoxLayout.Y_AXIS);
    infoBox.add(accelerationLabel);
    infoBox.add(cardLabel);
    infoBox.add(modeLabel);
    Box infoButtons = new Box(BoxLayout.X_AXIS);
    infoButtons.add(restart);
    p = new JPanel(new BorderLayout());
    p.add(infoButtons, BorderLayout.EAST);
    info.add(infoBox, BorderLayout.NORTH);
    info.add(p, BorderLayout.SOUTH);

    restart.addActionListener(this);

    // These names are the keys the changeTo methods pass to show. CardLayout displays the first
    // card added, so the panel opens on Use.
    center.add(use, "Use");
    center.add(card, "Card");
    center.add(mode, "Mode");
    center.add(info, "Info");

		// Fixed at 300x150 pixels, both as the minimum and the preferred size.
		Dimension size = new Dimension(300, 150);
		setMinimumSize(size);
		setPreferredSize(size);

  }

  public void actionPerformed(final ActionEvent e) {
    // Handling is put off to a later event-queue turn, after the current event has finished
    // dispatching.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        doAction(e);
      }
    });
  }

  /**
   * The routes are: Use Next to Info (windowed) or Card (full screen), Card Prev to Use, Card Next
   * to Mode, Mode Prev to Card, Mode Next to Info, and Restart to Use. Sources not listed are
   * ignored.
   */
  private void doAction(ActionEvent e) {
    if(e.getSource() == useNext) {
      if(!use2D.isSelected() && !use3D.isSelected()) {
        JOptionPane.showMessageDialog(this, "Please choose a type of acceleration.");
        return;
      }
      if(!fullscreen.isSelected())
        changeToInfo();
      else
        changeToCard();
    }
    else if(e.getSource() == cardPrevios) {
      changeToUse();
    }
    else if(e.getSource() == cardNext) {
      // With no device able to go full screen the card list is empty, as the mode list can be.
      if(cards.getSelectedItem() != null)
        changeToMode();
      else
        JOptionPane.showMessageDialog(this, "Please select a card.");
    }
    else if(e.getSource() == modePrevios) {
      changeToCard();
    }
    else if(e.getSource() == restart) {
      changeToUse();
    }
    else if(e.getSource() == modeNext) {
      if(modes.getSelectedItem() != null)
        changeToInfo();
      else
        JOptionPane.showMessageDialog(this, "Please select a mode.");
    }
  }

  private void changeToCard() {
    centerLayout.show(center, "Card");
  }

  private void changeToUse() {
    centerLayout.show(center, "Use");
  }

  private void changeToInfo() {
    // 3D is reported whenever 2D is not selected.
    accelerationLabel.setText("Acceleration:  " + (use2D.isSelected() ? "2D" : "3D"));
    if(fullscreen.isSelected()) {
      cardLabel.setText("Card:  " + cards.getSelectedItem().toString());
      modeLabel.setText("Mode:  " + (modes.getSelectedItem() != null && fullscreen.isSelected() ? 
                                      modes.getSelectedItem().toString() : "No mode"));
    }
    else {
      // Windowed mode shows fixed text in place of the device and mode, since neither step was
      // visited.
      cardLabel.setText("Card:  " + "Same as desktop");
      modeLabel.setText("Mode:  " + "Windowed");
    }
    centerLayout.show(center, "Info");
  }

  private void changeToMode() {
    Card card = (Card)cards.getSelectedItem();   
    // Every mode the chosen device reports, before the size and depth filters.
    DisplayMode[] displayModes = card.gd.getDisplayModes();
    Vector<String> modesVector = new Vector<String>();
    for(DisplayMode m:displayModes) {
      // A null modeSizeLimits means no size filter, and matching relies on Size's equals and
      // hashCode. Modes reporting DisplayMode.BIT_DEPTH_MULTI (-1) offer several depths and pass
      // any minimum.
      if((modeSizeLimits == null || modeSizeLimits.contains(new Size(m.getWidth(), m.getHeight()))) &&
         (m.getBitDepth() >= minColorDepth || m.getBitDepth() == DisplayMode.BIT_DEPTH_MULTI)) {
        // Example: a 1024 by 768 mode at depth 32 and 60 Hz becomes "1024,768,32@60". This string
        // is saved as calvadex.graphicsMode.
        modesVector.add(m.getWidth() + "," + m.getHeight() + "," +
                        m.getBitDepth() + "@" + m.getRefreshRate());
      }
    }
    // Removes the previous visit's combo box before adding the new one.
    if(modesBox != null)
      mode.remove(modesBox);

    modesBox = new Box(BoxLayout.Y_AXIS);
    modes = new JComboBox(modesVector);
    modesBox.add(modes);
    mode.add(modesBox, BorderLayout.NORTH);

    // A new list appears each time this step is entered, so an earlier mode selection is not kept.
    centerLayout.show(center, "Mode");
  }

  public void setModeSizeLimits(HashSet<Size> modeSizeLimits) {
    this.modeSizeLimits = modeSizeLimits;
  }

  public HashSet<Size> getModeSizeLimits() {
    return modeSizeLimits;
  }

  public void setMinColorDepth(int minColourDepth) {
    this.minColorDepth = minColourDepth;
  }

  public int getMinColorDepth() {
    return minColorDepth;
  }

  /**
   * Wraps a GraphicsDevice so the combo box lists it by the device's toString. The saved device name
   * is its ID string, which GameControler matches.
   */
  class Card {
    private GraphicsDevice gd;

    Card(GraphicsDevice gd) {
      this.gd = gd;
    }

    public String toString() {
      return gd.toString();
    }
  }

  public void writeVideoConfigProperties(Properties vcp) {
    // Device and mode are written only for full screen, so a windowed save leaves both keys out of
    // the file.
    if(fullscreen.isSelected()) {
      // The device's ID string, or an empty string when no device is selected.
      vcp.setProperty("calvadex.graphicsDevice",
                      cards.getSelectedItem() == null ? "" : ((Card)cards.getSelectedItem()).gd.getIDstring());
      vcp.setProperty("calvadex.graphicsMode", 
                      modes.getSelectedItem() == null ? "" : modes.getSelectedItem().toString());
    }

    // Written as "3D" whenever 2D is not selected, including when neither button is selected.
    vcp.setProperty("calvadex.graphicsAcceleration", use2D.isSelected() ? "2D" : "3D");
    vcp.setProperty("calvadex.fullScreen", fullscreen.isSelected() ? "true" : "false");
  }

}
