<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Actions">
<html><head><title>Actions</title></head><body>
<p id="result"><jato:getFieldValue name="result"/></p>
<p id="clicks">Clicks: <jato:getFieldValue name="clicks"/></p>
<p>Code: <jato:getFieldValue name="code"/></p>
<ul>
<li><jato:href name="go">Go</jato:href></li>
<li><jato:href name="pick">Pick the code</jato:href></li>
<li><jato:href name="toSecond">Show the second page</jato:href></li>
<li><jato:href name="export">Export</jato:href></li>
<li><jato:href name="broken">A link with no handler</jato:href></li>
</ul>
<jato:form name="actionsForm" defaultCommandChild="save">
<jato:button name="save"/>
<jato:button name="map" src="../logo.svg"/>
</jato:form>
</body></html>
</jato:useViewBean>
