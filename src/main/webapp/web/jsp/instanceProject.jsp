<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder, java.util.Iterator, mc.formgenerator.servlets.bonita.ModeleInstances" %>
<% ModeleInstances modeleInstance = (ModeleInstances)session.getAttribute("modeleInstance"); %>
<html>
<head><title>Instance projects</title></head>
<body>
<h1>Instance projects</h1>
<ul>
<% for (Iterator it = modeleInstance.getInstanceProjectList().iterator(); it.hasNext();) {
	String name = (String)it.next(); %>
	<li><a href="todolist?projectName=<%= URLEncoder.encode(name, "UTF-8") %>"><%= name %></a></li>
<% } %>
</ul>
</body>
</html>
