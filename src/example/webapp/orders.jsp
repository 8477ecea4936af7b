<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Orders">
<html><head><title>Orders</title></head><body>
<p id="result"><jato:getFieldValue name="result"/></p>
<jato:form name="ordersForm">
<table id="all">
<jato:useTiledView name="orders">
<tr><td><jato:getFieldValue name="item"/></td><td><jato:getFieldValue name="quantity"/></td>
<td><jato:href name="remove">Remove <jato:getFieldValue name="item"/></jato:href></td>
<td><jato:button name="add"/></td></tr>
</jato:useTiledView>
</table>
</jato:form>
<p id="first">First: <jato:useTiledView name="orders" maxTiles="1"><jato:getFieldValue name="item"/> </jato:useTiledView></p>
<p id="others">Others: <jato:useTiledView name="orders" reset="false" maxTiles="3"><jato:getFieldValue name="item"/> </jato:useTiledView></p>
</body></html>
</jato:useViewBean>
