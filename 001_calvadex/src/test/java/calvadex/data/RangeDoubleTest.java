/*
 * Checks that RangeDouble turns a set percentage into a value on its step and that a listener
 * hears the old percentage only while it is registered.
 */
package calvadex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RangeDoubleTest {

	@Test
	void listenerHearsOldPercentageUntilRemoved() {
		RangeDouble range = new RangeDouble(25, 0, 100, 5);
		List<Double> heard = new ArrayList<>();
		RangeChangedListener listener = (r, old) -> heard.add(old);
		range.addRangeChangedListener(listener);

		// 0.73 of 0..100 is 73, which comes out as the step value 70; the listener hears 0.25, the
		// share that the old value 25 had.
		range.setRangePercentage(0.73);
		assertEquals(70.0, range.getValue());
		assertEquals(List.of(0.25), heard);

		range.removeRangeChangedListener(listener);
		range.setValue(10);
		assertEquals(1, heard.size());
	}
}
