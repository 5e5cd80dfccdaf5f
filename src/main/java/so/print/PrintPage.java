package so.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * PrintPage supports basic page elements. Graphic and text.
 * Elements can have individual dimensions' units. All they will be normalized
 * to ps dot.
 * <code> 1 dot == 1/72 inch</code>
 * In printable units vertical axis is oriented from top downward.
 */
public class PrintPage implements Printable {
	/**Millimetre, expressed in dots.*/
    public static final double MM = 2.8346456664;

	/**Inch*/
    public static final double INCH = 72;

	/**
	 * The unit of measurement corresponding to a printing system dependent
	 * number of printing system dependent units per inch
	 */
    public static final double DOTS = 1;

    /**
     * Defaults are read when a create method runs; elements already created keep their values.
     */
    private Color defaultColor = Color.black;
    private Font defaultFont = new Font("Arial", Font.PLAIN, 12);
    private float defaultLineThickness = 1f;

    /**
     * Create methods only build elements. Elements print only after addPageElement, in insertion
     * order, so later ones draw over earlier ones.
     */
    private List printables = new ArrayList();
    /**
     * Imageable bounds are stored in dots from the paper corner. Header and footer heights stay 0
     * until addHeader or addFooter and include a 5-dot gap.
     */
    double x1, y1, x2, y2, headerHeigth = 0, footerHeigth = 0;
    double paperWidth, paperHeight;
    
    private Locale locale;
    
    /**
     * Constructor
     * @param pras print request attributes with page margin settings.
     * @param locale locale used for element orientation.
     */
    public PrintPage(PrintRequestAttributeSet pras, Locale locale) {
    	// The attributes must hold a MediaPrintableArea, an OrientationRequested, and either a
    	// MediaSize or a MediaSizeName under Media.
    	MediaPrintableArea mpa =
    		(MediaPrintableArea) pras.get(MediaPrintableArea.class);
    	
    	if (mpa == null) {
    		throw new IllegalArgumentException("MediaPrintableArea is not specified in PrintRequestAttributeSet. Please specify default print attributes in PrintDocument inheritors.");
    	}
    	
    	// The imageable bounds come from the same attributes, in dots.
    	PageFormat format = PrintUtils.getPageFormat(pras);
    	
    	x1 = format.getImageableX();
    	y1 = format.getImageableY();
    	x2 = x1 + format.getImageableWidth();
    	y2 = y1 + format.getImageableHeight();

    	MediaSize mediaSize = (MediaSize) pras.get(MediaSize.class);
    	
    	// Without an explicit media size, use the size of the requested media name.
    	if (mediaSize == null) {
	        // If the Media attribute is not a MediaSizeName, the cast throws ClassCastException.
	        MediaSizeName media = (MediaSizeName)pras.get(Media.class);
	        mediaSize = MediaSize.getMediaSizeForName(media);
    	}
    	
    	
    	float[] pageSize = mediaSize.getSize(MediaSize.INCH);
    	// Converts inches to dots. For example, 8.5 inches gives 612 dots.
    	paperWidth = pageSize[0] * PrintPage.INCH;
    	paperHeight = pageSize[1] * PrintPage.INCH;

    	this.locale = locale;
    }
    
	/**
	 * Sets default color which is used by create methods.
	 * @param color
	 */
	public void setDefaultColor(Color color) {
		defaultColor = color;
	}
	
	/**
	 * Sets default font which is used by create methods.
	 * @param font
	 */
	public void setDefaultFont(Font font) {
		defaultFont = font;
	}
	
	/**
	 * Sets default line thickness which is used by create methods.
	 * @param lineThickness - thickness of the line
	 */
	public void setDefaultLineThickness(float lineThickness) {
		defaultLineThickness = lineThickness;
	}

    /**
     * @param conversionUnit - conversion unit
     * @return dimension of x coordinate of upper left-hand corner of the imageable
     * area of the page specified in conversionUnit
     */
    public double getX(double conversionUnit) {
    	return convert(x1, conversionUnit);
    }

