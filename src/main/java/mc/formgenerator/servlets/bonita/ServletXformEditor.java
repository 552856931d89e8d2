/*
 * Loads and saves the XForm of a process, or of one of its activities, together with three
 * language string files kept under the web/xforms folder of the web application. A POST with an
 * empty xml parameter reads the form and its strings and returns them merged into one
 * servletResponse document. Any other xml value is split back into a form, an instance and three
 * string documents, written to disk, and its location is recorded in the repository. Request
 * parameters are copied into instance fields that createXmlResponse and writeDocuments then read,
 * so both need doPost to set those fields first. Language file paths and every written file pass
 * through checkedFile, which refuses paths outside the forms folder.
 */
package mc.formgenerator.servlets.bonita;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class ServletXformEditor extends HttpServlet{
	
	/**
	 * Rebuilt from repository.xml on each request, so it never carries state between requests.
	 */
	private RepositoryFacade repositoryFacade = null;
	/**
	 * Filesystem root of the web application, prefixed to every form and language path;
	 * checkedFile also derives its allowed base folder from it.
	 */
	private String contextPath = null;
	private String projectName = null;
	private String projectVersion = null;
	private String activityName = null;
	/**
	 * Language codes used directly as file names: a value such as es becomes es.xml inside the
	 * form folder.
	 */
	private String lang1 = null;
	private String lang2 = null;
	private String lang3 = null;
	
	/**
	 * Synchronized because every parameter lands in shared fields; two concurrent requests could
	 * otherwise read each other's project, version or languages. If the xml parameter is absent,
	 * the equals call throws and the catch turns it into a 500 response.
	 */
	public synchronized void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.setContentType("text/html; charset=UTF-8");
		req.setCharacterEncoding("UTF-8");
						
		String xmlRequest = req.getParameter("xml");
		projectName = req.getParameter("projectname");
		projectVersion = req.getParameter("projectversion");		
		activityName = req.getParameter("activityname");
		lang1 = req.getParameter("lang1");
		lang2 = req.getParameter("lang2");
		lang3 = req.getParameter("lang3");
				
		contextPath = getServletConfig().getServletContext().getRealPath("");
		PrintWriter out = res.getWriter();
									
		try {
			repositoryFacade = new RepositoryFacade(getServletConfig().getServletContext().getRealPath("") + File.separator + "web" + File.separator + "repository.xml");

			if(repositoryFacade == null){
				System.out.println("ERROR: ServletXformEditor - Invalid session");
			}else{
				// An empty xml string means a read request; anything else is treated as a full
				// document to store.
				if (xmlRequest.equals("")){
					Document xmlResponse = createXmlResponse(xmlRequest);
					String xmlResponseString = toXmlString(xmlResponse);
					out.print(xmlResponseString);
				} else {
					// writeDocuments returns the literal ok on success and throws on failure, so a
					// client sees either ok or an error status.
					String response = writeDocuments(xmlRequest);
					out.print(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Builds a servletResponse root whose children are, in order, the form html element followed
	 * by the three language string roots. When no form exists yet, it holds only three strings
	 * elements. The strings are returned in the same order as lang1, lang2 and lang3.
	 */
	public Document createXmlResponse(String xmlRequest){
		Document xmlResponse = null;

		try{
			DOMImplementation domImpl = new DOMImplementationImpl();
			xmlResponse = domImpl.createDocument(null, "servletResponse", null);
			Element root = xmlResponse.getDocumentElement();
			// Strips an instance suffix from the project name: Leave_instance42 becomes Leave. The
			// regex needs at least one character after _instance, so a name ending exactly in
			// _instance is kept unchanged.
			String realProjectName = projectName.replaceFirst("_instance.+", "");
			String formPath = null;
			String langPath = null;
			String projectLangPath = null;	
			
			// With no activity, the strings sit beside the project form in
			// xforms/<project>/<version>/.
			if (activityName.equals("")){
				formPath = repositoryFacade.getProjectFormPath(realProjectName, projectVersion);
				langPath = File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator;
			}else{
				formPath = repositoryFacade.getActivityFormPath(realProjectName, activityName, projectVersion);
				langPath = File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator + activityName + File.separator;
				String projectFormPath = repositoryFacade.getProjectFormPath(realProjectName, projectVersion);
				if (projectFormPath != null){
					projectLangPath = File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator;
				}
			}
						
			// One builder parses the form, the activity strings and the project strings.
			DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
											
			// A form path of null means no form has been saved yet, which leads to the placeholder
			// branch below.
			if (formPath != null){				
				File xformFile = new File(contextPath + formPath);
				Document xformDocument = documentBuilder.parse(xformFile);
				Node html = xformDocument.getDocumentElement();
				// The form root is imported deep so it can live in the response document; the
				// parsed source document is discarded.
				root.appendChild(xmlResponse.importNode(html, true));
				
				// A missing language file makes parse throw, which createXmlResponse rethrows as
				// an IllegalStateException.
				File lang1File = checkedFile(contextPath + langPath + lang1 + ".xml");
				Document lang1Document = documentBuilder.parse(lang1File);
				Node lang1Root = lang1Document.getDocumentElement();
				
				// Only for activity forms: copies the project title string, the child whose id
				// matches the project name ignoring case, from the project-level file into the
				// activity file, so a renamed title shows in every activity.
				if (projectLangPath != null){					
					File lang1ProjectFile = checkedFile(contextPath + projectLangPath + lang1 + ".xml");
					Document lang1ProjectDocument = documentBuilder.parse(lang1ProjectFile);
					Node lang1Project = lang1ProjectDocument.getDocumentElement();
					Node projectStringsNode, oldprojectStringsNode;
					NodeList projectNodeList = lang1Project.getChildNodes();					
					int i = 0, m = projectNodeList.getLength(); 
					boolean ok = false;
					projectStringsNode = projectNodeList.item(i);
					// Text nodes have no id and are stepped over. The loop stops after the first
					// match, or breaks early when the activity file has no string with that id;
					// either failure leaves ok false and only logs.
					while(i < m && !ok){
						if (getAttribute(projectStringsNode,"id") != null){
							if (getAttribute(projectStringsNode,"id").equalsIgnoreCase(realProjectName)){
								// Only the first text child of the activity node is overwritten,
								// by setStringValue; other children of that string stay as they
								// were.
								oldprojectStringsNode = getNodeById(lang1Root, realProjectName);
								if (oldprojectStringsNode != null){
									setStringValue(oldprojectStringsNode, getStringValue(projectStringsNode));
									ok = true;
								} else {
									break;
								}
							} else {
								i++;
								projectStringsNode = projectNodeList.item(i);
							}
						} else {
							i++;
							projectStringsNode = projectNodeList.item(i);
						}						
					}
					if (!ok){
						System.out.println("ServletXformEditor ==> ERROR: project name not found in " + lang1 + ".");
					}
				}
				// Appended after the title merge, so the response carries the updated title.
				root.appendChild(xmlResponse.importNode(lang1Root, true));
								
				// Same lookup and title merge as lang1, repeated for the second language.
				File lang2File = checkedFile(contextPath + langPath + lang2 + ".xml");
				Document lang2Document = documentBuilder.parse(lang2File);
				Node lang2Root = lang2Document.getDocumentElement();
				
				if (projectLangPath != null){					
					File lang2ProjectFile = checkedFile(contextPath + projectLangPath + lang2 + ".xml");
					Document lang2ProjectDocument = documentBuilder.parse(lang2ProjectFile);
					Node lang2Project = lang2ProjectDocument.getDocumentElement();
					Node projectStringsNode, oldprojectStringsNode;
					NodeList projectNodeList = lang2Project.getChildNodes();					
					int i = 0, m = projectNodeList.getLength(); 
					boolean ok = false;
					projectStringsNode = projectNodeList.item(i);
					while(i < m && !ok){
						if (getAttribute(projectStringsNode,"id") != null){
							if (getAttribute(projectStringsNode,"id").equalsIgnoreCase(realProjectName)){
								oldprojectStringsNode = getNodeById(lang2Root, realProjectName);
								if (oldprojectStringsNode != null){
									setStringValue(oldprojectStringsNode, getStringValue(projectStringsNode));
									ok = true;
								} else {
									break;
								}
							} else {
								i++;
								projectStringsNode = projectNodeList.item(i);
							}
						} else {
							i++;
							projectStringsNode = projectNodeList.item(i);
						}						
					}
					if (!ok){
						System.out.println("ServletXformEditor ==> ERROR: project name not found in " + lang2 + ".");
					}
				}
				root.appendChild(xmlResponse.importNode(lang2Root, true));				
								
				// Same lookup and title merge as lang1, repeated for the third language.
				File lang3File = checkedFile(contextPath + langPath + lang3 + ".xml");
				Document lang3Document = documentBuilder.parse(lang3File);
				Node lang3Root = lang3Document.getDocumentElement();
				
				if (projectLangPath != null){					
					File lang3ProjectFile = checkedFile(contextPath + projectLangPath + lang3 + ".xml");
					Document lang3ProjectDocument = documentBuilder.parse(lang3ProjectFile);
					Node lang3Project = lang3ProjectDocument.getDocumentElement();
					Node projectStringsNode, oldprojectStringsNode;
					NodeList projectNodeList = lang3Project.getChildNodes();					
					int i = 0, m = projectNodeList.getLength(); 
					boolean ok = false;
					projectStringsNode = projectNodeList.item(i);
					while(i < m && !ok){
						if (getAttribute(projectStringsNode,"id") != null){
							if (getAttribute(projectStringsNode,"id").equalsIgnoreCase(realProjectName)){
								oldprojectStringsNode = getNodeById(lang3Root, realProjectName);
								if (oldprojectStringsNode != null){
									setStringValue(oldprojectStringsNode, getStringValue(projectStringsNode));
									ok = true;
								} else {
									break;
								}
							} else {
								i++;
								projectStringsNode = projectNodeList.item(i);
							}
						} else {
							i++;
							projectStringsNode = projectNodeList.item(i);
						}						
					}
					if (!ok){
						System.out.println("ServletXformEditor ==> ERROR: project name not found in " + lang3 + ".");
					}
				}
				root.appendChild(xmlResponse.importNode(lang3Root, true));				
			} else {
				// No form yet: each language still gets a strings element, so the client always
				// receives three of them in lang1, lang2, lang3 order.
				Element lang1Strings = xmlResponse.createElement("strings");
				
				// An activity under a project that already has a form starts from all of the
				// project's strings for that language.
				if (projectLangPath != null){					
					File lang1ProjectFile = checkedFile(contextPath + projectLangPath + lang1 + ".xml");
					Document lang1ProjectDocument = documentBuilder.parse(lang1ProjectFile);
					Node lang1Project = lang1ProjectDocument.getDocumentElement();
					NodeList nodeList = lang1Project.getChildNodes();
					for(int i = 0; i < nodeList.getLength(); i++){
						lang1Strings.appendChild(xmlResponse.importNode(nodeList.item(i), true));
					}					
				} else {
					// Otherwise the only string is the project title, with the project name used
					// as both its id and its text; for example, id Leave with text Leave.
					Element projectLabel = xmlResponse.createElement("string");
					projectLabel.setAttribute("id", realProjectName);
					Text projectLabelText = xmlResponse.createTextNode(realProjectName);
					projectLabel.appendChild(projectLabelText);
					lang1Strings.appendChild(projectLabel);
				}
				root.appendChild(lang1Strings);
				
				Element lang2Strings = xmlResponse.createElement("strings");
				
				if (projectLangPath != null){					
					File lang2ProjectFile = checkedFile(contextPath + projectLangPath + lang2 + ".xml");
					Document lang2ProjectDocument = documentBuilder.parse(lang2ProjectFile);
					Node lang2Project = lang2ProjectDocument.getDocumentElement();
					NodeList nodeList = lang2Project.getChildNodes();
					for(int i = 0; i < nodeList.getLength(); i++){
						lang2Strings.appendChild(xmlResponse.importNode(nodeList.item(i), true));
					}					
				} else {
					Element projectLabel = xmlResponse.createElement("string");
					projectLabel.setAttribute("id", realProjectName);
					Text projectLabelText = xmlResponse.createTextNode(realProjectName);
					projectLabel.appendChild(projectLabelText);
					lang2Strings.appendChild(projectLabel);
				}
				root.appendChild(lang2Strings);
				
				Element lang3Strings = xmlResponse.createElement("strings");
				
				if (projectLangPath != null){					
					File lang3ProjectFile = checkedFile(contextPath + projectLangPath + lang3 + ".xml");
					Document lang3ProjectDocument = documentBuilder.parse(lang3ProjectFile);
					Node lang3Project = lang3ProjectDocument.getDocumentElement();
					NodeList nodeList = lang3Project.getChildNodes();
					for(int i = 0; i < nodeList.getLength(); i++){
						lang3Strings.appendChild(xmlResponse.importNode(nodeList.item(i), true));
					}					
				} else {
					Element projectLabel = xmlResponse.createElement("string");
					projectLabel.setAttribute("id", realProjectName);
					Text projectLabelText = xmlResponse.createTextNode(realProjectName);
					projectLabel.appendChild(projectLabelText);
					lang3Strings.appendChild(projectLabel);
				}
				root.appendChild(lang3Strings);				
			}
		} catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}

		return xmlResponse;
	}


	
	/**
	 * Reverses createXmlResponse's layout. The root must have exactly these element children at
	 * positions 0 to 4: form, instance, lang1, lang2 and lang3 strings. Any text node in between
	 * shifts the positions and breaks the Element casts. Saving always registers the form path in
	 * the repository before the files are written.
	 */
	public String writeDocuments(String xmlRequest){	
		Document xformDocument = null;
		Document instance = null;
		Document lang1Document = null;
		Document lang2Document = null;
		Document lang3Document = null;
		String realProjectName = projectName.replaceFirst("_instance.+", "");
		
		try {
			DOMParser parser = new DOMParser();
			// Rejects any DOCTYPE declaration in the posted XML, so parsing throws and nothing is
			// written.
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			parser.parse(new InputSource(new StringReader(xmlRequest)));
			Document xmlDocument = parser.getDocument();
			Element root = xmlDocument.getDocumentElement();
			NodeList rootChilds = root.getChildNodes();
			DOMImplementation domImpl = new DOMImplementationImpl();
			Element tmpRoot = null;
			NodeList tmpRootChilds = null;
			//-------------------------Xform node------------------------
			xformDocument = domImpl.createDocument(null, "html", null);
			Element xformRoot = xformDocument.getDocumentElement();			
			// The form's own root attributes, such as namespace declarations, are copied onto a
			// fresh html root, and then its children are imported below it.
			tmpRoot = (Element)rootChilds.item(0);
			NamedNodeMap map = tmpRoot.getAttributes();
			for(int i = 0; i < map.getLength(); i++) {
				xformRoot.setAttribute(map.item(i).getNodeName(), map.item(i).getNodeValue());
			}
			tmpRootChilds = tmpRoot.getChildNodes();
			for (int i = 0; i < tmpRootChilds.getLength(); i ++){
				xformRoot.appendChild(xformDocument.importNode(tmpRootChilds.item(i), true));
			}
			//-------------------------Instance node------------------------
			instance = domImpl.createDocument(null, "process", null);
			Element instanceRoot = instance.getDocumentElement();			
			// Only the children move; the wrapper element is replaced by a process root.
			tmpRoot = (Element)rootChilds.item(1);
			tmpRootChilds = tmpRoot.getChildNodes();
			for (int i = 0; i < tmpRootChilds.getLength(); i ++){
				instanceRoot.appendChild(instance.importNode(tmpRootChilds.item(i), true));
			}
			//-------------------------Strings node language 1------------------------			
			lang1Document = domImpl.createDocument(null, "strings", null);
			Element lang1Root = lang1Document.getDocumentElement();			
			// Each strings wrapper is rebuilt as its own document, written later to <lang>.xml.
			tmpRoot = (Element)rootChilds.item(2);
			tmpRootChilds = tmpRoot.getChildNodes();
			for (int i = 0; i < tmpRootChilds.getLength(); i ++){
				lang1Root.appendChild(lang1Document.importNode(tmpRootChilds.item(i), true));
			}
			//-------------------------Strings node language 2------------------------			
			lang2Document = domImpl.createDocument(null, "strings", null);
			Element lang2Root = lang2Document.getDocumentElement();			
			tmpRoot = (Element)rootChilds.item(3);
			tmpRootChilds = tmpRoot.getChildNodes();
			for (int i = 0; i < tmpRootChilds.getLength(); i ++){
				lang2Root.appendChild(lang2Document.importNode(tmpRootChilds.item(i), true));
			}
			//-------------------------Strings node language 3------------------------			
			lang3Document = domImpl.createDocument(null, "strings", null);
			Element lang3Root = lang3Document.getDocumentElement();			
			tmpRoot = (Element)rootChilds.item(4);
			tmpRootChilds = tmpRoot.getChildNodes();
			for (int i = 0; i < tmpRootChilds.getLength(); i ++){
				lang3Root.appendChild(lang3Document.importNode(tmpRootChilds.item(i), true));
			}
			
			//-------------------------Creación de directorios para guardar
			String path = null;
			// Validates the target folder before the repository is updated or any directory is
			// created, so a project, version or activity name that resolves outside xforms fails
			// here with nothing changed. With an empty activity name it checks the version folder.
			checkedFile(contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator + activityName);
			if (activityName.equals("")){				
				repositoryFacade.setProjectFormPath(realProjectName, projectVersion);
				// mkdir creates a single level, so the project folder is made first and then the
				// version folder inside it.
				File directory = new File(contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName);
				directory.mkdir();
				directory = new File(contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion);
				directory.mkdir();
				path = contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator;
			} else {
				repositoryFacade.setActivityFormPath(realProjectName, projectVersion, activityName);			
				File directory = new File(contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator + activityName);
				// mkdirs creates project, version and activity folders in one call.
				directory.mkdirs();
				directory = new File(contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator + activityName);
				directory.mkdir();
				path = contextPath + File.separator + "web" + File.separator + "xforms" + File.separator + realProjectName + File.separator + projectVersion + File.separator + activityName + File.separator;
			}			
			//-------------------------Escritura en ficheros
			FileOutputStream output = null;
			// Shared by all five files: UTF-8, indented by one space.
			OutputFormat of = new OutputFormat("XML","UTF-8",true);		
			of.setIndent(1);
			of.setIndenting(true);						
			XMLSerializer serializer = null;
			
			// File names are fixed for the form and instance; the language files take their names
			// from the request parameters.
			output = new FileOutputStream(checkedFile(path + "xform.xhtml"));
			serializer = new XMLSerializer(output, of);
			serializer.asDOMSerializer();
			serializer.serialize(xformDocument.getDocumentElement());
			output.close();
			
			output = new FileOutputStream(checkedFile(path + "instance.xml"));
			serializer = new XMLSerializer(output, of);
			serializer.asDOMSerializer();
			serializer.serialize(instance.getDocumentElement());
			output.close();
			
			output = new FileOutputStream(checkedFile(path + lang1 + ".xml"));
			serializer = new XMLSerializer(output, of);
			serializer.asDOMSerializer();
			serializer.serialize(lang1Document.getDocumentElement());
			output.close();
			
			output = new FileOutputStream(checkedFile(path + lang2 + ".xml"));
			serializer = new XMLSerializer(output, of);
			serializer.asDOMSerializer();
			serializer.serialize(lang2Document.getDocumentElement());
			output.close();
			
			output = new FileOutputStream(checkedFile(path + lang3 + ".xml"));
			serializer = new XMLSerializer(output, of);
			serializer.asDOMSerializer();
			serializer.serialize(lang3Document.getDocumentElement());
			output.close();
			
		} catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}
		return "ok";
	}
	
	
	/**
	 * Resolves both paths canonically, so .. segments and symbolic links are settled first. It
	 * then walks the file's ancestors looking for web/xforms. A name like P/1/../../../x resolves
	 * above xforms and is refused. The xforms folder itself is accepted.
	 */
	private File checkedFile(String fileName) throws IOException {
		File base = new File(contextPath + File.separator + "web" + File.separator + "xforms").getCanonicalFile();
		File file = new File(fileName).getCanonicalFile();
		// getParentFile becomes null above the filesystem root, which ends the walk without a
		// match.
		for (File f = file; f != null; f = f.getParentFile()) {
			if (f.equals(base)) return file;
		}
		throw new IOException("Path outside of the forms folder: " + fileName);
	}
	
	/**
	 * Serializes the whole document with indenting and whitespace preservation into a string for
	 * the HTTP response.
	 */
	private static String toXmlString(Document document){
		try{
			OutputFormat outputFormat = new OutputFormat(document, "UTF-8", true);
			outputFormat.setIndenting(true);
			outputFormat.setIndent(1);
			outputFormat.setPreserveSpace(true);
			StringWriter writer = new StringWriter();
			DOMSerializer serializer = new XMLSerializer(writer, outputFormat);
			serializer.serialize(document);

			writer.close();
			return writer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		// On a serialization failure the caller receives null, and PrintWriter.print writes that
		// as the text null.
		return null;
	}
	
	/**
	 * Builds indented XML text by hand, recursing from the root element into a shared buffer.
	 */
	private static String toPrettyXmlString(Document doc) {
		StringBuffer buffer = new StringBuffer(200);
		toPrettyXmlString(doc.getDocumentElement(), 0, buffer);
		return buffer.toString();
	}
	
	/**
	 * Indents four spaces per nesting level. Elements with no children close as a self-closing tag
	 * with no closing tag; all other elements get a matching closing tag.
	 */
	private static void toPrettyXmlString(Node elmnt, int level, StringBuffer buffer) {
		int i, j;

		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("\n");
		for (i = 0; i < level; i++)
			buffer.append("    ");
		buffer.append("<");
		buffer.append(elmnt.getNodeName());

		NamedNodeMap atts = elmnt.getAttributes();
		for (i = 0; i < atts.getLength(); i++) {
			Node node = atts.item(i);
			// The width is measured from the last newline. For example, with 70 characters on the
			// line, the 9-character piece id="abc" gives 79, which is over 78, so it wraps to a
			// new line indented one level deeper.
			String piece = " " + node.getNodeName() + "="
			+ "\"" + node.getNodeValue() + "\"";
			// wrap attributes that would exceed the line width
			if (buffer.length()
					- (buffer.toString().lastIndexOf('\n') + 1)
					+ piece.length() > 78) {
				buffer.append("\n");
				for (j = 0; j < level + 1; j++)
					buffer.append("    ");
			}
			buffer.append(piece);
		}

		NodeList kids = elmnt.getChildNodes();
		int n = kids.getLength();
		boolean needIndent = false;

		// Choosing the self-closing form here is why the closing block below runs only when n is
		// above zero.
		buffer.append((n < 1) ? "/>" : ">");

		for (i = 0; i < n; i++) {
			Node kid = kids.item(i);
			if (kid instanceof Element) {
				needIndent = true;
				buffer.append("\n");
				toPrettyXmlString(kid, level + 1, buffer);
			} else if (kid instanceof Text) {
				buffer.append(kid.getNodeValue());
			} else if (kid instanceof Comment) {
				if (i > 0 && kids.item(i-1) instanceof Text
						&& kids.item(i-1).getNodeValue().trim().length() < 1)
					buffer.append(kids.item(i-1).getNodeValue());
				buffer.append("<!--" + kid.getNodeValue() + "-->");
			} else {
				System.out.println(kid.getClass().getName());
			}
		}

		/* here means there was children */
		if (n > 0) {
			// A lone text child stays on the tag's line, as in <a>x</a>; any other content puts
			// the closing tag on its own line.
			if (n > 1 || (n == 1 && !(elmnt.getFirstChild() instanceof Text)))
				buffer.append("\n");
			// The closing tag is indented only when an element child forced line breaks.
			if (needIndent)
				for (i = 0; i < level; i++)
					buffer.append("    ");
			buffer.append("</");

			buffer.append(elmnt.getNodeName() + ">");

		}
	}
	
	/**
	 * Returns null for an absent attribute rather than an empty string, so callers can tell a
	 * missing id from an empty one.
	 */
	private static String getAttribute(Node node, String attrName) {
		if (node instanceof Element) {
			// Element.getAttribute gives an empty string for an absent attribute, so the attribute
			// node is checked first.
			if (((Element) node).getAttributeNode(attrName) == null) {
				return null;
			} else {
				return ((Element) node).getAttribute(attrName);
			}
		}

		// Non-element nodes, such as text, have no attribute map and yield null, which is how the
		// id scans skip them.
		NamedNodeMap map = node.getAttributes();
		if (map == null) {
			return null;
		}

		Node value = map.getNamedItem(attrName);
		return (value != null) ? value.getNodeValue() : null;
	}
	
	/**
	 * Reads an attribute's value, or else the value of the first Text child of the node, with
	 * CDATA counting as Text. It returns null for a null node or a node with no text.
	 */
	private static String getStringValue(Node node){
		if (node == null) return null;
		if (node instanceof Attr){
			return node.getNodeValue();			  
		} else {						
			NodeList nodes;
			nodes = node.getChildNodes();			
			for (int i = 0 ; i < nodes.getLength() ; i++) {
				Node n = nodes.item(i);
				// Only the first text child is read; later text, for example after an embedded
				// element, is ignored.
				if (n instanceof Text) {          
					return n.getNodeValue(); 
			 	}        
		   	}		
		   	return null;
		}
	}
	
	/**
	 * Mirror of getStringValue: it replaces the first Text child, or appends a new text node when
	 * the element has none, so an empty <string id="x"/> gains its text.
	 */
	private static void setStringValue(Node node, String value){
		if (node == null){
			System.out.println("Warning!  No node...");
		} else if (node instanceof Attr){
			node.setNodeValue(value);
		} else {
			NodeList nodes;
			nodes = node.getChildNodes();		
			for (int i = 0 ; i < nodes.getLength() ; i++) {
				Node n = nodes.item(i);
				if (n instanceof Text) {
					n.setNodeValue(value);
					return;
				}
			}
			// The new text node must come from the node's own document, or appendChild would
			// refuse it.
			Document document = node.getOwnerDocument();
			Text text = document.createTextNode(value);
			node.appendChild(text);
		}
	}
	
	/**
	 * Searches only the direct children of langRoot for the first node whose id matches ignoring
	 * case, so Leave matches LEAVE. Nested strings are not found.
	 */
	private static Node getNodeById(Node langRoot, String realProjectName){
		NodeList nodeList = langRoot.getChildNodes();
		int i = 0, m = nodeList.getLength();
		// On an empty list this is null, but the loop condition stops before it is used.
		Node stringsNode = nodeList.item(i);
		while(i < m){
			if (getAttribute(stringsNode,"id") != null){
				if (getAttribute(stringsNode,"id").equalsIgnoreCase(realProjectName)){
					return nodeList.item(i);
				} else {
					i++;
					stringsNode = nodeList.item(i);
				}
			} else {
				i++;
				stringsNode = nodeList.item(i);
			}						
		}
		return null;
	}
}
