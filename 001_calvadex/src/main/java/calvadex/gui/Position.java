/*
 * Nine shared placement strategies, each computing where an object's top-left corner goes inside
 * an area so it lands at a given edge, corner or centre. Results are relative to the area's own
 * origin. The constants are single instances, so they can be compared with ==, as Interface does
 * with its anchor.
 */
package calvadex.gui;

public interface Position {

	/**
	 * Returns the object's offset within the area; when the object is larger than the area the
	 * offsets come out negative.
	 */
	Location place (Size area, Size object);
	
	public static final Position TOP = new PositionTop();
	public static final Position BOTTOM = new PositionBottom();
	public static final Position LEFT = new PositionLeft();
	public static final Position RIGHT = new PositionRight();
	public static final Position CENTER = new PositionCenter();
	public static final Position TOP_LEFT = new PositionTopLeft();
	public static final Position TOP_RIGHT = new PositionTopRight();
	public static final Position BOTTOM_LEFT = new PositionBottomLeft();
	public static final Position BOTTOM_RIGHT = new PositionBottomRight();

	static class PositionCenter implements Position {
		public Location place(Size area, Size object) {
			// Example: area 100x60 and object 40x20 give (30, 20).
			return new Location ((area.getWidth() - object.getWidth()) / 2, (area.getHeight() - object.getHeight()) / 2);
		}
	}
		
	static class PositionTopLeft implements Position {
		public Location place(Size area, Size object) {
			return new Location (0, 0);
		}
	}
	
	static class PositionTop implements Position {
		public Location place(Size area, Size object) {
			return new Location ((area.getWidth() - object.getWidth()) / 2, 0);
		}
	}
	
	static class PositionBottom implements Position {
		public Location place(Size area, Size object) {
			return new Location ((area.getWidth() - object.getWidth()) / 2, area.getHeight() - object.getHeight());
		}
	}
	
	static class PositionTopRight implements Position {
		public Location place(Size area, Size object) {
			return new Location (area.getWidth() - object.getWidth(), 0);
		}
	}
	
	static class PositionRight implements Position {
		public Location place(Size area, Size object) {
			return new Location (area.getWidth() - object.getWidth(), (area.getHeight() - object.getHeight()) / 2);
		}
	}
	
	static class PositionLeft implements Position {
		public Location place(Size area, Size object) {
			return new Location (0, (area.getHeight() - object.getHeight()) / 2);
		}
	}
	
	static class PositionBottomRight implements Position {
		public Location place(Size area, Size object) {
			// Example: area 100x60 and object 40x20 give (60, 40), so the object's far edges meet
			// the area's.
			return new Location (area.getWidth() - object.getWidth(), area.getHeight() - object.getHeight());
		}
	}
	
	static class PositionBottomLeft implements Position {
		public Location place(Size area, Size object) {
			return new Location(0, area.getHeight() - object.getHeight());
		}
	}
	

}
