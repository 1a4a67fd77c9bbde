/*
 * Drives the reporting plug-in through the running workbench the way the host would. Each test
 * builds a history from a results file, takes the contributed result action from the extension
 * registry, runs it on the UI thread, and works the dialog by finding its widgets and sending them
 * events. Every widget check is handed to the UI thread with syncExec or syncCall. Written PDFs
 * are found under the plug-in's state location and read back with OpenPDF, while a log listener
 * collects the statuses logged during each test.
 */
package com.ibm.rsar.analysis.reporting.ui.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;
import com.ibm.rsar.analysis.reporting.ui.Activator;
import com.ibm.rsar.analysis.reporting.ui.Messages;
import com.ibm.rsar.analysis.reporting.ui.internal.editor.ReportEditor;
import com.ibm.rsar.analysis.reporting.ui.internal.editor.ReportEditorInput;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;
import com.ibm.rsaz.analysis.core.ui.actions.AbstractResultAction;
import com.ibm.rsaz.analysis.core.ui.internal.ResultActionStartup;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The plug-in's jobs in the workbench: the result action, the report dialog, the report editor's
 * generation of the PDF, and the editor's input.
 */
public class ReportingTest {

    private static final String FIRST = "First provider"; //$NON-NLS-1$

    private final Display display = PlatformUI.getWorkbench().getDisplay();

