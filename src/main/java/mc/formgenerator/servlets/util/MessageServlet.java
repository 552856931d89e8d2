package mc.formgenerator.servlets.util;

import java.io.PrintWriter;

/**
 * EN: This class writes simple formatted messages to the HTML output.
 * DE: Diese Klasse schreibt vereinfachte formatierte Nachrichten in die HTML Ausgabe.
 */
public class MessageServlet {

	/**
	 * EN: This method creates the HTML source for a new message.
	 * DE: Diese Methode erzeugt den HTML code für eine neue Nachricht.
	 * @param pWriter is the PrintWriter to be used for the output.
	 * DE: Pwriter ist der PrintWriter, welcher für die Ausgabe benutzt werden soll.
	 * @param pMessage is the message to be displayed inside the generated html table.
	 * DE: pMessage ist die Nachricht, welche in der generierten HTML Tabelle angezeigt werden soll.
	 */
	public void writeMessage(PrintWriter pWriter, String pMessage){
		// The writer is neither flushed nor closed here, so the caller keeps ownership of it. Full
		// width and height plus middle alignment center the message in the page.
		pWriter.println("<table bgcolor=\"#ddddff\" width=\"100%\" height=\"100%\">");
		pWriter.println("	<tr valign=\"middle\">");
		pWriter.println("		<td>");
		// A null message is printed as the text "null" by string concatenation.
		pWriter.println("			<center><b>" + pMessage + "</b></center>");
		pWriter.println("		</td>");
		pWriter.println("	</tr>");
		pWriter.println("</table>");		
	}
}
