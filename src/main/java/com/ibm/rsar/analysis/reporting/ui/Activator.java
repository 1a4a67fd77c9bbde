package com.ibm.rsar.analysis.reporting.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The reporting plug-in's activator: the running plug-in and its images.
 */
public class Activator extends AbstractUIPlugin {

    private static Activator plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * Null before start and after stop; start sets it only after the superclass has started, and
     * stop clears it before the superclass stops.
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * The image at a path inside this plug-in, or null when there is none.
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return ResourceLocator.imageDescriptorFromBundle(Activator.class, path).orElse(null);
    }
}
