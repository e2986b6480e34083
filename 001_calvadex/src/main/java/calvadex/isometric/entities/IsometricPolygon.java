/*
 * A polygon kept as a list of world-space points. Each constructor takes copies of the points, so
 * later changes to the source do not reach it. containsPoint projects the points and the query
 * onto the x-z ground plane, floors them to integers and uses java.awt.Polygon's insideness test.
 */
package calvadex.isometric.entities;

import calvadex.math.Vector3D;

import java.awt.Polygon;
import java.io.Serializable;
import java.util.ArrayList;

public class IsometricPolygon implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ArrayList<Vector3D> worldSpacePoints;

	public IsometricPolygon()
	{
		this.worldSpacePoints = new ArrayList<Vector3D>();
	}

	public IsometricPolygon(ArrayList<Vector3D> polygonWorldSpacePoints)
	{
		this.worldSpacePoints = new ArrayList<Vector3D>();

		for(int i=0; i<polygonWorldSpacePoints.size(); i++) this.worldSpacePoints.add(new Vector3D(polygonWorldSpacePoints.get(i)));
	}

	public IsometricPolygon(IsometricPolygon isometricPolygon)
	{
		this.worldSpacePoints = new ArrayList<Vector3D>();

		for(int i=0; i<isometricPolygon.worldSpacePoints.size(); i++) this.worldSpacePoints.add(new Vector3D(isometricPolygon.worldSpacePoints.get(i)));
	}
	
	public ArrayList<Vector3D> getWorldSpacePointsList()
	{
		// Returns the live list, so callers can change the shape through it.
		return this.worldSpacePoints;
	}

	public boolean containsPoint(Vector3D worldSpacePoint)
	{
		// Math.floor, not a plain cast, so negative coordinates round down: x = -0.3 gives -1, not
		// 0.
		int worldSpacePoint_x = (int)Math.floor(worldSpacePoint.x);
		// World z serves as the 2D y axis, and world y (height) is ignored.
		int worldSpacePoint_y = (int)Math.floor(worldSpacePoint.z);

		int[] polygon_xPoints = new int[this.worldSpacePoints.size()];
		int[] polygon_yPoints = new int[this.worldSpacePoints.size()];

		for(int i=0; i<this.worldSpacePoints.size(); i++)
		{
			Vector3D currentWorldSpacePoint = this.worldSpacePoints.get(i);

			polygon_xPoints[i] = (int)Math.floor(currentWorldSpacePoint.x);
			polygon_yPoints[i] = (int)Math.floor(currentWorldSpacePoint.z);
		}

		Polygon polygon = new Polygon(polygon_xPoints, polygon_yPoints, this.worldSpacePoints.size());
		// AWT counts a boundary point as inside only when the interior lies to its right, or below
		// it on a horizontal edge. For the square (0,0),(4,0),(4,4),(0,4), (0,1) is inside and
		// (4,1) is outside.
		return polygon.contains(worldSpacePoint_x, worldSpacePoint_y);
	}
}
