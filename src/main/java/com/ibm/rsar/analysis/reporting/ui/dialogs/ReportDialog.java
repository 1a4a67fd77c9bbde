/*
 * Shows a modal dialog listing the available PDF report types, with the description of the
 * selected one underneath, and opens the report editor for the chosen type. createDialogArea fills
 * the list from the provider's report types, or from the history-wide ones when no provider was
 * given. It keeps reporters in the same order as the list items, so a list index doubles as an
 * index into reporters. OK and double-click both go through selectReport, which opens the editor
 * with a ReportEditorInput holding the type, history and provider, then closes the dialog.
 */
package com.ibm.rsar.analysis.reporting.ui.dialogs;

import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;
import com.ibm.rsar.analysis.reporting.ui.Messages;
import com.ibm.rsar.analysis.reporting.ui.internal.editor.ReportEditorInput;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ReportDialog extends TitleAreaDialog implements IDoubleClickListener {

    private AnalysisHistory history;

    private ISAReportType selectedReport;

    private Text reporterDescription;

    private ListViewer reportList;

    private List<ISAReportType> reporters;

    private AbstractAnalysisProvider provider = null;

    /**
     * Report editor id
     */
    private static final String REPORT_EDITOR = "com.ibm.xtools.analysis.reporting.editor.ReportEditor"; //$NON-NLS-1$

    /**
     * Limits the offered reports to those of the given provider; the shell is titled, bordered,
     * resizable and application-modal.
     */
    public ReportDialog(Shell parentShell, AnalysisHistory history, AbstractAnalysisProvider element) {
        super(parentShell);
        this.history = history;
        this.provider = element;

        super.setShellStyle(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE
                | TitleAreaDialog.getDefaultOrientation());
    }

    /**
     * Leaves provider null, so the list offers the history-wide report types and the editor input
     * carries a null provider.
     */
    public ReportDialog(Shell parentShell, AnalysisHistory history) {
        super(parentShell);
        this.history = history;

        super.setShellStyle(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE
                | TitleAreaDialog.getDefaultOrientation());
    }

    @Override
    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setSize(475, 525);
        shell.setText(Messages.report_dialog_title);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle(Messages.report_dialog_title_detail);
        setMessage(Messages.report_dialog_description);

        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));

        // report list
        new Label(comp, SWT.NO_FOCUS).setText(TextProcessor.process(Messages.report_select_exporter));
        reportList = new ListViewer(comp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        reportList.getList().setLayoutData(new GridData(GridData.FILL_BOTH));

        // get list of available reporters
        if (provider == null) {
            // With no provider the dialog falls back to the report types known for the whole
            // history; ReportingAction.isEnabled makes the same choice.
            reporters = SAPdfReportTypeByProvider.getHistoryReports();
        } else
            reporters = provider.getReportTypes();

        // Items are added in reporters order, which lets the listeners and selectReport map a
        // selection index straight back to a report type.
        for (ISAReportType report : reporters)
            reportList.add(report.getReportTitle());

        // set selection listener to show the description
        reportList.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // get selected item, not with event.getSelection() because
                // no model is associated for the moment
                int index = reportList.getList().getSelectionIndex();
                ISAReportType report = reporters.get(index);
                reporterDescription.setText(report.getReportDescription());
            }
        });

        // double click listener
        reportList.addDoubleClickListener(this);

        // report description
        new Label(comp, SWT.NO_FOCUS).setText(TextProcessor.process(Messages.report_show_description));
        reporterDescription = new Text(comp, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER | SWT.NO_FOCUS);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.heightHint = 75;
        reporterDescription.setLayoutData(gd);

        // select first item and displays its description
        if (reportList.getList().getItemCount() > 0) {
            // Preselecting item 0 means OK picks the first report type when the user changes
            // nothing; with an empty list nothing is selected and the description stays blank.
            reportList.getList().select(0);
            ISAReportType report = reporters.get(0);
            reporterDescription.setText(report.getReportDescription());
        }
        return comp;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Overridden so that OK first opens the report editor and only then closes the dialog; any
        // other button id does nothing.
        if (buttonId == IDialogConstants.OK_ID)
            selectReport();
        else if (buttonId == IDialogConstants.CANCEL_ID)
            cancelPressed();
    }

    private void selectReport() {
        // get selected item from the list widget, no model is associated for the moment
        int index = reportList.getList().getSelectionIndex();
        // With no selection (index -1) the previous selectedReport is kept, which is null if
        // nothing was ever chosen.
        if (index >= 0)
            selectedReport = reporters.get(index);

        // generateReport reads the field selectedReport rather than its parameter, so the field
        // must be set before this call.
        generateReport(selectedReport);

        okPressed();
	}

	private void generateReport(ISAReportType report) {
        try {
            // Opens REPORT_EDITOR in the active page; an editor that fails to initialise is only
            // logged, and the dialog still closes afterwards.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                    .openEditor(new ReportEditorInput(selectedReport, history, provider), REPORT_EDITOR);
        } catch (PartInitException e) {
            Log.severe("", e); //$NON-NLS-1$
        }
    }

    public void doubleClick(DoubleClickEvent event) {
        // A double-click acts like OK: it opens the editor for the clicked report and closes the
        // dialog.
        selectReport();
    }
}
