package mc.formgenerator.servlets.util;

/**
 * EN: This class includes constants used in the form generator's servlet.
 * DE: Diese Klasse enthält die Konstanten, welche im Servlet des Formulargenerators benutzt werden.
 */
public class FormGeneratorConstant {

	/**
	 * EN: The encoding that is used through the whole application.
	 * DE: Die Kodierung, die in der ganzen Applikation benutzt wird.
	 */
	public static final String CHARACTER_ENCODING = "UTF-8";
	
	/**
	 * EN: The encoding that is used when writing the debug information to a file.
	 * DE: Die Kodierung, die gebraucht wird, um die Debug-Information in einer Datei zu speichern.
	 */
	public static final String DEBUG_OUTPUT_FORMAT_ENCODING = "UTF-8";
}
