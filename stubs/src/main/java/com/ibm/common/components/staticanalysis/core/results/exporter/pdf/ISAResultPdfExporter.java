package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the analysis framework's PDF exporter of a result.
 */
public interface ISAResultPdfExporter {

    void generateSAPDF(ISAResult result, File file, ISAReportType type) throws SAResultException,
            FileNotFoundException;
}
