package com.ibm.rsaz.analysis.core.ui.internal;

import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;
import com.ibm.rsaz.analysis.core.ui.actions.AbstractResultAction;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the host's part: when the system property analysis.results names a results file,
 * runs each contributed result action on its history and on the provider that analysis.provider
 * names (without one, on the whole history).
 */
public class ResultActionStartup implements IStartup {

    public static final String RESULT_ACTIONS = "com.ibm.rsaz.analysis.core.resultActions"; //$NON-NLS-1$

    public void earlyStartup() {
        String results = System.getProperty("analysis.results"); //$NON-NLS-1$
        if (results == null)
            return;
        try {
            AnalysisHistory history = new AnalysisHistory(new File(results));
            AbstractAnalysisProvider provider = history.getProvider(System.getProperty("analysis.provider")); //$NON-NLS-1$
            for (IConfigurationElement element : Platform.getExtensionRegistry()
                    .getConfigurationElementsFor(RESULT_ACTIONS)) {
                AbstractResultAction action = (AbstractResultAction) element.createExecutableExtension("class"); //$NON-NLS-1$
                action.setResult(history, provider);
                action.enableForAnalysisHistory(true);
                PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
                    if (action.isEnabled())
                        action.run();
                });
            }
        } catch (IOException | CoreException e) {
            Log.severe(e.getLocalizedMessage(), e);
        }
    }
}
