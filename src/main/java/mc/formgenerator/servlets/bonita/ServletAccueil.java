/*
 * Serves the home page on GET: it fills a ModeleAccueil, stores it in the session and forwards to
 * accueil.jsp.
 */
package mc.formgenerator.servlets.bonita;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletAccueil extends HttpServlet {
	
	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
			
		ModeleAccueil accueil = new ModeleAccueil();
		HttpSession session = req.getSession(true);
		// The model goes into the session before process, so after a failure the attribute still
		// holds a model whose project list is null.
		session.setAttribute("modeleAccueil", accueil);
		
		try {
			accueil.process();
			
			getServletContext().getRequestDispatcher("/web/jsp/accueil.jsp")
					.forward(req,res);
		} 
		catch (Exception e) {
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
		}
	}
}
