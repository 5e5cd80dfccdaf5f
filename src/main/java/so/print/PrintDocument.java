package so.print;

import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Base print document interface
 */
public interface PrintDocument {
	/**
	 * Creates doc for printing
	 */
	public Doc createDoc(PrintRequestAttributeSet pras, Locale locale) throws PrintException;

	/**
	 * Sets Doc's attributes set.
	 * @param pats attributes set.
	 */
	public void setDocAttributesSet(DocAttributeSet pats);
	
	/**
	 * Returns DocFlavor
	 */
	public DocFlavor getDocFlavor();

	/**
	 * These attributes are used to look up services and to lay out pages; PrintPage requires a
	 * MediaPrintableArea in them.
	 */
	public PrintRequestAttributeSet getPrintRequestAttributeSet();
	
	public void setPrintRequestAttributeSet(PrintRequestAttributeSet pras);
}
