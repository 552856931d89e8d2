<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator, java.util.Vector, hero.util.StrutsNodeValue, mc.formgenerator.bonita.Worklist, mc.formgenerator.servlets.bonita.ModelWorkList" %>
<% ModelWorkList modelWorkList = (ModelWorkList)session.getAttribute("modelWorkList"); %>
<html>
<head><title>Work list</title></head>
<body>
<h1>Work list</h1>
<% for (Iterator w = modelWorkList.getWorkList().iterator(); w.hasNext();) {
	Worklist worklist = (Worklist)w.next();
	String[] titles = {"Ready", "Anticipable", "Executing", "Anticipating"};
	Vector[] lists = {worklist.getTodoListReady(), worklist.getTodoListAnti(), worklist.getActivityListExec(), worklist.getActivityListAnti()}; %>
<h2><%= worklist.getProjectName() %></h2>
<% for (int k = 0; k < titles.length; k++) { %>
<h3><%= titles[k] %></h3>
<ul>
<% for (Iterator it = lists[k].iterator(); it.hasNext();) { %>
	<li><%= ((StrutsNodeValue)it.next()).getName() %></li>
<% } %>
</ul>
<% } %>
<% } %>
</body>
</html>