    /**
     * The first window's shell should parent the dialog, and its active page holds the editors.
     */
    private final IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];

    private File results;

    private AnalysisHistory history;

    /**
     * Copy-on-write, since the listener may add statuses from whatever thread logs while the test
     * thread streams the list.
     */
    private final List<IStatus> logged = new CopyOnWriteArrayList<>();

    private final ILogListener listener = (status, plugin) -> logged.add(status);

    @Before
    public void setUp() throws IOException {
        Platform.addLogListener(listener);
        results = File.createTempFile("results", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
        // The blank line has no colon, so AnalysisHistory.read skips it: First provider gets a and
        // b, Second provider gets c and d.
        Files.writeString(results.toPath(), FIRST + ": a\n\n" + FIRST + ": b\nSecond provider: c\nSecond provider: d"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        history = new AnalysisHistory(results);
    }

    @After
    public void tearDown() {
        Platform.removeLogListener(listener);
        // In failedExportIsLoggedAndWritesNoReport the file is already gone, so delete just
        // returns false.
        results.delete();
    }

    @Test
    public void actionIsEnabledWithReportTypesAndOpensTheDialogOnTheWindow() throws Exception {
        AbstractResultAction action = createAction();
        assertEquals(Messages.report_menu_label, action.getText());
        assertEquals(Messages.report_menu_tooltip, action.getToolTipText());
        // A provider with no report types must leave the action disabled.
        action.setResult(history, new AbstractAnalysisProvider("No reports") { //$NON-NLS-1$
            @Override
            public List<ISAReportType> getReportTypes() {
                return List.of();
            }
        });
        assertFalse(action.isEnabled());

        Shell shell = openDialog(null);
        assertSame(window.getShell(), display.syncCall(shell::getParent));
        // With a null provider the dialog lists the whole history's reports, in getHistoryReports
        // order.
        assertArrayEquals(titles(SAPdfReportTypeByProvider.getHistoryReports()),
                display.syncCall(() -> reportList(shell).getItems()));
        press(shell, IDialogConstants.CANCEL_LABEL);
    }

    @Test
    public void dialogDescribesTheSelectedReportAndCancelOpensNoEditor() throws Exception {
        List<ISAReportType> reports = history.getProvider(FIRST).getReportTypes();
        Shell shell = openDialog(history.getProvider(FIRST));
        display.syncExec(() -> {
            org.eclipse.swt.widgets.List list = reportList(shell);
            Text description = findAll(list.getParent(), Text.class).get(0);
            assertArrayEquals(titles(reports), list.getItems());
            // The first report starts selected, and its description fills the first Text under the
            // list's parent.
            assertEquals(0, list.getSelectionIndex());
            assertEquals(reports.get(0).getReportDescription(), description.getText());
            list.select(1);
            // In SWT, List.select sends no event, so Selection is sent by hand to make the dialog
            // update the description.
            list.notifyListeners(SWT.Selection, new Event());
            assertEquals(reports.get(1).getReportDescription(), description.getText());
        });
        press(shell, IDialogConstants.CANCEL_LABEL);
        assertTrue(display.syncCall(() -> shell.isDisposed() && editorCount() == 0));
    }

    @Test
    public void okWritesTheProvidersReportAndTheEditorClosesItself() throws Exception {
        ISAReportType report = history.getProvider(FIRST).getReportTypes().get(1);
        // A leftover file in the report's folder; it must be gone after generation, so the folder
        // is cleared before writing.
        File stale = new File(pdf(report).getParentFile(), "stale.pdf"); //$NON-NLS-1$
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        Shell shell = openDialog(history.getProvider(FIRST));
        // No Selection event is sent, so this passes only if OK reads the list's current
        // selection.
        display.syncExec(() -> reportList(shell).select(1));
        press(shell, IDialogConstants.OK_LABEL);
        waitFor(() -> shell.isDisposed() && editorCount() == 0);

        // The exported result keeps only this provider, and the details report prints each result
        // as "provider: text".
        String text = pdfText(pdf(report));
        assertTrue(text, text.contains(FIRST + ": b")); //$NON-NLS-1$
        assertFalse(text, text.contains("Second provider")); //$NON-NLS-1$
        assertFalse(stale.exists());
        assertTrue(logged.toString(), logged.isEmpty());
    }

    @Test
    public void doubleClickWritesTheHistorysReport() throws Exception {
        ISAReportType report = SAPdfReportTypeByProvider.getHistoryReports().get(0);
        Shell shell = openDialog(null);
        // DefaultSelection is what SWT sends for a double-click on a list item; with the first
        // item still selected, it writes the history summary.
        display.syncExec(() -> reportList(shell).notifyListeners(SWT.DefaultSelection, new Event()));
        waitFor(() -> shell.isDisposed() && editorCount() == 0);

        String text = pdfText(pdf(report));
        // The summary prints each provider's result count, 2 for each from the setup file.
        assertTrue(text, text.contains(FIRST + ": 2") && text.contains("Second provider: 2")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void failedExportIsLoggedAndWritesNoReport() throws Exception {
        Shell shell = openDialog(null);
        // Removed after the dialog is up, so the history already exists but the export, which
        // reads the results file again, fails with SAImportException.
        results.delete();
        press(shell, IDialogConstants.OK_LABEL);
        waitFor(() -> shell.isDisposed() && editorCount() == 0);
        assertTrue(logged.stream().anyMatch(status -> status.getException() instanceof SAImportException));
        assertFalse(pdf(SAPdfReportTypeByProvider.getHistoryReports().get(0)).exists());
    }

    @Test
    public void inputsOfTheSameReportHistoryAndProviderAreEqual() {
        AbstractAnalysisProvider provider = history.getProvider(FIRST);
        // getReportTypes hands back the provider's stored list, so both inputs hold the same
        // report object.
        ReportEditorInput input = new ReportEditorInput(provider.getReportTypes().get(0), history, provider);
        ReportEditorInput same = new ReportEditorInput(provider.getReportTypes().get(0), history, provider);
        assertEquals(input, same);
        assertEquals(input.hashCode(), same.hashCode());
        assertNotEquals(input, new ReportEditorInput(provider.getReportTypes().get(1), history, provider));
    }

    @Test
    public void deleteDirectoryRemovesNestedFoldersAndIgnoresMissingPaths() throws IOException {
        File root = Files.createTempDirectory("reports").toFile(); //$NON-NLS-1$
        File nested = new File(root, "a/b"); //$NON-NLS-1$
        nested.mkdirs();
        new File(nested, "c.pdf").createNewFile(); //$NON-NLS-1$
        ReportEditor.deleteDirectory(root.getPath());
        assertFalse(root.exists());
        // The root no longer exists; this call must not throw.
        ReportEditor.deleteDirectory(root.getPath());
    }

    /** Creates the registered result action, as the host does, and runs it on the provider. */
    private Shell openDialog(AbstractAnalysisProvider provider) throws Exception {
        AbstractResultAction action = createAction();
        action.setResult(history, provider);
        assertTrue(action.isEnabled());
        // asyncExec lets the test thread go on even if run keeps the UI thread busy, for instance
        // in a modal dialog; the shell is then found by its title.
        display.asyncExec(action::run);
        return waitFor(() -> {
            for (Shell shell : display.getShells())
                if (Messages.report_dialog_title.equals(shell.getText()))
                    return shell;
            return null;
        });
    }

    private static AbstractResultAction createAction() throws CoreException {
        // Takes the first contribution to the result-actions extension point and creates a new
        // instance on each call.
        return (AbstractResultAction) Platform.getExtensionRegistry()
                .getConfigurationElementsFor(ResultActionStartup.RESULT_ACTIONS)[0]
                .createExecutableExtension("class"); //$NON-NLS-1$
    }

    /** Polls on the UI thread until the condition gives neither null nor false. */
    private <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // Up to 300 polls 100 ms apart, about 30 seconds in all.
        for (int i = 0; i < 300; i++) {
            // The condition runs on the UI thread, so it may read widgets; the sleep stays on the
            // test thread, which TestApplication starts apart from the UI thread.
            T value = display.syncCall(condition::get);
            // Null and Boolean.FALSE both mean not yet; the first other value, such as a Shell or
            // Boolean.TRUE, is returned.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out"); //$NON-NLS-1$
    }

    private void press(Shell shell, String label) {
        // Sends Selection straight to the first button whose text equals the label; get throws
        // NoSuchElementException when there is none.
        display.syncExec(() -> findAll(shell, Button.class).stream().filter(button -> label.equals(button.getText()))
                .findFirst().get().notifyListeners(SWT.Selection, new Event()));
    }

    private int editorCount() {
        return window.getActivePage().getEditorReferences().length;
    }

    private static org.eclipse.swt.widgets.List reportList(Shell shell) {
        return findAll(shell, org.eclipse.swt.widgets.List.class).get(0);
    }

    private static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches depth first in child order, so a match comes before matches inside it, and a
        // matching Composite is searched as well.
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite)
                found.addAll(findAll((Composite) child, type));
        }
        return found;
    }

    private static String[] titles(List<ISAReportType> reports) {
        return reports.stream().map(ISAReportType::getReportTitle).toArray(String[]::new);
    }

    private static File pdf(ISAReportType report) {
        String base = report.getReportBaseFileName();
        // For example, the history summary is at reports/history_summary/history_summary.pdf, and
        // First provider's details are at
        // reports/First_provider_details/First_provider_details.pdf.
        return Activator.getDefault().getStateLocation().append("reports").append(base).append(base + ".pdf").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String pdfText(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            // Only page 1 is read.
            return new PdfTextExtractor(reader).getTextFromPage(1);
        } finally {
            reader.close();
        }
    }
}
