/*
 * Places a Swing component at a dot position, optionally scaled to a target box, and prints it
 * through printAll, mirroring x for right-to-left locales as Area does. print translates and
 * scales the shared Graphics2D, paints, then applies the inverse scale and translation in reverse
 * order. This leaves the original coordinates in place for elements printed after it.
 */
package so.print;

import java.awt.ComponentOrientation;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Class implements <code>PageElement</code> interface for Swing
 * <code>JComponent</code> printing
 */
public class ComponentData implements PageElement {
	private int x  = 0;
	private int y = 0;
    private double width = 0;
    private JComponent c = null;
    private PrintPage page;
    private double scaleX = 0;
    private double scaleY = 0;

    private boolean isLeftToRight;

	ComponentData(final double x, final double y, double width, double height, JComponent c, PrintPage page, Locale locale) {
		this.c = c;
		this.x = (int) x;
		this.y = (int) y;
		this.width = width;
		this.page = page;
		isLeftToRight = ComponentOrientation.getOrientation(locale).isLeftToRight();

		// A zero target size keeps the component's own size. Otherwise the factor is target over
		// current bounds: 144 over 288 gives 0.5, and getArea multiplies back to 144.
		if (width != 0) {
        	scaleX = width/c.getBounds().getWidth();
        } else {
        	scaleX = 1;
        }

        if (height != 0 ) {
        	scaleY = height/c.getBounds().getHeight();
        } else {
        	scaleY = 1;
        }
	}

	/**
	 * Prints a component. Uses <code>SwingUtilities.invokeAndWait</code>
	 * for component printing when called outside the event dispatch thread.
	 */
    public void print(final Graphics2D g2) {
    	final int drawX;
    	if (isLeftToRight) {
    		drawX = x;
    	} else {
    		double pageWidth = page.getMaxPrintableWidth(PrintPage.DOTS);
    		drawX = (int) (pageWidth + page.getX(PrintPage.DOTS) - x - getArea().getWidth());
    	}

		g2.translate(drawX,y);

        g2.scale(scaleX, scaleY);

        if (SwingUtilities.isEventDispatchThread()) {
            c.printAll(g2);
        }
        else {
            try {
                // Off the event dispatch thread, painting is handed to that thread and this one
                // blocks until it finishes. A failure is only printed, and the transform is still
                // restored below.
                SwingUtilities.invokeAndWait(new Runnable() {
                	public void run() {
                		c.printAll(g2);
                	}
                });
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }

        g2.scale(1 / scaleX, 1 / scaleY);
        g2.translate(-drawX, -y);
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
		return new Rectangle2D.Double(x, y, c.getBounds().getWidth()*scaleX, c.getBounds().getHeight()*scaleY);
	}
}
