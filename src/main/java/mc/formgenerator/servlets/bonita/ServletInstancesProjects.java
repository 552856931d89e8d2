/*
 * Serves the instance list on GET: it fills a ModeleInstances, stores it in the session under
 * modeleInstance and forwards to instanceProject.jsp.
 */
package mc.formgenerator.servlets.bonita;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletInstancesProjects extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
			
		ModeleInstances instance = new ModeleInstances();
		HttpSession session = req.getSession(true);
		session.setAttribute("modeleInstance", instance);
		try {		
			instance.process();
			
			getServletContext().getRequestDispatcher("/web/jsp/instanceProject.jsp")
					.forward(req, res);
		} 
		catch (Exception e) {
			// Any exception from process or the forward is printed and answered with status 500
			// and the exception's message.
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
		}
	}
}
