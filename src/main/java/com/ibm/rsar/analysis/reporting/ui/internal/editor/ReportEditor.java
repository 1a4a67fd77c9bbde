/*
 * init works out the report directory under the plug-in state location, sets the title and icon,
 * and schedules a background job. createPartControl tries to build an embedded Browser and leaves
 * browser null if none can be created. The job clears the old directory, exports the history for
 * the provider and writes <state>/reports/<base>/<base>.pdf, then posts openReport to the UI
 * thread. openReport tries the program registered for PDF, then the external web browser, and uses
 * the embedded browser only as a last resort.
 */
package com.ibm.rsar.analysis.reporting.ui.internal.editor;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAResultPdfExporter;
import com.ibm.rsar.analysis.reporting.ui.Activator;
import com.ibm.rsar.analysis.reporting.ui.Messages;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.internal.history.exporter.SAAnalysisHistoryExporter;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.part.EditorPart;

/**
 * Generates a PDF report and opens it, preferably in an external viewer.
 */
public class ReportEditor extends EditorPart {
	private static final String ICON = "icons/report_co.gif";

	private static final String REPORTS = "/reports/";

	private static final String PDF = ".pdf";

	private static final String FILE = "file://";

	private ReportEditorInput reportInput;

	private String srcReportPath;

	private Browser browser = null;

	private Image titleImage;

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {

		// The cast assumes the editor is only opened with a ReportEditorInput, as ReportDialog
		// does; any other input throws ClassCastException.
		reportInput = (ReportEditorInput) input;

		StringBuffer sb = new StringBuffer(Activator.getDefault()
				.getStateLocation().toOSString());
		// Example: state location /ws/state and base file name summary give srcReportPath
		// /ws/state/reports/summary, the same directory the job writes into.
		sb.append(REPORTS).append(reportInput.getReport().getReportBaseFileName());
		srcReportPath = sb.toString();

		setSite(site);
		setInput(input);
		setPartName(reportInput.getReport().getLabel());
		titleImage = Activator.getImageDescriptor(ICON).createImage();
		setTitleImage(titleImage);

		// Generation starts as soon as the editor is initialised; the result is shown only later,
		// from a runnable posted to the UI thread when the job ends.
		generatePDFReport(reportInput.getReport(), reportInput.getHistory(),
				reportInput.getProvider());
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		parent.setLayout(new GridLayout(1, false));

		try {
			// Creating a Browser throws SWTError where no browser engine is available; the error
			// is swallowed and browser stays null, so openReport relies on external viewers.
			browser = new Browser(parent, SWT.NONE);
			browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		} catch (SWTError e) {

		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		titleImage.dispose();
		super.dispose();
	}

	private void generatePDFReport(final ISAReportType report,
			final AnalysisHistory history,
			final AbstractAnalysisProvider provider) {

		// The wait cursor is set here on the UI thread and switched back to the arrow in the
		// runnable posted at the end of the job.
		getSite().getShell().setCursor(
				Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT));

		WorkspaceJob job = new WorkspaceJob(Messages.report_generating_job) {

			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor)
					{
				monitor.beginTask(Messages.report_generating_job, 3);

				StringBuffer sbPath = new StringBuffer(Activator.getDefault()
						.getStateLocation().toOSString());
				sbPath.append(REPORTS).append(report.getReportBaseFileName());

				String path = sbPath.toString();

				// clean old report directory
				deleteDirectory(path);
				monitor.worked(1);

				try {

					// Exports the history together with the provider, which is null when the
					// dialog had none, into the ISAResult that the PDF exporter renders.
					ISAResult result = SAAnalysisHistoryExporter.getInstance()
							.exportProvider(history, provider);

					// create report
					ISAResultPdfExporter pdfExporter = report.getExporter();
					monitor.worked(1);

					StringBuilder sb = new StringBuilder(path);
					sb.append(File.separator).append(
							report.getReportBaseFileName()).append(PDF);
					File f = new File(sb.toString());

					// Creates the report's folder, the PDF file's parent.
					f.getParentFile().mkdirs();
					pdfExporter.generateSAPDF(result, f, report);

					monitor.worked(1);

				} catch (SAImportException e) {
					// Export and write failures are only logged; the job still returns OK and
					// still tries to open the report URL.
					Log.severe("", e);
				} catch (SAResultException e) {
					Log.severe("", e);
				} catch (FileNotFoundException e) {
					Log.severe("", e);
				}

				monitor.done();

				// The cursor and the viewers must be touched on the UI thread, while this job runs
				// on a worker thread.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						String url = new StringBuilder(FILE).append(
								srcReportPath).append('/').append(
								reportInput.getReport().getReportBaseFileName()).append(
								PDF).toString();
						getSite().getShell().setCursor(
								Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW));
						openReport(url, true);
					}
				});
				return Status.OK_STATUS;
			}
		};

		job.setPriority(Job.SHORT);
		job.setUser(true);
		job.schedule();
	}

	private void openReport(String url, boolean openInExternalViewer) {
		boolean successfulLaunch = false;
		// If the browser is not used or an external viewer is requested, try to launch the report
		// with the default program associated with PDF.
		if (browser == null || openInExternalViewer) {
			// For a PDF URL, Program.launch is tried only when some program is registered for .pdf
			// files; any other URL is launched directly.
			if (!url.endsWith(PDF) || Program.findProgram(PDF) != null)
				successfulLaunch = Program.launch(url);

			// Otherwise, we try to use the default web browser
			if (!successfulLaunch) {
				try {
					// Falls back to the workbench's external web browser; failing to get it or to
					// parse the URL is logged and leaves successfulLaunch false.
					IWebBrowser extBrowser = PlatformUI.getWorkbench()
							.getBrowserSupport()
							.getExternalBrowser();
					if (extBrowser != null)
						extBrowser.openURL(new URL(url));
					successfulLaunch = true;
				} catch (PartInitException e) {
					successfulLaunch = false;
					Log.severe(e.getLocalizedMessage(), e);
				} catch (MalformedURLException e) {
					successfulLaunch = false;
					Log.severe(e.getLocalizedMessage(), e);
				}
			}
		}
		// If it was not possible to view the report externally and there is a browser in
		// the site, use it
		if (!successfulLaunch && browser != null)
			browser.setUrl(url);
		else // The report is shown outside the editor or cannot be shown at all, so close the editor
			getEditorSite().getPage().closeEditor(this, true);
	}

	 /**
	  * Deletes a directory tree depth first; a missing path gives a null listing and nothing is
	  * removed, and each File.delete result is ignored.
	  */
	 public static void deleteDirectory(String directory) {
         File f = new File(directory);
         String[] listFiles = f.list();

         if (listFiles != null) {
             for (int counter = 0; counter < listFiles.length; counter++) {
                 StringBuffer sb = new StringBuffer(directory);
                 sb.append(File.separatorChar);
                 sb.append(listFiles[counter]);

                 String path = sb.toString();

                 File f2 = new File(path);
                 // Subdirectories are emptied before their own delete, since File.delete fails on
                 // a non-empty directory.
                 if (f2.isDirectory()) {
                     deleteDirectory(path);
                 }
                 f2.delete();
             }
         }
         f.delete();
     }


}
