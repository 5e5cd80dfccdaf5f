/*
 * Checks the DAT dates against the server's current date and against each other, reporting errors
 * on DATA_VERIFY without changing content. Neither date may lie after the server date, and BEG may
 * not be after END. With END empty, only the BEG check runs.
 */
package un.asysta.printouts.Economic;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;

public class R_DaybookDate extends Rule implements C_Economic
{   
	 /**
   * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
   */
    @Override
    public void apply(KernelEvent pEvent)
    {
        final Document doc = pEvent.getData().getDocument();
        // ServerDate is itself a Date; once initServerDate loads it for this document and event,
        // it serves directly as the comparison value.
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc,pEvent);
        Date todaysDate =	s_date;     
         
        if (doc == null)
            return;

        Date begDate = (Date) doc.ds(DAT).de(BEG).getContent();
        // after() is strict, so a date equal to the server date passes.
        if (begDate != null && begDate.after(todaysDate))
        {
            setError(doc.ds(DAT).de(BEG), lng("Begin date cannot be after today's date"), KernelEventConstants.DATA_VERIFY);
        }
                
        final Date endDate = (Date) doc.ds(DAT).de(END).getContent();
        if (endDate == null)
            return;
        if (endDate.after(todaysDate))
        {
            setError(doc.ds(DAT).de(END), lng("End date cannot be after today's date"), KernelEventConstants.DATA_VERIFY);
        }
        else if (begDate != null && begDate.after(endDate))
        {
            // Reached only when END is not in the future, so END never gets two errors. Example:
            // BEG on the 10th and END on the 5th, both past, flags both fields with one message.
            setError(getList(new MessageDestination[]{doc.ds(DAT).de(BEG),doc.ds(DAT).de(END)}), lng("Begin date cannot be after end date"), KernelEventConstants.DATA_VERIFY);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    private static String lng(final String pKey)
    {
        // Returns the message text immediately, where F_Economic's lng returns an IntlObj.
        return IntlObj.createMessage("un.asysta", pKey);
    }
}
