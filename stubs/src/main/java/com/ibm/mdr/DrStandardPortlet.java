// Stand-in for the portal console's standard portlet base class (a plain javax.portlet.GenericPortlet).
package com.ibm.mdr;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * processAction hands the action's parameters on to the next render; doView writes the render
 * parameters as an HTML list.
 */
public class DrStandardPortlet extends GenericPortlet {

	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.print("<ul>");
		Map parameters = new TreeMap(request.getParameterMap());
		for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			String[] values = (String[]) e.getValue();
			for (int v = 0; v < values.length; v++)
				out.print("<li>" + e.getKey() + "=" + values[v] + "</li>");
		}
		out.print("</ul>");
		out.flush();
	}

	public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException {
		response.setRenderParameters(request.getParameterMap());
	}
}
