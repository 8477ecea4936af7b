<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Members">
<html><head><title>Members</title></head><body><p>Welcome, member</p></body></html>
</jato:useViewBean>
