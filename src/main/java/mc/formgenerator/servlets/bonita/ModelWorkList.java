/*
 * Builds one Worklist per project of the current user, sorting that project's to-do and activity
 * node names into four tables by node state. process walks the user's project list, skips projects
 * with nothing to show, opens a project session for each remaining project and appends the filled
 * Worklist to workList, which callers read after process returns.
 */
package mc.formgenerator.servlets.bonita;

import hero.interfaces.BnProjectLightValue;
import hero.interfaces.ProjectSessionLocal;
import hero.interfaces.ProjectSessionLocalHome;
import hero.interfaces.ProjectSessionUtil;
import hero.interfaces.UserSessionLocal;
import hero.interfaces.UserSessionLocalHome;
import hero.interfaces.UserSessionUtil;
import hero.util.HeroException;
import hero.util.StrutsNodeValue;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import mc.formgenerator.bonita.Worklist;

public class ModelWorkList {

	private Vector workList;

	public ModelWorkList() {
		super();
		// Starting with an empty Vector means getWorkList never returns null; process adds to it
		// rather than replacing it, so a second call appends a further set of entries.
		setWorkList(new Vector());
	}

	public void process() 
		throws CreateException, NamingException, HeroException {
			
		UserSessionLocalHome userh = UserSessionUtil.getLocalHome();
		UserSessionLocal usersession = userh.create();
		
		ProjectSessionLocalHome projecth = ProjectSessionUtil.getLocalHome();
		
		Collection projects = usersession.getProjectList();
		
		Iterator i = projects.iterator();
		
		while(i.hasNext()) {
			Worklist currentWorkList = new Worklist();
			String currentProject = ((BnProjectLightValue)i.next()).getName();
			
			Vector todoListNames = new Vector(usersession.getToDoList(currentProject));
			Vector activityListNames = new Vector(usersession.getActivityList(currentProject));
					
			Hashtable readyList = new Hashtable();
			Hashtable executingList = new Hashtable();
			Hashtable anticipableList = new Hashtable();
			Hashtable anticipatingList = new Hashtable();
	
			// A project with neither to-do nor activity names gets no Worklist at all, and no
			// project session is created for it.
			if (todoListNames.size() == 0 && activityListNames.size() == 0) {
				continue;
			}
			currentWorkList.setProjectName(currentProject);
			
			ProjectSessionLocal projectsession= projecth.create();
			// Each kept project gets its own project session, bound to that project by initProject
			// before any getNodeValue lookup below.
			projectsession.initProject(currentProject);
			int j = 0;
			while (j<todoListNames.size()) {
				StrutsNodeValue stnt = new StrutsNodeValue();
				stnt.setProjectName(currentProject);
				stnt.setName(projectsession.getNodeValue((String)todoListNames.elementAt(j)).getName());
				// state 1: ready, otherwise anticipable
				if(projectsession.getNodeValue((String)todoListNames.elementAt(j)).getState() == 1)
				{
					// Tables are keyed by node name, so a repeated name keeps only its last entry.
					// Example: to-do names a in state 1 and b in state 2 give ready {a} and
					// anticipable {b}.
					readyList.put(todoListNames.elementAt(j),stnt);
				}
				else{
					anticipableList.put(todoListNames.elementAt(j),stnt);
				}
				j++;
			}
			j = 0;
			while (j<activityListNames.size()) {
				StrutsNodeValue stna = new StrutsNodeValue();
				stna.setProjectName(currentProject);
				stna.setName(projectsession.getNodeValue((String)activityListNames.elementAt(j)).getName());
				// state 5: anticipating, otherwise executing
				if(projectsession.getNodeValue((String)activityListNames.elementAt(j)).getState() == 5)
				{
					anticipatingList.put(
						activityListNames.elementAt(j),
						stna);
				}
				else{
					executingList.put(
						activityListNames.elementAt(j),
						stna);
				}
				j++;
			}				
			currentWorkList.setTodoListReady(readyList);
			currentWorkList.setTodoListAnti(anticipableList);
			currentWorkList.setActivityListAnti(anticipatingList);
			currentWorkList.setActivityListExec(executingList);
			getWorkList().add(currentWorkList);
		}
	}


	public Vector getWorkList() {
		return workList;
	}

	public void setWorkList(Vector vector) {
		workList = vector;
	}

}
