package com.ibm.rsaz.analysis.core.provider;

import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;

import java.util.List;

/**
 * Stand-in for the analysis framework's provider: a named source of results, with the report
 * types over its own results.
 */
public abstract class AbstractAnalysisProvider {

    private final String name;

    private final List<ISAReportType> reportTypes;

    protected AbstractAnalysisProvider(String name) {
        this.name = name;
        this.reportTypes = SAPdfReportTypeByProvider.getReports(name);
    }

    public String getName() {
        return name;
    }

    public List<ISAReportType> getReportTypes() {
        return reportTypes;
    }
}
