<%@ page contentType="text/html; charset=UTF-8" import="edu.dorvivio.admg.nettraveler.ws.admin.ServiceStatus" %>
<% ServiceStatus stat = (ServiceStatus) session.getAttribute("stat"); %>
<html>
<head><title>NetTraveler administration</title></head>
<body>
<h1>NetTraveler node administration</h1>
<% if (stat == null) { %>
<p>Please log in.</p>
<form method="post" action="LoginServlet">
  User: <input type="text" name="username"/>
  Password: <input type="password" name="password"/>
  <input type="submit" value="Log in"/>
</form>
<% } else { %>
<table>
  <tr><td>Service</td><td id="name"><%= stat.getName() %></td></tr>
  <tr><td>Port</td><td id="port"><%= stat.getPort() %></td></tr>
  <tr><td>Running</td><td id="running"><%= stat.isRunning() %></td></tr>
  <tr><td>Status</td><td id="status"><%= stat.getStatus() %></td></tr>
</table>
<p>
  <a href="AdminServlet?action=start">Start</a> |
  <a href="AdminServlet?action=stop">Stop</a> |
  <a href="ConfigServlet">Configuration</a> |
  <a href="SystemServlet">System</a> |
  <a href="LoginServlet?logout=1">Log out</a>
</p>
<% } %>
</body>
</html>
