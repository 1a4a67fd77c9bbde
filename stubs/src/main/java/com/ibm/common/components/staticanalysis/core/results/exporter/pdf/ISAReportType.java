package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

/**
 * Stand-in for the analysis framework's PDF report type.
 */
public interface ISAReportType {

    String getReportTitle();

    String getReportDescription();

    /** A name, safe as a file name, for the report's folder and PDF. */
    String getReportBaseFileName();

    String getLabel();

    ISAResultPdfExporter getExporter();
}
