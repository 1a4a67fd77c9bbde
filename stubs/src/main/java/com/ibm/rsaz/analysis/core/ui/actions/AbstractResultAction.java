package com.ibm.rsaz.analysis.core.ui.actions;

import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import org.eclipse.jface.action.Action;

/**
 * Stand-in for the analysis framework's action on results: the host hands it the history and the
 * provider (null for the whole history) it acts on.
 */
public abstract class AbstractResultAction extends Action {

    private AnalysisHistory history;

    private AbstractAnalysisProvider provider;

    public void setResult(AnalysisHistory history, AbstractAnalysisProvider provider) {
        this.history = history;
        this.provider = provider;
    }

    public AnalysisHistory getHistory() {
        return history;
    }

    public AbstractAnalysisProvider getProvider() {
        return provider;
    }

    public abstract void enableForAnalysisHistory(boolean enable);
}
