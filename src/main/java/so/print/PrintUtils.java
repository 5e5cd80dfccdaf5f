/*
 * Builds an AWT PageFormat from a print request attribute set. Orientation comes from
 * OrientationRequested, paper size from MediaSize or from the size of the requested media name,
 * and the imageable area from MediaPrintableArea. All sizes are converted from inches to
 * 72-per-inch dots, and PrintPage takes its imageable bounds from this result.
 */
package so.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class PrintUtils {
	public static PageFormat getPageFormat(PrintRequestAttributeSet pras) {
		PageFormat format =	PrinterJob.getPrinterJob().defaultPage();

    	int orient = PageFormat.PORTRAIT;

    	OrientationRequested orientation = (OrientationRequested) pras.get(OrientationRequested.class);

    	// OrientationRequested must be present in the set, and any value other than the two
    	// landscape ones leaves portrait.
    	if (orientation.equals(OrientationRequested.LANDSCAPE)) {
    		orient = PageFormat.LANDSCAPE;
    	} else if (orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
    		orient = PageFormat.REVERSE_LANDSCAPE;
    	}

    	format.setOrientation(orient);

    	Paper paper = new Paper();

    	MediaPrintableArea mpa =
    		(MediaPrintableArea) pras.get(MediaPrintableArea.class);

    	float[] printableArea = mpa.getPrintableArea(MediaSize.INCH);

    	// Without an explicit media size, use the size of the requested media name.
    	MediaSize mediaSize = (MediaSize) pras.get(MediaSize.class);
    	if (mediaSize == null) {
	        MediaSizeName media = (MediaSizeName)pras.get(Media.class);
	        mediaSize = MediaSize.getMediaSizeForName(media);
    	}
    	float[] pageSize = mediaSize.getSize(MediaSize.INCH);
    	// Inches times 72 give dots, so 8.5 by 11 becomes 612 by 792 and a 0.5 inch margin becomes
    	// 36.
    	paper.setSize(pageSize[0] * PrintPage.INCH, pageSize[1] * PrintPage.INCH);

    	paper.setImageableArea(printableArea[0] * PrintPage.INCH, printableArea[1] * PrintPage.INCH,
    			printableArea[2] * PrintPage.INCH, printableArea[3] * PrintPage.INCH);

    	format.setPaper(paper);

    	return format;
	}
}
