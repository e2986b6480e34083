package calvadex.isometric.entities;

import calvadex.math.Vector3D;
import calvadex.timing.GameTimer;

import java.util.ArrayList;

public class IsometricActorInstance
{
	private String actorDirectory;						//Directory where the actor file resides
	private String currentAnimation;						//Contains a string representing the current animation being used
	private int currentAnimationIndex;					//Holds the animation index of the current image
	private boolean currentAnimationActive;					//Is the current animation active?
	private boolean currentAnimationLoops;					//Current animation loops?
	private double currentAnimationStartingTime;				//Time which the current animation began
	private IsometricActor actor;						//Stores the actor data
	private Vector3D worldSpacePosition;					//Instance 3D position
	private Vector3D cameraSpacePosition;					//Camera space position
	private ArrayList<IsometricActorEventSet> eventSetList;	//Stores a list of actor event set(s) which are notified during an animation
	private int numEventSets;							//Number of event sets
	private boolean alwaysVisible;							//Whether the instance is always visible

	/**
	 * The actor is fetched through the manager by directory, which runs its build script on first
	 * use. The event list stays null until the first addEventSet. numEventSets of 0 keeps the
	 * notification loops from touching it.
	 */
	public IsometricActorInstance(String actorDirectory, String currentAnimation, Vector3D worldSpacePosition, boolean alwaysVisible)
	{
		this.actorDirectory = new String(actorDirectory);
		this.worldSpacePosition = new Vector3D(worldSpacePosition);
		this.currentAnimation = currentAnimation;
		this.currentAnimationIndex = 0;
		this.eventSetList = null;
		this.currentAnimationLoops = false;
		this.currentAnimationStartingTime = GameTimer.getElapsedTime_seconds();
		this.alwaysVisible = alwaysVisible;
		this.actor = IsometricActorManager.getInstance().getActor(this.actorDirectory);
	}

	public void setCurrentAnimation(String currentAnimation)
	{
		this.currentAnimation = new String(currentAnimation);
	}

	public IsometricActor getActor()
	{
		return this.actor;
	}

	public Vector3D getWorldSpacePosition()
	{
		return this.worldSpacePosition;
	}

	public Vector3D getCameraSpacePosition()
	{
		return this.cameraSpacePosition;
	}

	public String getActorDirectory()
	{
		return this.actorDirectory;
	}

	public String getCurrentAnimation()
	{
		return this.currentAnimation;
	}

	public String getCurrentAnimationFrameImagePath()
	{
		// Uses the image-list index, not the position within the animation.
		return new String(this.actor.getImagePath(this.currentAnimationIndex));
	}

	/* return the index into the image list e.g. which image to display for this instance */
	public int getCurrentAnimationIndex()
	{
		return this.currentAnimationIndex;
	}

	/* return the number of animation frames given the current animation */
	public int getCurrentAnimation_numAnimationFrames()
	{
		// Throws NullPointerException if the current animation name is not found.
		return this.actor.searchAnimation(this.currentAnimation).getNumIndices();
	}

	public void setCurrentIndex(int currentIndex)
	{
		IsometricAnimation currentIsometricAnimation = this.actor.searchAnimation(currentAnimation);
		// currentIndex is the frame of the animation, wrapped into its frames, and the image shown is
		// that frame's image. For example, images 8, 3, 5, 9 and currentIndex 6 or -2 give frame 2,
		// image 5.
		this.currentAnimationIndex = currentIsometricAnimation.getAnimationFrameIndex(Math.floorMod(currentIndex, currentIsometricAnimation.getNumIndices()));

		//Call the InstanceEventSets
		for(int i=0; i<this.numEventSets; i++) this.eventSetList.get(i).onChangeFrame(this, this.currentAnimationIndex);
	}

	public void setCurrentAnimationLoops(boolean currentAnimationLoops)
	{
		this.currentAnimationLoops = currentAnimationLoops;
	}

	public void startCurrentAnimation()
	{
		this.currentAnimationActive = true;
		this.currentAnimationStartingTime = GameTimer.getElapsedTime_seconds();

		//Call the InstanceEventSets
		for(int i=0; i<this.numEventSets; i++) this.eventSetList.get(i).onStart(this);
	}

	public void endCurrentAnimation()
	{
		this.currentAnimationActive = false;

		//Call the InstanceEventSets
		for(int i=0; i<this.numEventSets; i++) this.eventSetList.get(i).onEnd(this);
	}

	public boolean getCurrentAnimationActive()
	{
		return this.currentAnimationActive;
	} 

	public boolean getCurrentAnimationLoops()
	{
		return this.currentAnimationLoops;
	}

	public double getCurrentAnimationStartingTime()
	{
		return this.currentAnimationStartingTime;
	}

	public void addEventSet(IsometricActorEventSet eventSet)
	{
		// The list is created lazily. It is created again whenever the count has dropped back to
		// zero.
		if(this.numEventSets == 0) this.eventSetList = new ArrayList<IsometricActorEventSet>();

		this.eventSetList.add(eventSet);

		this.numEventSets = this.eventSetList.size();
	}

	public void removeEventSet(IsometricActorEventSet eventSet)
	{
		if(this.numEventSets == 0) return;

		// Removes every occurrence, compared by identity. Decrementing i re-checks the element
		// shifted into slot i.
		for(int i=0; i<this.eventSetList.size(); i++)
		{
			if(eventSet == this.eventSetList.get(i))
			{
				this.eventSetList.remove(i);
				i--;
			}
		}

		this.numEventSets = this.eventSetList.size();
	}

	public boolean isAlwaysVisible()
	{
		return this.alwaysVisible;
	}
}
