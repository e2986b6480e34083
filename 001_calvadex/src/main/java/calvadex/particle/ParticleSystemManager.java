package calvadex.particle;

import calvadex.particle.advanced.AdvancedParticleSystem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton holding four draw layers, each with a list of plain systems and a list of advanced
 * systems. update runs the layers from background to foreground last, with plain systems before
 * advanced ones within a layer.
 */
public class ParticleSystemManager 
{	
    
    //use priorities for now, they determine what list we should add stuff to
    public enum ParticleSystemPriority
    {
        /**
         * Each priority maps to its own pair of lists. addSystem drops a null priority, while
         * getSystemList returns the foreground last list for it.
         */
        PARTICLE_SYSTEM_PRIORITY_BACKGROUND,
        PARTICLE_SYSTEM_PRIORITY_MIDDLEGROUND,
        PARTICLE_SYSTEM_PRIORITY_FOREGROUND_FIRST,
        PARTICLE_SYSTEM_PRIORITY_FOREGROUND_LAST
    }
    
    /**
      * Density of the Particle System.
      * Lower densities stretch the time between spawned particles; NONE stops spawning and pauses the system's age.
     */
    public enum ParticleSystemDensity
    {
        /**
         * Stops spawning and leaves the system's age where it was; existing particles still move
         * and age.
         */
        PARTICLE_SYSTEM_DENSITY_NONE,
        /**
         * Spawn interval doubled.
         */
        PARTICLE_SYSTEM_DENSITY_LOW,
        /**
         * Spawn interval times 1.5.
         */
        PARTICLE_SYSTEM_DENSITY_MEDIUM,
        /**
         * Spawn interval unchanged.
         */
        PARTICLE_SYSTEM_DENSITY_HIGH
    }
    
    // Singleton instance
    private static ParticleSystemManager particleSystemManagerInstance = null;
    
    //used to toggle debugging particle systems
    private static boolean debugParticleSystems = false;
    
    // List of particle systems that are not advanced particle systems in the background, middleground, first foreground and last foreground
    private ArrayList<ParticleSystem> systemListBackground;
    private ArrayList<ParticleSystem> systemListMiddleground;
    private ArrayList<ParticleSystem> systemListForegroundFirst;
    private ArrayList<ParticleSystem> systemListForegroundLast;
    
    // List of advanced particle systems in the background, middleground, first foreground and last foreground
    private ArrayList<AdvancedParticleSystem> advancedSystemListBackground = new ArrayList<AdvancedParticleSystem>();
    /**
     * Advanced systems are updated with elapsed time only; density does not reach them.
     */
    private ArrayList<AdvancedParticleSystem> advancedSystemListMiddleground = new ArrayList<AdvancedParticleSystem>();
    private ArrayList<AdvancedParticleSystem> advancedSystemListForegroundFirst = new ArrayList<AdvancedParticleSystem>();
    private ArrayList<AdvancedParticleSystem> advancedSystemListForegroundLast = new ArrayList<AdvancedParticleSystem>();
    
    //Map which holds image sets for particle systems
    private HashMap<String, ParticleSystemImageSet> map;
    
    // Private default ctor
    private ParticleSystemManager()
    {
        //assign arraylist here to avoid NullPointerException
        systemListBackground = new ArrayList<ParticleSystem>();
        systemListMiddleground = new ArrayList<ParticleSystem>();
        systemListForegroundFirst = new ArrayList<ParticleSystem>();
        systemListForegroundLast = new ArrayList<ParticleSystem>();
        // Image sets by name. They are cleared and replaced on reset, so sets must be registered
        // again after it.
        map = new HashMap<String, ParticleSystemImageSet>();
    }
    
    //register an image set under a name, replacing any set already registered under it
    public void addParticleSystemImageSet(String particleSystemImageSetName, ParticleSystemImageSet particleSystemImageSet)
    {
        // A null set ends the process with exit status -1 rather than being stored.
        if(particleSystemImageSet != null)
        {
            // A repeated name replaces the stored set. Systems already built keep the set they
            // fetched when constructed.
            if(map.containsKey(particleSystemImageSetName))
            {
                map.remove(particleSystemImageSetName);
            }        

            map.put(particleSystemImageSetName, particleSystemImageSet);
        }
        else
        {
            System.out.println("ParticleSystemManager::Fatal error, null == ParticleSystemImageSet!!");
            System.exit(-1);
        }
    }
    
