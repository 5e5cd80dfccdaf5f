/*
 * Holds a filled rectangle, oval or rounded rectangle in page dots and paints it onto a
 * Graphics2D. When the locale reads right to left, it mirrors the horizontal position inside the
 * imageable area of its PrintPage. The page also supplies the bottom limit used by fitInPage, and
 * getArea always reports the unmirrored x.
 */
package so.print;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

/**
 * Class defines rectangular area properties used during printing.
 */
public class Area implements PageElement {
    /**Defines rectangular shape.*/
    public static final int RECTANGLE = 0;

    /**Defines oval shape.*/
    public static final int OVAL = 1;

    /**Defines round rectangular shape.*/
    public static final int ROUND_RECTANGLE = 2;


    private double x  = 0;
    private double y = 0;
    private double width = 0;
    private double height = 0;
    private Color color = null;
    private int shape = RECTANGLE;
    
    private PrintPage page;
    private boolean isLeftToRight;

	Area(double x, double y, double width, double height, Color color, int shape, PrintPage page, Locale locale) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
		this.shape = shape;
		this.page = page;
		this.isLeftToRight = ComponentOrientation.getOrientation(locale).isLeftToRight();
	}

    public void print(Graphics2D g2) {
    	double drawX;
    	if (isLeftToRight) {
    		drawX = x;
    	} else {
    		// mirror the x position for right-to-left locales
    		double pageWidth = page.getMaxPrintableWidth(PrintPage.DOTS);
    		// pageWidth is the right edge of the imageable area, so drawX equals right + left - x
    		// - width. With left 36, right 576, x 100 and width 50, the shape spans 462 to 512,
    		// which is 64 dots in from the right just as it was 64 in from the left.
    		drawX = pageWidth + (float)page.getX(PrintPage.DOTS) - (float)x - width;
    	}

        g2.setPaint(color);
        if (shape == RECTANGLE) {
            g2.fillRect((int) drawX, (int) y, (int) width, (int) height);
        } else if (shape == OVAL) {
            g2.fillOval((int) drawX, (int) y, (int) width, (int) height);
        } else if (shape == ROUND_RECTANGLE) {
            // The corner arc is capped at half the smaller side, so 100 by 40 gives an arc of 20.
            // A shape value other than the three constants sets the paint but draws nothing.
            int arc =(int) Math.min(width / 2, height / 2);
            g2.fillRoundRect((int) drawX, (int) y, (int) width, (int) height, arc, arc);
        }
    }

	public Rectangle2D.Double getArea() {
		return new Rectangle2D.Double(x, y, width, height);
	}

	/**
	 * Returns true if the area fits in current page.
	 */
	public boolean fitInPage() {
		return getArea().getMaxY() <= page.getMaxPrintableHeight(PrintPage.DOTS);
	}
}
