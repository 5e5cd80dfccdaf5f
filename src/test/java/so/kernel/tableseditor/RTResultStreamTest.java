package so.kernel.tableseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class RTResultStreamTest {
	private static Item row(Object... cells) {
		Item item = new Item();
		for (Object c : cells)
			item.add(c);
		return item;
	}

	@Test
	void itemsSaveAndLoadSkipBlankRows() {
		Item[] back = Items.load(Items.save(new Item[] { row("EN", "English"), row(null, ""), row("FR", Boolean.TRUE) }));
		assertEquals(2, back.length);
		assertEquals("English", back[0].get(1));
		assertEquals(Boolean.TRUE, back[1].get(1));
	}

	@Test
	void rowsUntilTheEndMarker() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		RTResultOutputStream out = new RTResultOutputStream(baos, 1024);
		out.write(row("EN", "English"));
		out.write((Item) null);
		out.close();
		RTResultInputStream in = new RTResultInputStream(new ByteArrayInputStream(baos.toByteArray()), 1024);
		assertEquals("EN", in.readResult().get(0));
		assertNull(in.readResult());
	}
}
