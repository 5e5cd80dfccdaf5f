package so.print;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * This class takes responsibility
 * for passing your job to printer, displaying print dialog according
 * to your needs, and specifying for what timeout thread is waiting the printer event.
 */
public class PrintJob {
	/**
	 * Listeners are attached to each job when it is created, so one added later affects only later
	 * jobs.
	 */
	private List listenerContainer = new ArrayList(1);

	/**
	 * Prepare and send the print job to the printer selected by user.
	 * @param printDoc - the doc to print
	 * @param showDialog - boolean that specifies will printer
	 * dialog be displaying or not
	 * @param blockTimeout - int [ms] which specifies the time
	 * that we will wait for the printer events
	 * @param locale - locale passed to the document
	 */
	public void print(final PrintDocument printDoc, boolean showDialog, int blockTimeout, Locale locale) {
		PrintRequestAttributeSet pras = printDoc.getPrintRequestAttributeSet();
		DocFlavor docFlavor = printDoc.getDocFlavor();

        PrintService[] ps = PrintServiceLookup.lookupPrintServices(docFlavor, pras);

        PrintService service = null;

        if (showDialog) {
	        PrintService defaultService =
	            PrintServiceLookup.lookupDefaultPrintService();

	        // The dialog has no owner and opens at screen position 200,200. Choices the user makes
	        // there update pras, which is then used for the job.
	        service = ServiceUI.printDialog(null, 200, 200, ps,
	                                        defaultService, docFlavor, pras);
        } else {
        	if (ps != null && ps.length > 0) {
        		// Without a dialog, the first matching service is used, not the default one.
        		service = ps[0];
        	}
        }

        // Nothing is printed when the dialog is cancelled or no service supports the flavor and
        // attributes.
        if (service == null) {
        	return;
        }

        final DocPrintJob job = service.createPrintJob();
        // The watcher registers its listener before printing starts, so early events are not
        // missed.
        PrintJobWatcher printJobWatcher = new PrintJobWatcher(job, blockTimeout);

        addListeners(job);

        Runnable startPrint = new Runnable() {
        	public void run() {
        		try {
        			Doc doc = printDoc.createDoc(pras, locale);
					job.print(doc, pras);

				} catch (PrintException e) {
					e.printStackTrace();
					// No printer event follows this failure, so the waiting caller is released here.
					synchronized (printJobWatcher) {
						printJobWatcher.done = true;
						printJobWatcher.notify();
					}
				}
        	}
        };

        // The document is created and sent on its own thread, while this thread waits through the
        // watcher.
        Thread thread = new Thread(startPrint);
        thread.start();

        printJobWatcher.waitForDone();
	}

	/**
	 * Adds PrintJobListener.
	 * @param listener - listener for printer's events.
	 */
	public void addPrintJobListener(PrintJobListener listener) {
		listenerContainer.add(listener);
	}

	private void addListeners(DocPrintJob job) {
		Iterator itr = listenerContainer.iterator();
		while (itr.hasNext()) {
			job.addPrintJobListener((PrintJobListener) itr.next());
	    }
	}

	/**
	 * Class waits until receive the event from the printer.
	 * How long it will be waiting is specified in the timeout parameter.
	 * Printer events are received through a PrintJobAdapter.
	 */
	private class PrintJobWatcher {
		// set once the printer reports any final job event
		private boolean done = false;
		private int timeout;

		/**
		 * A negative timeout registers no listener, and print returns right after starting the
		 * thread. Zero makes wait unbounded.
		 */
		public PrintJobWatcher(DocPrintJob job, int timeout) {
			this.timeout = timeout;

			if (timeout >= 0) {
	        	job.addPrintJobListener(
		            new PrintJobAdapter() {
		              public void printDataTransferCompleted(PrintJobEvent pje) {
		                System.out.println("data Completed");
		                allDone();
		              }

		              public void printJobCompleted(PrintJobEvent pje) {
		                System.out.println("Compeled");
		                allDone();
		              }

		              public void printJobFailed(PrintJobEvent pje) {
		                System.out.println("Job failed");
		                allDone();
		              }

		              public void printJobCanceled(PrintJobEvent pje) {
		                System.out.println("Job canceled");
		                allDone();
		              }

		              public void printJobNoMoreEvents(PrintJobEvent pje) {
		                System.out.println("No more events");
		                allDone();
		              }

		              void allDone() {
		                // Locks the same monitor that waitForDone holds, so notify reaches the
		                // waiting thread.
		                synchronized(PrintJobWatcher.this) {
		                  done = true;
		                  PrintJobWatcher.this.notify();
		                }
		              }
		            }
		          );
			}
		}

		public synchronized void waitForDone() {
			if (timeout < 0) {
				return;
			}

			if (!done) {
				try {
					wait(timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
