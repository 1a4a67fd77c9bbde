package com.ibm.rsaz.analysis.core.history;

import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analysis framework's history: read from a results file of one
 * "Provider name: result text" a line, named after the file.
 */
public class AnalysisHistory {

    private final File file;

    private final Map<String, AbstractAnalysisProvider> providers = new LinkedHashMap<>();

    public AnalysisHistory(File file) throws IOException {
        this.file = file;
        for (String name : read(file).keySet())
            providers.put(name, new AbstractAnalysisProvider(name) {
            });
    }

    /**
     * The results of a results file by provider name, in the file's order; a line is split at its
     * first colon, and lines without one are skipped.
     */
    public static Map<String, List<String>> read(File file) throws IOException {
        Map<String, List<String>> results = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file.toPath())) {
            int colon = line.indexOf(':');
            if (colon > 0)
                results.computeIfAbsent(line.substring(0, colon).trim(), name -> new ArrayList<>())
                        .add(line.substring(colon + 1).trim());
        }
        return results;
    }

    public String getName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    /** The provider of that name, or null. */
    public AbstractAnalysisProvider getProvider(String name) {
        return providers.get(name);
    }
}
