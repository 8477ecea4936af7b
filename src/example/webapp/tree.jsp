<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Tree">
<html><head><title>Tree</title></head><body>
<ul id="tree">
<jato:useTreeView name="folders">
<li><jato:treeNodeHandle><jato:getFieldValue name="label"/></jato:treeNodeHandle></li>
</jato:useTreeView>
</ul>
</body></html>
</jato:useViewBean>
