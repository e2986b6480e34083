/*
 * Holds the image and animation data that many actor instances share. Images are kept in the order
 * they are added, and addImage returns each one's position, which getAnchoredImage and
 * getImagePath take as their index. Animations hold indices into that image list. Names must be
 * unique: a duplicate image name or animation name prints a message and ends the JVM. Every lookup
 * is a linear scan that returns the first match, or null.
 */
package calvadex.isometric.entities;

import calvadex.math.Vector2D;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is the data class (shares actor data for instances of similar actors)
 */
public class IsometricActor implements Serializable
{
	private static final long serialVersionUID = 1L;

	//Class to hold all of the information associated with each image
	class ActorImage implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Loaded when the ActorImage is constructed, through IsometricAnchoredImage.
		 */
		IsometricAnchoredImage anchoredImage;
		String filePath;
		String imageName;

		ActorImage(String filePath, Vector2D imageAnchor, String optionalImageName)
		{
			this.filePath = new String(filePath);
			anchoredImage = new IsometricAnchoredImage(this.filePath, imageAnchor);
			this.imageName = null;
			// The name is optional. Lookups skip unnamed images, so any number of images can have
			// no name.
			if(optionalImageName != null) this.imageName = new String(optionalImageName);
		}
	}

	//Class which contains information describing an animation
	class ActorAnimation implements Serializable
	{
		private static final long serialVersionUID = 1L;
		IsometricAnimation animation;
		String animationName;
		ActorAnimation(String animationName, int[] animationIndices, float[] animationTimes)
		{
			// The indices point into imageList. IsometricAnimation ends the JVM if the index and
			// time arrays differ in length.
			this.animation = new IsometricAnimation(animationIndices, animationTimes);
			this.animationName = new String(animationName);
		}
	}

	//Stores the images
	private ArrayList<ActorImage> imageList;
	//Stores the animations
	private ArrayList<ActorAnimation> animationList;

	public IsometricActor()
	{
		this.imageList = new ArrayList<ActorImage>();
		this.animationList = new ArrayList<ActorAnimation>();
	}

	public int addImage(String filePath, Vector2D imageAnchor, String optionalImageName)
	{
		ActorImage newImage = new ActorImage(filePath, imageAnchor, optionalImageName);
		// The image is built and loaded before this check, so loading happens even when the name
		// is a duplicate. A null name never counts as a duplicate.
		if(this.searchAnchoredImageOptionalImageName(optionalImageName) != null)
		{
			System.out.println("IsometricActor::Unable to add image [optionalImageName, "+optionalImageName+", already in use!]");
			System.exit(-1);
		}
		this.imageList.add(newImage);
		// The third image added returns 2.
		return this.imageList.size()-1;
	}

	public void addAnimation(String animationName, int[] animationIndices, float[] animationTimes)
	{
		ActorAnimation newAnimation = new ActorAnimation(animationName, animationIndices, animationTimes);
		if(this.searchAnimation(animationName) != null)
		{
			System.out.println("IsometricAnimation:Unable to add animation [animationName, "+animationName+", already in use!]");
			System.exit(-1);
		}
		this.animationList.add(newAnimation);
	}

	public IsometricAnchoredImage searchAnchoredImageFilePath(String filePath)
	{
		if(filePath == null) return null;

		for(int i=0; i<this.imageList.size(); i++)
		{
			ActorImage currentImage = this.imageList.get(i);
			// Only names are checked for duplicates, so the same path can be added more than once;
			// the first entry wins.
			if(currentImage.filePath.equals(filePath))
			{
				return currentImage.anchoredImage;
			}
		}

		return null;
	}

	public IsometricAnchoredImage searchAnchoredImageOptionalImageName(String optionalImageName)
	{
		if(optionalImageName == null) return null;

		for(int i=0; i<this.imageList.size(); i++)
		{
			ActorImage currentImage = this.imageList.get(i);
			if(currentImage.imageName != null)
			{
				if(currentImage.imageName.equals(optionalImageName))
				{
					return currentImage.anchoredImage;
				}
			}
		}

		return null;
	}

	public IsometricAnchoredImage getAnchoredImage(int index)
	{
		// An index outside the list throws IndexOutOfBoundsException.
		return this.imageList.get(index).anchoredImage;
	}

	public IsometricAnimation searchAnimation(String animationName)
	{
		if(animationName == null) return null;

		for(int i=0; i<this.animationList.size(); i++)
		{
			ActorAnimation currentAnimation = this.animationList.get(i);
			if(currentAnimation.animationName.equals(animationName))
			{
				return currentAnimation.animation;
			}
		}

		return null;
	}

	public String getImagePath(int index)
	{
		return this.imageList.get(index).filePath;
	}

	public ArrayList<String> getAllAnimationNames()
	{
		ArrayList<String> animationNameArrayList = new ArrayList<String>();

		// Returns copies of the names, in the order the animations were added.
		for(int i=0; i<this.animationList.size(); i++) animationNameArrayList.add(new String(this.animationList.get(i).animationName));

		return animationNameArrayList;
	}
}
