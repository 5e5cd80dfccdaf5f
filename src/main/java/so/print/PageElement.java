package so.print;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Base page element interface class
 */
public interface PageElement {
	/**
	 * Prints out the element on graphics context
	 * @param g - the graphics context
	 */
    public void print(Graphics2D g);

    /**
     * @return true if the element fits current page.
     */
    public boolean fitInPage();

    /**
     * @return rectangle which element occupied
     */
    public Rectangle2D.Double getArea();
}
