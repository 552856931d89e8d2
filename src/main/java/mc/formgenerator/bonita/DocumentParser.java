package mc.formgenerator.bonita;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Converts between the process XML (root process holding name and properties, plus activityName
 * and activityProperties for an activity) and DataProject or DataActivity, and turns a document
 * into text.
 */
public class DocumentParser {

	//check if the document has some or no properties
	public boolean hasProperties(Document doc, Boolean isActivity) {
		Element root;
		NodeList elementProperty = null;
		NodeList elementPropertyProcForAct = null;
		int nAct = 0; 
		int nActProc = 0;
		int n = 0;
		root = doc.getDocumentElement();
//in case of activity check both properties and activityProperties
		if(isActivity){
			elementProperty = root.getElementsByTagName("activityProperties");
			Element EleAct = (Element)elementProperty.item(0);
			// Counts every descendant element, not only property tags, so one property holding a
			// value counts as two. Both activityProperties and properties must be present in the
			// document for this branch.
			nAct = EleAct.getElementsByTagName("*").getLength();
				//get project properties elements
				elementPropertyProcForAct = root.getElementsByTagName("properties");
				Element EleActProc = (Element)elementPropertyProcForAct.item(0);
				nActProc = EleActProc.getElementsByTagName("*").getLength();
			n = nAct + nActProc;
		//in case of project test only properties
		}else{
			elementProperty = root.getElementsByTagName("properties");
			Element propertyElement = (Element) elementProperty.item(0);
			// Requires a properties element, since its first match is read directly.
			n = propertyElement.getElementsByTagName("*").getLength();
		}
			
		if (n== 0) {
			return false;		  
		} else {
			return true;	  
		}
	}

