/*
 * Checks the DAT dates against the server's current date and against each other, and sets
 * DATA_VERIFY errors. A begin date after today errors on BEG. An end date after today errors on
 * END; otherwise a begin date after the end date errors on both fields.
 */
package un.asysta.printouts.Financial;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;

public class R_DaybookDate extends Rule implements C_Financial {

	/**
	 * Builds a message from the un.asysta bundle.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asysta", property);
	}

	/**
	* apply
	*/

	public void apply(KernelEvent e) {

		Document doc = e.getData().getDocument();
		//get todays date
		ServerDate s_date = new ServerDate();
		// ServerDate is itself a Date, so today's date comes from the server, not the client
		// clock.
		s_date.initServerDate(doc, e);
		Date todaysDate = s_date;

		if (doc == null) {
			return;
		}

		Date begDate = (Date) doc.ds(DAT).de(BEG).getContent();

		if (begDate != null && begDate.after(todaysDate)) {
			setError(doc.ds(DAT).de(BEG), lng("Begin date cannot be after today's date"),
				KernelEventConstants.DATA_VERIFY);
		}

		Date endDate = (Date) doc.ds(DAT).de(END).getContent();

		// Without an end date, only the begin-versus-today check applies.
		if (endDate == null) {
			return;
		}

		// Because of else-if, an end date after today skips the begin-versus-end check. Example:
		// with today at day 10, begin at day 5 and end at day 3, only the last error fires.
		if (endDate.after(todaysDate)) {
			setError(doc.ds(DAT).de(END), lng("End date cannot be after today's date"), KernelEventConstants.DATA_VERIFY);
		} else if (begDate != null) {
			if (begDate.after(endDate)) {
				// The ordering error is attached to both date fields.
				setError(getList(new MessageDestination[] {doc.ds(DAT).de(BEG), doc.ds(DAT).de(END)}),
					lng("Begin date cannot be after end date"), KernelEventConstants.DATA_VERIFY);
			}
		}
	}

}
