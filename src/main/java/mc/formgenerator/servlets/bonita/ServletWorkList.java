/*
 * Serves the work list on GET: it fills a ModelWorkList, stores it in the session under
 * modelWorkList and forwards to worklist.jsp.
 */
package mc.formgenerator.servlets.bonita;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletWorkList extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
			
		ModelWorkList modelWorkList = new ModelWorkList();
		HttpSession session = req.getSession(true);
		// Stored before process, so after a failed run the model's work list holds only the
		// entries added before the failure, never null.
		session.setAttribute("modelWorkList", modelWorkList);
		try {
			modelWorkList.process();
			
			getServletContext().getRequestDispatcher("/web/jsp/worklist.jsp")
					.forward(req, res);
		} 
		catch (Exception e) {
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
		}
	}

}
