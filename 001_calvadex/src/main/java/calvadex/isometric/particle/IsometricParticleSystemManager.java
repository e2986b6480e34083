/*
 * Holds particle systems, dropping expired ones and updating the rest each frame.
 */
package calvadex.isometric.particle;

import java.util.ArrayList;

public class IsometricParticleSystemManager {
	private ArrayList<IsometricParticleSystem> systemsList;
	
	public IsometricParticleSystemManager() { systemsList = new ArrayList<IsometricParticleSystem>(); }
	
	/**
	 * Expired systems are removed before updating, so one that expires during this update is
	 * dropped on the next call.
	 */
	public void update(float timeElapsed) {
		for(int i = 0; i < systemsList.size(); ++i)
			if(systemsList.get(i).getExpired()) systemsList.remove(i--);
		
		for(int i = 0; i < systemsList.size(); ++i)
			systemsList.get(i).update(timeElapsed);
	}

	public void addSystem(IsometricParticleSystem system) {
		if(system != null) systemsList.add(system);
		else System.out.println("IsometricParticleSystemManager::warning [added a null system!]");
	}
	
	/**
	 * Removes only the first entry that is the same object.
	 */
	public void removeSystem(IsometricParticleSystem system) {
		for(int i = 0; i < systemsList.size(); ++i)
			if(system == systemsList.get(i)) {
				systemsList.remove(i);
				return;
			}
	}
	
	public ArrayList<IsometricParticleSystem> getSystemsList() { return systemsList; }
}
