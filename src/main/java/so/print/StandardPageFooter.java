/*
 * Assembles a footer from a 2-dot rule, the footer text and a page label, placed against the
 * bottom of the printable area as the page stands at construction. print and getArea walk the same
 * three elements, and getArea returns their union.
 */
package so.print;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class creates standard page footer element.
 * The footer elements are defaultFooter string, page's number,
 * and line.
 */
public class StandardPageFooter implements PageElement {
	private List container = new ArrayList(3);
    private PrintPage page;

	public StandardPageFooter(double x, String defaultFooter, int pageNumber, PrintPage page) {
		this.page = page;
		
		// The paragraph methods add the top margin and header height, so starting at the printable
		// height and subtracting the measured text height puts the bottom of the text at the
		// printable bottom. With a bottom of 756, no footer height and text 14 high, the text
		// starts at 742 and the rule sits at 740.
		double y = page.getPrintableHeight(PrintPage.DOTS);
		double width = page.getPrintableWidth(PrintPage.DOTS);
		
		PageElement text = page.createTextParagraph(x, y, width, 0., defaultFooter, PrintPage.DOTS);
		double textHeight = text.getArea().getHeight();
		y -= textHeight;
		text = page.createTextParagraph(x, y, width, 0., defaultFooter, PrintPage.DOTS);

		double lineYCoordinate = y - 2.;
		container.add(page.createHorizontalLine(lineYCoordinate, 2f, PrintPage.DOTS));
		container.add(page.createTextParagraph(x, y, width, 0., defaultFooter, PrintPage.DOTS));
		// The page label starts 70 dots left of the printable width, measured from the left edge
		// of the imageable area.
		container.add(page.createTextParagraph(page.getPrintableWidth(PrintPage.DOTS) - 70., y, width, 0., "Page - " + pageNumber, PrintPage.DOTS));
	}

    public void print(Graphics2D graphics2D) {
		Iterator itr = container.iterator();
		
		while (itr.hasNext()) {
			((PageElement) itr.next()).print(graphics2D);
		}
	}

	/**
	 * @see so.print.PageElement#fitInPage()
	 */
	public boolean fitInPage() {
		return getArea().getMaxY() <= page.getMaxPrintableHeight(PrintPage.DOTS);
	}

	/**
	 * @see so.print.PageElement#getArea()
	 */
	public Rectangle2D.Double getArea() {
		Rectangle2D.Double result = null;
		Iterator itr = container.iterator();
		Rectangle2D.Double rect;
		
		while (itr.hasNext()) {
			 rect = ((PageElement) itr.next()).getArea();
			 result = result == null ? rect : (Rectangle2D.Double) result.createUnion(rect);
		}

		return result;
	}
}