    //get an image ref set based on its name
    public ParticleSystemImageSet getParticleSystemImageSet(String particleSystemImageSetName)
    {
        // Unknown names give null, and a ParticleSystem built with such a name throws at its first
        // spawn.
        return map.get(particleSystemImageSetName);
    }
    
    // Update the particle systems
    public void update(float timeElapsed, ParticleSystemDensity density)
    {
        // Remove particle systems that have expired and have no particles left
        // We do this for each list:
                
        for (int i = 0; i < systemListBackground.size(); i++)
        {
            // The removal pass runs before the update pass. A system that expires and empties
            // during this call's update is therefore dropped on the next call.
            ParticleSystem currentParticleSystem = systemListBackground.get(i);
            if (currentParticleSystem.getExpired())
            {
                // Waiting for an empty list lets particles spawned before expiry live out their
                // lifespan.
                if (currentParticleSystem.particles.size() == 0)
                {
                    // Decrement so the system shifted into slot i is still checked.
                    systemListBackground.remove(i--);
                }
            }
        }

        for (int i = 0; i < advancedSystemListBackground.size(); i++)
        {
            AdvancedParticleSystem currentParticleSystem = advancedSystemListBackground.get(i);
            if (currentParticleSystem.getExpired())
            {
                // Advanced systems follow the same rule through getExpired and getParticleList.
                if (currentParticleSystem.getParticleList().size() == 0)
                {
                    advancedSystemListBackground.remove(i--);
                }
            }
        }
        
        for (int i = 0; i < systemListMiddleground.size(); i++)
        {
            ParticleSystem currentParticleSystem = systemListMiddleground.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.particles.size() == 0)
                {
                    systemListMiddleground.remove(i--);
                }
            }
        }

        for (int i = 0; i < advancedSystemListMiddleground.size(); i++)
        {
            AdvancedParticleSystem currentParticleSystem = advancedSystemListMiddleground.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.getParticleList().size() == 0)
                {
                    advancedSystemListMiddleground.remove(i--);
                }
            }
        }
        
        for (int i = 0; i < systemListForegroundFirst.size(); i++)
        {
            ParticleSystem currentParticleSystem = systemListForegroundFirst.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.particles.size() == 0)
                {
                    systemListForegroundFirst.remove(i--);
                }
            }
        }
        
        for (int i = 0; i < advancedSystemListForegroundFirst.size(); i++)
        {
            AdvancedParticleSystem currentParticleSystem = advancedSystemListForegroundFirst.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.getParticleList().size() == 0)
                {
                    advancedSystemListForegroundFirst.remove(i--);
                }
            }
        }
        
        for (int i = 0; i < systemListForegroundLast.size(); i++)
        {
            ParticleSystem currentParticleSystem = systemListForegroundLast.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.particles.size() == 0)
                {
                    systemListForegroundLast.remove(i--);
                }
            }
        }
        
        for (int i = 0; i < advancedSystemListForegroundLast.size(); i++)
        {
            AdvancedParticleSystem currentParticleSystem = advancedSystemListForegroundLast.get(i);
            if (currentParticleSystem.getExpired())
            {
                if (currentParticleSystem.getParticleList().size() == 0)
                {
                    advancedSystemListForegroundLast.remove(i--);
                }
            }
        }
        
        // System List Updates:       
        // Update particle systems to add new particles and update the position of current particles
        for (int i = 0; i < systemListBackground.size(); i++) systemListBackground.get(i).update(timeElapsed, density);

        // Update advanced particle systems to update the position of current particles
        for (int i = 0; i < advancedSystemListBackground.size(); i++) advancedSystemListBackground.get(i).update(timeElapsed);
        
        // Update particle systems to add new particles and update the position of current particles
        for (int i = 0; i < systemListMiddleground.size(); i++) systemListMiddleground.get(i).update(timeElapsed, density);

        // Update advanced particle systems to update the position of current particles
        for (int i = 0; i < advancedSystemListMiddleground.size(); i++) advancedSystemListMiddleground.get(i).update(timeElapsed);

        // Update particle systems to add new particles and update the position of current particles
        for (int i = 0; i < systemListForegroundFirst.size(); i++) systemListForegroundFirst.get(i).update(timeElapsed, density);
        
        // Update advanced particle systems to update the position of current particles
        for (int i = 0; i < advancedSystemListForegroundFirst.size(); i++) advancedSystemListForegroundFirst.get(i).update(timeElapsed);
        
        // Update particle systems to add new particles and update the position of current particles
        for (int i = 0; i < systemListForegroundLast.size(); i++) systemListForegroundLast.get(i).update(timeElapsed, density);
        
        // Update advanced particle systems to update the position of current particles
        for (int i = 0; i < advancedSystemListForegroundLast.size(); i++) advancedSystemListForegroundLast.get(i).update(timeElapsed);
    }
    
    // Add a new particle system to the list of systems that will be managed, depending on what priority we wish to render it with
    public void addSystem(ParticleSystem system, ParticleSystemPriority priority)
    {
        // Add the particle system, as long as it isn't null
        if (null != system)
        {
            // Determine what list to add the system to

            // If the particle system was created with a background priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_BACKGROUND == priority)
            {
                // ParticleSystem's constructor already calls addSystem, and the lists are not
                // checked for duplicates. Adding a system again makes it update twice per call. A
                // null system or a priority matching none is ignored without notice.
                systemListBackground.add(system);
                return;
            }

            // If the particle system was created with a middleground priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_MIDDLEGROUND == priority)
            {
                systemListMiddleground.add(system);
                return;
            }

            // If the particle system was created with a foreground first priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_FIRST == priority)
            {
                systemListForegroundFirst.add(system);
                return;
            }

            // If the particle system was created with a foreground last priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_LAST == priority)
            {
                systemListForegroundLast.add(system);
                return;
            }
        }
    }
    
    // Add a new advanced particle system to the list of systems that will be managed, depending on what priority we wish to render it with
    public void addAdvancedSystem(AdvancedParticleSystem system, ParticleSystemPriority priority)
    {
        // Add the particle system, as long as it isn't null
        if (null != system)
        {
            // Determine what list to add the system to

            // If the particle system was created with a background priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_BACKGROUND == priority)
            {
                // Same routing as addSystem: a null system or priority is dropped silently, and
                // duplicates are not checked.
                advancedSystemListBackground.add(system);
                return;
            }

            // If the particle system was created with a middleground priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_MIDDLEGROUND == priority)
            {
                advancedSystemListMiddleground.add(system);
                return;
            }

            // If the particle system was created with a foreground first priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_FIRST == priority)
            {
                advancedSystemListForegroundFirst.add(system);
                return;
            }

            // If the particle system was created with a foreground last priority, then add it to the back of this vector
            if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_LAST == priority)
            {
                advancedSystemListForegroundLast.add(system);
                return;
            }
        }
    }
    
    // Remove a particle system from the list of particle systems
    public void removeSystem(ParticleSystem system)
    {
        // Remove the particle system from this particle system manager, if it is found in one of the lists

        // Iterate through the vector of particle systems found in the background
        for (int i = 0; i < systemListBackground.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == systemListBackground.get(i))
            {
                // Matches by identity, removes only the first occurrence, then stops; a system not
                // found changes nothing. Its particles go with it, with no wait for them to
                // finish.
                systemListBackground.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the middleground
        for (int i = 0; i < systemListMiddleground.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == systemListMiddleground.get(i))
            {
                systemListMiddleground.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the foreground first
        for (int i = 0; i < systemListForegroundFirst.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == systemListForegroundFirst.get(i))
            {
                systemListForegroundFirst.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the foreground last
        for (int i = 0; i < systemListForegroundLast.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == systemListForegroundLast.get(i))
            {
                systemListForegroundLast.remove(i);
                return;
            }
        }
    }
    
    // Remove an advanced particle system from the list of particle systems
    public void removeAdvancedSystem(AdvancedParticleSystem system)
    {
        // Remove the particle system from this particle system manager, if it is found in one of the lists

        // Iterate through the vector of particle systems found in the background
        for (int i = 0; i < advancedSystemListBackground.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == advancedSystemListBackground.get(i))
            {
                // Identity match, first occurrence only, as in removeSystem.
                advancedSystemListBackground.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the middleground
        for (int i = 0; i < advancedSystemListMiddleground.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == advancedSystemListMiddleground.get(i))
            {
                advancedSystemListMiddleground.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the foreground first
        for (int i = 0; i < advancedSystemListForegroundFirst.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == advancedSystemListForegroundFirst.get(i))
            {
                advancedSystemListForegroundFirst.remove(i);
                return;
            }
        }

        // Iterate through the vector of particle systems found in the foreground last
        for (int i = 0; i < advancedSystemListForegroundLast.size(); i++)
        {
            // If the currently selected particle system is the one that was passed in, then remove it from the vector
            if (system == advancedSystemListForegroundLast.get(i))
            {
                advancedSystemListForegroundLast.remove(i);
                return;
            }
        }
    }

    // Get the system list of a specific priority
    public ArrayList<ParticleSystem> getSystemList(ParticleSystemPriority listPriority)
    {
        // If we wish to get the background list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_BACKGROUND == listPriority)
        {
            // Returns the live list, not a copy; adding or removing through it changes what update
            // processes.
            return systemListBackground;
        }

        // If we wish to get the middleground list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_MIDDLEGROUND == listPriority)
        {
            return systemListMiddleground;
        }

        // If we wish to get the foreground first list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_FIRST == listPriority)
        {
            return systemListForegroundFirst;
        }

        // Otherwise, return the foreground last list
        return systemListForegroundLast;
    }
    
    // Get the advanced particle system list of a specific priority
    public ArrayList<AdvancedParticleSystem> getAdvancedSystemList(ParticleSystemPriority listPriority)
    {
        // If we wish to get the background list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_BACKGROUND == listPriority)
        {
            // Also a live list; an unmatched or null priority yields the foreground last list.
            return advancedSystemListBackground;
        }

        // If we wish to get the middleground list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_MIDDLEGROUND == listPriority)
        {
            return advancedSystemListMiddleground;
        }

        // If we wish to get the foreground first list, then return it
        if (ParticleSystemPriority.PARTICLE_SYSTEM_PRIORITY_FOREGROUND_FIRST == listPriority)
        {
            return advancedSystemListForegroundFirst;
        }

        // Otherwise, return the foreground last list
        return advancedSystemListForegroundLast;
    }
    
    // Get particle system manager singleton instance
    public static ParticleSystemManager getInstance()
    {
        // Created on first use. The ParticleSystemImageSet and ParticleSystem constructors both
        // call this, so either can create it.
        if (null == particleSystemManagerInstance)
        {
            particleSystemManagerInstance = new ParticleSystemManager();
        }
        
        return particleSystemManagerInstance;
    }
    
    // Reset particle system manager

    // When this is called, the particle system manager just clears its lists
    // It does not check for resources that need to be cleaned up
    public static void resetParticleSystemManager()
    {
        // If it has been instantiated, then clear out the particle system lists
        if (null != ParticleSystemManager.particleSystemManagerInstance)
        {
            // Clear out the system lists
            ParticleSystemManager.particleSystemManagerInstance.systemListBackground.clear();
            // The old instance's lists are emptied before it is replaced, so code still holding a
            // list from getSystemList sees it empty rather than stale.
            ParticleSystemManager.particleSystemManagerInstance.systemListMiddleground.clear();
            ParticleSystemManager.particleSystemManagerInstance.systemListForegroundFirst.clear();
            ParticleSystemManager.particleSystemManagerInstance.systemListForegroundLast.clear();
            ParticleSystemManager.particleSystemManagerInstance.advancedSystemListBackground.clear();
            ParticleSystemManager.particleSystemManagerInstance.advancedSystemListMiddleground.clear();
            ParticleSystemManager.particleSystemManagerInstance.advancedSystemListForegroundFirst.clear();
            ParticleSystemManager.particleSystemManagerInstance.advancedSystemListForegroundLast.clear();
            // Image sets are cleared too. They must be registered again before new systems look
            // them up, while systems built earlier keep their own references.
            ParticleSystemManager.particleSystemManagerInstance.map.clear();
        }

        // Create a new instance of the particle system manager
        particleSystemManagerInstance = new ParticleSystemManager();
    }
    
    //set whether to show particle systems for debugging
    public static void setDebugParticleSystems(boolean debugParticleSystems)
    {
        // Static, so resetParticleSystemManager leaves this flag as it was.
        ParticleSystemManager.debugParticleSystems = debugParticleSystems;
    }
    
    //get whether to show particle systems for debugging
    public static boolean getDebugParticleSystems()
    {
        return ParticleSystemManager.debugParticleSystems;
    }
}
