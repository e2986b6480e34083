package calvadex;

/**
 * These are compile-time constants, so code guarded by a false flag is compiled out.
 */
public class Cfg {
	/** debug code Finest statements */
	public static final boolean DEBUG_FINEST = true;
	/** debug code Finer statements */
	public static final boolean DEBUG_FINER = true;
	/** <p>a global debug. Use <code> if(Cfg.DEBUG) doSomething()</code> </p> */
	public static final boolean DEBUG = true;
}
