package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analysis framework's report types: a summary and a details report over the
 * whole history or one provider, each writing its PDF with OpenPDF.
 */
public class SAPdfReportTypeByProvider implements ISAReportType, ISAResultPdfExporter {

    private static final List<ISAReportType> HISTORY_REPORTS = getReports(null);

    private final String provider;

    private final boolean details;

    private SAPdfReportTypeByProvider(String provider, boolean details) {
        this.provider = provider;
        this.details = details;
    }

    public static List<ISAReportType> getHistoryReports() {
        return HISTORY_REPORTS;
    }

    /**
     * The summary and details reports over a provider's results, or the history's for null.
     */
    public static List<ISAReportType> getReports(String provider) {
        return List.of(new SAPdfReportTypeByProvider(provider, false), new SAPdfReportTypeByProvider(provider, true));
    }

    private String getScope() {
        return provider == null ? "Analysis history" : provider; //$NON-NLS-1$
    }

    public String getReportTitle() {
        return getScope() + (details ? " details" : " summary"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getReportDescription() {
        return details ? "Every result of " + getScope() + ", with the provider that found it." //$NON-NLS-1$ //$NON-NLS-2$
                : "The number of results of each provider in " + getScope() + "."; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getReportBaseFileName() {
        String scope = provider == null ? "history" : provider.replaceAll("[^A-Za-z0-9]+", "_"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return scope + (details ? "_details" : "_summary"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getLabel() {
        return getReportTitle();
    }

    public ISAResultPdfExporter getExporter() {
        return this;
    }

    public void generateSAPDF(ISAResult result, File file, ISAReportType type) throws SAResultException,
            FileNotFoundException {
        FileOutputStream out = new FileOutputStream(file);
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, out);
            document.open();
            document.add(new Paragraph(type.getReportTitle()));
            document.add(new Paragraph(result.getName()));
            for (Map.Entry<String, List<String>> entry : result.getResults().entrySet()) {
                if (!details)
                    document.add(new Paragraph(entry.getKey() + ": " + entry.getValue().size())); //$NON-NLS-1$
                else
                    for (String text : entry.getValue())
                        document.add(new Paragraph(entry.getKey() + ": " + text)); //$NON-NLS-1$
            }
        } catch (DocumentException e) {
            throw new SAResultException(e);
        } finally {
            document.close();
        }
    }
}
