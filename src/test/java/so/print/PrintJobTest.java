/*
 * Prints one A4 page through PrintJob into a PostScript file named by a system property, and
 * measures two page elements: the area of the standard footer and what the header draws. All page
 * geometry comes from the same a4 attribute set.
 */
package so.print;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.jupiter.api.Test;

class PrintJobTest {
	static PrintRequestAttributeSet a4() {
		PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		pras.add(MediaSizeName.ISO_A4);
		pras.add(OrientationRequested.PORTRAIT);
		// The printable area is 190 x 277 mm starting at 10/10 mm: A4's 210 x 297 mm less 10 mm on
		// each side.
		pras.add(new MediaPrintableArea(10, 10, 190, 277, MediaPrintableArea.MM));
		return pras;
	}

	@Test
	void printsPageToPostScriptFile() throws Exception {
		File out = File.createTempFile("page", ".ps");
		out.deleteOnExit();
		// The output file is passed through the system property, and the test then reads it back.
		System.setProperty("stubs.print.file", out.getPath());
		PrintDocument doc = new PrintDocument() {
			PrintRequestAttributeSet pras = a4();

			public Doc createDoc(PrintRequestAttributeSet p, Locale locale) {
				PrintPage page = new PrintPage(p, locale);
				page.addFooter(page.createStandardFooter("Footer", 1));
				page.addPageElement(page.createTextParagraph(12, 12, 76, 2, "A short text", PrintPage.MM));
				for (PageElement e : page.createBox(10, 10, 80, 20, PrintPage.MM)) {
					page.addPageElement(e);
				}
				Book book = new Book();
				// The page format is derived from the same attribute set the page was built with.
				book.append(page, PrintUtils.getPageFormat(p));
				return new SimpleDoc(book, getDocFlavor(), null);
			}

			public void setDocAttributesSet(DocAttributeSet pats) { }

			public DocFlavor getDocFlavor() {
				return DocFlavor.SERVICE_FORMATTED.PAGEABLE;
			}

			public PrintRequestAttributeSet getPrintRequestAttributeSet() {
				return pras;
			}

			public void setPrintRequestAttributeSet(PrintRequestAttributeSet p) {
				pras = p;
			}
		};
		new PrintJob().print(doc, false, 20000, Locale.ENGLISH);
		// "%!PS" is the opening of every PostScript file.
		assertTrue(Files.readString(out.toPath()).startsWith("%!PS"));
	}

	@Test
	void footerAreaIsItsBoundingBox() {
		PrintPage page = new PrintPage(a4(), Locale.ENGLISH);
		PageElement footer = page.createStandardFooter("Footer", 1);
		double textHeight = page.createTextParagraph(0, 0, 100, 0, "Footer", PrintPage.DOTS).getArea().getHeight();
		// The footer's bottom must equal the top of the printable area plus its height, in dots,
		// within 1 dot.
		assertEquals(page.getY(PrintPage.DOTS) + page.getPrintableHeight(PrintPage.DOTS), footer.getArea().getMaxY(), 1);
		// The footer's height must stay under one text line's height plus 5 dots, so its area is
		// the bounding box of its text, not a larger band.
		assertTrue(footer.getArea().getHeight() < textHeight + 5);
	}

	@Test
	void headerRuleIsBelowTheHeadersY() {
		PrintPage page = new PrintPage(a4(), Locale.ENGLISH);
		BufferedImage img = new BufferedImage(600, 250, BufferedImage.TYPE_INT_ARGB);
		new StandardPageHeader(0, 100, "Header", null, page).print(img.createGraphics());
		// Every pixel at x = 300 above the header's y + 100 must stay fully transparent (ARGB 0).
		for (int y = 0; y < page.getY(PrintPage.DOTS) + 100; y++) {
			assertEquals(0, img.getRGB(300, y), "nothing drawn above the header's y, row " + y);
		}
	}
}
