package un;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

class D_StaTest {

	@Test
	void periodStartingAfterItsEndIsAnError() throws Exception {
		D_Sta sta = Document.open(D_Sta.class, null, null);
		DataSet tim = sta.ds(C_Sta.TIM);
		assertEquals(sta.from_month[0], tim.ds(C_Sta.DOV).de(C_Sta.MTH).getContent());
		assertTrue(sta.verify());
		tim.ds(C_Sta.EOV).de(C_Sta.YER).tryToSetContent("1999");
		assertFalse(sta.verify());
		assertEquals(D_Sta.lng("Time period is incorrect"), sta.getMessages().get(0).getText());
		tim.ds(C_Sta.EOV).de(C_Sta.YER).tryToSetContent("2000");
		assertTrue(sta.verify());
	}
}
