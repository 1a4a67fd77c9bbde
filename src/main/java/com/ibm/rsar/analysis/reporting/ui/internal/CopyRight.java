package com.ibm.rsar.analysis.reporting.ui.internal;

public class CopyRight {

    public static final transient String IBMCopyRight = "\ufffd Copyright Example Vendor Ltd. 2005, 2018. All rights reserved."; //$NON-NLS-1$
}
