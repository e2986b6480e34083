/*
 * A Swing window for editing the engine's settings and saving them to calvadex.properties, which
 * AppletGame reads. start builds three tabs, but only Graphics holds controls; Sound and Input are
 * empty panels. Pressing Save gathers properties from VideoConfigPanel and writes the file. Size
 * limits and the minimum colour depth are passed to that panel, and they only take effect if set
 * before the user reaches its mode step.
 */
package calvadex.config;

import calvadex.gui.Size;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class Config extends JFrame implements ActionListener {

  public JTabbedPane configs = new JTabbedPane();
  public VideoConfigPanel videoConfigPanel = new VideoConfigPanel();
  public JButton saveButton = new JButton("Save");

  public Config() {
    super("CalvaDex Configuration");
  }

  public void start() {
    JPanel panel = new JPanel(new BorderLayout());

    configs.add(videoConfigPanel, "Graphics");
    configs.add(new JPanel(), "Sound");
    configs.add(new JPanel(), "Input");
    panel.add(configs, BorderLayout.CENTER);

    JPanel p = new JPanel(new BorderLayout());
    p.add(saveButton, BorderLayout.EAST);
    panel.add(p, BorderLayout.SOUTH);

    add(panel);

    saveButton.addActionListener(this);

    // Closing this window ends the whole JVM.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setVisible(true);
    pack();
  }

  public void setModeSizeLimits(HashSet<Size> modeSizeLimits) {
    videoConfigPanel.setModeSizeLimits(modeSizeLimits);
  }

  public void setMinColorDepth(int minColourDepth) {
    videoConfigPanel.setMinColorDepth(minColourDepth);
  }

  /**
   * A fresh Properties object each time, so the saved file holds only the keys the video panel
   * writes, and earlier keys are dropped.
   */
  public void actionPerformed(ActionEvent e) {
    Properties props = new Properties();
    videoConfigPanel.writeVideoConfigProperties(props);
    try {
      File file = new File("calvadex.properties");
      FileOutputStream out = new FileOutputStream(file);
      props.store(out, "Created on " + new Date());
      out.close();

      JOptionPane.showMessageDialog(null, "Config has been saved");
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  
  }

  public static void main(String[] args) {
    try {
      // If the system look and feel can't be set, the exception is printed and Swing's default
      // look is used.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }catch(Exception ex) {
      System.out.println(ex);
    }
    Config config = new Config();
    config.start();
  }

}
