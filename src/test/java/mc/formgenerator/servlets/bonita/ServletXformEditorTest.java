/*
 * Posts to one editor servlet over a temporary webapp folder holding an empty repository.xml and
 * an empty web/xforms folder. A post carrying a form saves its xform, instance and one strings
 * file per language under the model project's folder, records it in the repository and answers
 * "ok"; a post with an empty xml loads instead. The tests cover saving, loading before and after
 * saves, two saves overlapping and failures answered as HTTP 500.
 */
package mc.formgenerator.servlets.bonita;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Saving and loading forms with the editor, on a webapp folder of its own. */
class ServletXformEditorTest {

	/**
	 * A project form: the page, the instance data, then three strings blocks, expected to land in
	 * en.xml, fr.xml and de.xml in that order.
	 */
	private static final String PROJECT_FORM = "<form><html lang=\"en\"><body>order form</body></html><instance><qty>1</qty></instance>"
			+ "<strings><string id=\"order\">Order</string></strings><strings><string id=\"order\">Commande</string></strings>"
			+ "<strings><string id=\"order\">Bestellung</string></strings></form>";

	/**
	 * An activity form whose strings give "-" for the project's string and its own text for
	 * "check"; on load the project's saved texts are expected in place of each "-".
	 */
	private static final String ACTIVITY_FORM = "<form><html><body>check form</body></html><instance><ok/></instance>"
			+ "<strings><string id=\"order\">-</string><string id=\"check\">Check</string></strings>"
			+ "<strings><string id=\"order\">-</string></strings><strings><string id=\"order\">-</string></strings></form>";

	/**
	 * A new folder per test, so each test starts with an empty repository.
	 */
	@TempDir
	Path webapp;

	/**
	 * One servlet serves every post of a test, including overlapping ones, which then share its
	 * instance.
	 */
	private final ServletXformEditor editor = new ServletXformEditor();

	/** Run by the next post once the editor has read its parameters. */
	private volatile Executable meanwhile;

	@BeforeEach
	void emptyWebapp() throws Exception {
		// Both the folder the forms go into and the repository file must exist before the first
		// post.
		Files.createDirectories(webapp.resolve("web/xforms"));
		Files.writeString(webapp.resolve("web/repository.xml"), "<repository/>");
	}

	private String post(String activityName, String xml) throws Exception {
		// Instance "order_instance2" is expected to be saved under folder "order", the part before
		// "_instance".
		return post("order_instance2", activityName, xml);
	}

	/**
	 * Posts to the editor as the container does, and returns its answer with white space folded,
	 * or "error CODE".
	 */
	private String post(String projectName, String activityName, String xml) throws Exception {
		ServletConfig config = mock(ServletConfig.class);
		ServletContext context = mock(ServletContext.class);
		HttpServletRequest req = mock(HttpServletRequest.class);
		HttpServletResponse res = mock(HttpServletResponse.class);
		StringWriter out = new StringWriter();
		when(config.getServletContext()).thenReturn(context);
		// getRealPath("") gives the webapp root the editor writes under and reads from.
		when(context.getRealPath("")).thenReturn(webapp.toString());
		when(req.getMethod()).thenReturn("POST");
		when(req.getParameter("projectname")).thenReturn(projectName);
		when(req.getParameter("projectversion")).thenReturn("1.0");
		when(req.getParameter("activityname")).thenReturn(activityName);
		when(req.getParameter("lang1")).thenReturn("en");
		when(req.getParameter("lang2")).thenReturn("fr");
		when(req.getParameter("lang3")).thenReturn("de");
		when(req.getParameter("xml")).thenReturn(xml);
		// Taken and cleared before the mocks are stubbed, so a post started from inside this one
		// finds null and starts no further post.
		Executable first = meanwhile;
		meanwhile = null;
		// The task runs inside getWriter, so it overlaps the request in progress, and this post's
		// answer is written only after the task returns.
		when(res.getWriter()).thenAnswer(invocation -> {
			if (first != null) first.execute();
			return new PrintWriter(out);
		});
		// sendError writes into the same buffer, so a failure comes back as "error 500" like any
		// other answer.
		doAnswer(invocation -> {
			out.write("error " + invocation.getArgument(0));
			return null;
		}).when(res).sendError(anyInt(), any());

		editor.init(config);
		editor.service((ServletRequest)req, (ServletResponse)res);
		// Folding white space lets the checks ignore how the editor indents its output; a trailing
		// newline becomes one space.
		return out.toString().replaceAll("\\s+", " ");
	}

