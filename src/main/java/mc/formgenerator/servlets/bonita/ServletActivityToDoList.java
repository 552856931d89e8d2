package mc.formgenerator.servlets.bonita;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletActivityToDoList extends HttpServlet {
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws IOException {
			
		HttpSession session = request.getSession(true);
		
		String projectName = request.getParameter("projectName");		
		if (projectName == null) {
			// Only a missing parameter is refused; an empty string passes. This IOException leaves
			// doGet directly, so this case never reaches the 500 response sent below.
			throw new IOException("projectName parameter empty");
		}
		
		ModelActivityToDoList modelActivityToDoList = new ModelActivityToDoList();
		session.setAttribute("modelActivityToDoList", modelActivityToDoList);
				
		try {
			modelActivityToDoList.process(projectName);				
			getServletContext().getRequestDispatcher("/web/jsp/toDoList.jsp")
					.forward(request, response);
		} 
		catch (Exception e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
		}
	}
}
