/*
 * Drives four servlets through the container's service entry point, with mocked request, response,
 * session and dispatcher, against an engine data file written once for the whole class. Each test
 * takes the model object the servlet stores in the session before it forwards to its page, and
 * checks its lists. The data holds one model project and two instances whose nodes cover states 1
 * to 5, so each work list bucket gets one node and a state-3-only instance is left out.
 */
package mc.formgenerator.servlets.bonita;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import hero.util.StrutsNodeValue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import mc.formgenerator.bonita.Worklist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

/** The home, instances, work list and to-do pages, served against a small engine data file. */
class BonitaServletsTest {

	@TempDir
	static Path dir;

	/**
	 * JUnit makes a new test instance per test method, so these mocks start fresh each time.
	 */
	private final HttpServletRequest req = mock(HttpServletRequest.class);
	private final HttpServletResponse res = mock(HttpServletResponse.class);
	private final HttpSession session = mock(HttpSession.class);

	@BeforeAll
	static void engineData() throws IOException {
		Path data = dir.resolve("hero-data.xml");
		// Node states: A 1, B 2, C 4, D 5, E and F 3. "order" holds no "_instance" and has no
		// nodes; order_instance2 has only a state-3 node.
		Files.writeString(data, "<engine><project name=\"order\"/>"
				+ "<project name=\"order_instance1\"><node name=\"A\" state=\"1\"/><node name=\"B\" state=\"2\"/>"
				+ "<node name=\"C\" state=\"4\"/><node name=\"D\" state=\"5\"/><node name=\"E\" state=\"3\"/></project>"
				+ "<project name=\"order_instance2\"><node name=\"F\" state=\"3\"/></project></engine>");
		// Every engine session reads the file named by this property when it is created, so it
		// must be set before any servlet runs.
		System.setProperty("hero.data", data.toString());
	}

	/** Serves a GET as the container does and returns the model stored in the session, once forwarded to the page. */
	private Object get(HttpServlet servlet, String attribute, String page) throws Exception {
		ServletConfig config = mock(ServletConfig.class);
		ServletContext context = mock(ServletContext.class);
		RequestDispatcher dispatcher = mock(RequestDispatcher.class);
		when(config.getServletContext()).thenReturn(context);
		when(context.getRequestDispatcher(page)).thenReturn(dispatcher);
		// HttpServlet's service dispatches on getMethod, so "GET" routes the call to doGet.
		when(req.getMethod()).thenReturn("GET");
		when(req.getSession(true)).thenReturn(session);
		// init stores the config, through which the servlet reaches the context and so the page's
		// dispatcher.
		servlet.init(config);
		// The casts pick the public service overload, which casts back to the HTTP types and calls
		// the protected one.
		servlet.service((ServletRequest)req, (ServletResponse)res);

		// Only the given page's dispatcher is stubbed, so this checks that the servlet forwarded
		// to that page.
		verify(dispatcher).forward(req, res);
		ArgumentCaptor<Object> model = ArgumentCaptor.forClass(Object.class);
		// Fails if nothing was stored under the attribute; otherwise gives the stored model.
		verify(session).setAttribute(eq(attribute), model.capture());
		return model.getValue();
	}

	private static List<String> names(Collection nodes) {
		List<String> names = new ArrayList<>();
		for (Object node : nodes) {
			// Each collected node is expected to be a StrutsNodeValue; any other type throws
			// ClassCastException here.
			names.add(((StrutsNodeValue)node).getName());
		}
		return names;
	}

	@Test
	void homePageListsModelProjectsOnly() throws Exception {
		ModeleAccueil model = (ModeleAccueil)get(new ServletAccueil(), "modeleAccueil", "/web/jsp/accueil.jsp");
		// "order" is the only name without "_instance", and the home page is expected to list it
		// alone.
		assertEquals(List.of("order"), new ArrayList<>(model.getModelProjectList()));
	}

	@Test
	void instancesPageListsInstanceProjects() throws Exception {
		ModeleInstances model = (ModeleInstances)get(new ServletInstancesProjects(), "modeleInstance", "/web/jsp/instanceProject.jsp");
		// The two names holding "_instance", in the order of the data file.
		assertEquals(List.of("order_instance1", "order_instance2"), new ArrayList<>(model.getInstanceProjectList()));
	}

	@Test
	void workListSplitsNodesByStateAndLeavesOutIdleProjects() throws Exception {
		ModelWorkList model = (ModelWorkList)get(new ServletWorkList(), "modelWorkList", "/web/jsp/worklist.jsp");
		// order_instance2 has only a state-3 node and "order" has none, so the work list must hold
		// order_instance1 alone.
		assertEquals(1, model.getWorkList().size());
		Worklist worklist = (Worklist)model.getWorkList().get(0);
		assertEquals("order_instance1", worklist.getProjectName());
		// State 1 goes to the ready to-do list, 2 to the anticipable one, 4 to executing
		// activities and 5 to anticipating ones; E, in state 3, is in none.
		assertEquals(List.of("A"), names(worklist.getTodoListReady()));
		assertEquals(List.of("B"), names(worklist.getTodoListAnti()));
		assertEquals(List.of("C"), names(worklist.getActivityListExec()));
		assertEquals(List.of("D"), names(worklist.getActivityListAnti()));
	}

	@Test
	void toDoListOfAProject() throws Exception {
		when(req.getParameter("projectName")).thenReturn("order_instance1");
		ModelActivityToDoList model = (ModelActivityToDoList)get(new ServletActivityToDoList(), "modelActivityToDoList", "/web/jsp/toDoList.jsp");
		assertEquals("order_instance1", model.getProjectName());
		// The to-do list takes states 1 and 2, so A then B, in file order.
		assertEquals(Arrays.asList("A", "B"), new ArrayList<>(model.getToDoList()));
	}

	@Test
	void toDoListOfAnUnknownProjectIsEmptyAndWithoutProjectIsAnError() throws Exception {
		when(req.getParameter("projectName")).thenReturn("nothing");
		// The engine throws for an unknown project name; the servlet is expected still to store an
		// empty list and forward.
		ModelActivityToDoList model = (ModelActivityToDoList)get(new ServletActivityToDoList(), "modelActivityToDoList", "/web/jsp/toDoList.jsp");
		assertEquals(0, model.getToDoList().size());

		HttpSession other = mock(HttpSession.class);
		HttpServletRequest noParameter = mock(HttpServletRequest.class);
		when(noParameter.getMethod()).thenReturn("GET");
		when(noParameter.getSession(true)).thenReturn(other);
		// Without a projectName parameter the mock gives null; the servlet must throw IOException
		// before storing any model, checked on a fresh session with never().
		assertThrows(IOException.class, () -> new ServletActivityToDoList().service((ServletRequest)noParameter, (ServletResponse)res));
		verify(other, never()).setAttribute(any(), any());
	}
}
