<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator, mc.formgenerator.servlets.bonita.ModeleAccueil" %>
<% ModeleAccueil modeleAccueil = (ModeleAccueil)session.getAttribute("modeleAccueil"); %>
<html>
<head><title>Model projects</title></head>
<body>
<h1>Model projects</h1>
<ul>
<% for (Iterator it = modeleAccueil.getModelProjectList().iterator(); it.hasNext();) { %>
	<li><%= it.next() %></li>
<% } %>
</ul>
</body>
</html>
