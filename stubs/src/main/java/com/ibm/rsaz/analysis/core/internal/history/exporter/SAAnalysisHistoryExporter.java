package com.ibm.rsaz.analysis.core.internal.history.exporter;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analysis framework's history exporter: reads a history's stored results again.
 */
public class SAAnalysisHistoryExporter {

    private static final SAAnalysisHistoryExporter INSTANCE = new SAAnalysisHistoryExporter();

    public static SAAnalysisHistoryExporter getInstance() {
        return INSTANCE;
    }

    /**
     * The results of one provider, or of the whole history for a null provider.
     */
    public ISAResult exportProvider(AnalysisHistory history, AbstractAnalysisProvider provider)
            throws SAImportException {
        Map<String, List<String>> results;
        try {
            results = AnalysisHistory.read(history.getFile());
        } catch (IOException e) {
            throw new SAImportException(e);
        }
        if (provider != null)
            results.keySet().retainAll(List.of(provider.getName()));
        return new ISAResult() {
            public String getName() {
                return history.getName();
            }

            public Map<String, List<String>> getResults() {
                return results;
            }
        };
    }
}
