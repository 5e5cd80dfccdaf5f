/*
 * Builds a page header from a text paragraph, an optional icon aligned to the right edge of the
 * printable width, and a horizontal rule placed a gap below whichever of the two is taller. The
 * constructor creates every piece through the page, and print draws them in the order they were
 * added.
 */
package so.print;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StandardPageHeader implements PageElement {
    private static final int GAP = 5;
    //Blocks that will be printed
    private List container = new ArrayList(3);
    //Where it's printed
    private PrintPage page;
    //Area of the block
    private double width;
    private double height;

    public StandardPageHeader(double x, double y, String headerStr, ImageIcon icon, PrintPage page) {
        this.page = page;
        //Create Header
        PageElement text = page.createTextParagraph(x, y, page.getPrintableWidth(PrintPage.DOTS),
                0.0, headerStr, PrintPage.DOTS);
        container.add(text);
        height = text.getArea().getHeight();
        //Create image
        int iconHeight = 0;
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconHeight = icon.getIconHeight();
            iconLabel.setSize(icon.getIconWidth(), iconHeight);
            // The icon's x is the printable width minus the icon width, which right-aligns it;
            // with a width of 500 and a 40-dot icon, x is 460.
            container.add(page.createComponent(page.getPrintableWidth(PrintPage.DOTS) - icon.getIconWidth(),
                    y, iconLabel, PrintPage.DOTS));
            height = Math.max(height, iconHeight);
        }
        //Create line
        double lineYCoordinate = text.getArea().getHeight();
        if (lineYCoordinate < iconHeight) {
            lineYCoordinate = iconHeight;
        }
        // The rule goes below the header's own y, under the text or the icon.
        PageElement line = page.createHorizontalLine(y + lineYCoordinate + GAP, PrintPage.DOTS);
        container.add(line);
        // For text 20 high and an icon 30 high, height becomes 30 plus the line height plus 5.
        height += line.getArea().getHeight() + GAP;
        width = page.getPrintableWidth(PrintPage.DOTS);
    }

    @Override
    public void print(Graphics2D graphics2D) {
        Iterator itr = container.iterator();
        while (itr.hasNext()) {
            ((PageElement) itr.next()).print(graphics2D);
        }
    }

    @Override
    public boolean fitInPage() {
        // The area starts at 0, so maxY equals the accumulated height.
        return getArea().getMaxY() <= page.getPrintableHeight(PrintPage.DOTS);
    }

    @Override
    public Rectangle2D.Double getArea() {
        return new Rectangle2D.Double(0, 0, width, height);
    }
}
