/*
 * An Applet implementation of Game whose game and mouse callbacks all do nothing, so the only
 * working code here is the configuration lookup in init. init reads the acceleration setting
 * through getConfiguration. getConfiguration builds one class-wide Properties object on its first
 * call and fills it from calvadex.properties, which the configuration tool writes. Later calls
 * return that same object.
 */
package calvadex;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppletGame extends Applet implements Game {

	private static final long serialVersionUID = 1L;

	enum AppletGame_Mode {
		CALVADEX_APPLETGAME_MODE_2D,
		CALVADEX_APPLETGAME_MODE_3D
	};
	
	private static final Logger log = Logger.getLogger(AppletGame.class.getName());
	
	/** properties configuration. If null, it will be initialized when getConfiguration() is called. */
	private static Properties configuration = null;
	
	public void init(String title) {
    	// The value is "2D" or "3D" when the configuration tool saved the file. With no file the
    	// lookup returns null, and "3D".equals(null) is false, so nothing is logged.
    	String accelerationType = getConfiguration().getProperty("calvadex.graphicsAcceleration");

    	if("3D".equals(accelerationType))
    		log.fine("Using 3D acceleration");
	}

	public void stop() {
		
	}
	
	public void paint(Graphics g) {
		
	}

	public boolean acceptKeystroke(KeyEvent stroke) {
		return false;
	}

	public void logic() {
		
	}

	public void render(Graphics2D g) {
		
	}
	
    public void mouseDoubleClicked(int x, int y, int button) {}
    public void mouseClicked(int x, int y, int button) {}
    public void mousePressed(int x, int y, int button) {}
    public void mouseReleased(int x, int y, int button) {}
    public void mouseWheelMoved(int x, int y, int rows) {}
    public void mouseMoved(int x, int y) {}

    
	private static Properties getConfiguration() {
		// The field is assigned before loading, so a failed load still leaves an empty Properties
		// object. Later calls then return it and never try to load again.
		if(configuration == null) {
			configuration = new Properties();
			try {
				loadConfiguration();
			} catch (FileNotFoundException e) {
				log.log(Level.WARNING, e.getMessage(), e);
			} catch (IOException e) {
				log.log(Level.WARNING, e.getMessage(), e);
			}
		}
		return configuration;
	}

	private static void loadConfiguration() throws FileNotFoundException, IOException {
		// A relative name, resolved against the process's working directory.
		File file = new File("calvadex.properties");
	
		// A missing file is not an error here: the properties simply stay empty.
		if(file.exists())
			try (FileInputStream input = new FileInputStream(file)) {
				configuration.load(input);
			}
	}		
}
