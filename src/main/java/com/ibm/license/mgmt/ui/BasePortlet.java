/*
 * Wraps the view rendering and action handling inherited from DrStandardPortlet with entry and
 * exit tracing, and leaves the actual work to the parent class. Both overrides are synchronized on
 * the portlet instance, so render and action requests on one instance run one at a time.
 */
package com.ibm.license.mgmt.ui;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.mdr.DrStandardPortlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Subclasses that do not override doView or processAction inherit both the tracing and the
 * instance locking.
 */
public class BasePortlet extends DrStandardPortlet {

    //Constants
    final static String COPYRIGHT = Copyright.COPYRIGHT_2007;

    //Local variables
    private static TraceHandler.TraceFeeder trace =
        new TraceHandler.TraceFeeder(BasePortlet.class);

    /*
     *  FUNCTION NAME: doView
     * -----------------------------------------------------------------------
     *  Purpose: override doView method
     * -----------------------------------------------------------------------
     *  Input parameters
     *    renderRequest
     *    renderResponse
     * -----------------------------------------------------------------------
     *  Return value: none
     *
     */
    public synchronized void doView(RenderRequest renderRequest,
            RenderResponse renderResponse) throws PortletException, IOException {
        // The entry is traced before delegation, but the exit call is not in a finally block, so
        // an exception from the parent leaves an entry with no matching exit.
        trace.entry("doView");

        super.doView(renderRequest, renderResponse);

        trace.exit("doView");
    }// end doView


    /*
     *  FUNCTION NAME: processAction
     * -----------------------------------------------------------------------
     *  Purpose: override processAction method.
     * -----------------------------------------------------------------------
     *  Input parameters
     *    actionRequest
     *    actionResponse
     * -----------------------------------------------------------------------
     *  Return value: none
     *
     */
    public synchronized void processAction(ActionRequest actionRequest,
            ActionResponse actionResponse) throws PortletException, IOException {
        trace.entry("processAction");
        // Delegates under the same instance lock as doView, so an action cannot interleave with a
        // render on this portlet.
        super.processAction(actionRequest, actionResponse);
        trace.exit("processAction");
    }// end processAction
}
