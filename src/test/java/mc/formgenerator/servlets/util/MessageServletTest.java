/*
 * Checks that writeMessage prints an HTML table filling the page, with the message centered and
 * bold inside it.
 */
package mc.formgenerator.servlets.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** The message table written into a page. */
class MessageServletTest {

	@Test
	void theMessageIsCenteredInBoldInAFullPageTable() {
		StringWriter out = new StringWriter();
		new MessageServlet().writeMessage(new PrintWriter(out, true), "Saved");
		String[] lines = out.toString().split(System.lineSeparator());
		assertEquals("<table bgcolor=\"#ddddff\" width=\"100%\" height=\"100%\">", lines[0]);
		assertEquals("			<center><b>Saved</b></center>", lines[3]);
		assertEquals("</table>", lines[6]);
	}
}
