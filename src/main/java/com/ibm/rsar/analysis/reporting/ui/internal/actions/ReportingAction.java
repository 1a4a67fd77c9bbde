/*
 * Takes its label, tooltip and icon from Messages and the plug-in, and is enabled only when at
 * least one report type is available to offer.
 */
package com.ibm.rsar.analysis.reporting.ui.internal.actions;

import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;
import com.ibm.rsar.analysis.reporting.ui.Activator;
import com.ibm.rsar.analysis.reporting.ui.Messages;
import com.ibm.rsar.analysis.reporting.ui.dialogs.ReportDialog;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;
import com.ibm.rsaz.analysis.core.ui.actions.AbstractResultAction;

import org.eclipse.ui.PlatformUI;

/**
 * Opens the report selection dialog for the current analysis result.
 */
public class ReportingAction extends AbstractResultAction {

	private static final String REPORT_ICON = "icons/report_co.gif";

	public ReportingAction() {
		super();

		super.setText(Messages.report_menu_label);
		super.setToolTipText(Messages.report_menu_tooltip);
		super.setImageDescriptor(Activator.getImageDescriptor(REPORT_ICON));
	}

	@Override
	public void enableForAnalysisHistory(boolean enable) {
		// Ignores the argument; whether the action can run is decided by isEnabled instead.
		setEnabled(true);
	}

	@Override
	public void run() {
		ReportDialog dlg = new ReportDialog(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), getHistory(),
				getProvider());
		dlg.open();
	}

	@Override
	public boolean isEnabled() {
		// Mirrors the source ReportDialog uses, history-wide report types without a provider and
		// the provider's own otherwise, so the dialog never opens on an empty list through this
		// action.
		AbstractAnalysisProvider prov = getProvider();
		if (prov == null)
			return !SAPdfReportTypeByProvider.getHistoryReports().isEmpty();
		else
			return !prov.getReportTypes().isEmpty();
	}

}
