/*
 * Checks DocumentParser on a process document that carries a project name with its properties and
 * an activity name with its own. A project or activity parsed, written back with createDocument
 * and toXmlString, and parsed again must give the same names and property maps. With a request
 * list and the flag set, properties the request does not name are dropped. Writing turns a value
 * holding bars into a select with possible values, and any other value into an input.
 */
package mc.formgenerator.bonita;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Reading and writing process documents. */
class DocumentParserTest {

	/**
	 * Project "order" has qty 3 and note with an empty value; activity "check" has ok "yes" and
	 * skip "1". Only the value elements end up in the maps, so the type element on qty does not
	 * show there.
	 */
	private static final String ACTIVITY = "<process><name>order</name><properties>"
			+ "<property id=\"qty\"><value>3</value><type>input</type></property><property id=\"note\"><value/></property>"
			+ "</properties><activityName>check</activityName><activityProperties>"
			+ "<property id=\"ok\"><value>yes</value></property><property id=\"skip\"><value>1</value></property>"
			+ "</activityProperties></process>";

	private final DocumentParser parser = new DocumentParser();

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text of the first element with that tag under the given one; throws NullPointerException
	 * when there is none, since item(0) is then null.
	 */
	private static String text(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	void parsedDocumentsAreWrittenBackWithTheSameNamesAndValues() throws Exception {
		// A null request with the flag false keeps every property, and an empty value element
		// reads as "".
		DataProject project = parser.parseProject(parse(ACTIVITY), null, false);
		assertEquals("order", project.getProjectName());
		assertEquals(Map.of("qty", "3", "note", ""), project.getProjectProperties());
		// The properties to write are named by an id list; the last test reads the written
		// property elements by position.
		String xml = parser.toXmlString(parser.createDocument(project, new ArrayList(List.of("qty", "note"))));
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"), xml);
		DataProject projectAgain = parser.parseProject(parse(xml), null, false);
		assertEquals("order", projectAgain.getProjectName());
		assertEquals(project.getProjectProperties(), projectAgain.getProjectProperties());

		DataActivity activity = parser.parseActivity(parse(ACTIVITY), null, false);
		assertEquals("check", activity.getActivityName());
		assertEquals(Map.of("ok", "yes", "skip", "1"), activity.getActivityProperties());
		// An activity document takes two id lists, project then activity, and must carry the
		// project's name and properties through as well.
		Document written = parser.createDocument(activity, new ArrayList(List.of("qty", "note")), new ArrayList(List.of("ok", "skip")));
		DataActivity activityAgain = parser.parseActivity(parse(parser.toXmlString(written)), null, false);
		assertEquals("order", activityAgain.getProjectName());
		assertEquals("check", activityAgain.getActivityName());
		assertEquals(project.getProjectProperties(), activityAgain.getProjectProperties());
		assertEquals(activity.getActivityProperties(), activityAgain.getActivityProperties());
	}

	@Test
	void propertiesMissingFromTheRequestAreDroppedWhenFormsExist() throws Exception {
		// Only qty and ok are requested, so note and skip must drop out, each from its own map;
		// the one vector serves both lists.
		Vector request = new Vector(List.of("qty", "ok"));
		assertEquals(Map.of("qty", "3"), parser.parseProject(parse(ACTIVITY), request, true).getProjectProperties());
		DataActivity activity = parser.parseActivity(parse(ACTIVITY), request, true);
		assertEquals(Map.of("qty", "3"), activity.getProjectProperties());
		assertEquals(Map.of("ok", "yes"), activity.getActivityProperties());
	}

	@Test
	void hasPropertiesCountsTheProjectsAndForAnActivityBothLists() throws Exception {
		// With false only the project list counts; with true an activity property alone is enough,
		// and both lists empty give false.
		assertTrue(parser.hasProperties(parse(ACTIVITY), false));
		assertFalse(parser.hasProperties(parse("<process><properties/></process>"), false));
		assertTrue(parser.hasProperties(parse("<process><properties/><activityProperties><property id=\"a\"/></activityProperties></process>"), true));
		assertFalse(parser.hasProperties(parse("<process><properties/><activityProperties/></process>"), true));
	}

	@Test
	void aValueWithBarsBecomesASelectAndAnyOtherAnInput() {
		DataActivity activity = new DataActivity();
		activity.setProjectName("order");
		activity.setActivityName("check");
		// " |01|02" holds a blank before the first bar and two options after it; the expected
		// select has an empty value and one possible element per option, whose texts together read
		// "0102".
		activity.setProjectProperties(new HashMap(Map.of("dept", " |01|02")));
		activity.setActivityProperties(new HashMap(Map.of("ok", "yes")));
		Document document = parser.createDocument(activity, new ArrayList(List.of("dept")), new ArrayList(List.of("ok")));

		// Project properties are written before the activity's, so index 0 is dept and index 1 is
		// ok.
		Element select = (Element)document.getElementsByTagName("property").item(0);
		assertEquals("dept", select.getAttribute("id"));
		assertEquals("", text(select, "value"));
		assertEquals("select", text(select, "type"));
		assertEquals("0102", text(select, "possible-values"));
		assertEquals(2, select.getElementsByTagName("possible").getLength());
		Element input = (Element)document.getElementsByTagName("property").item(1);
		assertEquals("yes", text(input, "value"));
		assertEquals("input", text(input, "type"));
		assertEquals(0, input.getElementsByTagName("possible-values").getLength());
	}
}
