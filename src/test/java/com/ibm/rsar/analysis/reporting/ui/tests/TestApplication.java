package com.ibm.rsar.analysis.reporting.ui.tests;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the plug-in's tests inside the workbench; the exit code is non-zero when one fails or none ran.
 */
public class TestApplication implements IApplication {

    public Object start(IApplicationContext context) {
        Display display = PlatformUI.createDisplay();
        return PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override
            public String getInitialWindowPerspectiveId() {
                return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
            }

            // The workbench calls this once it has started and its first window is open, which the
            // test's fields rely on.
            @Override
            public void postStartup() {
                // The tests block while they wait on the UI thread, so they run on their own
                // thread. On the UI thread they would stall the event loop they wait for.
                new Thread(() -> {
                    Result result = JUnitCore.runClasses(ReportingTest.class);
                    for (Failure failure : result.getFailures())
                        System.out.println(failure.getTestHeader() + ": " + failure.getTrace()); //$NON-NLS-1$
                    int failed = result.getFailureCount();
                    System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Exits at once: the error dialogs that the workbench shows when no external
                    // browser opened a report would hold up its closing.
                    System.exit(failed == 0 && result.getRunCount() > 0 ? 0 : 1);
                }).start();
            }
        });
    }

    public void stop() {
    }
}