    /**
     * @param conversionUnit - conversion unit
     * @return dimension of y coordinate of upper left-hand corner of the imageable
     * area of the page below the header, specified in conversionUnit
     */
    public double getY(double conversionUnit) {
    	// Measured from the paper top and including the header, so it is the first free y below
    	// the header.
    	return convert(y1 + headerHeigth, conversionUnit);
    }
        
    /**
     * @param conversionUnit - conversion unit
     * @return dimension the  printable area's width specified in conversionUnit
     */
    public double getPrintableWidth(double conversionUnit) {
    	return convert(x2 - x1, conversionUnit);
    }

    /**
     * @param conversionUnit - conversion unit
     * @return max x value in the imageable area.
     */
    public double getMaxPrintableWidth(double conversionUnit) {
    	// This returns the right edge coordinate x2, not a width. Area and ComponentData use it to
    	// mirror positions.
    	return convert(x2, conversionUnit);
    }

    /**
     * @param conversionUnit - conversion unit
     * @return dimension of the printable area's height in specified conversion units
     * and minus header and footer height.
     */
    public double getPrintableHeight(double conversionUnit) {
    	// For example, y1 = 36, y2 = 756, header 30 and footer 20 give 756 - 36 - 50 = 670 dots.
    	return convert(y2 - y1 - headerHeigth - footerHeigth, conversionUnit);
    }

    /**
     * @param conversionUnit - conversion unit
     * @return max y value in the imageable area above the footer,
     * in specified conversion units.
     */
    public double getMaxPrintableHeight(double conversionUnit) {
    	// fitInPage in every element compares its bottom edge with this value.
    	return convert(y2 - footerHeigth, conversionUnit);
    }

    /**
     * Dimension of paper
     * @param conversionUnit - conversion unit
     * @return paper's width in specified units.
     */
    public double getPaperWidth(double conversionUnit) {
    	return convert(paperWidth, conversionUnit);
    }

    /**
     * Dimension of paper
     * @param conversionUnit - conversion unit
     * @return paper's height in specified units.
     */
    public double getPaperHeigth(double conversionUnit) {
    	return convert(paperHeight, conversionUnit);
    }
    
    /**
     * @return dimensions of the area occupied by the last page element.
     * Null if there is no page elements on the page.
     */
    public Rectangle2D.Double getLastElementArea() {
    	try {
    		// An empty list raises the index exception, and null is returned.
    		return ((PageElement) printables.get(printables.size() - 1)).getArea();
    	} catch (IndexOutOfBoundsException ee) {
    		return null;
    	}
    }
    
	/**
	 * Creates a horizontal page line, which starts from the
	 * most left point of the imageable area and ends
	 * at most right point of the imageable area.
	 * @param y - start point on the y axis in the imageable area [in current conversion units]
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double y, double conversionUnit) {
		return createHorizontalLine(y, defaultLineThickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a horizontal page line, which starts from the
	 * most left point of the imageable area and ends
	 * at most right point of the imageable area. Color for the
	 * element is inherited from the default color installed in this object.
	 * @param y - start point on the y axis in the imageable area [in current conversion units]
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double y, float thickness, double conversionUnit) {
		return createHorizontalLine(y, thickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a horizontal page line, which starts from the
	 * most left point of the imageable area and ends
	 * at most right point of the imageable area.
	 * @param y - start point on the y axis in the imageable area [in current conversion units]
	 * @param color - line color
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double y, float thickness, Color color, double conversionUnit) {
		// Spans x1 to x2. y is measured from the top of the imageable area below the header. For
		// example, y1 = 36, header 30 and y = 10 MM give 36 + 30 + 28.35 = 94.35 dots.
		return new Line(x1, y1 + headerHeigth + y * conversionUnit,
				x2, y1 + headerHeigth + y * conversionUnit,
				thickness, color, this);
	}

	/**
	 * Creates a horizontal page line. Color for the element is inherited from the default color installed in this object.
	 * @param x - start point on the X axis [in page conversion units]
	 * @param y - start point on the Y axis [in page conversion units]
	 * @param length - line length [in current conversion units]
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double x, double y, double length, double conversionUnit) {
		return createHorizontalLine(x, y, length, defaultLineThickness, defaultColor, conversionUnit);
	}
	
	/**
	 * Creates a horizontal page line. Color for the element is inherited from the default color installed in this object.
	 * @param x - start point on the X axis [in page conversion units]
	 * @param y - start point on the Y axis [in page conversion units]
	 * @param length - line length [in current conversion units]
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units].
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double x, double y, double length, float thickness, double conversionUnit) {
		return createHorizontalLine(x, y, length, thickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a horizontal page line.
	 * @param x - start point on the X axis [in page conversion units]
	 * @param y - start point on the Y axis [in page conversion units]
	 * @param length - line length [in current conversion units]
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units].
	 * @param color - line color
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element
	 */
	public PageElement createHorizontalLine(double x, double y, double length, float thickness, Color color, double conversionUnit) {
		// x and length are each scaled by the unit and then added, so the end point is x1 + (x +
		// length) * unit.
		return new Line(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit,
				x1 + x * conversionUnit + length * conversionUnit, y1 + headerHeigth + y * conversionUnit, thickness, color, this);
	}

