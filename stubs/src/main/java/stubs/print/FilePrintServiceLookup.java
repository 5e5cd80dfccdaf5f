package stubs.print;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for a printer: offers the JDK's PostScript stream print service writing to a file.
 * The file is the system property "stubs.print.file" (default print.ps in the temporary folder);
 * each lookup starts the file anew.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {
	private OutputStream out;
	private StreamPrintService service;

	private synchronized StreamPrintService getService() {
		try {
			if (out != null) {
				out.close();
			}
			out = new FileOutputStream(System.getProperty("stubs.print.file",
				System.getProperty("java.io.tmpdir") + "/print.ps"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null,
			"application/postscript")[0].getPrintService(out);
		return service;
	}

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		PrintService ps = getService();
		return flavor == null || ps.isDocFlavorSupported(flavor) ? new PrintService[] {ps} : new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] {getService()};
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public synchronized PrintService getDefaultPrintService() {
		return service != null ? service : getService();
	}
}
