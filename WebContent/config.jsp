<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,edu.dorvivio.admg.nettraveler.ws.admin.*,edu.dorvivio.admg.nettraveler.sched.SchedType,edu.dorvivio.admg.nettraveler.sched.SchedMode,edu.dorvivio.admg.nettraveler.system.ServiceType" %>
<%
	ServiceStatus stat = (ServiceStatus) session.getAttribute("stat");
	ServiceConfParams conf = (ServiceConfParams) session.getAttribute("conf");
	Object message = session.getAttribute("message");
	session.removeAttribute("message");
	Object step = session.getAttribute("step");
%>
<html>
<head><title>NetTraveler configuration</title></head>
<body>
<h1>Configuration of the <%= stat.getName() %> on port <%= stat.getPort() %></h1>
<% if (message != null) { %><p id="message"><%= message %></p><% } %>
<p id="status"><%= stat.getStatus() %></p>
<% if (stat.getService().getType() == ServiceType.QSB) { %>
<p id="current">Scheduler: <%= conf.getType() %>; mode: <%= conf.getMode() %>; partitions: <%= conf.getNumPartitions() %>; pre-hashed: <%= conf.isPrehashed() %></p>
<form method="post" action="ConfigServlet">
  <input type="hidden" name="command" value="update"/>
  Scheduler: <select name="schedtype">
<% for (SchedType t : SchedType.values()) { %>    <option<%= t == conf.getType() ? " selected" : "" %>><%= t %></option>
<% } %>  </select>
  Mode: <select name="schedmode">
<% for (SchedMode m : SchedMode.values()) { %>    <option<%= m == conf.getMode() ? " selected" : "" %>><%= m %></option>
<% } %>  </select>
  Partitions: <input type="text" name="numPartitions" value="<%= conf.getNumPartitions() %>"/>
  Pre-hashed: <select name="prehashed"><option<%= conf.isPrehashed() ? " selected" : "" %>>true</option><option<%= conf.isPrehashed() ? "" : " selected" %>>false</option></select>
  <input type="submit" value="Update"/>
</form>
<% } else if (stat.getService().getType() == ServiceType.IG) { %>
<form method="post" action="ConfigServlet">
  <input type="hidden" name="command" value="rehash"/>
  <input type="submit" value="Rehash"/>
</form>
<% if ("relationStep".equals(step)) { %>
<form method="post" action="ConfigServlet">
  <input type="hidden" name="command" value="relationSelected"/>
  Relation: <select name="relation">
<% for (String r : (List<String>) session.getAttribute("relations")) { %>    <option><%= r %></option>
<% } %>  </select>
  <input type="submit" value="Choose"/>
</form>
<% } else if ("bucketsStep".equals(step)) { %>
<form method="post" action="ConfigServlet">
  <input type="hidden" name="command" value="update"/>
  Relation <%= session.getAttribute("relation") %>, buckets: <%= session.getAttribute("buckets") %>
  <input type="text" name="buckets" value="<%= session.getAttribute("buckets") %>"/>
  <input type="submit" value="Update"/>
</form>
<% } %>
<% } %>
<p><a href="admin.jsp">Back</a></p>
</body>
</html>
