package calvadex;

/**
 * Gets the engine mode, that may be Development or Release 
 * 
 */
public class EngineModeManager 
{
	/**
	 * The mode is development until setEngineMode is called.
	 */
	public enum EngineMode 
	{
		CALVADEX_MODE_DEVELOPMENT,
		CALVADEX_MODE_RELEASE
	}

	/*------------------------------------------------------------------------*/
	/*                            Internal class usage 						  */
	/*------------------------------------------------------------------------*/

	/** Engine modes manager instance */
	private static EngineModeManager engineModeManagerInstance = null;

	/** Current engine mode selected */
	private EngineMode engineMode = EngineMode.CALVADEX_MODE_DEVELOPMENT;

	/*------------------------------------------------------------------------*/
	/*                            Public class usage  						  */
	/*------------------------------------------------------------------------*/
	
	/** Gets instance for this class 
	 *  @return class instance
	 */
	public static EngineModeManager getInstance() 
	{
		// Created lazily on the first call. The instance and its mode are shared by every caller
		// for the life of the class.
		if(engineModeManagerInstance == null)
			engineModeManagerInstance = new EngineModeManager();
		
		return engineModeManagerInstance;
	}
	
	/** Constructor is private to protect from class creation. Use getInstance instead */
	private EngineModeManager() 	{ }

	/** Gets current engine mode. It may be development or release 
	 * @return current engine mode
	 */
	public EngineMode getEngineMode() {
		return engineMode;
	}

	/** Sets current engine mode. It may be development or release 
	 * @param engineMode engine mode desired 
	 */
	public void setEngineMode(EngineMode engineMode) {
		// Null is accepted and stored, and getEngineMode then returns null.
		this.engineMode = engineMode;
	}
}
