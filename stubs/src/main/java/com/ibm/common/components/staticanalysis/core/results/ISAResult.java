package com.ibm.common.components.staticanalysis.core.results;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analysis framework's exported result: a history's results by provider name.
 */
public interface ISAResult {

    /** The name of the history the results come from. */
    String getName();

    /** The result texts of each provider, in the history's order. */
    Map<String, List<String>> getResults();
}
