/*
 * Verify rule on the DAT segment. It compares BEG and END with the server's current date, taken
 * from ServerDate, and with each other, and raises errors on the offending fields.
 */
package un.asysta.printouts.Customs;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;

public class R_DaybookDate extends Rule implements C_Customs
{
	public void apply(KernelEvent e)
	{
		Document doc = e.getData().getDocument();
		// Now we got date and time
		
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc,e);
		
		java.util.Date todaysDate = s_date;

		if (doc == null) return;
		so.util.calendar.DateValue begDate =
			(so.util.calendar.DateValue) doc.ds(DAT).de(BEG).getContent();
		
		// A null BEG skips this check. A begin date after today raises an error, but checking
		// still goes on to END.
		if(begDate != null && begDate.after(todaysDate)) //for begin date is after today's date
		{
			setError
			  (doc.ds(DAT).de(BEG),
				 lng("Begin date cannot be after today's date"),
				 KernelEventConstants.DATA_VERIFY);
		}
		
		so.util.calendar.DateValue endDate =
			(so.util.calendar.DateValue) doc.ds(DAT).de(END).getContent();
		// Without END there is nothing more to compare.
		if (endDate == null) return;
		// The end-after-today error takes precedence: begin-after-end is tested only when END is
		// not after today. With BEG on the 5th, END on the 3rd and today the 10th, both fields get
		// the begin-after-end error.
		if (endDate.after(todaysDate))
		{
			setError
			  (doc.ds(DAT).de(END),
			 	lng("End date cannot be after today's date"),
			 	KernelEventConstants.DATA_VERIFY);
		}
		else if ((begDate != null) && begDate.after(endDate))
		{
			setError
			  (getList
				 (new MessageDestination[]
				   { doc.ds(DAT).de(BEG), doc.ds(DAT).de(END) }),
				 lng("Begin date cannot be after end date"),
				 KernelEventConstants.DATA_VERIFY);
		}
		return;
	}
	private static String lng (String s)
	{ return so.i18n.IntlObj.createMessage("un.asysta", s); }
}
