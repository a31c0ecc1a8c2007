<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,edu.dorvivio.admg.nettraveler.query.ServiceProfile" %>
<% List<ServiceProfile> services = (List<ServiceProfile>) session.getAttribute("servicelist"); %>
<html>
<head><title>NetTraveler system</title></head>
<body>
<h1>Nodes in the catalog</h1>
<table border="1">
  <tr><th>Id</th><th>Type</th><th>Implementation</th><th>IP</th><th>Port</th></tr>
<% if (services != null) for (ServiceProfile s : services) { %>
  <tr><td><%= s.getId() %></td><td><%= s.getType() %></td><td><%= s.getImpl() %></td><td><%= s.getIp() %></td><td><%= s.getPort() %></td></tr>
<% } %>
</table>
<p><a href="admin.jsp">Back</a></p>
</body>
</html>
