/*
 * Lists the names of model projects, as opposed to instances: it asks a local all-projects session
 * for every project, keeps the names that do not contain "_instance" and stores the result for a
 * view to read.
 */
package mc.formgenerator.servlets.bonita;

import hero.interfaces.AllProjectsSessionLocal;
import hero.interfaces.AllProjectsSessionLocalHome;
import hero.interfaces.AllProjectsSessionUtil;
import hero.util.HeroException;
import hero.util.StrutsProjectValue;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

public class ModeleAccueil {

	public ModeleAccueil() {
		
	}

	private Collection modelProjectList;
	
	public Collection getAllModelProjects () 
		throws LoginException, NamingException, CreateException, RemoteException, HeroException {
			Vector listeResultat = new Vector();
			
			AllProjectsSessionLocalHome projecth = AllProjectsSessionUtil.getLocalHome();
			AllProjectsSessionLocal allProject = projecth.create();
			Collection listeProjets = allProject.getProjects() ;

			Iterator it = listeProjets.iterator() ;
			
			while (it.hasNext()) { 
				StrutsProjectValue struts = (StrutsProjectValue)it.next();
				String name = struts.getName();

				// matches needs the whole name to fit the pattern, so the leading and trailing .*
				// make this a contains test: "Order" is kept, "Order_instance2" is dropped.
				boolean isAnInstance = name.matches(".*_instance.*"); 
				if (!isAnInstance) {
					listeResultat.addElement(name);
				}	
			}
		// The elements are name strings, not the StrutsProjectValue objects.
		return listeResultat;
	}
	
	public void process() 
		 throws LoginException, RemoteException, NamingException, CreateException, HeroException{
		 
		setModelProjectList(getAllModelProjects());
	}
	public void setModelProjectList(Collection col) {
		modelProjectList = col;
	}
	
	public Collection getModelProjectList(){
		return modelProjectList;
	}

}
