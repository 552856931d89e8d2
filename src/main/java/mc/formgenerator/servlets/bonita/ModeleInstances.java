/*
 * Fetches the names of project instances from a newly created remote user session and keeps them
 * for a view; process must run first, or getInstanceProjectList returns null.
 */
package mc.formgenerator.servlets.bonita;

import hero.interfaces.UserSession;
import hero.interfaces.UserSessionHome;
import hero.interfaces.UserSessionUtil;
import hero.util.HeroException;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class ModeleInstances {

	public ModeleInstances() {
		
	}
	private Collection instanceProjectList;
		
	public void process()
		throws RemoteException, NamingException, CreateException, HeroException{
			
			setInstanceProjectList(getAllInstancesProjects());
		}
	private Collection getAllInstancesProjects()
		throws NamingException, CreateException, RemoteException, HeroException{
			
			UserSessionHome userh = UserSessionUtil.getHome();
			UserSession userSession = userh.create();
			
			// The collection is stored as returned, with no filtering of its own, unlike the name
			// check in ModeleAccueil.
			return userSession.getInstancesListNames();
		}
	public void setInstanceProjectList(Collection col) {
		instanceProjectList = col;
	}
	
	public Collection getInstanceProjectList(){
		return instanceProjectList;
	}

}
