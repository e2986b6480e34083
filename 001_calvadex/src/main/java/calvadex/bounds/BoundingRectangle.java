package calvadex.bounds;

import calvadex.math.Vector2D;

import java.io.Serializable;

/** 
 * Represent an altered Rectangle, that is used to check only the intersection
 * area between two objects using the CalvaDex engine
 * 
 *
 */
public class BoundingRectangle implements Serializable
{
	
	/** Serialization class ID */
	private static final long serialVersionUID = 1L;
	
	/** Position X for the TOP LEFT corner of the rectangle */
	public float topLeftX;
	/** Position Y for the TOP LEFT corner of the rectangle */
	public float topLeftY;
	/** Position X for the BOTTOM RIGHT corner of the rectangle */
	public float bottomRightX;
	/** Position Y for the BOTTOM RIGHT corner of the rectangle */
	public float bottomRightY;
	
	/** 
	 * Default contructor
	 */
	public BoundingRectangle() { }
	
	/**
	 *  Recommended Constructor<br> 
	 *  It specify the four corner positions in order to create
	 *  the desired bounding rectangle 
	 * @param topLeftX position X for the TOP LEFT
	 * @param topLeftY position Y for the TOP LEFT
	 * @param bottomRightX position X for the BOTTOM RIGH
	 * @param bottomRightY position Y for the BOTTOM RIGH
	 */
	public BoundingRectangle(float topLeftX, float topLeftY, float bottomRightX, float bottomRightY)
	{
		// Y grows upward here. topLeftY must exceed bottomRightY and topLeftX must be below
		// bottomRightX, otherwise intersectPoint always returns false.
		this.topLeftX = topLeftX;
		this.topLeftY = topLeftY;
		this.bottomRightX = bottomRightX;
		this.bottomRightY = bottomRightY;
	}
	
	/**
	 * Checks if the given point lies inside this rectangle
	 * @param point position of the point we want to test if is into this object area or not
	 * @return TRUE -> point into rectangle <br>
	 * 		   FALSE -> Otherwise
	 */
	public boolean intersectPoint(Vector2D point)
	{
		// The Y sense is inverted: the 'Top Left' corner has a bigger
		// Y value than the 'Bottom Right' corner
		if(point.x > topLeftX && point.x < bottomRightX)
		{
			// Bounds are strict, so a point on an edge is outside. For (0,10)-(10,0), the point
			// (5,10) returns false.
			if(point.y < topLeftY && point.y > bottomRightY)
				return true;
		}

		return false;
	}
	
	/**
	 * Checks if these bounding rectangle is intersecting 
	 * the given rectangle
	 * 
	 * @param rectangle
	 * @return TRUE - collided <br>
	 * 		   FALSE - not collided
	 */
	public boolean intersectBoundingRectangle(BoundingRectangle rectangle)
	{
		// Inclusive bounds mean rectangles that only share an edge count as colliding. For
		// example, (0,10)-(10,0) and (10,10)-(20,0) return true.
		if(!(rectangle.bottomRightX < topLeftX)
		&& !(rectangle.topLeftX > bottomRightX))
		{
			//"Bottom right" with a negative value (Y inverted), is actually on the TOP,
			//and the topLeft is on the BOTTOM. That is why i use biggerThan instead of
			//lesserThan (below)
			if(!(rectangle.bottomRightY > topLeftY))
			{
				//Top left has the higher Y value and bottom right the lower one,
				//because the Y axis is inverted
				if(!(rectangle.topLeftY < bottomRightY))
					return true;
				else 
					return false;
			}
			else
				return false;
		}
		else 
			return false;
	}
}
