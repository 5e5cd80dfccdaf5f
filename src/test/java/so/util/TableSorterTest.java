package so.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableSorterTest {

	@Test
	void keepsItsSortWhenTheModelChangesAndMapsRowsBothWays() {
		DefaultTableModel m = new DefaultTableModel(new Object[][] { { "b", 2 }, { "a", 3 }, { "c", 1 } },
			new Object[] { "name", "value" });
		TableSorter s = new TableSorter(m);
		assertEquals(-1, s.getSortColumns());
		s.sortByColumn(0, true);
		assertEquals("a", s.getValueAt(0, 0));
		assertEquals(1, s.getOriginalIndex(0));
		assertEquals(1, s.getModelIndex(0), "model row 0 (b) is shown second");

		s.sortByColumn(1, false);
		m.addRow(new Object[] { "d", 9 });
		assertEquals("d", s.getValueAt(0, 0), "the new row takes its sorted place");
		assertEquals(3, s.getOriginalIndex(0));
		s.setValueAt("z", 1, 0);
		assertEquals("z", m.getValueAt(1, 0), "view row 1 is model row 1 (value 3)");
	}
}
