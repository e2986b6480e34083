/*
 * A waypoint with a position and an influence radius, linked to other waypoints by undirected
 * edges. Each link is stored in both nodes' lists, and addNodeConnection and removeNodeConnection
 * change both sides together so the lists stay mirrored. isConnectedWith relies on that mirroring
 * to search only the shorter list. Nodes are compared by reference, not by position.
 */
package calvadex.pathfinding;

import calvadex.math.Vector3D;

import java.io.Serializable;
import java.util.ArrayList;

public class PathfindingNode implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Vector3D worldSpacePosition;
	private float influenceRadius;
	private ArrayList<PathfindingNode> connectedNodesList;
	
	public PathfindingNode(Vector3D worldSpacePosition, float influenceRadius)
	{
		this.worldSpacePosition = new Vector3D(worldSpacePosition);
		this.influenceRadius = influenceRadius;
		connectedNodesList = new ArrayList<PathfindingNode>();
	}
	
	public void setInfluenceRadius(float influenceRadius)
	{
		this.influenceRadius = influenceRadius;
	}
	
	public Vector3D getWorldSpacePosition()
	{
		return worldSpacePosition;
	}
	
	public float getInfluenceRadius()
	{
		return influenceRadius;
	}
	
	public ArrayList<PathfindingNode> getConnectedNodesList()
	{
		return connectedNodesList;
	}
	
	/**
	 * Only this node's list is checked for a duplicate; that is enough while both lists are
	 * mirrored, because a link that is present appears on both sides.
	 */
	public void addNodeConnection(PathfindingNode newNode)
	{
		// check if already connected
		boolean nodesAlreadyConnected = false;
		for (int i = 0; (i < connectedNodesList.size()) && !nodesAlreadyConnected; ++i)
		{
			if (connectedNodesList.get(i) == newNode)
			{
				// just break out of loop
				nodesAlreadyConnected = true;
			}
		}
		
		if (nodesAlreadyConnected)
		{
			return; // exit function
		}
		
		connectedNodesList.add(newNode);
		newNode.connectedNodesList.add(this);
	}
	
	/**
	 * Removes at most one entry from each side; if the nodes were not linked, both loops find
	 * nothing and nothing changes.
	 */
	public void removeNodeConnection(PathfindingNode node)
	{
		for (int i = 0; i < connectedNodesList.size(); ++i)
		{
			if (connectedNodesList.get(i) == node)
			{
				connectedNodesList.remove(i);
				break;
			}
		}
		
		for (int i = 0; i < node.connectedNodesList.size(); ++i)
		{
			if (node.connectedNodesList.get(i) == this)
			{
				node.connectedNodesList.remove(i);
				break;
			}
		}
	}
	
	public boolean isConnectedWith(PathfindingNode node)
	{
		// check in shorter list first, should make less iterations
		if (node.connectedNodesList.size() < connectedNodesList.size())
		{
			for (int i = 0; i < node.connectedNodesList.size(); ++i)
			{
				if (node.connectedNodesList.get(i) == this)
				{
					return true;
				}
			}
			return false; // fall to here if no connection found
		}
		
		// node sizes equal or this node connections shorter list
		for (int i = 0; i < connectedNodesList.size(); ++i)
		{
			if (connectedNodesList.get(i) == node)
			{
				return true;
			}
		}
		return false; // fall to here if no connection found
	}
}
