/*
 * Carries a report type, an analysis history and an optional provider from ReportDialog to
 * ReportEditor. equals and hashCode let the workbench find an already open editor for the same
 * report instead of opening a second one. exists returns false and getPersistable returns null,
 * which keeps the input out of the recently opened list and out of saved workbench state.
 */
package com.ibm.rsar.analysis.reporting.ui.internal.editor;

import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.rsar.analysis.reporting.ui.Activator;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ReportEditorInput implements IEditorInput {

    private static final String ICON = "icons/report_co.gif";

    private ISAReportType report;

    private AnalysisHistory history;

    private AbstractAnalysisProvider provider;

    public ReportEditorInput(final ISAReportType report, final AnalysisHistory history,
            final AbstractAnalysisProvider provider) {
        this.report = report;
        this.history = history;
        this.provider = provider;
    }

                /**
     * Returns true if the object is a ReportEditorInput and it corresponds to
     * the same object as this one.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof ReportEditorInput) {
            ReportEditorInput input = (ReportEditorInput) object;
            // Histories must be equal and report types identical; an argument whose provider is
            // null matches this input whatever its own provider.
            if (input.getHistory().equals(this.history) && (input.getProvider() == null || input.getProvider().equals(this.provider)) &&
                    this.report == input.getReport())
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the report keeps hashCode consistent with equals, since equal inputs always
        // share the same report object.
        return report.hashCode();
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public ImageDescriptor getImageDescriptor() {
        return Activator.getImageDescriptor(ICON);
    }

    public String getName() {
        return report.getReportTitle();
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return report.getReportTitle();
    }

    public boolean exists() {
        return false;
    }

    /**
     * Returns the report corresponding to this editor
     */
    public final ISAReportType getReport() {
        return this.report;
    }

    /**
     * Returns the history corresponding to this editor
     */
    public final AnalysisHistory getHistory() {
        return this.history;
    }

    /**
     * Returns the provider corresponding to this editor
     */
    public final AbstractAnalysisProvider getProvider() {
        return this.provider;
    }

}
