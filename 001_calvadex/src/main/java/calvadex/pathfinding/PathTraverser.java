package calvadex.pathfinding;

/**
 * Classes that can traverse a path should implement this interface
 */
public interface PathTraverser
{
	/**
	 * Update the traverser
	 * @param worldTimeElapsed Elapsed world time
	 */
	public void update(float worldTimeElapsed);
	
	/**
	 * Get the current destination node for the traverser
	 * @return Currently set destination node
	 */
	public PathfindingNode getDestinationNode();
	
	/**
	 * Set the destination node for the traverser
	 * @param dest Destination node to be set
	 */
	public void setDestinationNode(PathfindingNode dest);
}