	/**
	 * Creates a vertical page line, which starts from the
	 * top of the imageable area below the header and ends
	 * at the bottom of the imageable area above the footer.
	 * @param x - start point on the x axis in the imageable area [in current conversion units]
	 * @return PageElement created element
	 */
	public PageElement createVerticalLine(double x, double conversionUnit) {
		return createVerticalLine(x, defaultLineThickness, defaultColor, conversionUnit);
	}
	
	/**
	 * Creates a vertical page line, which starts from the
	 * top of the imageable area below the header and ends
	 * at the bottom of the imageable area above the footer. Color for the
	 * element is inherited from the default color installed in this object.
	 * @param x - start point on the x axis in the imageable area [in current conversion units]
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @return PageElement created element
	 */
	public PageElement createVerticalLine(double x, float thickness, double conversionUnit) {
		return createVerticalLine(x, thickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a vertical page line, which starts from the
	 * top of the imageable area below the header and ends
	 * at the bottom of the imageable area above the footer.
	 * @param x - start point on the x axis in the imageable area [in current conversion units]
	 * @param color - line color
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @return PageElement created element
	 */
	public PageElement createVerticalLine(double x, float thickness, Color color, double conversionUnit) {
		// Uses the header and footer heights current at creation time, so a footer added later
		// does not shorten this line.
		return new Line(x1 + x * conversionUnit, y1 + headerHeigth,
				x1 + x * conversionUnit, y2 - footerHeigth,
				thickness, color, this);
	}

	
	/**
	 * Creates a vertical page line. Color for the element is inherited from the default color installed in this object.
	 * @param x - start point on the X axis [in page conversion units]
	 * @param y - start point on the Y axis [in page conversion units]
	 * @param length - line length [in current conversion units]
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element
	 */
	public PageElement createVerticalLine(double x, double y, double length, double conversionUnit) {
		return createVerticalLine(x, y, length, defaultLineThickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a vertical page line. Color for the element is inherited from the default color installed in this object.
	 * @param x - start point on the X axis [in page conversion units]
	 * @param y - start point on the Y axis [in page conversion units]
	 * @param length - line length [in current conversion units]
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units].
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element.
	 */
	public PageElement createVerticalLine(double x, double y, double length, float thickness, double conversionUnit) {
		return createVerticalLine(x, y, length, thickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates a vertical page line.
	 * @param x - x-coordinate [conversionUnit]
	 * @param y - y-coordinate [conversionUnit]
	 * @param length - line length
	 * @param thickness - line thickness
	 * @param color - line color
	 * @param conversionUnit - units in which x, y, and length are specified.
	 * @return PageElement created element.
	 */
	public PageElement createVerticalLine(double x, double y, double length, float thickness, Color color, double conversionUnit) {
		// The start point is relative to the imageable origin and the header; the length extends
		// downward.
		return new Line(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit,
							x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit + length * conversionUnit,
							thickness, color, this);
	}

	/**
	 * Creates rectangular made up of four lines. All lines are created with default
	 * thickness and default color.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - box width [conversionUnit].
	 * @param height - box height [conversionUnit].
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement array created elements.
	 */
	public PageElement[] createBox(double x, double y, double width, double height, double conversionUnit) {
		return createBox(x, y, width, height, defaultLineThickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates rectangular made up of four lines. All lines are created with defined default color.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - box width [conversionUnit].
	 * @param height - box height [conversionUnit].
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement array created elements.
	 */
	public PageElement[] createBox(double x, double y, double width, double height, float thickness, double conversionUnit) {
		return createBox(x, y, width, height, thickness, defaultColor, conversionUnit);
	}

	/**
	 * Creates rectangular made up of four lines.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - box width [conversionUnit].
	 * @param height - box height [conversionUnit].
	 * @param color - line color.
	 * @param thickness - line thickness [a printing system dependent number of printing system dependent units]
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement array created elements.
	 */
	public PageElement[] createBox(double x, double y, double width, double height, float thickness, Color color, double conversionUnit) {
		// Returns four separate lines in the order top, bottom, left, right. The caller must add
		// each one to the page. Strokes overlap at the corners.
		PageElement[] pageElements = new PageElement[4];

		pageElements[0] = createHorizontalLine(x, y, width, thickness, color, conversionUnit); //upper base

		pageElements[1] = createHorizontalLine(x, y + height, width, thickness, color, conversionUnit); //lower base

		pageElements[2] = createVerticalLine(x, y, height, thickness, color, conversionUnit); //left

		pageElements[3] = createVerticalLine(x + width, y, height, thickness, color, conversionUnit); //right

		return pageElements;
	}

	/**
	 * Creates rectangle shape.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - width [conversionUnit].
	 * @param height - height [conversionUnit].
	 * @param color - color.
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement created elements.
	 */
	public PageElement createRectangle(double x, double y, double width, double height, Color color, double conversionUnit) {
        // Position is relative to the imageable origin and below the header; width and height are
        // scaled by the unit.
        return new Area(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit, width * conversionUnit, height * conversionUnit,
        		color, Area.RECTANGLE, this, locale);

	}

	/**
	 * Creates shape filled by color with rectangular and round corners.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - width [conversionUnit].
	 * @param height - height [conversionUnit].
	 * @param color - color.
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement created elements.
	 */
	public PageElement createRoundRectangle(double x, double y, double width, double height, Color color, double conversionUnit) {
        return new Area(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit, width * conversionUnit, height * conversionUnit,
        		color, Area.ROUND_RECTANGLE, this, locale);
	}

	/**
	 * Creates an oval filled by color.
	 * @param x - x-coordinate [conversionUnit].
	 * @param y - y-coordinate [conversionUnit].
	 * @param width - width [conversionUnit].
	 * @param height - height [conversionUnit].
	 * @param color - color.
	 * @param conversionUnit - units in which x, y, width and height are specified.
	 * @return PageElement created elements.
	 */
	public PageElement createOval(double x, double y, double width, double height, Color color, double conversionUnit) {
        return new Area(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit, width * conversionUnit, height * conversionUnit,
        		color, Area.OVAL, this, locale);
	}

	/**
	 * Creates a text paragraph. Font and color for the text element
	 * are inherited from the default font and color installed in this object.
	 * @param x - x-coordinate, in the text direction, where the string begin
	 * @param y - y-coordinate, in the text direction, where the string begin
	 * @param width - paragraph's width
	 * @param interLine - row interval (interline interval) if there is more that one rows. Otherwise can set to any value.
	 * @param text - text to print.
	 * @param conversionUnit - units in which x, y and width are specified.
	 * @return PageElement created element.
	 */
	public PageElement createTextParagraph(double x, double y, double width, double interLine, String text, double conversionUnit) {
		return createTextParagraph(x, y, width, interLine, text, defaultFont, defaultColor, conversionUnit);
	}
	
	/**
	 * Creates a text paragraph. Font for the text element
	 * is inherited from the default font installed in this object.
	 * @param x - x-coordinate, in the text direction, where the string begin
	 * @param y - y-coordinate, in the text direction, where the string begin
	 * @param width - paragraph's width
	 * @param interLine - row interval (interline interval) if there is more that one rows. Otherwise can set to any value.
	 * @param text - text to print.
	 * @param color - text color.
	 * @param conversionUnit - units in which x, y and width are specified.
	 * @return PageElement created element.
	 */
	public PageElement createTextParagraph(double x, double y, double width, double interLine, String text, Color color, double conversionUnit) {
		return createTextParagraph(x, y, width, interLine, text, defaultFont, color, conversionUnit);
	}

	/**
	 * Creates a text paragraph. Color for the text element
	 * is inherited from the default color installed in this object.
	 * @param x - x-coordinate, in the text direction, where the string begin
	 * @param y - y-coordinate, in the text direction, where the string begin
	 * @param width - paragraph's width
	 * @param interLine - row interval (interline interval) if there is more that one rows. Otherwise can set to any value.
	 * @param text - text to print.
	 * @param font - font
	 * @param conversionUnit - units in which x, y and width are specified.
	 * @return PageElement created element.
	 */
	public PageElement createTextParagraph(double x, double y, double width, double interLine, String text, Font font, double conversionUnit) {
		return createTextParagraph(x, y, width, interLine, text, font, defaultColor, conversionUnit);
	}

	/**
	 * Creates a text paragraph.
	 * @param x - x-coordinate, in the text direction, where the string begin
	 * @param y - y-coordinate, in the text direction, where the string begin
	 * @param width - paragraph's width
	 * @param interLine - row interval (interline interval) if there is more that one rows. Otherwise can set to any value.
	 * @param text - text to print.
	 * @param font - font
	 * @param color - color
	 * @param conversionUnit - units in which x, y and width are specified.
	 * @return PageElement created element.
	 */
	public PageElement createTextParagraph(double x, double y, double width, double interLine, String text, Font font, Color color,  double conversionUnit) {
        // Font and color cover the whole text. AttributedString rejects an empty text here with
        // IllegalArgumentException.
        AttributedString s = new AttributedString(text);
        s.addAttribute(TextAttribute.FONT, font);
        s.addAttribute(TextAttribute.FOREGROUND, color);

        return createTextParagraph(x, y, width, interLine, s, conversionUnit);
	}

	/**
	 * Creates a text paragraph from an attributed string, which carries
	 * its own font and color attributes.
	 * @param x - x-coordinate, in the text direction, where the string begin
	 * @param y - y-coordinate, in the text direction, where the string begin
	 * @param width - paragraph's width
	 * @param interLine - row interval (interline interval) if there is more that one rows. Otherwise can set to any value.
	 * @param text - text for printing.
	 * @param conversionUnit - units in which x, y and width are specified.
	 * @return PageElement created element.
	 */
	public PageElement createTextParagraph(double x, double y, double width, double interLine, AttributedString text, double conversionUnit) {
        // x, y and width are scaled to dots, but interLine is passed on unscaled.
        return new StringData(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit, width * conversionUnit, interLine,
        					  text, this, locale);
	}

    /**
     * Creates JComponent.
     * @param x - x-coordinate
     * @param y - y-coordinate
     * @param c - component
     * @param conversionUnit - units in which x and y are specified.
     * @return PageElement created elements.
     */
	public PageElement createComponent(double x, double y, JComponent c, double conversionUnit) {
		// A zero width and height mean the component prints at its own size.
		return createComponent(x, y, 0., 0., c, conversionUnit);
	}

    /**
     * Creates JComponent.
     * @param x - x-coordinate
     * @param y - y-coordinate
     * @param length - component's width and height
     * @param c - component
     * @param conversionUnit - units in which x, y and length are specified.
     * @return PageElement created elements.
     */
	public PageElement createComponent(double x, double y, double length, JComponent c, double conversionUnit) {
		// length is used for both width and height, so the component is scaled into a square.
		return createComponent(x, y, length, length, c, conversionUnit);
	}

	
    /**
     * Creates JComponent.
     * @param x - x-coordinate
     * @param y - y-coordinate
     * @param width - component's width. Can be zero. That means no scale.
     * @param height - component's height. Can be zero. That means no scale.
     * @param c - component to print
     * @param conversionUnit - units in which x, y, width and height are specified.
     * @return PageElement created elements.
     */
	public PageElement createComponent(double x, double y, double width, double height, JComponent c, double conversionUnit) {
		return new ComponentData(x1 + x * conversionUnit, y1 + headerHeigth + y * conversionUnit, 
				width * conversionUnit, height * conversionUnit, c, this, locale);
	}

	/**
	 * Returns an instance of the standard page header.
	 * @param title - title
	 * @param icon - image icon
	 * @return PageElement created element.
	 */
	public PageElement createStandardHeader(String title, ImageIcon icon) {
		// Built at the top of the imageable area, before addHeader sets the header height.
		return new StandardPageHeader(0., 0., title, icon, this);
	}
	
	/**
	 * Returns an instance of the standard page footer.
	 * @param footer - footer string
	 * @param pageNumber - page number
	 * @return PageElement created element.
	 */
	public PageElement createStandardFooter(String footer, int pageNumber) {
		// The footer's text and line are placed with the header height current at this call.
		return new StandardPageFooter(0., footer, pageNumber, this);
	}

	/**
	 * Adds header object to the top of the imageable area.
	 * All page elements created later will be aligned to imageable
	 * area considering header height.
	 * @param header - page element added on the top of the imageable area of the page.
	 */
	public void addHeader(PageElement header) {
		addPageElement(header);
		// Only elements created after this call move down. A second header replaces the height
		// instead of adding to it.
		headerHeigth = header.getArea().getHeight() + 5f;
	}

	/**
	 * Adds footer object to the bottom of the imageable area.
	 * All page elements created later will be aligned to imageable
	 * area considering footer height.
	 * @param footer - page element added on the bottom of the imageable area of the page.
	 */
    public void addFooter(PageElement footer) {
    	addPageElement(footer);
    	// The heights are read when elements are created, so add the footer before creating
    	// elements that should stop above it.
    	footerHeigth = footer.getArea().getHeight() + 5f;
	}

	/**
	 * Adds random page element object.
	 * @param pageElement
	 */
	public void addPageElement(PageElement pageElement) {
		printables.add(pageElement);
	}
	
    /**
     * Used internally to get the graphics context and prints out the elements.
     */
    public int print(Graphics pg, PageFormat pageFormat, int pageIndex) throws PrinterException {
    	// pageFormat and pageIndex are not used. Every index prints the same elements and returns
    	// PAGE_EXISTS.
    	Graphics2D g2 = (Graphics2D)pg;

    	Iterator itr = printables.iterator();
    	while (itr.hasNext()) {
    		((PageElement) itr.next()).print(g2);
    	}

        return Printable.PAGE_EXISTS;
    }

    /**
     * Values are stored in dots. Units are matched by exact value, so only MM, INCH and DOTS are
     * accepted. For example, 72 dots give 25.4 MM or 1 INCH.
     */
    private double convert(double value, double conversionUnit) {
    	if (MM == conversionUnit) {
    		return value * 25.4 / INCH;
    	} else if (INCH == conversionUnit) {
    		return value / INCH;
    	} else if (DOTS == conversionUnit) {
    		return value;
    	}

    	throw new IllegalArgumentException("Illegal units parameter is passed.");
    }
}
