/*
 * Draws a straight segment between two dot positions with its own color and stroke width. Unlike
 * Area, it is not mirrored for right-to-left locales.
 */
package so.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Class defines line properties used during printing.
 */
public class Line implements PageElement {
    private double x1  = 0;
    private double y1 = 0;
    private double x2 = 0;
    private double y2 = 0;
    private float thickness = 0;
    private Color color = null;
    PrintPage page;

	Line(double x1, double y1, double x2, double y2, float thickness, Color color, PrintPage page) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.thickness = thickness;
		this.color = color;
		this.page = page;
	}

    public void print(Graphics2D g2) {
        g2.setPaint(color);
        g2.setStroke(new BasicStroke(thickness));
        Line2D line = new Line2D.Double(x1, y1, x2, y2);
        g2.draw(line);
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
		// Width and height may be zero or negative, but getMaxY still equals y2. fitInPage
		// therefore tests the second endpoint against the bottom limit above the footer.
		return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
	}
}
