<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator, mc.formgenerator.servlets.bonita.ModelActivityToDoList" %>
<% ModelActivityToDoList modelActivityToDoList = (ModelActivityToDoList)session.getAttribute("modelActivityToDoList"); %>
<html>
<head><title>To-do list</title></head>
<body>
<h1>To-do list of <%= modelActivityToDoList.getProjectName() %></h1>
<ul>
<% for (Iterator it = modelActivityToDoList.getToDoList().iterator(); it.hasNext();) { %>
	<li><%= it.next() %></li>
<% } %>
</ul>
</body>
</html>
