/*
 * Binds each public static String field to the entry of the same name in the plug-in's messages
 * bundle through NLS. The fields are filled once, by the static initializer when the class is
 * first loaded, and the dialog, action and editor then read them as labels.
 */
package com.ibm.rsar.analysis.reporting.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Built from the plug-in's symbolic name, so Activator.getDefault() must already return the
     * plug-in when this class is first touched.
     */
    private static final String BUNDLE_NAME = Activator.getDefault().getBundle().getSymbolicName() + ".messages"; //$NON-NLS-1$

    public static String report_menu_label;

    public static String report_menu_tooltip;

    public static String report_menu_icon;

    public static String report_dialog_title;

    public static String report_dialog_title_detail;

    public static String report_dialog_description;

    public static String report_select_exporter;

    public static String report_job;

    public static String report_show_description;

    public static String report_select_type;

    public static String report_select_type_html;

    public static String report_select_type_pdf;

    public static String report_save_dialog_title;

    public static String report_save_dialog_message;

    public static String report_generating_job;

    public static String report_pdf_viewer_warning;

    public static String no_results;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
