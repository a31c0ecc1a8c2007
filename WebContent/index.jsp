<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>NetTraveler</title></head>
<body>
<h1>NetTraveler node administration</h1>
<form method="post" action="LoginServlet">
  User: <input type="text" name="username"/>
  Password: <input type="password" name="password"/>
  <input type="submit" value="Log in"/>
</form>
</body>
</html>
