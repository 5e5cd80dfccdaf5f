/*
 * Breaks an attributed paragraph into lines no wider than width and draws each line, starting at x
 * for left-to-right locales and mirrored from the page's right edge otherwise. print and getArea
 * share the drawY field: getArea runs the same layout without drawing and reads the bottom from
 * drawY, and fitInPage builds on getArea.
 */
package so.print;

import java.awt.ComponentOrientation;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Locale;

public class StringData implements PageElement {

  private double x;
  private double y;
  private double width;
  /**
   * Running baseline position, reset to y by each layout pass and left at the paragraph's bottom
   * when the pass ends.
   */
  private double drawY;
  private double interLine;
  private AttributedString text = null;
  private PrintPage page;
  private boolean isLeftToRight;

  StringData(double x, double y, double width, double interLine, AttributedString text,
      PrintPage page, Locale locale) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.interLine = interLine;
    this.text = text;
    this.page = page;
    isLeftToRight = ComponentOrientation.getOrientation(locale).isLeftToRight();
  }

  @Override
  public void print(Graphics2D graphics2D) {
    AttributedCharacterIterator paragraph = text.getIterator();
    LineBreakMeasurer lineBreaker =
        new LineBreakMeasurer(paragraph, new FontRenderContext(null, true, true));
    float pageWidth = (float) page.getMaxPrintableWidth(PrintPage.DOTS);
    int paragraphEnd = paragraph.getEndIndex();
    // Resetting here keeps repeated print or getArea calls from adding to the previous pass.
    drawY = y;
    while (lineBreaker.getPosition() < paragraphEnd) {
      // Each call consumes as many characters as fit in width, so the loop ends once the measurer
      // reaches the paragraph end.
      TextLayout textLayout = lineBreaker.nextLayout((float) width);
      // Draw the line
      drawY += textLayout.getAscent() + interLine;
      float drawX;
      if (isLeftToRight) {
        drawX = (float) x;
      } else {
        // Right-to-left lines mirror x from the right edge; page width 500, page x 50, x 60 and
        // advance 200 give 340.
        drawX = pageWidth + (float) page.getX(PrintPage.DOTS) - (float) x - textLayout.getAdvance();
      }
      if (graphics2D != null) {
        textLayout.draw(graphics2D, drawX, (float) drawY);
      }
      // Descent and leading are added after drawing so the next line's ascent starts below this
      // one.
      drawY += textLayout.getDescent() + textLayout.getLeading();
    }
  }

  @Override
  public Rectangle2D.Double getArea() {
    // Laying out with no graphics draws nothing but leaves drawY at the paragraph's bottom, which
    // gives the height.
    print(null);//Update drawY
    double elementWidth = page.getPrintableWidth(PrintPage.DOTS);
    double elementHeight = drawY - y;
    return new Rectangle2D.Double(x, y, elementWidth, elementHeight);
  }

  @Override
  public boolean fitInPage() {
    return getArea().getMaxY() <= page.getMaxPrintableHeight(PrintPage.DOTS);
  }

}
