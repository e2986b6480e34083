/*
 * Lazily created singleton that caches one actor per directory key. The first request for a
 * directory creates an empty actor and binds it, with the directory string, as the BeanShell
 * variables actor and actorDirectory. It then runs build.bsh under that directory, loaded from the
 * system class path, and caches the actor even when binding or the script failed. Later requests
 * return the cached object until removeActor drops it.
 */
package calvadex.isometric.entities;

import bsh.EvalError;
import bsh.Interpreter;

import java.io.InputStreamReader;
import java.util.HashMap;

public class IsometricActorManager
{
	//Singleton to provide unique access point 
	private static IsometricActorManager actorManagerInstance = null;

	private HashMap<String, IsometricActor> map;

	//Singleton
	public static IsometricActorManager getInstance()
	{
		if(IsometricActorManager.actorManagerInstance == null)
		{
			System.out.print("Creating initial actorManagerInstance...");
			IsometricActorManager.actorManagerInstance = new IsometricActorManager();
			System.out.println("done");
		}
		return IsometricActorManager.actorManagerInstance;
	}

	private IsometricActorManager()
	{
		this.map = new HashMap<String, IsometricActor>();
	}

	public IsometricActor getActor(String actorDirectory)
	{
		IsometricActor actor = null;
		if(!this.map.containsKey(actorDirectory)) //Not found
		{
			actor = new IsometricActor();

			Interpreter actorInterpreter = new Interpreter();  // Construct an interpreter

			try {
				actorInterpreter.set("actor", actor);
				actorInterpreter.set("actorDirectory", actorDirectory);

				
			} catch (EvalError e) {
				e.printStackTrace();
			}

	        InputStreamReader isReader = null;
	    	try {
	    	     // If the script is not found, the stream is null and InputStreamReader throws
	    	     // NullPointerException, which the catch below prints.
	    	     isReader= new InputStreamReader(ClassLoader.getSystemResourceAsStream(actorDirectory+"/build.bsh"));
	    		actorInterpreter.eval(isReader);
	    	} catch (Exception e) {
				e.printStackTrace();
			}	    		    	

			// A failed load is cached too, so it is not retried until removeActor is called.
			this.map.put(actorDirectory, actor);
		}
		else
		{
			actor = this.map.get(actorDirectory);
		}

		return actor;
	}

	public void removeActor(String actorDirectory)
	{
		if(this.map.containsKey(actorDirectory)) this.map.remove(actorDirectory);
	}
}