	//parse properties of a process define as a project
	public DataProject parseProject(Document doc,Vector req_parameters,boolean formsExists){
			
			DataProject dataProject = new DataProject();
			String newName ;
			String currentKey;
			String currentValue;
			HashMap newTable = new HashMap();
			
			Element root = doc.getDocumentElement();
			// Takes the first name element anywhere under the root. With none, the name becomes
			// defaultProject. A name element must hold text, since its first child is read as a
			// Text node.
			NodeList elementName = root.getElementsByTagName("name");
			if(elementName.getLength() == 0){
				newName = "defaultProject";
			}else{
				Text nameProcess = (Text)elementName.item(0).getFirstChild();
				newName = nameProcess.getNodeValue();
			}
						
			//get project properties elements
			NodeList elementProperty = root.getElementsByTagName("properties");
			if (elementProperty.getLength()!= 0) {
				//get the properties node
				Element propertyElement = (Element) elementProperty.item(0);
				//get all the properties of the properties node
				//and put them in an array
				NodeList elementsProperty = propertyElement.getElementsByTagName("property");
				int size = elementsProperty.getLength();
				
				if (size > 0) {
					for (int i = 0 ; i < size ; i++) {
					
						Element propertyElementNameValue = (Element)elementsProperty.item(i);
						// The value is the text of the property's first descendant element in
						// document order, whatever its tag. A child with no text gives an empty
						// string. Each property needs at least one child element.
						NodeList elementsPropertyNameValue = propertyElementNameValue.getElementsByTagName("*");
						// A property with no id attribute is stored under the empty string key. A
						// repeated id keeps the value read last.
						currentKey = propertyElementNameValue.getAttribute("id");
						currentValue = "";
						if(elementsPropertyNameValue.item(0).getFirstChild() != null){
						Text valueElement = (Text)elementsPropertyNameValue.item(0).getFirstChild();
						currentValue = valueElement.getNodeValue();
						}
						newTable.put(currentKey,currentValue);
					  
					}//end for
				}		  
			}
			
		//remove any unuseful properties(no part of the form)
		if(formsExists){
			if(req_parameters!=null){
				// Keys are copied to an array first so entries can be removed while looping over
				// them. When formsExists is false or req_parameters is null, every property is
				// kept.
				Object[] tabProjectProp = newTable.keySet().toArray() ;

				for(int k = 0;k <tabProjectProp.length ;k++){
					//the parameters user has not entered a value for it in the form
					if(!(req_parameters.contains(tabProjectProp[k].toString()))) {
						newTable.remove(tabProjectProp[k]);
					}
				}
			}
		}
		
			dataProject.setProjectName(newName);
			dataProject.setProjectProperties(newTable);

		
		return dataProject;
	}

//parse properties of a process define as an activity
public DataActivity parseActivity(Document doc,Vector req_parameters,boolean formsExists){
		
		DataActivity dataActivity = new DataActivity(); 
		String projectName;
		String activityName;
		String currentKey;
		String currentValue;
		HashMap projectTable = new HashMap();
		HashMap activityTable = new HashMap();
		//1- parse project info (name and properties)
		Element root = doc.getDocumentElement();
		
		//parse the project name
		NodeList projectElementName = root.getElementsByTagName("name");
		if(projectElementName.getLength() == 0){
			projectName = "defaultProject";
		}else{
			Text nameProcess = (Text)projectElementName.item(0).getFirstChild();
			projectName = nameProcess.getNodeValue();
		}
		//parse the project properties
		NodeList projectElementProperty = root.getElementsByTagName("properties");
		if (projectElementProperty.getLength()!= 0) {
			//get the properties node
			Element propertyElement = (Element) projectElementProperty.item(0);			
			//get all the properties of the properties node
			//and put them in an array
			NodeList elementsProperty = propertyElement.getElementsByTagName("property");
			int size = elementsProperty.getLength();
			
			if (size > 0) {
				for (int i = 0 ; i < size ; i++) {
					Element propertyElementNameValue = (Element)elementsProperty.item(i);
					NodeList elementsPropertyNameValue = propertyElementNameValue.getElementsByTagName("*");
					currentKey = propertyElementNameValue.getAttribute("id");
					currentValue = "";
					if(elementsPropertyNameValue.item(0).getFirstChild() != null){
					Text valueElement = (Text)elementsPropertyNameValue.item(0).getFirstChild();
					currentValue = valueElement.getNodeValue();
					}
					projectTable.put(currentKey,currentValue);					
				}
			}
		}

		//remove any unuseful properties(no part of the form) for the project
		if(formsExists){
			if(req_parameters!=null){
			// Same filtering as in parseProject, applied to the project table.
			Object[] tabProjectProp = projectTable.keySet().toArray() ;
			for(int k = 0;k <tabProjectProp.length ;k++){
			//the parameters user has not entered a value for it in the form
				if(!(req_parameters.contains(tabProjectProp[k].toString()))) {
					projectTable.remove(tabProjectProp[k]);
				}
			}
		}
		}
		
		dataActivity.setProjectName(projectName);
		dataActivity.setProjectProperties(projectTable);
		
		//2- parse activity info (name and properties)
		activityName="";
		// activityName is its own tag, so the name search above never picks it up. Without it the
		// name becomes defaultActivity.
		NodeList activityElementName = root.getElementsByTagName("activityName");
		if(activityElementName.getLength() == 0){
			activityName = "defaultActivity";
		}else{
			Text nameProcess = (Text)activityElementName.item(0).getFirstChild();
			activityName = nameProcess.getNodeValue();
		}
		//parse the activity properties
		NodeList activityElementProperty = root.getElementsByTagName("activityProperties");			
 		if (activityElementProperty.getLength()!= 0) {			
 			
 			//get the activityProperties node
 			Element propertyElement = (Element)activityElementProperty.item(0);
 			
			//get all the properties of the activityProperties node
			//and put them in an array
 			NodeList elementsProperty = propertyElement.getElementsByTagName("property");
 			int size = elementsProperty.getLength();
 			
			if (size > 0) {
				for (int i = 0 ; i < size ; i++) {
				  Element propertyElementNameValue = (Element)elementsProperty.item(i);
				  NodeList elementsPropertyNameValue = propertyElementNameValue.getElementsByTagName("*");
				  currentKey = propertyElementNameValue.getAttribute("id");
				  currentValue = "";
				  if(elementsPropertyNameValue.item(0).getFirstChild() != null){
					  Text valueElement = (Text)elementsPropertyNameValue.item(0).getFirstChild();
					  currentValue = valueElement.getNodeValue();
				  }
				  activityTable.put(currentKey,currentValue);
				  
				}//end for
				
			  }//end if
		 }//end if
 		
 		//remove any unuseful properties(no part of the form) for the activity
		if(formsExists){
			if(req_parameters!=null){
			// Same filtering again, on the activity table only. Project and activity ids are
			// checked against the same request parameters.
			Object[] tab_activity_prop = activityTable.keySet().toArray() ;
			for(int k = 0;k <tab_activity_prop.length ;k++){
			//the parameters user has not entered a value for it in the form
				if(!(req_parameters.contains(tab_activity_prop[k].toString()))) {
					activityTable.remove(tab_activity_prop[k]);
				}
			}
		}
		}
		
		dataActivity.setActivityName(activityName);
		dataActivity.setActivityProperties(activityTable);

	return dataActivity;
}

//create document for a process defined as a project
	public   Document createDocument(DataProject data,ArrayList projectKeys){
		
	   Document document = null;
	   
	   Element elementName;
	   Text textName;
	   Element elementProperties;
	   Element elementProperty;
	   Element elementPropertyValue;
	   Text textPropertyValue;
	   Element elementPropertyType;
	   Text textPropertyType;
	   Element elementPropertyPossibleValues;
	   Element elementPropertyPossible;
	   Text textPropertyPossible;
	   
	   String currentKey = "";
	   String currentValue = "";

 	   DOMImplementation domImpl = new DOMImplementationImpl();

	   document = domImpl.createDocument(null, "process", null);

		Element root = document.getDocumentElement();
		
		//process name
	    elementName = document.createElement("name");
	    textName = document.createTextNode(data.getProjectName());
	    elementName.appendChild(textName);

		root.appendChild(elementName);
		
		//process properties
		elementProperties = document.createElement("properties");
		//for each property
	    for (Iterator it = projectKeys.iterator(); it.hasNext();) {
		    //set one  property tag
			elementProperty = document.createElement("property");
		    
		  //set the property id attribute
	        currentKey = (String)it.next();
		    currentValue = (String) data.getProjectProperties().get(currentKey);
		    elementProperty.setAttribute("id",currentKey);
		    //condition : if the property is composed,we have to generate 
		    //a combo box which the properties values are the which composes
		    //this property
		    StringTokenizer st = new StringTokenizer(currentValue,"|");
		    elementPropertyValue = null;
		    elementPropertyPossible = null;
		    elementPropertyType = document.createElement("type");
		    
		    //the property is a combo box typc 
		    if (st.countTokens() > 1) {
		    	boolean first = true;
		    	elementPropertyPossibleValues = document.createElement("possible-values");
		    	while(st.hasMoreTokens()){
		    		String value = st.nextToken();
		    		//the first value will be the default value of the property
		    		if(first){
		    			//if one of the combo box values is a space,we have to 
		    			//take an empty string instead of a string with space(" "),because sometimes
		    			//we might fill the combo box for example département by 00 or 01 or .. with a space,so 
		    			//later it will put wrong data in the database
		    			if(" ".equals(value)){
		    				value = "";
		    			}
		    			elementPropertyValue = document.createElement("value");
		    			textPropertyValue = document.createTextNode(value);
		    			elementPropertyValue.appendChild(textPropertyValue);
		    			elementProperty.appendChild(elementPropertyValue);
		    			textPropertyType = document.createTextNode("select");
		    			elementPropertyType.appendChild(textPropertyType);
		    			elementProperty.appendChild(elementPropertyType);
		    			first = false;
		    		}else{
		    			elementPropertyPossible = document.createElement("possible");
		    			textPropertyPossible = document.createTextNode(value);
		    			elementPropertyPossible.appendChild(textPropertyPossible);
		    			elementPropertyPossibleValues.appendChild(elementPropertyPossible);
		    		}
		    	}
		    	// Children are always written as value, then type, then possible-values for a
		    	// select.
		    	elementProperty.appendChild(elementPropertyPossibleValues);
		    } else {
		    	//the property is a simple field
		    	elementPropertyValue = document.createElement("value");
		    	textPropertyValue = document.createTextNode(currentValue);
		    	elementPropertyValue.appendChild(textPropertyValue);
		    	elementProperty.appendChild(elementPropertyValue);
		    	textPropertyType = document.createTextNode("input");
    			elementPropertyType.appendChild(textPropertyType);
    			elementProperty.appendChild(elementPropertyType);
		    }
		    elementProperties.appendChild(elementProperty);

	    }
	    root.appendChild(elementProperties);
	    return document;       
	 }//end createDocument
	
//create  document for a process defined as an activity
	public   Document createDocument(DataActivity data,ArrayList projectKeys,ArrayList activityKeys){

		Document document = null;

		Element elementProjectName;
		Text textName;
		Element elementProjectProperties;
		Element elementProjectProperty;
		Element elementPropertyValue;
		Text textPropertyValue;
		Element elementPropertyType;
		Text textPropertyType;
		Element elementPropertyPossibleValues;
		Element elementPropertyPossible;
		Text textPropertyPossible;
		
		Element elementActivityName;
		Text textNameActivity;
		Element elementActivityProperties;
		Element elementActivityProperty;
		
		String currentKey = "";
		String currentValue = "";
		
		DOMImplementation domImpl = new DOMImplementationImpl();

		document = domImpl.createDocument(null, "process", null);
		
		Element root = document.getDocumentElement();
		
		//project name
		elementProjectName = document.createElement("name");
		textName = document.createTextNode(data.getProjectName());
		elementProjectName.appendChild(textName);
		
		root.appendChild(elementProjectName);
		
		//project properties
		//create properties tag
		elementProjectProperties = document.createElement("properties");
		//for each property
		for (Iterator it = projectKeys.iterator(); it.hasNext();) {
		    //create a property tag
			elementProjectProperty = document.createElement("property");
		    
		    //set the property id attribute
	        currentKey = (String)it.next();
		    currentValue = (String) data.getProjectProperties().get(currentKey);
		    elementProjectProperty.setAttribute("id",currentKey);
		    //condition : if the property is composed,we have to generate 
		    //a combo box which the properties values are the which composes
		    //this property
		    StringTokenizer st = new StringTokenizer(currentValue,"|");
		    elementPropertyValue = null;
		    elementPropertyPossible = null;
		    elementPropertyType = document.createElement("type");
		  //the property is a combo box typc 
		    if (st.countTokens() > 1) {
		    	boolean first = true;
		    	elementPropertyPossibleValues = document.createElement("possible-values");
		    	while(st.hasMoreTokens()){
		    		String value = st.nextToken();
		    		//the first value will be the default value of the property
		    		if(first){
		    			//if one of the combo box values is a space,we have to 
		    			//take an empty string instead of a string with space(" "),because sometimes
		    			//we will fill the combo box for example département by 00 or 01 or .. with a space,so 
		    			//later it will put wrong data in the database
		    			if(" ".equals(value)){
		    				value = "";
		    			}
		    			elementPropertyValue = document.createElement("value");
		    			textPropertyValue = document.createTextNode(value);
		    			elementPropertyValue.appendChild(textPropertyValue);
		    			elementProjectProperty.appendChild(elementPropertyValue);
		    			textPropertyType = document.createTextNode("select");			
		    			elementPropertyType.appendChild(textPropertyType);
		    			elementProjectProperty.appendChild(elementPropertyType);
		    			first = false;
		    		}else{
		    			elementPropertyPossible = document.createElement("possible");
		    			textPropertyPossible = document.createTextNode(value);
		    			elementPropertyPossible.appendChild(textPropertyPossible);
		    			elementPropertyPossibleValues.appendChild(elementPropertyPossible);
		    		}
		    	}
		    	elementProjectProperty.appendChild(elementPropertyPossibleValues);
		    } else {
		    	//the proprty is a simple field
		    	elementPropertyValue = document.createElement("value");
		    	textPropertyValue = document.createTextNode(currentValue);
		    	elementPropertyValue.appendChild(textPropertyValue);
		    	elementProjectProperty.appendChild(elementPropertyValue);
		    	textPropertyType = document.createTextNode("input");
    			elementPropertyType.appendChild(textPropertyType);
    			elementProjectProperty.appendChild(elementPropertyType);
		    }
		    elementProjectProperties.appendChild(elementProjectProperty);
		    
		}
	   root.appendChild(elementProjectProperties);
	   
	  //activity name
	
	   elementActivityName = document.createElement("activityName");
	   textNameActivity = document.createTextNode(data.getActivityName());
	   elementActivityName.appendChild(textNameActivity);
	   
	   root.appendChild(elementActivityName);
	   //activity properties
	   elementActivityProperties = document.createElement("activityProperties");
	  		   
	   //for each property
	   for (Iterator it = activityKeys.iterator(); it.hasNext();) {
	    elementActivityProperty = document.createElement("property");
	    
	    //set the property id attribute
        currentKey = (String)it.next();
	    currentValue = (String) data.getActivityProperties().get(currentKey);
	    elementActivityProperty.setAttribute("id",currentKey);
	    //condition : if the property is composed,we have to generate 
	    //a combo box which the properties values are the which composes
	    //this property
	    StringTokenizer st = new StringTokenizer(currentValue,"|");
	    elementPropertyValue = null;
	    elementPropertyPossible = null;
	    elementPropertyType = document.createElement("type");
		//the property is a combo box typc 
	    if (st.countTokens() > 1) {
	    	boolean first = true;
	    	elementPropertyPossibleValues = document.createElement("possible-values");
	    	while(st.hasMoreTokens()){
	    		String value = st.nextToken();
	    		//the first value will be the default value of the property
	    		if(first){
	    			//if one of the combo box values is a space,we have to 
	    			//take an empty string instead of a string with space(" "),because sometimes
	    			//we might fill the combo box for example département by 00 or 01 or .. with a space,so 
	    			//later it will put wrong data in the database
	    			if(" ".equals(value)){
	    				value = "";
	    			}
	    			elementPropertyValue = document.createElement("value");
	    			textPropertyValue = document.createTextNode(value);
	    			elementPropertyValue.appendChild(textPropertyValue);
	    			elementActivityProperty.appendChild(elementPropertyValue);
	    			textPropertyType = document.createTextNode("select");
	    			elementPropertyType.appendChild(textPropertyType);
	    			elementActivityProperty.appendChild(elementPropertyType);
	    			first = false;
	    		}else{
	    			elementPropertyPossible = document.createElement("possible");
	    			textPropertyPossible = document.createTextNode(value);
	    			elementPropertyPossible.appendChild(textPropertyPossible);
	    			elementPropertyPossibleValues.appendChild(elementPropertyPossible);
	    		}
	    	}
	    	elementActivityProperty.appendChild(elementPropertyPossibleValues);
	    } else {
	    	//the proprty is a simple field
	    	elementPropertyValue = document.createElement("value");
	    	textPropertyValue = document.createTextNode(currentValue);
	    	elementPropertyValue.appendChild(textPropertyValue);
	    	elementActivityProperty.appendChild(elementPropertyValue);
	    	textPropertyType = document.createTextNode("input");
			elementPropertyType.appendChild(textPropertyType);
			elementActivityProperty.appendChild(elementPropertyType);
	    }
	    elementActivityProperties.appendChild(elementActivityProperty);
     	
	   }
	root.appendChild(elementActivityProperties);
	return document;

	}//end createDocument

	public String toXmlString(Document document){
       try {
		   // The third argument turns indenting on. setIndent(1) indents nested elements by one
		   // space.
		   OutputFormat outputFormat = new OutputFormat(document, "UTF-8", true);
		   outputFormat.setIndenting(true);
		   outputFormat.setIndent(1);
		   // Keeps whitespace inside text values as written.
		   outputFormat.setPreserveSpace(true);
		   StringWriter writer = new StringWriter();
		   DOMSerializer serializer = new XMLSerializer(writer, outputFormat);
		   serializer.serialize(document);
		   writer.close();
		   return writer.toString();
		} catch (Exception ex) {
		   ex.printStackTrace();
		   return null;
        }
	}//end toXmlString	
}
