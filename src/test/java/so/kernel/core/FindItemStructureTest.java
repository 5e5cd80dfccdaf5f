/*
 * Checks the criteria that a historized finder gets from a reference date. The rule runs once, for
 * a date field holding a time on 15/03/2025. The two criteria it leaves on the shared finder are
 * then matched against begin/end pairs. The helpers parse dates with the finder's own search field
 * and hand every criterion the same two-key content map.
 */
package so.kernel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.events.PrepareAttachedFinderEvent;
import so.util.calendar.DateValue;
import un.asysta.printouts.Economic.F_Economic;
import un.asysta.printouts.Economic.R_Init_Finder_Historized;

class FindItemStructureTest {
	/**
	 * The finder is a static field, and the test reads the criteria from it after the rule has run
	 * on it.
	 */
	private static final FinderInfo finder = F_Economic.finder;

	private static Object date(String text) throws ParseException {
		return finder.getSearchFldInfo(FinderInfo.ds("DAT").de("BEG")).parse(text);
	}

	/**
	 * Returns true only when every criterion matches, so an empty criteria list counts as found.
	 */
	private static boolean found(List<FindItemStructure> criteria, Object beg, Object end) {
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("DAT/BEG", beg);
		content.put("DAT/END", end);
		for (FindItemStructure c : criteria)
			if (!c.matches(content))
				return false;
		return true;
	}

	@Test
	void validityPeriodCoversTheReferenceDate() throws Exception {
		DataField wde = new DataField("WDE");
		// 14 * 3600000 ms is 14 hours, so the reference date carries a time of day, yet an end
		// date of 15/03 still has to count as covering it.
		wde.tryToSetContent(new DateValue(((DateValue) date("15/03/2025")).getTime() + 14 * 3600000L));
		new R_Init_Finder_Historized(wde).execute(new PrepareAttachedFinderEvent(wde, finder));
		List<FindItemStructure> criteria = finder.getCriteria();
		assertEquals(2, criteria.size());
		assertEquals(true, found(criteria, date("01/01/2025"), date("15/03/2025")));
		assertEquals(true, found(criteria, date("01/01/2025"), null), "open end (OR is null)");
		assertEquals(false, found(criteria, date("16/03/2025"), null));
		assertEquals(false, found(criteria, date("01/01/2024"), date("14/03/2025")));
		// 31 February does not exist, so the search field's parser refuses it instead of rolling
		// over into March.
		assertThrows(ParseException.class, () -> date("31/02/2025"));
	}
}