	@Test
	void saveWritesTheFilesAndRecordsTheForms() throws Exception {
		// An empty activity name saves the project's own form; "check" saves an activity form in a
		// subfolder of the project's folder.
		assertEquals("ok", post("", PROJECT_FORM));
		assertEquals("ok", post("check", ACTIVITY_FORM));

		for (String folder : new String[] {"web/xforms/order/1.0/", "web/xforms/order/1.0/check/"}) {
			for (String file : new String[] {"xform.xhtml", "instance.xml", "en.xml", "fr.xml", "de.xml"}) {
				assertTrue(Files.exists(webapp.resolve(folder + file)), folder + file);
			}
		}
		assertTrue(Files.readString(webapp.resolve("web/xforms/order/1.0/fr.xml")).contains("Commande"));
		String repository = Files.readString(webapp.resolve("web/repository.xml"));
		assertTrue(repository.contains("order/1.0/xform.xhtml") && repository.contains("order/1.0/check/xform.xhtml"), repository);
	}

	@Test
	void loadGivesDefaultStringsThenTheSavedForms() throws Exception {
		String defaults = "<strings><string id=\"order\">order</string></strings>";
		// Before any save, each of the three languages gets default strings mapping the project
		// name to itself.
		assertTrue(post("", "").endsWith("<servletResponse>" + defaults + defaults + defaults + "</servletResponse> "));

		post("", PROJECT_FORM);
		// With no activity form saved yet, loading the activity is expected to give the project's
		// strings.
		String activityBeforeSave = post("check", "");
		assertTrue(activityBeforeSave.contains("<servletResponse><strings> <string id=\"order\">Order</string> </strings>"), activityBeforeSave);
		assertTrue(post("", "").contains("<html lang=\"en\"> <body>order form</body> </html><strings> <string id=\"order\">Order</string>"));

		post("check", ACTIVITY_FORM);
		String activity = post("check", "");
		assertTrue(activity.contains("<body>check form</body>"), activity);
		// The "-" entries are expected to come back as the project's texts per language: Order,
		// Commande and Bestellung.
		assertTrue(activity.contains("<string id=\"order\">Order</string> <string id=\"check\">Check</string>"), activity);
		assertTrue(activity.contains("<string id=\"order\">Commande</string>") && activity.contains("<string id=\"order\">Bestellung</string>"), activity);
	}

	@Test
	void twoSavesAtOnceEachWriteTheirOwnProject() throws Exception {
		FutureTask<String> other = new FutureTask<>(() -> post("leave_instance1", "", PROJECT_FORM));
		// Starts the second save on its own thread while the first is inside its request, and
		// waits up to one second for it.
		meanwhile = () -> {
			Thread thread = new Thread(other);
			thread.start();
			thread.join(1000);
		};
		assertEquals("ok", post("", PROJECT_FORM));
		// Each save must answer "ok" and leave its form under its own project's folder.
		assertEquals("ok", other.get());
		assertTrue(Files.exists(webapp.resolve("web/xforms/order/1.0/xform.xhtml")));
		assertTrue(Files.exists(webapp.resolve("web/xforms/leave/1.0/xform.xhtml")));
	}

	@Test
	void failuresAreAnsweredAsErrors() throws Exception {
		// An unclosed form element cannot be parsed, and the save is answered with 500.
		assertEquals("error 500", post("", "<form>"));

		post("", PROJECT_FORM);
		// Loading a saved project reads all three language files; with de.xml gone the load is
		// answered with 500.
		Files.delete(webapp.resolve("web/xforms/order/1.0/de.xml"));
		assertEquals("error 500", post("", ""));
	}
}
